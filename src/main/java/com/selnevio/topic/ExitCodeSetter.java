/*
 * Callback that holds an int fixed at construction and writes it into the static
 * ExitApplication.cardPosition each time execute runs, so any code reading that field afterwards
 * sees it.
 */
package com.selnevio.topic;

import com.selnevio.ew.activity.ExitApplication;

import com.selnevio.lib.utils.utils.Callback;

/**
 * Stores the row position in the shared ExitApplication.cardPosition when executed.
 */
final class ExitCodeSetter implements Callback {
    private final int exitCode;
    final ApplyJoinClickListener owner;

    ExitCodeSetter(ApplyJoinClickListener owner, int exitCode) {
        this.owner = owner;
        this.exitCode = exitCode;
    }

    @Override
    public final void execute() {
        ExitApplication.cardPosition = this.exitCode;
    }
}
