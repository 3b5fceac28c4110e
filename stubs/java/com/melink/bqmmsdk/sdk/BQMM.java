/* Stand-in for the BQMM emoji SDK: the emoji service is not rebuilt, so setting it up does nothing. */
package com.melink.bqmmsdk.sdk;

import android.content.Context;

public class BQMM {

	private static final BQMM instance = new BQMM();

	public static BQMM getInstance() {
		return instance;
	}

	public void initConfig(Context context, String appId, String appSecret) {
	}
}
