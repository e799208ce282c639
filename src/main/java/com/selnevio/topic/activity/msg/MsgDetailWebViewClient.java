/*
 * Handles link loading in the message's WebView. Links containing book_view get the login id and
 * d=a appended and load in place, javascript: and http(s) links also load in place, and any other
 * scheme is handed to the system as an ACTION_VIEW intent. After each page finishes, the page's
 * handleStateChange function is called.
 */
package com.selnevio.topic.activity.msg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * NewsMsgDetailActivity：WebView 链接处理（book_view 链接附加用户参数，非 http 链接交给系统打开），页面加载完后调用其 handleStateChange。
 */
final class MsgDetailWebViewClient extends WebViewClient {
    final NewsMsgDetailActivity activity;

    MsgDetailWebViewClient(NewsMsgDetailActivity activity) {
        this.activity = activity;
    }

    /** The page's handleStateChange exists only once the page has loaded. */
    @Override
    public final void onPageFinished(WebView webView, String url) {
        webView.loadUrl("javascript:handleStateChange()");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.contains("book_view")) {
            // E.g. a link ending in book_view?id=5 becomes book_view?id=5&uid=<login id>&d=a.
            url = url + "&uid=" + activity.dataManager.getLoginId() + "&d=a";
            webView.loadUrl(url);
            return true;
        }
        if (url.contains("javascript:")) {
            webView.loadUrl(url);
            return true;
        }
        // E.g. a tel: or mailto: link is passed to another app, while a link containing http
        // anywhere loads here.
        if (!url.contains("http") && !url.contains("https")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; ignore it.
            }
        } else {
            webView.loadUrl(url);
        }
        // Every branch returns true, so the WebView never loads a URL on its own; each load above
        // is made explicitly.
        return true;
    }
}
