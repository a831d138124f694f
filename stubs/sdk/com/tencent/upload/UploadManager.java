/*
 * Stand-in for the Tencent cloud upload SDK (not served by any registry). A folder of this
 * machine stands for the cloud: bucket B of the app lives at <app files>/cos/B, uploads copy the
 * local file there in chunks (reporting progress) and answer with its file:// URL, and commands
 * work on that folder. A task or command without a signature is refused, as the service would.
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
	private static final int CHUNK = 64 * 1024;
	private final File root;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Map<Integer, UploadTask> tasks = new ConcurrentHashMap<Integer, UploadTask>();
	private final Map<Integer, ITask.TaskState> stops = new ConcurrentHashMap<Integer, ITask.TaskState>();

	public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
		root = new File(context.getFilesDir(), "cos");
	}

	private File bucket(String name) {
		File dir = new File(root, name == null ? "" : name);
		dir.mkdirs();
		return dir;
	}

	public boolean upload(final UploadTask task) {
		if (task.getAuth() == null || task.getAuth().isEmpty() || !new File(task.localPath).isFile()) {
			return false;
		}
		tasks.put(task.getTaskId(), task);
		stops.remove(task.getTaskId());
		executor.execute(new Runnable() {
			public void run() {
				copy(task);
			}
		});
		return true;
	}

	private void copy(UploadTask task) {
		File src = new File(task.localPath);
		File dst = new File(bucket(task.bucket), task.dstPath);
		dst.getParentFile().mkdirs();
		task.listener.onUploadStateChange(ITask.TaskState.SENDING);
		long total = src.length();
		long sent = 0;
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[CHUNK];
				int n;
				while ((n = in.read(buffer)) > 0) {
					ITask.TaskState stop = stops.get(task.getTaskId());
					if (stop != null) {
						out.close();
						dst.delete();
						task.listener.onUploadStateChange(stop);
						return;
					}
					out.write(buffer, 0, n);
					sent += n;
					task.listener.onUploadProgress(total, sent);
				}
			} finally {
				in.close();
				out.close();
			}
			tasks.remove(task.getTaskId());
			task.listener.onUploadStateChange(ITask.TaskState.SUCCEED);
			task.listener.onUploadSucceed(describe(dst, task.dstPath));
		} catch (IOException e) {
			tasks.remove(task.getTaskId());
			task.listener.onUploadStateChange(ITask.TaskState.FAILED);
			task.listener.onUploadFailed(-1, e.getMessage());
		}
	}

	/** A stored file's facts, as the service reports them. */
	public static FileInfo describe(File file, String path) {
		FileInfo info = new FileInfo();
		info.fileId = path;
		info.url = file.toURI().toString();
		info.extendInfo.put("file_size", String.valueOf(file.length()));
		info.extendInfo.put("file_upload_time", String.valueOf(file.lastModified() / 1000));
		info.extendInfo.put("file_md5", md5(file));
		return info;
	}

	private static String md5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[CHUNK];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Stops the running upload; resume starts it again from the beginning. */
	public boolean pause(int taskId) {
		if (!tasks.containsKey(taskId)) {
			return false;
		}
		stops.put(taskId, ITask.TaskState.PAUSE);
		return true;
	}

	public boolean resume(int taskId) {
		UploadTask task = tasks.get(taskId);
		return task != null && upload(task);
	}

	public boolean cancel(int taskId) {
		if (tasks.remove(taskId) == null) {
			return false;
		}
		stops.put(taskId, ITask.TaskState.CANCEL);
		return true;
	}

	public boolean sendCommand(final CommandTask task) {
		if (task.getAuth() == null || task.getAuth().isEmpty()) {
			return false;
		}
		executor.execute(new Runnable() {
			public void run() {
				task.execute(bucket(task.bucket));
			}
		});
		return true;
	}

	public void close() {
		executor.shutdown();
	}

	/** Forgets the tasks that are not running. */
	public boolean clear() {
		tasks.clear();
		stops.clear();
		return true;
	}
}
