/* Stand-in for the Tencent cloud upload SDK (not served by any registry): an entry's attribute is kept in a file beside it. */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.Dentry;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class Attributes {
	private static File sidecar(File entry) {
		return new File(entry.getParentFile(), "." + entry.getName() + ".attr");
	}

	static void write(File entry, String attribute) throws IOException {
		Files.write(sidecar(entry).toPath(), (attribute == null ? "" : attribute).getBytes(StandardCharsets.UTF_8));
	}

	static String read(File entry) {
		try {
			return new String(Files.readAllBytes(sidecar(entry).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** The entry as a Dentry: a folder (0) or the file type given (1 when unknown). */
	static Dentry dentry(File entry, String path, int fileType) {
		return new Dentry(entry.isDirectory() ? 0 : fileType).setPath(path).setName(entry.getName())
				.setAttribute(read(entry)).setAccessUrl(entry.toURI().toString());
	}
}
