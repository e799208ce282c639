/*
 * Feeds the picture grid for one album and tracks the user's picks. Each cell binds a GridImage
 * through a recycled GridViewHolder, loads its thumbnail through BitmapCache and draws its
 * selected state. Each cell also gets a fresh ImageToggleListener, which updates selectedCount and
 * selectedMap.
 */
package com.selnevio.selectphoto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageGridAdapter extends BaseAdapter {


    final String tag = getClass().getSimpleName();
    Activity activity;
    List images;                    // 图片列表
    BitmapCache imageCache;
    /**
     * Keys and values are both the picture's name, so selecting the same name twice stores it
     * once.
     */
    Map selectedMap = new HashMap(); // 被选中图片的名称
    /**
     * Counts the picks made in this grid, not those already in PhotoStore.selectedPaths.
     * ImageToggleListener compares their sum with nine.
     */
    int selectedCount = 0;          // 选中图片的数目
    ImageCallback loadCallback = new GridImageLoadCallback(this); // 图片加载完成接口
    /**
     * Receives the message with what == 0 that ImageToggleListener sends when the limit is
     * reached.
     */
    Handler handler;
    /**
     * This may stay null, and ImageToggleListener checks it before calling.
     */
    OnSelectCountListener selectListener = null;  // 选择事件接口


    public ImageGridAdapter(Activity act, List img, Handler hdr) {

        activity = act;
        images = img;
        imageCache = new BitmapCache();
        handler = hdr;
    }


    public final void setSelectListener(OnSelectCountListener listener) {

        selectListener = listener;
    }


    @Override
    public final int getCount() {

        // A null list counts as zero cells.
        return (images != null) ? images.size() : 0;
    }


    @Override
    public final Object getItem(int i) {

        return null;
    }


    @Override
    public final long getItemId(int i) {

        return i;
    }


    @Override
    public final View getView(int position, View view, ViewGroup view_group) {

        GridViewHolder holder = null;
        if (view == null) {
            holder = new GridViewHolder(this);
            view = View.inflate(activity, R.layout.item_image_grid, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.image);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.isselected);
            holder.nameText = (TextView) view.findViewById(R.id.item_image_grid_text);
            view.setTag(holder);
        }
        else {
            holder = (GridViewHolder) view.getTag();
        }

        GridImage grid_img = (GridImage) images.get(position);
        holder.thumbnail.setTag(grid_img.name);  // 用于ImageCallback判断当前ImageView是否已经回收
        imageCache.loadBitmap(holder.thumbnail, grid_img.path, grid_img.name, loadCallback);

        // 选中状态的处理
        if (grid_img.selected) {
            holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
            holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);

        }
        else {
            holder.selectedIcon.setImageResource(0);
            holder.nameText.setBackgroundColor(Color.TRANSPARENT);
        }

        // A new listener is attached on each bind, so it captures this position, item and holder.
        holder.thumbnail.setOnClickListener(new ImageToggleListener(this, position, grid_img, holder));
        return view;
    }
}
