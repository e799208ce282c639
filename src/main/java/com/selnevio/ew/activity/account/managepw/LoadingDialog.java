/*
 * Centered loading dialog with an animated image and a message line, held in one static instance.
 * createDialog must run first, because setLoadingMessage and the focus handler both work on that
 * static instance. Each createDialog call replaces the instance.
 */
package com.selnevio.ew.activity.account.managepw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

public final class LoadingDialog extends Dialog
{
	private static LoadingDialog instance = null;
	private Context context = null;
	
	
	private LoadingDialog(Context context)
	{
		super(context, R.style.CustomProgressDialog);
	}
	
	public static LoadingDialog createDialog(Context loginActivity)
	{
		instance = new LoadingDialog(loginActivity);
		instance.setContentView(R.layout.customprogressdialog);
		WindowManager.LayoutParams layoutParams = instance.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		return instance;
    }

	public static LoadingDialog setLoadingMessage(String message)
	{
		TextView messageView = (TextView)instance.findViewById(R.id.id_tv_loadingmsg);
		if (messageView != null)
		{
			messageView.setText(message);
	    }
		
	    return instance;
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The identity check stops an older dialog's detach from clearing a newer instance created
		// after it.
		if (instance == this)
		{
			instance = null;
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		// Starts the frame animation when window focus changes. The background is cast, so the
		// layout's image must use an AnimationDrawable.
		if (instance != null)
	    {
	    	ImageView loadingImageView = (ImageView)instance.findViewById(R.id.loadingImageView);
	        ((AnimationDrawable)loadingImageView.getBackground()).start();
	    }
	}
}
