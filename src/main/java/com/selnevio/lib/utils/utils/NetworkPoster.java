/*
 * Posts form parameters to the server and returns the reply as a JSONObject, but only when the
 * device reports a connected network. postIfConnected checks connectivity; postJson builds a fresh
 * client with 10-second timeouts, RetryRequestHandler2, the server interceptors and any enabled
 * proxy; parseJsonResponse then executes the request and parses the body. Every failure path
 * returns null, so callers must check the result, and when no network is connected a short toast
 * is shown as well.
 */
package com.selnevio.lib.utils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkPoster {
    public static JSONObject postIfConnected(String url, List params, Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        boolean connected = false;
        NetworkInfo[] networkInfos;
        // A missing ConnectivityManager or network list leaves connected false, which takes the
        // toast-and-null path.
        if (connectivityManager != null) {
        	networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
            	NetworkInfo[] n = networkInfos;
                int length = n.length;
                int i = 0;
                while (i < length) {
                    // One network in CONNECTED state is enough, so the scan stops at the first
                    // one.
                    if (n[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                    i++;
                }
            }
        }
        if (connected) {
            return postJson(url, params, context);
        }
        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
        return null;
    }

    private static JSONObject parseJsonResponse(DefaultHttpClient httpClient, HttpUriRequest request) {
        JSONObject object = null;
        try {
            HttpResponse response = httpClient.execute(request);
            HttpEntity entity = response.getEntity();
            // Only an HTTP 200 with a body is parsed; any other status, a transport error or
            // unparsable JSON leaves object null.
            if (entity != null && 200 == response.getStatusLine().getStatusCode()) {
                object = new JSONObject(EntityUtils.toString(entity, "utf-8"));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return object;
    }

    private static JSONObject postJson(String url, List params, Context context) {
        // A null or empty url returns null before any client is created.
        if (url == null || "".equals(url)) {
            return null;
        }
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter("http.connection.timeout", 10000);
        httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
        httpClient.setHttpRequestRetryHandler(new RetryRequestHandler2());
        httpClient.addRequestInterceptor(new ServerRequestInterceptor());
        httpClient.addResponseInterceptor(new ServerResponseInterceptor());
        ProxyInfo proxy = HttpHelper.getProxyInfo(context);
        if (proxy != null && proxy.isProxyEnabled()) {
            HttpHost host = new HttpHost(proxy.getHost(), proxy.getPort());
            httpClient.getParams().setParameter("http.route.default-proxy", host);
        }
        HttpPost request = new HttpPost(HttpHelper.serverUrl(url));
        try {
            // params must hold NameValuePair items, which UrlEncodedFormEntity encodes as UTF-8
            // form fields.
            request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            return parseJsonResponse(httpClient, request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
