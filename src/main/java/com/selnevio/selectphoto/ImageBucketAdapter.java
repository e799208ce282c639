/*
 * Feeds the album list. Each row shows an album's name, its count and a cover taken from the
 * album's first GridImage. Rows are recycled through a BucketViewHolder kept in the view tag.
 * Covers load through a BitmapCache owned by this adapter, which reports back through
 * BucketImageLoadCallback.
 */
package com.selnevio.selectphoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

import java.util.List;

/**
 * 相册选择器的资源适配器
 */
public final class ImageBucketAdapter extends BaseAdapter {

    final String tag = getClass().getSimpleName();
    Activity activity;
    List buckets;                       // 相册列表
    BitmapCache imageCache;
    ImageCallback imageLoadCallback = new BucketImageLoadCallback(this);  // 图片加载完成接口


    public ImageBucketAdapter(Activity act, List list) {

        activity = act;
        buckets = list;
        imageCache = new BitmapCache();
    }

    @Override
    public final int getCount() {

        // A null album list shows as empty instead of failing.
        return (buckets != null) ? buckets.size() : 0;
    }

    @Override
    public final Object getItem(int arg0) {

        // This returns null for every position, so callers must read buckets directly.
        return null;
    }

    @Override
    public final long getItemId(int i) {

        return i;
    }


    @Override
    public final View getView(int position, View view, ViewGroup view_group) {

        BucketViewHolder holder = null;
        // A row is inflated and its children cached only when there is no recycled view to reuse.
        if (view == null) {

            holder = new BucketViewHolder(this);
            view = View.inflate(activity, R.layout.item_image_bucket, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.image);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.isselected);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.countText = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        }
        else {
            holder = (BucketViewHolder) view.getTag();
        }

        ImageBucket img_bucket = (ImageBucket) buckets.get(position);
        holder.countText.setText(img_bucket.count + "");
        holder.nameText.setText(img_bucket.bucketName);
        // The selection mark is hidden on every album row.
        holder.selectedIcon.setVisibility(View.GONE);

        if (img_bucket.images != null && img_bucket.images.size() > 0) {


            String path = ((GridImage) img_bucket.images.get(0)).path;
            String image_id = ((GridImage) img_bucket.images.get(0)).name;
            // The tag is set before the load, so the callback can tell whether this ImageView
            // still shows the same album when the bitmap arrives.
            holder.thumbnail.setTag(image_id);
            imageCache.loadBitmap(holder.thumbnail, path, image_id, imageLoadCallback);
        }
        else {
            // Clearing the image stops a recycled row from keeping the previous album's cover.
            holder.thumbnail.setImageBitmap(null);
            String s_msg = "no images in bucket " + img_bucket.bucketName;
        }
        return view;
    }

}
