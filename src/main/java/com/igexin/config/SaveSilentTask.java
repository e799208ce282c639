/*
 * A Task scheduled by ConfigStore.saveSilentAsync that rewrites rows 1 and 2 together, silentBegin
 * and silentDuration, reading Config when run executes.
 */
package com.igexin.config;

import com.igexin.push.task.Task;

final class SaveSilentTask extends Task{

    final ConfigStore store;
    
    SaveSilentTask(ConfigStore configStore)
    {
        store = configStore;
    }

    @Override
    public final void run()
    {
        ConfigStore.putValue(database, 1, "silentBegin", String.valueOf(Config.silentBegin));
        ConfigStore.putValue(database, 2, "silentDuration", String.valueOf(Config.silentDuration));
    }
}
