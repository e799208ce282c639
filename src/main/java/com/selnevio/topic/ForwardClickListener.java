/*
 * Click handler for a request row that first copies the record's note to the clipboard and flags
 * the adapter data as changed. If the user is not in the record's department group, it starts
 * LoadMembersTask. Otherwise it opens adapter.targetClass directly, with the group id, ufid, the
 * record's age value and the position as extras.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.selnevio.lib.contact.ContactRecord;

final class ForwardClickListener implements View.OnClickListener {
    private final ContactRecord item;
    private final int ufid;
    private final int position;
    final ApplyMsgListAdapter adapter;

    ForwardClickListener(ApplyMsgListAdapter applyMsgListAdapterAdapter1, ContactRecord reqRsp, int ufid,
                         int position) {
        this.adapter = applyMsgListAdapterAdapter1;
        this.item = reqRsp;
        this.ufid = ufid;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setText(item.getNote());
        // This static flag is shared by every ApplyMsgListAdapter instance, and it is set before
        // the branch, so it is true whichever path follows.
        ApplyMsgListAdapter.dataChanged = true;
        if (!adapter.dbHelper.isInGroup(adapter.userId, item.getDepartment())) {
            new LoadMembersTask(adapter, item.getDepartment(), item.getAge(), ufid, position).execute(new String[]{""});

        } else {
            Intent intent = new Intent(adapter.context, adapter.targetClass);
            intent.putExtra("selectedGid", item.getDepartment());
            intent.putExtra("ufid", ufid);
            intent.putExtra("mid", item.getAge());
            intent.putExtra("position", position);

            adapter.context.startActivity(intent);
        }
    }
}
