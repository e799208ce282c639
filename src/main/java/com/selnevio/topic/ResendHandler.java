/*
 * Handler attached to ApplyMsgListAdapter that reacts to two message codes. With what 1, obj
 * carries an Integer row position; with what 2, obj carries a reason that is appended to a long
 * toast. Both cases dismiss the adapter's progress dialog if it is showing, show a toast and call
 * notifyDataSetChanged; other codes are ignored.
 */
package com.selnevio.topic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.topic.activity.msg.ApplyJoinMsgListAct;

final class ResendHandler extends Handler {
    final ApplyMsgListAdapter host;

    ResendHandler(ApplyMsgListAdapter applyMsgListAdapterAdapter) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so this
        // must be constructed on a thread that has one.
        super();
        this.host = applyMsgListAdapterAdapter;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                // obj must be an Integer, since another type throws ClassCastException here. A
                // value of -1 skips marking any row as done.
                int tempPosition = ((Integer) message.obj);
                String objLog = "同意修改联系人信息--msg.obj-----" + message.obj;
                if (host.progressDialog != null && host.progressDialog.isShowing()) {
                    host.progressDialog.dismiss();
                }
                if (tempPosition != -1) {
                    ((ApplyJoinMsgListAct) host.context).markPendingDone(new ResendResultCallback(this, tempPosition));
                }

                // When host.processing is true, ApplyMsgListAdapter.endProcessing(host) runs and a
                // long toast replaces the short one.
                if (!host.processing) {
                    Toast.makeText(host.context, "递交成功", Toast.LENGTH_SHORT).show();

                } else {
                    ApplyMsgListAdapter.endProcessing(host);
                    Toast.makeText(host.context, "未处理消息已全部忽略", Toast.LENGTH_LONG).show();
                }
                host.notifyDataSetChanged();
                break;

            }
            case 2: {
                if (host.progressDialog != null && host.progressDialog.isShowing()) {
                    host.progressDialog.dismiss();
                }
                Toast.makeText(host.context, "递交失败，原因:" + message.obj, Toast.LENGTH_LONG).show();
                host.notifyDataSetChanged();
                break;

            }
            default:
                break;
        }
    }
}
