/* Stand-in for the Tencent cloud upload SDK (not served by any registry): lists a bucket folder a page at a time; the page context is the next offset. */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.Dentry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirListTask extends CommandTask {
	private final String path;
	private final int num;
	private final int offset;
	private final String pageContext;
	private final IListener listener;
	private boolean prefixSearch;

	public DirListTask(Const.FileType fileType, String bucket, String path, int num, int offset, boolean includeDeleted,
			String pageContext, IListener listener) {
		super(fileType, bucket);
		this.path = path;
		this.num = num;
		this.offset = offset;
		this.pageContext = pageContext;
		this.listener = listener;
	}

	/** With prefix search, the last part of the path is a name prefix within its folder. */
	public void setPrefixSearch(boolean prefixSearch) {
		this.prefixSearch = prefixSearch;
	}

	@Override
	public void execute(File bucketRoot) {
		File target = resolve(bucketRoot, path);
		File dir = prefixSearch ? target.getParentFile() : target;
		String prefix = prefixSearch ? target.getName() : "";
		String[] names = dir == null ? null : dir.list();
		if (names == null) {
			listener.onFailure(-197, "no such folder: " + path);
			return;
		}
		Arrays.sort(names);
		List<String> matching = new ArrayList<String>();
		for (String name : names) {
			if (!name.startsWith(".") && name.startsWith(prefix)) {
				matching.add(name);
			}
		}
		int start = pageContext == null || pageContext.isEmpty() ? offset : Integer.parseInt(pageContext);
		int end = Math.min(matching.size(), start + num);
		CmdTaskRsp rsp = new CmdTaskRsp();
		for (int i = start; i < end; i++) {
			File entry = new File(dir, matching.get(i));
			rsp.inodes.add(Attributes.dentry(entry, bucketRoot.toURI().relativize(entry.toURI()).getPath(), 1));
		}
		rsp.hasMore = end < matching.size();
		rsp.content = String.valueOf(end);
		listener.onSuccess(rsp);
	}

	public static class CmdTaskRsp {
		public ArrayList<Dentry> inodes = new ArrayList<Dentry>();
		public boolean hasMore;
		public String content;
	}

	public interface IListener {
		void onSuccess(CmdTaskRsp rsp);

		void onFailure(int ret, String msg);
	}
}
