/*
 * Stand-in for the Tencent cloud download SDK (not served by any registry): fetches a URL
 * (http, https or the file:// URLs of the upload stand-in) into a cache folder of the app, with
 * progress, on its own threads.
 */
package com.tencent.download;

import android.content.Context;

import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
	private final File cacheDir;
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	private final Map<String, Boolean> cancelled = new ConcurrentHashMap<String, Boolean>();

	public interface DownloadListener {
		void onDownloadSucceed(String url, DownloadResult result);

		void onDownloadProgress(String url, long downloadSize, float percent);

		void onDownloadFailed(String url, DownloadResult result);

		void onDownloadCanceled(String url);
	}

	public Downloader(Context context, String appId, String name) {
		cacheDir = new File(context.getCacheDir(), "download-" + name);
		cacheDir.mkdirs();
	}

	public void setMaxConcurrent(int count) {
		executor.shutdown();
		executor = Executors.newFixedThreadPool(Math.max(1, count));
	}

	/** Partial downloads always start again here. */
	public void enableHTTPRange(boolean enable) {
	}

	public void enableKeepAlive(boolean enable) {
		System.setProperty("http.keepAlive", String.valueOf(enable));
	}

	public void cleanCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public File getCacheFile(String url) {
		return new File(cacheDir, Integer.toHexString(url.hashCode()) + "-" + new File(url).getName());
	}

	public boolean hasCache(String url) {
		return getCacheFile(url).isFile();
	}

	public void download(final String url, final DownloadListener listener) {
		cancelled.remove(url);
		executor.execute(new Runnable() {
			public void run() {
				fetch(url, listener);
			}
		});
	}

	private void fetch(String url, DownloadListener listener) {
		File target = getCacheFile(url);
		File part = new File(target.getPath() + ".part");
		try {
			URLConnection connection = new URL(url).openConnection();
			long total = connection.getContentLengthLong();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			long done = 0;
			try {
				byte[] buffer = new byte[64 * 1024];
				int n;
				while ((n = in.read(buffer)) > 0) {
					if (cancelled.remove(url) != null) {
						out.close();
						part.delete();
						listener.onDownloadCanceled(url);
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					listener.onDownloadProgress(url, done, total > 0 ? (float) done / total : 0f);
				}
			} finally {
				in.close();
				out.close();
			}
			if (!part.renameTo(target)) {
				throw new IOException("cannot keep " + target);
			}
			listener.onDownloadSucceed(url, new DownloadResult(target.getPath(), 0));
		} catch (IOException e) {
			part.delete();
			listener.onDownloadFailed(url, new DownloadResult(null, -1));
		}
	}

	public void cancel(String url, DownloadListener listener) {
		cancelled.put(url, Boolean.TRUE);
	}
}
