package com.selnevio.selectphoto;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * GridView点击事件
 */
final class BucketItemClickListener implements AdapterView.OnItemClickListener {
	BucketItemClickListener(TestPicActivity activity) {
		this.activity = activity;
	}
	final TestPicActivity activity;
	public final void onItemClick(AdapterView adapterView,View view, int position,long l) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// Intent extras need a Serializable list, and GridImage must be serializable as well.
		intent.putExtra("imagelist", (Serializable) activity.buckets.get(position).images);
		activity.startActivity(intent);
		// This screen finishes here, so going back from ImageGridActivity skips the bucket list.
		activity.finish();
	}

}
