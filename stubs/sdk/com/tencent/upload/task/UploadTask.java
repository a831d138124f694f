/* Stand-in for the Tencent cloud upload SDK (not served by any registry): one file to store in the bucket; see UploadManager. */
package com.tencent.upload.task;

import com.tencent.upload.Const;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class UploadTask {
	private static final AtomicInteger ids = new AtomicInteger();
	private final int taskId = ids.incrementAndGet();
	private final Const.FileType fileType;
	public final String bucket;
	public final String localPath;
	public final String dstPath;
	public final String attribute;
	public final IUploadTaskListener listener;
	private String auth;

	protected UploadTask(Const.FileType fileType, String bucket, String localPath, String dstPath,
			String attribute, IUploadTaskListener listener) {
		this.fileType = fileType;
		this.bucket = bucket;
		this.localPath = localPath;
		this.dstPath = dstPath;
		this.attribute = attribute;
		this.listener = listener;
	}

	public Const.FileType getFileType() {
		return fileType;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth() {
		return auth;
	}
}
