/* Stand-in for com.android.http.RequestManager (a wrapper of Volley): holds the app's Volley request queue. */
package com.android.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static RequestManager instance;
	private RequestQueue requestQueue;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** Creates the request queue once, on the application context. */
	public synchronized void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}
}
