/*
 * Decides what a long press on the comment list offers, mapping row position to comments index
 * position-1 because row 0 is the header. When getTop matches uid, the user is the author and gets
 * a confirm dialog wired to TopicDeleteConfirmListener. Otherwise a user with isAdmin set gets an
 * options dialog wired to TopicDeleteOptionListener, and anyone else gets no dialog.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.personaledit.DeviceInfo;

// Long press on a comment offers deletion to its author or to a user allowed to manage comments.
final class TopicCommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final TopicSingleAndSingleGroupActivity activity;
    TopicCommentLongClickListener(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }
    @Override
    public final boolean onItemLongClick(AdapterView arg0, View arg1, int position,long arg3) {
    	// Runs on every long press, the header included, before any check.
    	activity.onCommentLongPressed();
        // Returning false leaves the header's long press unconsumed; every comment row returns
        // true, including rows where no dialog opens.
        if(position==0){
    		// list header
    		return false;
    	}else if(((DeviceInfo)activity.comments.get(position-1)).getWidth() == 0){
    		// not yet saved on the server
    		return true;
    	}else {
    		 if(((DeviceInfo)activity.comments.get(position-1)).getTop() == activity.uid){
    			 	final AlertDialog.Builder builder = new AlertDialog.Builder(activity.context); // 先得到构造器
    		        builder.setMessage("确认删除吗？"); // 设置内容
    		        builder.setTitle("提示"); // 设置标题
    		          
    		        // The raw row position is passed, not position-1; both delete listeners
    		        // subtract 1 themselves.
    		        builder.setPositiveButton("确定", new TopicDeleteConfirmListener(this, position)); // 设置确定按钮  
    		        builder.setNegativeButton("取消", new TopicCancelListener(this)); // 设置取消按钮  
    		          
    		        final AlertDialog dialog = builder.create();  //3.创建对话框 
    		        dialog.show();
    		        
    		        return true;
    		 }else if(activity.isAdmin){
    			 	
    			 	final AlertDialog.Builder builder = new AlertDialog.Builder(activity.context); // 先得到构造器
    		        builder.setMessage("请选择"); // 设置内容
    		        builder.setTitle("提示"); // 设置标题
    		          
    		        builder.setPositiveButton("删除", new TopicDeleteOptionListener(this, position)); // 设置确定按钮  
    		        builder.setNegativeButton("取消", new TopicCancelOptionListener(this)); // 设置取消按钮  
    		          
    		        final AlertDialog dialog = builder.create();  //3.创建对话框 
    		        dialog.show();
    			 	
    			 	return true;
    		 }
    			
    		 
    	}
    	return true;
    }
}
