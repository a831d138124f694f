/* Stand-in for the Tencent cloud upload SDK (not served by any registry): an entry of the bucket, a folder (type 0) or a file (1 file, 2 photo, 3 video). */
package com.tencent.upload.task;

public class Dentry {
	public int type;
	public String path;
	public String name;
	public String attribute;
	public String accessUrl;

	public Dentry() {
	}

	public Dentry(int type) {
		this.type = type;
	}

	public Dentry setType(int type) {
		this.type = type;
		return this;
	}

	public Dentry setPath(String path) {
		this.path = path;
		return this;
	}

	public Dentry setName(String name) {
		this.name = name;
		return this;
	}

	public Dentry setAttribute(String attribute) {
		this.attribute = attribute;
		return this;
	}

	public Dentry setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
		return this;
	}
}
