package com.fenvovan.hlj.ui.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Signs a neighbour in and opens the me tab, as a phone user would. */
public abstract class MeTestBase extends ServerTestBase {
	protected JSONObject me;
	protected MainActivity main;

	/** the me tab's view, a new neighbour signed in */
	protected View meTab(String phone) {
		me = server.neighbour(phone, "123456", "老王");
		return meTabAgain();
	}

	/** the me tab's view after signing in again (as after a restart) */
	protected View meTabAgain() {
		main = signIn(me);
		main.findViewById(R.id.btn_me).performClick();
		idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null
				&& main.getSupportFragmentManager().findFragmentByTag("me").getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag("me").getView();
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	protected static void deliver(Activity opener, Activity done) {
		shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
				shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** In the open picture menu, picks a picture from the gallery, and the cropper gives it back. */
	protected static void pickPicture(Activity screen) throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo_1).performClick();
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}
}
