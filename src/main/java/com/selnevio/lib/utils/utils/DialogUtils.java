/*
 * Builds full-screen, non-cancelable loading dialogs: the loading_dialog layout is inflated, its
 * image starts loading_animation, its tip shows the given text, and the loadingLayout view becomes
 * the dialog content. The two methods differ only in the dialog style, loadingDialog or
 * progressDialog. The dialog is returned unshown, so the caller must show it, and because back
 * cannot cancel it, the caller must also dismiss it.
 */
package com.selnevio.lib.utils.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

public final class DialogUtils {
	public static Dialog createLoadingDialog(Context context, String loadingText) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.loadingLayout);
		ImageView spaceImageView = (ImageView) view.findViewById(R.id.loadingImage);
		TextView textView = (TextView) view.findViewById(R.id.loadingTip);
		spaceImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		textView.setText(loadingText);
		Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);
		loadingDialog.setCancelable(false);
		// -1 is MATCH_PARENT, so the layout fills the dialog window in both directions.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				-1, -1));
		return loadingDialog;
	}

	public static Dialog createProgressDialog(Context context, String loadingText) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.loadingLayout);
		ImageView spaceImageView = (ImageView) view.findViewById(R.id.loadingImage);
		TextView textView = (TextView) view.findViewById(R.id.loadingTip);
		spaceImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		textView.setText(loadingText);
		Dialog loadingDialog = new Dialog(context, R.style.progressDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				-1, -1));
		return loadingDialog;
	}
}
