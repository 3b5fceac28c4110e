/*
 * Stand-in for com.android.http.RequestManager (a wrapper of Volley). The app only calls init and
 * sends no request through it (BaseApplication keeps its own Volley queue), so there is nothing to set up.
 */
package com.android.http;

import android.content.Context;

public class RequestManager {

	private static RequestManager instance;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void init(Context context) {
	}
}
