/* Stand-in for the Alibaba SDK's service registry (not served by any registry): it hands out the Qupai recorder stand-in. */
package com.alibaba.sdk.android;

import com.duanqu.qupai.sdk.android.QupaiService;

public class AlibabaSDK {
	private static final QupaiService qupai = new QupaiService();

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> type) {
		return type == QupaiService.class ? (T) qupai : null;
	}
}
