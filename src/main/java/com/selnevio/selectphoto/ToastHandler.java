/*
 * Handler for CropAvatarActivity messages. Message 1 shows a short "file does not exist" toast,
 * and any other value is ignored.
 */
package com.selnevio.selectphoto;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 裁剪界面的提示消息处理
 * 
 */
final class ToastHandler extends Handler
{
	ToastHandler(CropAvatarActivity activity) {
		this.activity = activity;
	}

	final CropAvatarActivity activity;
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		// CropClickListener sends this value when rotating the image fails.
		case 1:
			Toast.makeText(activity, "此文件不存在", Toast.LENGTH_SHORT).show();//显示提示信息
			break;
		default:
			break;
		}
	}
}
