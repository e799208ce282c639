/*
 * Shows page loading on the readme screen's progress bar: visible when a page starts, hidden when
 * it finishes or fails. A failure also toasts a network message.
 */
package com.selnevio.ew.activity.setting;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ReadmeWebViewClient extends WebViewClient{
	ReadmeWebViewClient( ReadmeActivity activity){
		this.activity = activity;
	}

	private final ReadmeActivity activity;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		// Also hidden here, so the bar does not stay visible after a load error.
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(activity, "网络连接失败，请检查网络。", Toast.LENGTH_LONG).show();
	}

}
