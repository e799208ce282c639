/*
 * Posts requests to the server and turns the replies into a JSONObject or into a list of
 * ContactFull users read from a streamed JSON body. postForUsers and postJson set up their clients
 * the same way, through applyTimeouts, setRetryHandler, addInterceptors and applyProxy, then post
 * UTF-8 form fields to HttpHelper.serverUrl(url). uploadFiles instead sends a multipart body with
 * only HTTP/1.1 and timeouts set. The user path also writes updateTime and tokenError into the
 * shared static AppConfig. Most failures return null, while uploadFiles rethrows every error
 * unchanged.
 */
package com.selnevio.lib.utils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.stream.JsonReader;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactFull;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ServerClient {

	/**
	 * Reads one top-level object: "user" becomes the list, "update_time" goes to
	 * AppConfig.updateTime, "error" may set AppConfig.tokenError, and other keys are skipped
	 * whole. With no "user" key the result is an empty list; if it appears twice, the last one
	 * wins.
	 */
	@SuppressLint("NewApi")
	private static List readUserResponse(JsonReader reader, int groupId) throws IOException {
		List users = new ArrayList();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("user")) {
				users = readUserList(reader, groupId);
				continue;
			}
			if (name.equals("update_time")) {
				AppConfig.updateTime = reader.nextString();
				continue;
			}
			if (name.equals("error")) {
				// Only this exact text sets the flag; other error texts are read and dropped, and
				// nothing here resets it.
				if (reader.nextString().equals("token错误")) {
					AppConfig.tokenError = true;
				}
				continue;
			}
			reader.skipValue();
		}
		reader.endObject();
		return users;
	}

	private static void setRetryHandler(DefaultHttpClient httpClient) {
		httpClient.setHttpRequestRetryHandler(new RequestRetryHandler2());
	}

	/**
	 * Returns the users for groupId, or null for an empty url, a non-200 reply, an encoding error
	 * or an I/O failure. The body is streamed and fully read inside parseUserResponse before the
	 * finally shutdown.
	 */
	public static List postForUsers(String url, List params, Context context, int groupId) {
		if (url == null || "".equals(url)) {
			return null;
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		applyTimeouts(httpClient);
		setRetryHandler(httpClient);
		addInterceptors(httpClient);
		applyProxy(context, httpClient);
		HttpPost request = new HttpPost(HttpHelper.serverUrl(url));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			return parseUserResponse(httpClient, request, groupId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private static List parseUserResponse(HttpClient httpClient, HttpUriRequest request, int groupId) {
		try {
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A Gson MalformedJsonException is an IOException, so bad JSON yields null below,
			// while a value of the wrong type throws IllegalStateException, which is not caught
			// here.
			if (entity != null && 200 == statusCode) {
				JsonReader reader = new JsonReader(new InputStreamReader(entity.getContent(), "UTF-8"));
				return readUserResponse(reader, groupId);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same connectivity check as NetworkPoster.postIfConnected but with no toast, so null means
	 * either offline or a failed request.
	 */
	public static JSONObject postIfConnected(String url, List params, Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService("connectivity");
		boolean connected = false;
		if (connectivityManager != null) {
			NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
			if (networkInfos != null) {
				for (NetworkInfo networkInfo : networkInfos) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}
		if (connected) {
			return postJson(url, params, context);
		}
		return null;
	}

	/**
	 * Each fileParams item must be a NameValuePair whose value is a file path; each file becomes a
	 * part typed with mode, named "upfile" if singleFile is true, else "upfile[]". data is added
	 * as a UTF-8 "data" part. No retry handler, interceptors or proxy are applied.
	 */
	public static JSONObject uploadFiles(List fileParams, String data, String url,
			String mode, boolean singleFile) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			httpClient.getParams().setIntParameter("http.connection.timeout", 10000);
			httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
			HttpPost request = new HttpPost(HttpHelper.serverUrl(url));
			MultipartEntity entity = new MultipartEntity();
			int i = 0;
			while (i < fileParams.size()) {
				FileBody fileBody = new FileBody(new File(
						((NameValuePair) fileParams.get(i)).getValue()), mode);
				if (singleFile) {
					entity.addPart("upfile", fileBody);
				} else {
					entity.addPart("upfile[]", fileBody);
				}
				++i;
			}
			Charset charset = Charset.forName("UTF-8");
			entity.addPart("data", new StringBody(data, charset));
			String str = "urlServer==" + url;
			request.setEntity(entity);
			str = "httppost==" + request;
			try {
				HttpResponse response = httpClient.execute(request);
				HttpEntity responseEntity = response.getEntity();
				System.out.println(response.getStatusLine());
				if (responseEntity != null
						&& response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(responseEntity, "utf-8");
					String tag = AppConfig.TAG;
					str = "result=" + result;
					// Drops a leading byte order mark, which the JSON parser would otherwise read
					// as the first character and reject.
					if (result != null && result.startsWith("\uFEFF")) {
						result = result.substring(1);
					}
					return new JSONObject(new JSONTokener(result));
				}
				// A non-200 status or missing body returns an empty JSONObject, not null.
				return new JSONObject();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Throwable t) {
			// Every error, including IOException and JSONException, leaves as its original type;
			// the throw keyword only tells the compiler the method ends here.
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Parses the body only for HTTP 200 with an entity; any other status, a transport error or
	 * invalid JSON gives null.
	 */
	private static JSONObject parseJsonResponse(HttpClient httpClient, HttpUriRequest request) {
		try {
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null && 200 == statusCode) {
				String result = EntityUtils.toString(entity, "utf-8");
				return new JSONObject(result);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets a default route proxy only when HttpHelper reports one that is non-null and enabled;
	 * otherwise the client connects directly.
	 */
	private static void applyProxy(Context context, DefaultHttpClient httpClient) {
		ProxyInfo proxy = HttpHelper.getProxyInfo(context);
		if (proxy != null && proxy.isProxyEnabled()) {
			HttpHost host = new HttpHost(proxy.getHost(), proxy.getPort());
			httpClient.getParams().setParameter("http.route.default-proxy", host);
		}
	}

	/**
	 * Connect and socket read timeouts are both 10000 ms, so a stalled step fails that attempt
	 * with an IOException after 10 seconds.
	 */
	private static void applyTimeouts(DefaultHttpClient httpClient) {
		httpClient.getParams().setIntParameter("http.connection.timeout", 10000);
		httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
	}

	/**
	 * Reads an array of user objects, one new ContactFull per element, each tagged with groupId
	 * via setFlags before its fields are read. This chain of checks alone decides which field each
	 * key fills, so consult it rather than the names when changing either side.
	 */
	private static List readUserList(JsonReader reader, int groupId) throws IOException {
		List users = new ArrayList();
		String str = "reader----->" + reader;
		reader.beginArray();
		while (reader.hasNext()) {
			final ContactFull user = new ContactFull();
			user.setFlags(groupId);
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equals("ufid")) {
					user.typeCode = reader.nextInt();
					continue;
				}
				if (name.equals("uid")) {
					user.setStateCode(reader.nextInt());
					continue;
				}
				if (name.equals("gid")) {
					user.rankCode = reader.nextInt();
					continue;
				}
				if (name.equals("name")) {
					// name now holds the value, not the key; it is stored in primaryPhone, and
					// continue later fetches the next key.
					name = reader.nextString();
					user.primaryPhone = name;
					String nameex = "";
					String lastNameEx = "";
					int num = 0;
					// Builds pinyin initials and full pinyin from the first four characters
					while (num < name.length() && num < 4) {
						char c = name.charAt(num);
						// toPinyin must return at least one character, or charAt and substring
						// throw; if it gave "zhang1" and "san1", nameex ends as "zs" and
						// lastNameEx as "zhangsan".
						String pinyin = PinyinUtils.toPinyin(c);
						String s = nameex;
						s = String.valueOf(s)
								+ pinyin.charAt(0);
						nameex = s;
						s = lastNameEx;
						s = String.valueOf(s)
								+ pinyin.substring(0,
										pinyin.length() - 1);
						lastNameEx = s;
						// The pinyin of characters one to four goes to remark, sign, position and
						// school text in that order; the else covers only the fourth, since the
						// loop stops at four.
						if (num == 0) {
							user.setRemarkText(pinyin);
						} else if (num == 1) {
							user.setSignText(pinyin);
						} else if (num == 2) {
							user.setPositionText(pinyin);
						} else {
							user.setSchoolText(pinyin);
						}

						++num;
					}

					// Shorter names leave the later per-character texts unset, and an empty name
					// sets both texts to empty strings.
					user.setMajorText(lastNameEx);
					user.setGradeText(nameex);
					continue;
				}
				if (name.equals("gender")) {
					user.tertiaryPhone = reader.nextString();
					continue;
				}
				if (name.equals("authority")) {
					user.setSelectionIndex(reader.nextInt());
					continue;
				}
				if (name.equals("phone_1")) {
					user.setInnerPosition(reader.nextString());
					continue;
				}
				if (name.equals("phone_2")) {
					user.setCompanyName(reader.nextString());
					continue;
				}
				if (name.equals("phone_3")) {
					user.setDepartName(reader.nextString());
					continue;
				}
				if (name.equals("phone_4")) {
					user.setPositionName(reader.nextString());
					continue;
				}
				if (name.equals("email")) {
					user.avatarUrl = reader.nextString();
					continue;
				}
				if (name.equals("qq")) {
					user.wechatId = reader.nextString();
					continue;
				}
				if (name.equals("avatar")) {
					user.qqNumber = reader.nextString();
					continue;
				}
				if (name.equals("weixin")) {
					user.weiboId = reader.nextString();
					continue;
				}
				if (name.equals("weibo")) {
					user.emailAddress = reader.nextString();
					continue;
				}
				if (name.equals("inner_position")) {
					user.phoneExtra = reader.nextString();
					continue;
				}
				if (name.equals("company")) {
					user.homeAddress = reader.nextString();
					continue;
				}
				if (name.equals("depart")) {
					user.workAddress = reader.nextString();
					continue;
				}
				if (name.equals("position")) {
					user.birthdayText = reader.nextString();
					continue;
				}
				if (name.equals("address")) {
					user.hometownText = reader.nextString();
					continue;
				}
				if (name.equals("school")) {
					user.nicknameText = reader.nextString();
					continue;
				}
				if (name.equals("major")) {
					user.bioText = reader.nextString();
					continue;
				}
				if (name.equals("grade")) {
					user.tagsText = reader.nextString();
					continue;
				}
				if (name.equals("classes")) {
					user.extraText = reader.nextString();
					continue;
				}
				if (name.equals("student_id")) {
					user.noteText = reader.nextString();
					continue;
				}
				if (name.equals("province")) {
					user.sortIndex = reader.nextInt();
					continue;
				}
				if (name.equals("city")) {
					user.pageCount = reader.nextInt();
					continue;
				}
				if (name.equals("province_n")) {
					user.colorIndex = reader.nextInt();
					continue;
				}
				if (name.equals("city_n")) {
					user.styleIndex = reader.nextInt();
					continue;
				}
				if (name.equals("home")) {
					user.deptEmail = reader.nextString();
					continue;
				}
				if (name.equals("birthday")) {
					user.classText = reader.nextString();
					// Only values of 10 or more characters are converted: characters 4 to 9 are
					// prefixed with 2011 and parsed as yyyy-MM-dd, so a yyyy-MM-dd value keeps its
					// month and day with the year set to 2011.
					if (user.classText.length() >= 10) {
						long time = AppHelper.parseTimestamp("2011"
								+ user.classText.substring(4, 10), "yyyy-MM-dd");
						user.setLastModified(time);
					}
					continue;
				}
				if (name.equals("join_time")) {
					user.fax = reader.nextString();
					continue;
				}
				if (name.equals("sign")) {
					user.website = reader.nextString();
					continue;
				}
				if (name.equals("remark")) {
					user.postalCode = reader.nextString();
					continue;
				}
				// The per-user update_time is read and discarded; only the top-level one reaches
				// AppConfig.
				if (name.equals("update_time")) {
					reader.nextString();
					continue;
				}
				// Any other key's value is consumed as a string, which accepts string and number
				// values, so the reader stays aligned on the next key.
				reader.nextString();
			}

			reader.endObject();
			users.add(user);
		}

		reader.endArray();
		return users;
	}

	/**
	 * Same client setup as postForUsers; the reply is parsed inside the try, so it is fully read
	 * before the finally shutdown.
	 */
	private static JSONObject postJson(String url, List params, Context context) {
		if (url == null || "".equals(url)) {
			return null;
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		applyTimeouts(httpClient);
		setRetryHandler(httpClient);
		addInterceptors(httpClient);
		applyProxy(context, httpClient);
		HttpPost request = new HttpPost(HttpHelper.serverUrl(url));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			return parseJsonResponse(httpClient, request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private static void addInterceptors(DefaultHttpClient httpClient) {
		httpClient.addRequestInterceptor(new ServerRequestInterceptor());
		httpClient.addResponseInterceptor(new ServerResponseInterceptor());
	}

	// Rethrows any exception, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown as is;
		// callers infer T as RuntimeException, so no throws clause is needed.
		throw (T) thrown;
	}
}
