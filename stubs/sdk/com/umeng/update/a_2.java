/* Stand-in for the Umeng update SDK's dialog button listener, under the name the code calls it by. */
package com.umeng.update;

public interface a_2 {
	void a(int button);
}
