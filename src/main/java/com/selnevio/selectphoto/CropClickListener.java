/*
 * Handles the three buttons of CropAvatarActivity. Crop scales the cropped bitmap to 640x640,
 * writes it as a JPEG to the image folder and returns its path with action "Crop". Cancel returns
 * only the action "Cancel". Rotate turns avatarBitmap 90 degrees clockwise in place and refits the
 * crop view. Each branch works on fields shared with the activity (cropImageView, avatarBitmap,
 * picPath, tempPath, handler).
 */
package com.selnevio.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户头像相关操作类
 */
public final class CropClickListener implements View.OnClickListener {
	final CropAvatarActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param cs
	 *            CropAvatarActivity当前实例
	 */
	public CropClickListener(CropAvatarActivity cs) {
		activity = cs;
	}
	/**
	 * 监听按钮事件
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cropbtn:	// 裁剪按钮的响应
		{
			Bitmap bitmap = activity.cropImageView.getCroppedBitmap();// 获取剪切后的图片
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 将位图缩放至640x640
			Matrix matrix = new Matrix();
			// The two axes are scaled on their own, so the output is always 640x640 even for a
			// non-square crop: 320x480 gives factors 2.0 and about 1.333, which stretches the
			// image.
			float scaleX = 640.0F / width;
			float scaleY = 640.0F / height;
			matrix.postScale(scaleX, scaleY);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, false);
			// The name is whole seconds since the epoch plus MainActivity.fileNameSuffix, so two
			// crops in the same second with the same suffix share one file name, and the later one
			// overwrites the earlier.
			String fileName = (System.currentTimeMillis() / 1000 + MainActivity.fileNameSuffix) +".jpg"; // 剪切图片保存文件
			// fullPath is built by plain concatenation while the file comes from
			// FileUtils.resolveFile, so both must name the same location for the returned path to
			// be valid.
			String fullPath = AppConfig.imageDir + fileName;		// 完整文件名
			File file = FileUtils.resolveFile(AppConfig.imageDir, fileName);
			try {
				// A failure here is only logged. The FileOutputStream below still tries to open
				// the file.
				file.createNewFile();
			} catch (IOException e) {
				String MyErr="保存截图时出错"+e.toString();
				e.printStackTrace();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				 // JPEG quality 80.
				 bitmap.compress((Bitmap.CompressFormat.JPEG), 80, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the file cannot be opened, break leaves the activity open with no result set.
				// The finally block still runs.
				break;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			activity.picPath = fullPath;
			activity.tempPath = "Crop";
			Intent intent = new Intent();
			// The result carries the saved path under "picpath_cutted" and the branch taken under
			// "action".
			intent.putExtra("picpath_cutted", activity.picPath);
			intent.putExtra("action", activity.tempPath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();// 结束
			break;
		}

		case R.id.crop_cancel_btn:// 取消的响应
		{
			// Cancel also reports RESULT_OK, so a receiver can only tell it from a crop by the
			// "action" extra.
			activity.tempPath = "Cancel";
			Intent intent = new Intent();
			intent.putExtra("action", activity.tempPath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();// 结束
			break;
		}
		case R.id.rotate_btn:// 顺时针旋转图像的响应
		{
			try {
				Bitmap b = activity.avatarBitmap;
				Bitmap b2 ;
				Matrix matrix = new Matrix();
				matrix.setRotate(90);	// 顺时针旋转90度
				// With the 90-degree rotation the new bitmap has width and height swapped. The
				// true flag filters the pixels.
				b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),  matrix, true);
				// The old bitmap is recycled only when createBitmap returned a different object,
				// so the bitmap now on screen is never freed.
				if (b != null && b != b2)
				{
					if (!b.isRecycled())
						b.recycle();
				}
				b = b2;
				activity.avatarBitmap = b;	// 重新赋值
				activity.cropImageView.setImageBitmap(b2);
				activity.cropImageView.initScale();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a null avatarBitmap, sends message 1. ToastHandler maps
				// that value to a "file does not exist" toast.
				activity.handler.sendEmptyMessage(1);
			}

			break;
		}
		}
	}
}
