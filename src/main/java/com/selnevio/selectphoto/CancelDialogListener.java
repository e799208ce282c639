/*
 * Dialog button listener that keeps its DeleteClickListener owner and takes no action when
 * pressed.
 */
package com.selnevio.selectphoto;

import android.content.DialogInterface;

/**
 * 取消删除事件
 */

final class CancelDialogListener implements DialogInterface.OnClickListener{
	final DeleteClickListener owner;
	CancelDialogListener(DeleteClickListener owner) {
		this.owner =owner;
	}
	public final void onClick(DialogInterface dialog, int which){ 
	
	}
	
}
