/*
 * Background task that downloads the voice file at the adapter's currentVoicePath into
 * ChatAdapter.AUDIO_DIR, creating that directory first if it is absent. The task's result is
 * whatever AudioDownloader.downloadAudio returns.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;

import com.selnevio.lib.media.AudioDownloader;

import java.io.File;

/**
 * 聊天时下载音频文件的请求
 * 
 */
@SuppressWarnings("rawtypes")
final class AvatarDownloadTask extends AsyncTask {

	final ChatAdapter adapter;

	AvatarDownloadTask(ChatAdapter chatAdapter) {
		adapter = chatAdapter;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {

		File dir = new File(ChatAdapter.AUDIO_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return AudioDownloader.downloadAudio(adapter.currentVoicePath, ChatAdapter.AUDIO_DIR, "775");// 文件权限“775”
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
