/* Stand-in for the Tencent cloud upload SDK (not served by any registry): deletes a file or an empty folder of the bucket. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;

import java.io.File;

public class ObjectDeleteTask extends CommandTask {
	private final String path;
	private final IListener listener;

	public ObjectDeleteTask(Const.FileType fileType, String bucket, String path, int type, IListener listener) {
		super(fileType, bucket);
		this.path = path;
		this.listener = listener;
	}

	@Override
	public void execute(File bucketRoot) {
		File entry = resolve(bucketRoot, path);
		if (!entry.exists() || !entry.delete()) {
			listener.onFailure(-197, "cannot delete: " + path);
			return;
		}
		new File(entry.getParentFile(), "." + entry.getName() + ".attr").delete();
		listener.onSuccess(new CmdTaskRsp());
	}

	public static class CmdTaskRsp {
	}

	public interface IListener {
		void onSuccess(CmdTaskRsp rsp);

		void onFailure(int ret, String msg);
	}
}
