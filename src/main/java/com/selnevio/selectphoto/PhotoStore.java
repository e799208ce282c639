/*
 * Static state for the photo selection (bitmaps, paths and a count) shared between activities. It
 * also has a decoder that loads an image at a power-of-two reduced size, so that neither side
 * exceeds 1000 pixels.
 */
package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片操作公共常量
 */

public final class PhotoStore {
	
	/**
	 * Kept apart from the list sizes. The delete confirmation decrements it and the preview copies
	 * it.
	 */
	public static int count = 0;
	public static List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
	public static List<String> selectedPaths = new ArrayList<String>();
	public static boolean initialized = true;
	/**按压缩尺寸读取图片**/
	public static Bitmap decodeSampledBitmap(String pathName)throws IOException {
		// The file is opened twice. The first stream is used only to read the bounds and is then
		// closed, and a fresh stream is opened for the pixel decode.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(pathName)));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 只读取尺寸，不读取数据
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		String  Width= "Width--"+ options.outWidth;
		String  Height= "Height--"+ options.outHeight;
		in.close();
		BufferedInputStream istr = new BufferedInputStream(new FileInputStream(new File(pathName)));
		final int REQUIRED_SIZE = 1000;
		// Finds the smallest shift that brings both sides to 1000 or less. For 4000x3000, a shift
		// of 2 gives 1000x750, so inSampleSize becomes 4.
		int scale=0;
		int width_tmp = options.outWidth, height_tmp = options.outHeight;
		while (true) {
			if (width_tmp >> scale <= REQUIRED_SIZE 
					&& height_tmp >> scale <= REQUIRED_SIZE) {
				break;
			}
			scale++;
		}

		//inSampleSize表示缩略图大小为原始图片大小的几分之一
		options.inSampleSize = (int) Math.pow(2, scale);
		// Cleared so the second decode returns pixels instead of just bounds.
		options.inJustDecodeBounds = false;
		String size="is.size------" +istr.available();
		// Returns null when the stream cannot be decoded.
		Bitmap bitmap=BitmapFactory.decodeStream(istr, null, options);
		istr.close();
		return bitmap;
	}
}
