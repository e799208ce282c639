/*
 * Bundles the widgets of one find-people result row, so FindPeopleAdapter.getView looks them up
 * once per inflated view and reuses them through the view tag.
 */
package com.selnevio.topic;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 寻访结果列表子项控件
 *
 */
 final class FindPeopleItemHolder {
	CheckBox selectBox;  //选择框
	TextView nameLeftUp, columnText, nameRightUp;
	TextView warningText; //重名记录数
	ImageView linkPic;
	TextView phoneNumber, morePhoneNumber;
	ImageView phoneListIcon;
	RelativeLayout itemLayout;
}
