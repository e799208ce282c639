package com.selnevio.selectphoto;

import android.content.DialogInterface;

/**
 * 删除图片确认事件
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final String fileName;
     final DeleteClickListener owner;
    
    DeleteConfirmListener(DeleteClickListener owner,String filename) {
    	this.owner = owner;
    	fileName = filename;
    }
    
	/**
	 * Deletes the file and publishes this activity's lists and decremented count to PhotoStore. It
	 * then drops the current page and refreshes the pager.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		FileUtils.deleteFile(fileName+".JPEG");
		PhotoStore.selectedBitmaps = owner.activity.bitmapList;
		PhotoStore.selectedPaths = owner.activity.pathList;
		owner.activity.selectedCount--;
		PhotoStore.count = owner.activity.selectedCount;
		owner.activity.viewPager.removeAllViews();
		// currentIndex must be a valid page index, or remove(int) throws
		// IndexOutOfBoundsException.
		owner.activity.pageViews.remove(owner.activity.currentIndex);
		owner.activity.pagerAdapter.setViews(owner.activity.pageViews);
		owner.activity.pagerAdapter.notifyDataSetChanged();
	}
}
