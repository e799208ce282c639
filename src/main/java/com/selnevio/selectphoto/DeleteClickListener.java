/*
 * Handles the delete button in PhotoActivity's picture pager. With one page left, it empties the
 * shared PhotoStore selection, deletes the cache folder and closes the activity. Otherwise it
 * clamps currentIndex into pathList, takes the current file's base name and opens a confirmation
 * dialog. Its buttons go to DeleteConfirmListener and CancelDialogListener.
 */
package com.selnevio.selectphoto;

import android.app.AlertDialog;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    final PhotoActivity activity;


    DeleteClickListener(PhotoActivity act) {
        activity = act;
    }



    @Override
    public final void onClick(View view) {

        if (activity.pageViews.size() == 1)
        {
            PhotoStore.selectedBitmaps.clear();
            PhotoStore.selectedPaths.clear(); // 删除最后一张图片的时候，同时要把图片列表也要删除掉
            PhotoStore.count = 0;
            FileUtils.clearCache(); //删除最后一张图片的时候，同时要把formatDir目录下的所有缓存文件都清除
            activity.finish();
        }
        else
        {
            // When currentIndex equals the list size, it is pulled back to the last valid index
            // before get() is called.
            if (activity.currentIndex == activity.pathList.size()){
                activity.currentIndex = (activity.pathList.size() -1); // 防止currentIndex越界
            }

            // The base name lies between the last '/' and the last '.', so /sdcard/a/b.jpg gives
            // b. A path with no '.' after its last '/' makes substring throw.
            String string = activity.pathList.get(activity.currentIndex).substring(
                    activity.pathList.get(activity.currentIndex).lastIndexOf("/")+1,
                    activity.pathList.get(activity.currentIndex).lastIndexOf("."));
            // The picture is removed from the lists only once the user confirms
            // (DeleteConfirmListener).
            AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(activity);
            alert_dialog_builder.setTitle("确定要删除这张照片么?");
            alert_dialog_builder.setPositiveButton("确定", new DeleteConfirmListener(this, string));
            alert_dialog_builder.setNegativeButton("取消", new CancelDialogListener(this));
            AlertDialog dialog = alert_dialog_builder.create();
            dialog.show();
        }
    }
}
