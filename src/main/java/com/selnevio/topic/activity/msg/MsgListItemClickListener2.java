/*
 * Opens the detail screen for the tapped message, first setting
 * NewsMsgDetailActivity.nextActivityClass to this list class, and passes the item's type as the
 * "aid" extra.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ExpiringItem;

/**
 * NewsMsgListActivity：点击消息项打开详情页。
 */
final class MsgListItemClickListener2 implements AdapterView.OnItemClickListener {
    final NewsMsgListActivity activity;

    MsgListItemClickListener2(NewsMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Set statically before startActivity so the detail screen can read it when it is created.
        NewsMsgDetailActivity.nextActivityClass = NewsMsgListActivity.class;
        Intent intent = new Intent(activity, NewsMsgDetailActivity.class);
        // position indexes activity.items directly, so items must match what the adapter shows or
        // the wrong message opens.
        intent.putExtra("aid", ((ExpiringItem) activity.items.get(position)).getType());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
