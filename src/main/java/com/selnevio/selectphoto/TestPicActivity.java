/*
 * Album chooser screen. On first use in the process it queries the MediaStore for thumbnails and
 * then all images, grouping the images by bucket ID into the ImageBucketManager singleton. Later
 * launches skip the queries and reuse those maps. The buckets are then listed in a GridView, and a
 * tap opens ImageGridActivity with that bucket's images. onCreate also decodes the static
 * defaultBitmap that ThumbnailLoader falls back to.
 */
package com.selnevio.selectphoto;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.selnevio.ew.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class TestPicActivity extends Activity {
	List<ImageBucket> buckets;
	ImageBucketAdapter adapter;// 自定义的适配器
	GridView gridView;
	public static Bitmap defaultBitmap;
	ImageBucketManager imageManager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		imageManager = ImageBucketManager.getInstance();
		imageManager.init(getApplicationContext());
		// The scan runs once per process. Images added afterwards do not appear until the process
		// restarts.
		if (!imageManager.loaded) {
			long startTime = System.currentTimeMillis();
			// 读取缩略图路径 <图片ID, 缩略图路径>
			String[] thumbColumns = { "_id", "image_id", "_data" };
			// First pass: builds a map from image_id, as a string, to the thumbnail file path. The
			// image pass looks items up in it by their _id string.
			Cursor thumbCursor = imageManager.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					thumbColumns, null, null, null);
			if (thumbCursor != null && thumbCursor.moveToFirst()) {
				// getColumnIndex returns -1 for a missing column, unlike the getColumnIndexOrThrow
				// calls used in the image pass.
				int idColumn = thumbCursor.getColumnIndex("_id");
				int imageIdColumn = thumbCursor.getColumnIndex("image_id");
				int dataColumn = thumbCursor.getColumnIndex("_data");
				do {
					thumbCursor.getInt(idColumn);
					int imageId = thumbCursor.getInt(imageIdColumn);
					String path = thumbCursor.getString(dataColumn);
					// If one image has several thumbnails, the last row read wins.
					imageManager.thumbnailPaths.put("" + imageId, path);
				} while (thumbCursor.moveToNext());
			}
			if (thumbCursor != null) {
				thumbCursor.close();
			}
			// 读取所有图片并按相册分组
			String[] imageColumns = { "_id", "bucket_id", "picasa_id", "_data", "_display_name", "title", "_size",
					"bucket_display_name" };
			Cursor imageCursor = imageManager.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					imageColumns, null, null, null);
			if (imageCursor != null && imageCursor.moveToFirst()) {
				int idColumn = imageCursor.getColumnIndexOrThrow("_id");
				int dataColumn = imageCursor.getColumnIndexOrThrow("_data");
				int nameColumn = imageCursor.getColumnIndexOrThrow("_display_name");
				int titleColumn = imageCursor.getColumnIndexOrThrow("title");
				int sizeColumn = imageCursor.getColumnIndexOrThrow("_size");
				int bucketNameColumn = imageCursor.getColumnIndexOrThrow("bucket_display_name");
				int bucketIdColumn = imageCursor.getColumnIndexOrThrow("bucket_id");
				int picasaIdColumn = imageCursor.getColumnIndexOrThrow("picasa_id");
				imageCursor.getCount();
				do {
					String id = imageCursor.getString(idColumn);
					String name = imageCursor.getString(nameColumn);
					String path = imageCursor.getString(dataColumn);
					String title = imageCursor.getString(titleColumn);
					String size = imageCursor.getString(sizeColumn);
					String bucketName = imageCursor.getString(bucketNameColumn);
					String bucketId = imageCursor.getString(bucketIdColumn);
					String picasaId = imageCursor.getString(picasaIdColumn);
					String log = id + ", bucketId: " + bucketId + ", picasaId: " + picasaId + " name:" + name
							+ " path:" + path + " title: " + title + " size: " + size + " bucket: " + bucketName
							+ "---";
					// A bucket is created the first time its ID is seen, and it takes its display
					// name from that first image.
					ImageBucket bucket = imageManager.bucketMap.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						imageManager.bucketMap.put(bucketId, bucket);
						bucket.images = new ArrayList<GridImage>();
						bucket.bucketName = bucketName;
					}
					bucket.count++;
					GridImage item = new GridImage();
					item.id = id;
					// name holds the full image path and path holds the thumbnail path, which is
					// null when the thumbnail pass found none for this ID.
					item.name = path;
					item.path = imageManager.thumbnailPaths.get(id);
					bucket.images.add(item);
				} while (imageCursor.moveToNext());
			}
			if (imageCursor != null) {
				imageCursor.close();
			}
			for (Map.Entry<String, ImageBucket> entry : imageManager.bucketMap.entrySet()) {
				ImageBucket bucket = entry.getValue();
				String log = entry.getKey() + ", " + bucket.bucketName + ", " + bucket.count + " ---------- ";
				for (int i = 0; i < bucket.images.size(); i++) {
					GridImage item = (GridImage) bucket.images.get(i);
					String itemLog = "----- " + item.id + ", " + item.name + ", " + item.path;
				}
			}
			// Set only after both passes finish. If an exception is thrown earlier, the flag stays
			// false and the next launch scans again.
			imageManager.loaded = true;
			long endTime = System.currentTimeMillis();
			String log = "use time: " + (endTime - startTime) + " ms";
		}
		// The order follows HashMap iteration, so buckets appear in no defined order. The order
		// can differ between runs but matches the adapter's list.
		buckets = new ArrayList<ImageBucket>();
		for (Map.Entry<String, ImageBucket> bucket : imageManager.bucketMap.entrySet()) 
		{
			buckets.add(bucket.getValue());
		}
		// Decoded again on every onCreate into a static field that all loader threads read.
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_focused);

		gridView = (GridView) findViewById(R.id.gridview);

		adapter = new ImageBucketAdapter(this, buckets);
		gridView.setAdapter(adapter);
		// The listener indexes buckets by grid position, so the adapter must show buckets in this
		// list's order.
		gridView.setOnItemClickListener(new BucketItemClickListener(this));
	}

}
