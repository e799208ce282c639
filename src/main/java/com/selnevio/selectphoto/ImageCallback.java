/*
 * Receives a decoded bitmap together with its target ImageView and any extra values.
 */
package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 
 * 异步加载图片监听接口
 */  
public interface ImageCallback {  
	void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
}
