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
	 * Removes the current picture from the lists, deletes the file and publishes this activity's
	 * lists and decremented count to PhotoStore. It then drops the current page and refreshes the
	 * pager.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// Both lists are removed at the same index to stay aligned.
		owner.activity.bitmapList.remove(owner.activity.currentIndex);  //移除当前的图片List
		owner.activity.pathList.remove(owner.activity.currentIndex);    //pathList记录的图片
		owner.activity.extraList.add(fileName);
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
