package com.selnevio.ew.activity.contacts.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnevio.topic.GroupSearchAdapter;

final class SearchGroupHandler extends Handler {
	final SerchGroupActivity activity;
	
    SearchGroupHandler(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: 
            activity.loadingDialog.dismiss();
            activity.resultListView.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.VISIBLE);
            break;

        case 2: 
            activity.loadingDialog.dismiss();
            activity.noResultView.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.adapter = new GroupSearchAdapter(activity, activity.groups, activity.searchName);
            activity.resultListView.setAdapter(activity.adapter);
            break;

        case 3: 
            activity.resultListView.setVisibility(View.GONE);
            activity.resetView();
            activity.noResultView.setVisibility(View.GONE);
            break;

        case 4:
            new StringBuilder(String.valueOf(activity.page)).append(" 搜索 ").append(activity.total).toString();
            
            if (activity.total <= (activity.page + 1) * 10) {
                activity.moreView.setVisibility(View.GONE);
            } else {
                activity.moreView.setVisibility(View.VISIBLE);
            }
            
            break;

        case 8: 
            activity.loadingDialog.dismiss();
            activity.noResultView.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
            
            if (activity.total <= activity.adapter.getCount()) {
                activity.moreView.setVisibility(View.GONE);
            } else {
                activity.moreView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
}
