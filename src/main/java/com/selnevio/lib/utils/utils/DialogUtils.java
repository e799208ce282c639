package com.selnevio.lib.utils.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.lib.AnimResources;
import com.selnevio.lib.LayoutIds;
import com.selnevio.lib.StyleIds;
import com.selnevio.lib.ViewIds;

public final class DialogUtils {
	public static Dialog createLoadingDialog(Context context, String loadingText) {
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.loadingDialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.loadingLayout);
		ImageView spaceImageView = (ImageView) view.findViewById(ViewIds.loadingImage);
		TextView textView = (TextView) view.findViewById(ViewIds.loadingTip);
		spaceImageView.startAnimation(AnimationUtils.loadAnimation(context, AnimResources.loadingAnimation));
		textView.setText(loadingText);
		Dialog loadingDialog = new Dialog(context, StyleIds.loadingDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				-1, -1));
		return loadingDialog;
	}

	public static Dialog createProgressDialog(Context context, String loadingText) {
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.loadingDialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.loadingLayout);
		ImageView spaceImageView = (ImageView) view.findViewById(ViewIds.loadingImage);
		TextView textView = (TextView) view.findViewById(ViewIds.loadingTip);
		spaceImageView.startAnimation(AnimationUtils.loadAnimation(context, AnimResources.loadingAnimation));
		textView.setText(loadingText);
		Dialog loadingDialog = new Dialog(context, StyleIds.progressDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				-1, -1));
		return loadingDialog;
	}
}
