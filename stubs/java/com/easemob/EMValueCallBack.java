// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob;

/** Result of an SDK call that hands back a value. */
public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
