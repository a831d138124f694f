/* Stand-in for the Tencent cloud upload SDK (not served by any registry): a video upload; see UploadManager. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends UploadTask {
	public final VideoAttr videoAttr;

	public VideoUploadTask(String bucket, String localPath, String dstPath, String attribute, VideoAttr videoAttr,
			IUploadTaskListener listener) {
		super(Const.FileType.Video, bucket, localPath, dstPath, attribute, listener);
		this.videoAttr = videoAttr;
	}
}
