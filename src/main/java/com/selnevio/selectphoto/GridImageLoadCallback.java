/*
 * Delivers loaded thumbnails to grid cells. The bitmap is set only when the name passed as the
 * first extra argument matches the ImageView tag that ImageGridAdapter sets before each load.
 * Otherwise the result is discarded.
 */
package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 在ImageGridAdapter中，标准的图片加载完成接口ImageCallback接口的实现类
 */
final class GridImageLoadCallback implements ImageCallback {


    final ImageGridAdapter adapter;


    GridImageLoadCallback(ImageGridAdapter adpt) {

        adapter = adpt;
    }


    @Override
    public final void onImageLoaded(ImageView imgv, Bitmap bit, Object... object) {

        if (imgv != null && bit != null) {
            String s_path = (String) object[0];  // 第一个参数: 图片名称，与ImageView的tag比较
            if (s_path != null && s_path.equals((String) imgv.getTag())) {
                imgv.setImageBitmap(bit);
            }
            else {
                String s_tag = adapter.tag;
            }
        }
        else {
            String s_tag = adapter.tag;
        }
    }
}
