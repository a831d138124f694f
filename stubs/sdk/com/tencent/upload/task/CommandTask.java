/* Stand-in for the Tencent cloud upload SDK (not served by any registry): one command on the bucket folder; see UploadManager. */
package com.tencent.upload.task;

import com.tencent.upload.Const;

import java.io.File;

public abstract class CommandTask {
	private final Const.FileType fileType;
	public final String bucket;
	private String auth;

	protected CommandTask(Const.FileType fileType, String bucket) {
		this.fileType = fileType;
		this.bucket = bucket;
	}

	public Const.FileType getFileType() {
		return fileType;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth() {
		return auth;
	}

	/** Runs the command on the bucket's folder and tells the listener. */
	public abstract void execute(File bucketRoot);

	/** The file that a bucket path names. */
	protected static File resolve(File bucketRoot, String path) {
		return new File(bucketRoot, path == null ? "" : path);
	}
}
