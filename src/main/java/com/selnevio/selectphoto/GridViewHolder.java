/*
 * Holds the thumbnail, selection mark and name label of one grid cell, so a recycled cell can be
 * rebound without finding its views again.
 */
package com.selnevio.selectphoto;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ImageGrid视图Item持有者类：保存视图Item的所有控件(薄元素)引用
 */
final class GridViewHolder {


    final ImageGridAdapter adapter;
    ImageView thumbnail;
    ImageView selectedIcon;
    TextView nameText;

    GridViewHolder(ImageGridAdapter adpt) {

        adapter = adpt;
    }


}
