/*
 * Static networking helpers. The two GET methods build a DefaultHttpClient with 10-second connect
 * and read timeouts, a retry handler and shared interceptors, add the system proxy from
 * getProxyInfo on mobile networks, and rewrite the URL through serverUrl. fetchUserList streams
 * the body through parseUserList and parseUser into ContactFull objects, and records update_time
 * and a token-error flag into static AppConfig fields. fetchJson and uploadFile buffer the body as
 * text and parse it into a JSONObject. Each request method shuts its client down when done and
 * returns an empty result on a non-200 status or a missing body, while checked exceptions escape
 * unchecked through @SneakyThrows. The static dialog is shared with the two dismiss listeners.
 */
package com.selnevio.lib.utils.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.google.gson.stream.JsonReader;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;

public final class HttpHelper {

	/**
	 * Holds the last dialog created by showNetworkDialog, and each call replaces the reference. It
	 * is package-visible so BackKeyDismissListener and DismissDialogClickListener can dismiss it.
	 */
	static AlertDialog dialog = null;

	/**
	 * Downloads the contact list at url and parses it, tagging each contact with contactInfoFlag.
	 * Parsing happens inside the try, so the stream is read before the finally block shuts the
	 * connection manager down. IOExceptions are retried by RetryRequestHandler and then thrown.
	 */
	@SuppressLint("NewApi")
	@SneakyThrows
	public final static List<ContactFull> fetchUserList(Context context, String url, int contactInfoFlag) {
		@SuppressWarnings("deprecation")
		DefaultHttpClient client = new DefaultHttpClient();
		@SuppressWarnings("deprecation")
		HttpParams httpParameters = client.getParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		client.setHttpRequestRetryHandler(new RetryRequestHandler());
		client.addRequestInterceptor(new ServerRequestInterceptor());
		client.addResponseInterceptor(new ServerResponseInterceptor());

		// 判断代理是否开启
		ProxyInfo proxyInfo = HttpHelper.getProxyInfo(context);
		// getProxyInfo returns null on Wi-Fi, without a network, or without a default mobile proxy
		// host, and the client then connects directly.
		if (null != proxyInfo && proxyInfo.isProxyEnabled()) {
			@SuppressWarnings("deprecation")
			HttpHost proxy = new HttpHost(proxyInfo.getHost(), proxyInfo.getPort());
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		HttpGet getMethod = new HttpGet(serverUrl(url));
		getMethod.addHeader("Accept-Encoding", "gzip");
		try {
			HttpResponse response = client.execute(getMethod);

			HttpEntity entity = response.getEntity();
			if ((entity != null)
					&& (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				return parseUserList(new JsonReader(new InputStreamReader(entity.getContent(), "UTF-8")), contactInfoFlag);
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		// This is reached on a non-200 status or an empty entity, so callers get an empty list
		// rather than null.
		return new ArrayList<ContactFull>();
	}

	/**
	 * Reads the top-level JSON object, and only the user array yields contacts. If user appears
	 * twice, the later array replaces the list; if it is absent, the result is empty. update_time
	 * and the error flag are written to static AppConfig fields as side effects.
	 */
	@SuppressLint("NewApi")
	private final static List<ContactFull> parseUserList(JsonReader reader, int contactInfoFlag) throws IOException {
		List<ContactFull> contactList = new ArrayList<ContactFull>();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("user")) {
				contactList = parseUser(reader, contactInfoFlag);
			} else if (name.equals("update_time")) {
				AppConfig.updateTime = reader.nextString();
			} else if (name.equals("error")) {
				String error = reader.nextString();
				// Only this exact message sets tokenError. Nothing here clears it back to false,
				// and other error texts are read and dropped.
				if (error.equals("token错误")) {
					AppConfig.tokenError = true;
				}
			} else {
				// skipValue discards a value of any type, including nested objects and arrays.
				reader.skipValue();
			}
		}
		reader.endObject();
		return contactList;
	}

	/**
	 * Fetches the url and parses the response body as a JSON object.
	 */
	@SneakyThrows
	public final static JSONObject fetchJson(Context context, String url) {
		@SuppressWarnings("deprecation")
		DefaultHttpClient client = new DefaultHttpClient();
		@SuppressWarnings("deprecation")
		HttpParams httpParameters = client.getParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// Same setup as fetchUserList, but with RequestRetryHandler, which applies the same
		// four-attempt limit.
		client.setHttpRequestRetryHandler(new RequestRetryHandler());

		client.addRequestInterceptor(new ServerRequestInterceptor());
		client.addResponseInterceptor(new ServerResponseInterceptor());

		// 判断代理是否开启
		ProxyInfo proxyInfo = HttpHelper.getProxyInfo(context);
		if (null != proxyInfo && proxyInfo.isProxyEnabled()) {
			@SuppressWarnings("deprecation")
			HttpHost proxy = new HttpHost(proxyInfo.getHost(), proxyInfo.getPort());
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		HttpGet getMethod = new HttpGet(serverUrl(url));
		getMethod.addHeader("Accept-Encoding", "gzip");
		try {
			HttpResponse response = client.execute(getMethod);

			HttpEntity entity = response.getEntity();
			if ((entity != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {

				// The whole body is buffered as a UTF-8 string before parsing, unlike the
				// streaming read in fetchUserList.
				String result = EntityUtils.toString(entity, "UTF-8");
				// A leading U+FEFF byte order mark would make the JSONObject parse fail, so it is
				// cut off first.
				if ((result != null) && result.startsWith("\uFEFF")) {
					result = result.substring(1);
				}
				String log = "联网result=" + result;

				// A body that is not a JSON object throws JSONException, which escapes unchecked
				// through @SneakyThrows.
				JSONObject json = new JSONObject(new JSONTokener(result));

				return json;

			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		return new JSONObject();
	}

	/**
	 * Posts the file at the path sourceFileUri as the single multipart part upfile to the
	 * rewritten urlServer, then parses the reply like fetchJson. Unlike the GET helpers, it sets
	 * HTTP/1.1 explicitly and adds no retry handler, interceptors or proxy, so it takes no
	 * Context.
	 */
	@SneakyThrows
	public final static JSONObject uploadFile(String sourceFileUri, String urlServer, String name) {

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		// 设置超时connection和socket时间
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeoutSocket);

		// 创建HttpPost对象
		HttpPost httppost = new HttpPost(serverUrl(urlServer));

		File file = new File(sourceFileUri);
		// 换取的MultipartEntity对象
		MultipartEntity mpEntity = new MultipartEntity();
		String xxx = "file.getName()==" + file.getName();
		FileBody cbFile = new FileBody(file, name);
		mpEntity.addPart("upfile", cbFile);
		String z = "file.length()==" + file.length();
		httppost.setEntity(mpEntity);
		String result = "";

		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// The status line is printed before the status check, so failed uploads are logged
			// too.
			System.out.println(response.getStatusLine()); // 获取服务器响应状态
			if ((entity != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				result = EntityUtils.toString(entity, "utf-8");
				String tag = AppConfig.TAG;
				String log = "result=" + result;
				// Strips the byte order mark for the same reason as fetchJson.
				if ((result != null) && result.startsWith("\uFEFF")) {

					result = result.substring(1);
				}
				JSONObject json = new JSONObject(new JSONTokener(result));

				return json;

			}

		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return new JSONObject();
	}

	/** Points a ".../apiV2/..." url at AppConfig.apiServer, when set: the hosts named in the code are one server. */
	public static String serverUrl(String url) {
		// Uses the first /apiV2/ match and keeps everything from it on, including any query.
		// Trailing slashes on apiServer are removed first to avoid a doubled slash, so url
		// host-a/x/apiV2/list?p=1 with apiServer host-b// gives host-b/apiV2/list?p=1. Without
		// /apiV2/, or with apiServer null, url is returned as is.
		int i = url.indexOf("/apiV2/");
		return AppConfig.apiServer == null || i < 0 ? url : AppConfig.apiServer.replaceAll("/+$", "") + url.substring(i);
	}

	/**
	 * Reports true whenever an active network record exists; it does not check whether that
	 * network is actually connected.
	 */
	public static boolean isNetworkAvailable(Context c) {

		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo noInfo = cm.getActiveNetworkInfo();
		if (noInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the user array, building one ContactFull per element and setting its flags to
	 * contactInfoFlag first. Each JSON key is copied to the field or setter named in its branch.
	 * Keys not listed here, and update_time, are read with nextString, so they must hold strings
	 * or numbers; an object, array, boolean or null value there throws.
	 */
	private final static List<ContactFull> parseUser(JsonReader reader, int contactInfoFlag) throws IOException {
		List<ContactFull> contactList = new ArrayList<ContactFull>();
		reader.beginArray();
		while (reader.hasNext()) {
			ContactFull c = new ContactFull();
			c.setFlags(contactInfoFlag);
			String name;
			String value;
			reader.beginObject();
			while (reader.hasNext()) {
				name = reader.nextName();
				if (name.equals("ufid")) {
					int number = reader.nextInt();
					c.typeCode = number;
				} else if (name.equals("uid")) {
					int number = reader.nextInt();
					c.setStateCode(number);
				} else if (name.equals("gid")) {
					int number = reader.nextInt();
					c.rankCode = number;
				} else if (name.equals("name")) {
					String str = reader.nextString();
					c.primaryPhone = str;
					// 取前四个字的拼音及首字母
					String bioInitials = "";
					String tagsText = "";
					// For each character, the full PinyinUtils result goes to remarkText,
					// signText, positionText or schoolText by position. Its first character is
					// appended to gradeText, and all but its last character to majorText. A
					// two-character name sets only remarkText and signText, and an empty name sets
					// majorText and gradeText to empty strings.
					for (int i = 0; i < str.length(); i++) {
						if (i >= 4) {
							break;
						}
						String pinyin = PinyinUtils.toPinyin(str.charAt(i));
						bioInitials = bioInitials + pinyin.charAt(0);
						tagsText += pinyin.substring(0, pinyin.length() - 1);
						if (0 == i) {
							c.setRemarkText(pinyin);
						} else if (1 == i) {
							c.setSignText(pinyin);
						} else if (2 == i) {
							c.setPositionText(pinyin);
						} else {
							c.setSchoolText(pinyin);
						}
					}

					c.setMajorText(tagsText);
					c.setGradeText(bioInitials);
				} else if (name.equals("gender")) {
					String str = reader.nextString();
					c.tertiaryPhone = str;
				} else if (name.equals("inner_order")) {
					double number = reader.nextDouble();
					// inner_order is narrowed from double to float for score.
					float num = (float) number;
					c.score = num;
				} else if (name.equals("authority")) {
					int number = reader.nextInt();
					c.setSelectionIndex(number);
				} else if (name.equals("phone_1")) {

					value = reader.nextString();
					c.setInnerPosition(value);

				} else if (name.equals("phone_2")) {
					value = reader.nextString();
					c.setCompanyName(value);
				} else if (name.equals("phone_3")) {
					value = reader.nextString();
					c.setDepartName(value);
				} else if (name.equals("phone_4")) {
					value = reader.nextString();
					c.setPositionName(value);
				} else if (name.equals("email")) {
					String str = reader.nextString();
					c.avatarUrl = str;
				} else if (name.equals("qq")) {
					String str = reader.nextString();
					c.wechatId = str;
				} else if (name.equals("avatar")) {
					String str = reader.nextString();
					c.qqNumber = str;
				} else if (name.equals("weixin")) {
					String str = reader.nextString();
					c.weiboId = str;
				} else if (name.equals("weibo")) {
					String str = reader.nextString();
					c.emailAddress = str;
				} else if (name.equals("inner_position")) {
					String str = reader.nextString();
					c.phoneExtra = str;
				} else if (name.equals("company")) {
					String str = reader.nextString();
					c.homeAddress = str;
				} else if (name.equals("depart")) {
					String str = reader.nextString();
					c.workAddress = str;
				} else if (name.equals("position")) {
					String str = reader.nextString();
					c.birthdayText = str;
				} else if (name.equals("address")) {
					String str = reader.nextString();
					c.hometownText = str;
				} else if (name.equals("school")) {
					String str = reader.nextString();
					c.nicknameText = str;
				} else if (name.equals("major")) {
					String str = reader.nextString();
					c.bioText = str;
				} else if (name.equals("grade")) {
					String str = reader.nextString();
					c.tagsText = str;
				} else if (name.equals("classes")) {
					String str = reader.nextString();
					c.extraText = str;
				} else if (name.equals("student_id")) {
					String str = reader.nextString();
					c.noteText = str;
				} else if (name.equals("province")) {
					int number = reader.nextInt();
					c.sortIndex = number;
				} else if (name.equals("city")) {
					int number = reader.nextInt();
					c.pageCount = number;
				} else if (name.equals("province_n")) {
					int number = reader.nextInt();
					c.colorIndex = number;
				} else if (name.equals("city_n")) {
					int number = reader.nextInt();
					c.styleIndex = number;
				} else if (name.equals("home")) {
					String str = reader.nextString();
					c.deptEmail = str;
				} else if (name.equals("birthday")) {
					String birthday = reader.nextString();
					c.classText = birthday;
					// The raw value is kept in classText. Characters 4 to 9 are then moved onto
					// year 2011, so "1990-05-17" becomes "2011-05-17" and only month and day
					// affect lastModified. Values shorter than 10 characters leave lastModified unset.
					if (birthday.length() >= 10) {
						birthday = "2011" + birthday.substring(4, 10);
						c.setLastModified(AppHelper.parseTimestamp(birthday, "yyyy-MM-dd"));
					}
				} else if (name.equals("join_time")) {
					String str = reader.nextString();
					c.fax = str;
				} else if (name.equals("sign")) {
					String str = reader.nextString();
					c.website = str;
				} else if (name.equals("remark")) {
					String str = reader.nextString();
					c.postalCode = str;
				} else if (name.equals("update_time")) {
					reader.nextString();
				} else {
					reader.nextString();
				}
			}
			reader.endObject();
			contactList.add(c);

		}

		reader.endArray();
		return contactList;
	}

	/**
	 * Builds, shows and stores the network prompt in the static dialog so both listeners can reach
	 * it. The back key and the positive button dismiss it through that field, and touches outside
	 * it cancel it.
	 */
	public final static void showNetworkDialog(Context context) {
		dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("网络未连接，请设置！")
				.setPositiveButton("确定", new DismissDialogClickListener()).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new BackKeyDismissListener());
	}

	/**
	 * Starts a view intent for any URI scheme; when no activity handles it, startActivity throws
	 * ActivityNotFoundException.
	 */
	public final static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Returns null when there is no connectivity service, no active network, Wi-Fi, another
	 * network type, or a mobile network without a default proxy host. Every non-null result is
	 * enabled and holds the system default mobile proxy host and port.
	 */
	public final static ProxyInfo getProxyInfo(Context context) {
		ProxyInfo result = null;

		ConnectivityManager cmGr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cmGr == null) {
			return null;
		}

		NetworkInfo networkInfo = cmGr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return null;
		}

		String strNetworkType = networkInfo.getTypeName();
		if (strNetworkType.equalsIgnoreCase("WIFI")) {
			result = null;
		} else if (strNetworkType.equalsIgnoreCase("MOBILE")) {
			String proxyHost = Proxy.getDefaultHost();
			if (null == proxyHost || proxyHost.equals(""))
				return null;

			result = new ProxyInfo();
			result.setHost(proxyHost);
			result.setPort(Proxy.getDefaultPort());
			result.enableProxy();
		}

		return result;
	}

}
