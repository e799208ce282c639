/*
 * On click, approves one apply-message row. It calls markApproved, loads that row's ids into the
 * host's pending arrays and list, rebuilds the request URL, and passes everything to sendApprovals
 * with flag "1". For records of rank 11 it first writes the record's hometown and shift-encoded
 * note into the local user data, then adds the ufid to the URL and the approve flag to the JSON
 * params.
 */
package com.selnevio.topic;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;

import com.selnevio.lib.contact.ContactRecord;
import com.selnevio.lib.utils.utils.CodecUtils;

final class ModifyInfoClickListener implements View.OnClickListener {
    private final ContactRecord info;
    final ApplyMsgListAdapter host;
    private final int position;

    ModifyInfoClickListener(ApplyMsgListAdapter host, int position, ContactRecord contactRecord) {
        this.host = host;
        this.position = position;
        this.info = contactRecord;
    }

    public final void onClick(View v) {
        ApplyMsgListAdapter.markApproved(this.host);
        // mid comes from the row's getAge() and gid from getDepartment(); each is wrapped in a
        // one-element array, so only this row is sent.
        int mid = this.host.getApplyItem(this.position).getAge();
        int gid = this.host.getApplyItem(this.position).getDepartment();
        this.host.pendingIds = new int[]{mid};
        String str = "当前处理的消息长度、mid、gid：" + this.host.pendingIds.length + "、" + mid + "、" + gid;
        this.host.pendingGroupIds = new int[]{gid};
        ApplyMsgListAdapter.showProgress(this.host);
        this.host.pendingList = new ArrayList();
        this.host.pendingList.add(this.host.getApplyItem(this.position));
        // requestUrl is rebuilt on every click, so a ufid suffix added by an earlier rank-11 click
        // does not carry over.
        this.host.requestUrl = this.host.approveUrl + this.host.approveFlag;
        // Rank 11 requires getAddress() to hold a decimal integer, because it is parsed as the
        // field id and also appended as ufid; a non-numeric value throws before anything is sent.
        if (this.info.getRank() == 11) {
            String hometown = this.info.getHometown();
            this.host.dbHelper.updateUserFieldColumn(this.host.userId, Integer.parseInt(this.info.getAddress()), hometown, CodecUtils.shiftEncode(this.info.getNote()));
            this.host.requestUrl += "&ufid=" + this.info.getAddress();
            try {
                this.host.jsonParams.put("approve_flag", new StringBuilder(String.valueOf(this.host.approveFlag)).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.host.sendApprovals(this.host.pendingIds, this.host.pendingGroupIds, "1", this.host.pendingList, this.position);
    }
}
