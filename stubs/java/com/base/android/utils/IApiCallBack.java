/* Stand-in for the private library com.base.android.utils: the callback of every server request. */
package com.base.android.utils;

import org.json.JSONObject;

public interface IApiCallBack {
	/** errorCode -1: no reply (network, I/O or parse error); response may then be null. */
	void onGetResult(String requestUrl, JSONObject response, int errorCode);
}
