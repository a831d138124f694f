/* Stand-in for the Umeng update SDK's update listener. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
