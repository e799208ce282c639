/*
 * Opens a tapped chat image full screen in BigAvatarActivity, passing along the send time and
 * sender id. An empty or null url shows only a toast asking the user to wait until sending
 * succeeds.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.selnevio.ew.activity.contacts.list.BigAvatarActivity;

//图片的点击监听
final class ImageClickListener implements OnClickListener {
	String url;// 图片地址
	long sendTime;// 图片发送时间
	int fromId;// 发送者id
	final ChatAdapter adapter;

	public ImageClickListener(ChatAdapter chatAdapter, String src1,
			long sendTime, int fromId) {
		adapter = chatAdapter;
		// These -1 and empty defaults are overwritten at once by the arguments.
		url = "";// 图片的路径
		this.sendTime = -1;
		this.fromId = -1;
		url = src1;
		this.sendTime = sendTime;
		this.fromId = fromId;
	}

	@Override
	public final void onClick(View view) {
		if (url == null || "".equals(url)) {
			Toast.makeText(this.adapter.context, "sorry，请发送成功后查看", Toast.LENGTH_SHORT).show();
			return;
		}
		// The text after the last dot, lower-cased, must be in the adapter's imageSuffixes; a url
		// with no dot yields the whole string.
		String str = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
		if (adapter.imageSuffixes.contains(str)) {
			adapter.clearImageCache();
			Intent intent = new Intent(this.adapter.context,
					BigAvatarActivity.class);
			// A url without http is a local file and passes unchanged. A remote url gets _large
			// inserted before its last four characters, so a/b.jpg becomes a/b_large.jpg.
			if (!url.contains("http")) {
				intent.putExtra("Uri", url);// 本地图片
			} else {
				// url后缀前加上大图的标识
				intent.putExtra(
						"Uri",
						url.substring(0, url.length() - 4)
								+ "_large"
								+ url.substring(url.length() - 4,
										url.length()));// 网络图片
			}
			// The extra key is spelled sendTiem, and the receiving screen must read it under that
			// spelling.
			intent.putExtra("sendTiem", sendTime);
			intent.putExtra("fromId", fromId);
			this.adapter.context.startActivity(intent);
		} else {
			Toast.makeText(this.adapter.context, "图片格式不正确", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
