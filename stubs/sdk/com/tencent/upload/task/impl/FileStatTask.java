/* Stand-in for the Tencent cloud upload SDK (not served by any registry): the stored facts of one bucket file. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;

public class FileStatTask extends CommandTask {
	private final String path;
	private final IListener listener;

	public FileStatTask(String path, Const.FileType fileType, String bucket, IListener listener) {
		super(fileType, bucket);
		this.path = path;
		this.listener = listener;
	}

	@Override
	public void execute(File bucketRoot) {
		File file = resolve(bucketRoot, path);
		if (!file.isFile()) {
			listener.onFailure(-197, "no such file: " + path);
			return;
		}
		listener.onSuccess(UploadManager.describe(file, path));
	}

	public interface IListener {
		void onSuccess(FileInfo file);

		void onFailure(int ret, String msg);
	}
}
