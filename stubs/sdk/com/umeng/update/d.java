/* Stand-in for the Umeng update SDK's update listener, under the name the code calls it by. */
package com.umeng.update;

public interface d {
	void a(int status, UpdateResponse response);
}
