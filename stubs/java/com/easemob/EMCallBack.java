// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob;

/** Result of an SDK call; the stand-in calls back on the caller's thread. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
