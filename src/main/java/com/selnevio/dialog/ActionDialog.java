package com.selnevio.dialog;

/**
 * A pending confirmation that ApplyJoinMsgListAct.markPendingDone closes before marking the
 * handled row (ExitApplication.handledPosition).
 */
public interface ActionDialog {
	void close();
}
