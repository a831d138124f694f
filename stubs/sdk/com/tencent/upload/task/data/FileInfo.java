/* Stand-in for the Tencent cloud upload SDK (not served by any registry): a stored file, its URL and facts (file_size, file_md5, file_upload_time, video_cover_url). */
package com.tencent.upload.task.data;

import java.util.HashMap;
import java.util.Map;

public class FileInfo {
	public String fileId;
	public String url;
	public Map<String, String> extendInfo = new HashMap<String, String>();
}
