/* Stand-in for the Tencent cloud upload SDK (not served by any registry): replaces a bucket entry's attribute. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.VideoAttr;

import java.io.File;
import java.io.IOException;

public class ObjectUpdateTask extends CommandTask {
	private final String path;
	private final String attribute;
	private final IListener listener;

	public ObjectUpdateTask(Const.FileType fileType, String bucket, String path, int type, String attribute,
			IListener listener) {
		super(fileType, bucket);
		this.path = path;
		this.attribute = attribute;
		this.listener = listener;
	}

	/**
	 * This stub ignores flag, videoAttr and type; the real SDK's update task sends them to the
	 * cloud service with the request.
	 */
	public ObjectUpdateTask(Const.FileType fileType, String bucket, String path, int type, int flag, String attribute,
			VideoAttr videoAttr, IListener listener) {
		this(fileType, bucket, path, type, attribute, listener);
	}

	@Override
	public void execute(File bucketRoot) {
		File entry = resolve(bucketRoot, path);
		if (!entry.exists()) {
			listener.onFailure(-197, "no such entry: " + path);
			return;
		}
		try {
			Attributes.write(entry, attribute);
			listener.onSuccess(new CmdTaskRsp());
		} catch (IOException e) {
			listener.onFailure(-1, e.getMessage());
		}
	}

	public static class CmdTaskRsp {
	}

	public interface IListener {
		void onSuccess(CmdTaskRsp rsp);

		void onFailure(int ret, String msg);
	}
}
