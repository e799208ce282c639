/*
 * Holds the views of one chat row. ChatSendTask2 hands such a holder to the adapter's playHandler
 * once a resend finishes.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.lib.view.ChatImgView;

final class MessageViewHolder {
	View rootView;

	int viewType;// 布局类型

	ChatImgView imageView;// 显示图片的view
	ImageView rightAvatar;// 右边的头像
	ImageView leftAvatar;// 左边的头像
	TextView nameText;// 用户名
	TextView dateText;// 时间日期
	TextView stateText;// msg的状态
	TextView textView;// 显示文本信息
	LinearLayout rightLayout;
	LinearLayout leftLayout;
	TextView sizeText;// 文件大小
	TextView bodyText;// 消息体文件的进度
	ImageView statusIcon;// 状态图标
	RelativeLayout statusLayout;// 显示状态的父view
}
