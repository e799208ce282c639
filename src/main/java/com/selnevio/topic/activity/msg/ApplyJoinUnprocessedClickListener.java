/*
 * Dialog action that asks the shared static adapter to approve every pending join request at once.
 * When nothing is pending, or the adapter has not been created, a toast takes its place. Unlike
 * the processed-items action, it does not call showMessages afterwards.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;
import android.widget.Toast;

final class ApplyJoinUnprocessedClickListener implements DialogInterface.OnClickListener  {

	final ApplyJoinMsgListAct activity;
	ApplyJoinUnprocessedClickListener(ApplyJoinMsgListAct activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        if(ApplyJoinMsgListAct.adapter != null){
            if(!ApplyJoinMsgListAct.adapter.hasPendingItem()){
                Toast.makeText(activity, "暂无未处理消息", Toast.LENGTH_LONG).show();
            }else{
            	ApplyJoinMsgListAct.adapter.approveAll();
            }
        }else{
            Toast.makeText(activity, "暂无任何消息", Toast.LENGTH_LONG).show();
        }
    }
}
