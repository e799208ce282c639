/*
 * Handles the messages DownloadTask posts to UpdateService. What 0 means the APK arrived: its
 * signatures are compared with the installed app's, a mismatch posts a failure notification and a
 * match posts one whose tap opens the installer, and both paths stop the service. What 1 posts a
 * failure notification only. Every update reuses notification id 0, replacing the last.
 */
package com.selnevio.lib.utils.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.selnevio.lib.config.AppConfig;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

final class UpdateHandler extends Handler {
	final UpdateService service;

	UpdateHandler(UpdateService service) {
		super();
		this.service = service;
	}

	// 定义一个Handler，使其能够将数据得到主进程
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载完成后执行安装提示
		case 0:
			if (!hasInstalledAppSignatures(service.apkFile)) {
				service.notification.setLatestEventInfo(service, AppConfig.appName, "下载失败。", service.pendingIntent);
				service.notificationManager.notify(0, service.notification);
				service.stopSelf();
				break;
			}
			Uri uri = Uri.fromFile(service.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);
			service.notification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
			service.notification.setLatestEventInfo(service, AppConfig.appName, "下载完成,点击安装。", service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			// 继续执行default，停止服务
		default:
			service.stopSelf();
			break;
		// The failure case leaves the service running.
		case 1:
			service.notification.setLatestEventInfo(service, AppConfig.appName, "下载失败。", service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			break;
		}
	}

	// 校验下载的安装包与当前应用的签名是否一致
	private boolean hasInstalledAppSignatures(File apk) {
		PackageManager pm = service.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An unreadable archive, or one without signatures, fails the check.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Set equality ignores order: the APK passes only when both sides hold exactly the
			// same signatures.
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
