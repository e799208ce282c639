/*
 * Builds a File under a directory, resolves a content or file Uri to a filesystem path, and reads
 * the emoji asset list line by line.
 */
package com.selnevio.lib.utils.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

	/**
	 * 创建文件
	 * @param path 路径
	 * @param fileName 全部名
	 */
	public static File createFile(String path, String fileName) {
		File returnFile = null;
		try {
			// mkdir creates only the last path level, and a failure is ignored; the File comes
			// from plain concatenation, so path needs a trailing separator.
			File tempFile = new File(path);
			if (!tempFile.exists()) {
				tempFile.mkdir();
			}
		} catch (Exception e) {}

		try {
			returnFile = new File(path + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnFile;
	}

	public static String getPathFromUri(Context context, Uri uri) {
		// A content Uri is resolved through its _data column. A failure or an empty cursor gives
		// null, as does any scheme other than content or file.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	public static List readEmojiAssets(Context context) {
		List emoji = null;
		InputStream in = null;
		try {
			emoji = new ArrayList();
			in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String strTmp = null;
			while ((strTmp = br.readLine()) != null) {
				emoji.add(strTmp);
			}
		} catch (IOException e) {
			e.printStackTrace();
			emoji = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		return emoji;
	}
}
