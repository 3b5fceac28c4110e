/* Stand-in for the UMeng social SDK's listeners. */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

	public interface UMAuthListener {
		/** value holds "uid", the user's id on the platform. */
		void onComplete(Bundle value, SHARE_MEDIA platform);
	}
}
