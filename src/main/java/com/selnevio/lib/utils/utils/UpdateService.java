/*
 * Downloads an update file in the background while showing its progress in a status-bar
 * notification. onStartCommand takes the target activity class and the URL from the intent extras,
 * picks a file under the external downloads folder, posts the first notification and starts a
 * DownloadTask thread on this service. download streams the URL into a file and refreshes that
 * same notification. Because it uses notification, notificationManager and pendingIntent, it must
 * run only after onStartCommand has set them.
 */
package com.selnevio.lib.utils.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	File downloadDir = null;
	File apkFile = null;

	NotificationManager notificationManager = null;
	Notification notification = null;
	private Class fromClass;
	/** The file the update check named. */
	String url;
	private Intent targetIntent = null;
	PendingIntent pendingIntent = null;

	Handler handler = new UpdateHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the system killed the service brings no intent and so no download.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		fromClass = (Class) intent.getSerializableExtra("fromcls");
		url = intent.getStringExtra("url");

		String sdCardExist = Environment.getExternalStorageState();
		if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
			downloadDir = new File(Environment.getExternalStorageDirectory(), "downloads");
			if (!downloadDir.exists()) {
				downloadDir.mkdir();
			}
			// apkFile stays null when external storage is not mounted. The name is fixed and the
			// stream opens with append false, so each download overwrites the previous one.
			apkFile = new File(downloadDir.getPath(), "e外 Android 4.2.apk");
		}

		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		targetIntent = new Intent(UpdateService.this, fromClass);
		// Tapping the notification opens the activity class given by the fromcls extra.
		pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, targetIntent, 0);

		notification.icon = R.drawable.notification_icon;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(UpdateService.this, AppConfig.appName, "0%", pendingIntent);
		// Every notify in this service uses id 0, so each progress update replaces the same
		// notification.
		notificationManager.notify(0, notification);
		new Thread(new DownloadTask(this)).start();

		return super.onStartCommand(intent, flags, startId);
	}

	public final long download(String urlStr, File file) {

		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);

			int total = conn.getContentLength();

			int responseCode = conn.getResponseCode();
			if (responseCode == 404) {
				throw new Exception("fail!");
			}

			in = conn.getInputStream();
			out = new FileOutputStream(file, false);

			byte[] btArr = new byte[4096];
			int size = 0;
			long downloadTotal = 0;

			int percent = 0;
			while ((size = in.read(btArr)) > 0) {
				out.write(btArr, 0, size);
				downloadTotal += size;

				// percent holds the last reported step. The first chunk always reports and raises
				// it to 10; after that a report comes only once the real share exceeds percent
				// plus 10. With a total of 100000 bytes, the first 4096-byte chunk shows 4%, and
				// the next report waits until 21% and sets percent to 20. The share divides by
				// total, so it needs a positive content length.
				if (percent == 0 || (int) (downloadTotal * 100 / total) - 10 > percent) {
					percent += 10;
					notification.setLatestEventInfo(this, "正在下载",
							(int) (downloadTotal * 100 / total) + "%", pendingIntent);
					notificationManager.notify(0, notification);
				}
			}

			return downloadTotal;

		} catch (Throwable e) {
			throw UpdateService.<RuntimeException>sneakyThrow(e);
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Throwable e) {
				throw UpdateService.<RuntimeException>sneakyThrow(e);
			}
		}
	}

	// Rethrows any throwable without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
