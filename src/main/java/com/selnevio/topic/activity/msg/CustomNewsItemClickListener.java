package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ExpiringItem;

/**
 * CustomNewsListActivity（及问卷调研列表）：点击消息项打开详情页，返回时回到本列表。
 */
final class CustomNewsItemClickListener implements AdapterView.OnItemClickListener {
    final CustomNewsListActivity activity;

    CustomNewsItemClickListener(CustomNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        NewsMsgDetailActivity.nextActivityClass = activity.getClass();
        Intent intent = new Intent(activity, NewsMsgDetailActivity.class);
        intent.putExtra("aid", ((ExpiringItem) activity.newsItems.get(position)).getType());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
