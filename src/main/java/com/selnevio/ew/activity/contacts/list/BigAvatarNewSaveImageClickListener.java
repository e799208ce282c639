/*
 * Saves the image on the pager's current page when tapped and reports the outcome in a toast.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

final class BigAvatarNewSaveImageClickListener implements View.OnClickListener {
	final BigAvatarTopicActivityNew activity;
	
    BigAvatarNewSaveImageClickListener(BigAvatarTopicActivityNew activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// Reads the bitmap of the zoom view at the activity's current position. A null bitmap
    	// means the page has not finished loading, so only a warning toast is shown.
    	if(activity.zoomViews[activity.position].getBitmap()==null){
    		Toast.makeText(activity, "该图片尚未加载！", Toast.LENGTH_SHORT).show();
    	}else{
    		boolean flag = false;
            try {
				// The file name is the current time in milliseconds as a decimal string. An
				// IOException leaves flag false, which leads to the failure toast.
				flag = BigAvatarTopicActivityNew.saveBitmap(activity.zoomViews[activity.position].getBitmap(), (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
            if (flag){
            	Toast.makeText(activity, "图片已保存至相册", Toast.LENGTH_SHORT).show();
            }
            else{
            	Toast.makeText(activity, "保存失败！", Toast.LENGTH_SHORT).show();
            } 
    	}
        
    }
}
