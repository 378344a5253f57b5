package com.autonavi.etaproject.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.autonavi.etaproject.vars;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载图片到文件并解码；圆形图片由 ImageSaveThread 经 innerHandler 交回主线程保存
 */
public class BitmapLoader {

	static Handler innerHandler = new RoundBitmapHandler();
	private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/**
	 * Runs on a worker thread: downloads url into file when the file is absent, then decodes it.
	 * Null when either step fails.
	 */
	static Bitmap loadBitmap(File file, String url) {
		if (!file.exists()) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = null;
				OutputStream out = null;
				try {
					in = connection.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
					connection.disconnect();
				}
			} catch (IOException e) {
				vars.showLog(e.getMessage());
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Runs on the UI thread; a newer bitmap for the same url replaces and recycles the older one.
	 */
	static void onBitmapLoaded(String url, Bitmap bitmap) {
		Bitmap old = bitmaps.put(url, bitmap);
		if (old != null && old != bitmap) {
			old.recycle();
		}
	}

	public static void recycleAllBitmap() {
		for (Iterator<Bitmap> iterator = bitmaps.values().iterator(); iterator.hasNext();) {
			iterator.next().recycle();
		}
		bitmaps.clear();
	}
}
