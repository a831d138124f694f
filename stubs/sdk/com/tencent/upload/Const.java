/* Stand-in for the Tencent cloud upload SDK (not served by any registry); see UploadManager. */
package com.tencent.upload;

public class Const {
	public enum FileType { File, Photo, Video }
}
