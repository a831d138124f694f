/* Stand-in for the Baidu location SDK (not served by any registry): a location found, with its address when one is known. */
package com.baidu.location;

public class BDLocation {
	private final String address;

	public BDLocation(String address) {
		this.address = address;
	}

	/** The address, or null when none is known. */
	public String getAddrStr() {
		return address;
	}
}
