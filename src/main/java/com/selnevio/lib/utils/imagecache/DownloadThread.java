/*
 * Fetches one URL for BitmapLoader and stores the decoded bitmap in the loader's soft cache and as
 * a JPEG file under AppConfig.cacheDirPath. It then posts the bitmap to the LoadHandler as message
 * 0, or the bundled default image if no stream opened.
 */
package com.selnevio.lib.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;

final class DownloadThread extends Thread {
	DownloadThread(BitmapLoader loader_, String imageUrl, 
			Context context, Handler loadHandler) {
		super();
		this.loader = loader_;
		this.url = imageUrl;
		this.context = context;
		this.handler = loadHandler;
	}

	final BitmapLoader loader;
	private final String url;
	private final Context context;
	private final Handler handler;

	@Override
	public final void run() {
		

		
		InputStream is =   BitmapLoader.openStream(this.url);
		Bitmap bitmap=null;
		if(is!=null){
		    bitmap=BitmapFactory.decodeStream(is);
			try { is.close(); } catch (Exception e) {}
			// Stored even when decoding gave null; BitmapLoader.load then sees a cleared reference
			// and downloads again.
			this.loader.softCache.put(this.url, new SoftReference<Bitmap>(bitmap));
			
			String name = this.url.substring(this.url.lastIndexOf("/")+1);
			String file_path = AppConfig.cacheDirPath;
			File dir = new File(file_path);
			if(!dir.exists()){
				dir.mkdir();
			}
			// The path is joined by plain concatenation, so cacheDirPath must end with a separator
			// to place the file inside dir.
			File myCaptureFile = new File(file_path + name);
			BufferedOutputStream bos = null;
			boolean saved = false;
			try {
				if (bitmap != null) {
					bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
					boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					bos = null;
					saved = ok;
				}
			} catch(Exception e) {
			} finally {
				if (bos != null) {
					try { bos.close(); } catch (Exception e) {}
				}
				// A failed or partial write is deleted so a later disk lookup does not find a
				// broken file.
				if (!saved) {
					myCaptureFile.delete();
				}
			}
			}else{
				bitmap=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_image);

		}

		final Message message = 
		this.handler.obtainMessage(0, bitmap);
			this.handler.sendMessage(message);
	}
}
