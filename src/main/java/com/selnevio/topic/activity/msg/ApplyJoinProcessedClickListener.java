/*
 * Dialog action that removes already-handled join requests from the shared static adapter and then
 * redraws the list with ApplyJoinMsgListAct.showMessages. When nothing has been processed, or no
 * adapter exists yet, it only shows a toast.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;
import android.widget.Toast;

final class ApplyJoinProcessedClickListener implements DialogInterface.OnClickListener {

	final ApplyJoinMsgListAct activity;
	ApplyJoinProcessedClickListener(ApplyJoinMsgListAct activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        if(ApplyJoinMsgListAct.adapter != null){
            if(!ApplyJoinMsgListAct.adapter.hasProcessedItem()){
                Toast.makeText(activity, "暂无已处理消息", Toast.LENGTH_LONG).show();
            }else{
            	ApplyJoinMsgListAct.adapter.removeProcessedItems();
                ApplyJoinMsgListAct.showMessages(activity);
            }
        }else{
            Toast.makeText(activity, "暂无任何消息", Toast.LENGTH_LONG).show();
        }
    }
}
