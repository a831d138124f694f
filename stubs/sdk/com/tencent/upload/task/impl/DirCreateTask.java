/* Stand-in for the Tencent cloud upload SDK (not served by any registry): makes a folder in the bucket. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;

import java.io.File;

public class DirCreateTask extends CommandTask {
	private final String path;
	private final String attribute;
	private final IListener listener;

	public DirCreateTask(Const.FileType fileType, String bucket, String path, String attribute, IListener listener) {
		super(fileType, bucket);
		this.path = path;
		this.attribute = attribute;
		this.listener = listener;
	}

	@Override
	public void execute(File bucketRoot) {
		File dir = resolve(bucketRoot, path);
		if (dir.exists()) {
			listener.onFailure(-4, "path exists: " + path);
			return;
		}
		try {
			if (!dir.mkdirs()) {
				throw new java.io.IOException("cannot create " + path);
			}
			Attributes.write(dir, attribute);
			CmdTaskRsp rsp = new CmdTaskRsp();
			rsp.accessUrl = dir.toURI().toString();
			listener.onSuccess(rsp);
		} catch (java.io.IOException e) {
			listener.onFailure(-1, e.getMessage());
		}
	}

	public static class CmdTaskRsp {
		public String accessUrl;
	}

	public interface IListener {
		void onSuccess(CmdTaskRsp rsp);

		void onFailure(int ret, String msg);
	}
}
