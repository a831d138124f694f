/* Stand-in for the Tencent cloud upload SDK (not served by any registry): a file upload; see UploadManager. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class FileUploadTask extends UploadTask {
	public FileUploadTask(String bucket, String localPath, String dstPath, String attribute, IUploadTaskListener listener) {
		super(Const.FileType.File, bucket, localPath, dstPath, attribute, listener);
	}
}
