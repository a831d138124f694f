/* Stand-in for the Tencent cloud upload SDK (not served by any registry): the facts of one bucket entry. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.Dentry;

import java.io.File;

public class ObjectStatTask extends CommandTask {
	private final String path;
	private final int type;
	private final IListener listener;

	public ObjectStatTask(Const.FileType fileType, String bucket, String path, int type, IListener listener) {
		super(fileType, bucket);
		this.path = path;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void execute(File bucketRoot) {
		File entry = resolve(bucketRoot, path);
		if (!entry.exists()) {
			listener.onFailure(-197, "no such entry: " + path);
			return;
		}
		CmdTaskRsp rsp = new CmdTaskRsp();
		rsp.inode = Attributes.dentry(entry, path, type);
		listener.onSuccess(rsp);
	}

	public static class CmdTaskRsp {
		public Dentry inode;
	}

	public interface IListener {
		void onSuccess(CmdTaskRsp rsp);

		void onFailure(int ret, String msg);
	}
}
