package com.selnevio.ew.activity.contacts.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.selectphoto.CropAvatarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像/图片：拍照或从相册选取，裁剪后 type 1 上传为个人头像，type 2 把裁剪后的路径返回给调用者（extra "path"）。
 */
public class MyDialogActivity extends Activity implements View.OnClickListener {
	/** 头像上传成功，设置页与通讯录改用本地缩略图 small_photo.jpg */
	public static boolean avatarChanged = false;
	/** 服务器返回的新头像地址 */
	public static String avatarUrl;
	/** 头像上传进行中 */
	public static boolean uploading = false;

	private static final int CROP_REQUEST = 3;

	int uid;
	ChatDatabase database;
	ProgressDialog progressDialog;
	AlertDialog dialog;
	Handler handler = new DialogMessageHandler(this);
	private int type;
	private String capturePath;

	static void onUploadFailed(MyDialogActivity activity) {
		uploading = false;
		activity.dialog = new AlertDialog.Builder(activity).setTitle("上传失败")
				.setMessage("网络不稳定，上传头像失败，请重新上传")
				.setPositiveButton("确定", new DialogDismissListener(activity)).create();
		activity.dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.my_dialog);
		type = getIntent().getIntExtra("type", 1);
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		database = ChatDatabase.getInstance(this, "chahaoyou");
		uid = database.getLoginId();
		findViewById(R.id.my_dialog_camera).setOnClickListener(this);
		findViewById(R.id.my_dialog_album).setOnClickListener(this);
		findViewById(R.id.my_dialog_cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_dialog_camera:
			new File(AppConfig.imageDir).mkdirs();
			capturePath = AppConfig.imageDir + System.currentTimeMillis() + "_camera.jpg";
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			startActivityForResult(capture, AppConstants.CAPTURE_REQUEST);
			break;
		case R.id.my_dialog_album:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, AppConstants.PICK_REQUEST);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == AppConstants.PICK_REQUEST && data != null && data.getData() != null) {
			startCrop(getPath(data.getData()));
		} else if (requestCode == AppConstants.CAPTURE_REQUEST) {
			startCrop(capturePath);
		} else if (requestCode == CROP_REQUEST && data != null && "Crop".equals(data.getStringExtra("action"))) {
			String path = data.getStringExtra("picpath_cutted");
			if (type == 2) {
				Intent result = new Intent();
				result.putExtra("path", path);
				setResult(RESULT_OK, result);
				finish();
			} else {
				saveSmallPhoto(path);
				uploading = true;
				progressDialog = ProgressDialog.show(this, "请稍等", "正在上传头像...");
				new Thread(new AvatarUploadRunnable(this, path, new File(path).getName())).start();
			}
		}
	}

	private void startCrop(String path) {
		if (path == null) {
			return;
		}
		Intent crop = new Intent(this, CropAvatarActivity.class);
		crop.putExtra("picpath", path);
		startActivityForResult(crop, CROP_REQUEST);
	}

	/** 相册返回的 content:// 地址换成文件路径 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** 裁剪后的头像缩成小图，供设置页（temp 目录）和通讯录（根目录）显示 */
	private void saveSmallPhoto(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Bitmap small = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		for (String dir : new String[] { AppConfig.tempDirPath, AppConfig.rootDir }) {
			new File(dir).mkdirs();
			try {
				FileOutputStream fos = new FileOutputStream(dir + "small_photo.jpg");
				small.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
