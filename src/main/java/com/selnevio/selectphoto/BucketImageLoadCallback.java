/*
 * Receives the result of an asynchronous cover load for the album list. It puts the bitmap into
 * the ImageView only when the name passed as the first extra argument still equals the view's tag,
 * so a recycled row keeps its own album's cover.
 */
package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 在ImageBucketAdapter中，标准的图片加载完成接口ImageCallback接口的实现类
 */
final class BucketImageLoadCallback implements ImageCallback {

    final ImageBucketAdapter adapter;


    BucketImageLoadCallback(ImageBucketAdapter adpt) {

        adapter = adpt;
    }


    // 加载指定的图片
    @Override
    public final void onImageLoaded(ImageView imgv, Bitmap bit, Object... object) {

        // If either the view or the bitmap is missing, the result is dropped and nothing is drawn.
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
