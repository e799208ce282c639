/*
 * Caches the child views of one album row, so ImageBucketAdapter.getView can reuse an inflated row
 * through its view tag instead of searching again.
 */
package com.selnevio.selectphoto;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ImageBucket视图Item持有者类：保存视图Item的所有控件(薄元素)引用
 */
final class BucketViewHolder {

    final ImageBucketAdapter adapter;
    ImageView thumbnail;
    ImageView selectedIcon;     // 暂未用到
    TextView nameText;
    TextView countText;


    BucketViewHolder(ImageBucketAdapter adpt) {
        adapter = adpt;
    }
}
