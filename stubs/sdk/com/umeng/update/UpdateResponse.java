/* Stand-in for the Umeng update SDK (not served by any registry). */
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
}
