package com.selnevio.topic.activity.msg;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.utils.AppHelper;

final class ShowGroupPopupListener implements android.view.View.OnClickListener {
    final Msg_supply_info activity;

    ShowGroupPopupListener(Msg_supply_info msgSupplyInfo) {
        activity = msgSupplyInfo;
    }

    @Override
    public final void onClick(View view) {
        if (activity.groupList != null && activity.groupList.size() > 0) {
            // The keyboard is hidden first so it does not cover the drop-down.
            AppHelper.hideKeyboard(view);
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            View popupView = layoutInflater.inflate(R.layout.popup_personalinfo_selectgroup, null);
            ListView listView = (ListView) popupView.findViewById(R.id.personalinfo_selectgrouplist);
            listView.setOnItemClickListener(new GroupSelectListener(activity));
            activity.groupAdapter = new SingleSelectAdapter(activity, activity.groupList);
            listView.setAdapter(activity.groupAdapter);
            // -2 is the WRAP_CONTENT value, so the popup is sized to its list in both width and
            // height.
            activity.popupWindow = new PopupWindow(popupView, -2, -2);
            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup dismisses it.
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popupWindow.showAsDropDown(activity.selectButton);
        } else {
            Toast.makeText(activity, "您不属于任何组织，无法发布供求信息", Toast.LENGTH_SHORT).show();
        }
    }
}
