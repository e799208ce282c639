package com.selnevio.selectphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.selnevio.ew.activity.R;

import java.io.IOException;

/**
 * 裁剪头像: shows the picture of extra "picpath" in a ClipImageView; CropClickListener crops,
 * rotates or cancels and returns the result.
 */
public class CropAvatarActivity extends Activity {
	ClipImageView cropImageView;
	Bitmap avatarBitmap;
	/** The saved crop, returned as "picpath_cutted". */
	String picPath;
	/** The result action, "Crop" or "Cancel". */
	String tempPath;
	Handler handler = new ToastHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_avatar);
		cropImageView = (ClipImageView) findViewById(R.id.crop_image);
		try {
			avatarBitmap = PhotoStore.decodeSampledBitmap(getIntent().getStringExtra("picpath"));
			cropImageView.setImageBitmap(avatarBitmap);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
		CropClickListener listener = new CropClickListener(this);
		findViewById(R.id.cropbtn).setOnClickListener(listener);
		findViewById(R.id.crop_cancel_btn).setOnClickListener(listener);
		findViewById(R.id.rotate_btn).setOnClickListener(listener);
	}
}
