/* Stand-in for the Tencent cloud upload SDK (not served by any registry): a video's title and description. */
package com.tencent.upload.task;

public class VideoAttr {
	public boolean isCheck;
	public String title;
	public String desc;
}
