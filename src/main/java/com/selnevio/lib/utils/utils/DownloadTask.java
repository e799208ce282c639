/*
 * Downloads the update package: creates service.downloadDir and apkFile if absent, calls
 * service.download, then posts its single message to service.handler, what 0 when bytes arrived, 1
 * on any exception, none for a zero count.
 */
package com.selnevio.lib.utils.utils;

import android.os.Message;

import com.selnevio.lib.config.AppConfig;

final class DownloadTask implements Runnable {
	Message message;
	final UpdateService service;

	DownloadTask(UpdateService service) {
		this.service = service;
		// 获取一个Message对象
		message = service.handler.obtainMessage();
	}

	@Override
	public final void run() {
		message.what = 0;
		try {
			if (!service.downloadDir.exists()) {
				service.downloadDir.mkdirs();
			}
			if (!service.apkFile.exists()) {
				service.apkFile.createNewFile();
			}
			String url = service.url;
			long downloadSize = service.download(url, service.apkFile);
			if (downloadSize > 0) {
				// 下载成功
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;
			service.handler.sendMessage(message);
		}
	}
}
