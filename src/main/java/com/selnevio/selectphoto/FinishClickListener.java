/*
 * Click listener that simply finishes its PhotoActivity, closing the preview with no further
 * changes.
 */
package com.selnevio.selectphoto;

import android.view.View;

/**
 * 完成按钮设置监听事件
 */

final class FinishClickListener implements View.OnClickListener {
	final PhotoActivity activity;
	FinishClickListener(PhotoActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v){
		activity.finish();
	}

}
