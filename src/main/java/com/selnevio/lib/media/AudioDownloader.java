/*
 * Downloads a URL into a folder under a base path and returns the saved file's full path, or null
 * on any failure. The folder is absPath plus name when name is non-empty, otherwise absPath plus
 * yewu, and it is created if missing. The file keeps the last path segment of the URL as its name.
 */
package com.selnevio.lib.media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class AudioDownloader {
	public static String downloadAudio(String audioUrl, String absPath, String name) {

		InputStream in = null;
		FileOutputStream fileOut = null;
		URL url = null;
		String audioPath = null;

		// absPath is joined by plain string concatenation, so it must end with a separator.
		if (audioUrl == null || absPath == null) {
			return audioPath;
		}

		try {
			url = new URL(audioUrl);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			return audioPath;
		}

		// A URL ending in /voice/b.amr gives b.amr; a URL ending in a slash gives an empty file
		// name.
		int index = audioUrl.lastIndexOf("/");
		int length = audioUrl.length();
		String fileName = audioUrl.substring(index + 1, length);

		String tip = "Audio.download:fileName = " + fileName;

		try {
			in = url.openConnection().getInputStream();
			if (name != null && !"".equals(name)) {// 下载到语音
				File file = new File(absPath + name + File.separator);
				if (!file.exists()) {// 如果文件夹不存在则新建改文件夹
					file.mkdirs();
				}
				audioPath = absPath + name + File.separator;
				fileOut = new FileOutputStream(absPath + name + File.separator + fileName);
			} else {// 下载到语音
				File file = new File(absPath + "yewu" + File.separator);
				if (!file.exists()) {// 如果文件夹不存在则新建改文件夹
					file.mkdirs();
				}
				audioPath = absPath + "yewu" + File.separator;
				fileOut = new FileOutputStream(absPath + "yewu" + File.separator + fileName);

			}
			// Copies the stream in chunks and closes the output once read returns -1 at the end of
			// the stream.
			byte[] data = new byte[1204];
			int len = 0;
			int bytes = 0;
			while (true) {
				len = in.read(data);
				if (len == -1) {
					fileOut.close();
					break;
				}
				bytes += len;
				System.out.println(bytes);
				fileOut.write(data, 0, len);

			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();// 发生未知异常
			return null;
		} finally {
			// Closes both streams whether the copy finished or failed.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		tip = "语音文件保存的路劲---------------" + audioPath + fileName;
		return audioPath + fileName;
	}
}
