package com.fenvovan.hlj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.http.addfriend.AddFriendsApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hlj.util.AsyncHttpUtil;
import com.fenvovan.hzd.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in on loopback and points the app's configured address at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static StubServer server;
	private static int phones;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
		System.setProperty("hzd.address", server.address());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("hzd.address");
	}

	/**
	 * Lets the app's requests still under way answer within the test that made them: a reply that
	 * comes late lands in the next test's main looper, on screens of this one. Waits until no request
	 * runs and the main looper has nothing due, seen twice in a row (a request handed to an idle
	 * worker thread is not counted as running until that thread wakes).
	 */
	@After
	public void settle() throws Exception {
		Field pool = AsyncHttpUtil.class.getDeclaredField("POOL");
		pool.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
		boolean[] quietBefore = {false};
		idleUntil(() -> {
			boolean quiet = requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
			boolean settled = quiet && quietBefore[0];
			quietBefore[0] = quiet;
			return settled;
		});
	}

	/**
	 * Runs the main looper until the condition holds (requests answer on a background thread). A
	 * condition that throws, reading what is not there yet, does not hold yet.
	 */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		RuntimeException failed = null;
		while (true) {
			try {
				if (condition.getAsBoolean()) {
					return;
				}
				failed = null;
			} catch (RuntimeException e) {
				failed = e;
			}
			if (System.currentTimeMillis() >= end) {
				throw new AssertionError("timed out", failed);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Opens the screen the app started last (waiting for it), as the phone would; fails when the
	 * app started another screen.
	 */
	protected static <T extends Activity> T opened(Class<T> screen) {
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A new neighbour with the next free phone number. */
	protected static JSONObject neighbour(String name) {
		return server.neighbour(String.valueOf(13900000000L + ++phones), "123456", name);
	}

	/** Signs in through the login screen as the given neighbour and opens the main screen. */
	protected static MainActivity signIn(JSONObject neighbour) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText(neighbour.getString("mobile"));
		((EditText) login.findViewById(R.id.user_pwd_et)).setText(neighbour.getString("psw"));
		login.findViewById(R.id.login_but).performClick();
		return opened(MainActivity.class);
	}

	/** Signs in and waits until the friends from the server are stored. */
	protected static MainActivity signInWithFriends(JSONObject user, JSONObject... friends) {
		MainActivity main = signIn(user);
		idleUntil(() -> {
			for (JSONObject f : friends) {
				if (!BaseApplication.getInstance().getContactList().containsKey(f.getString("wkId"))) {
					return false;
				}
			}
			return true;
		});
		return main;
	}

	/** Makes two users friends at the server as the app does: a asks, b agrees. */
	protected static void befriend(JSONObject a, JSONObject b) {
		Reply asked = new Reply();
		CMDMessageApi.sendContactMessages(RuntimeEnvironment.getApplication(), "AddContactApply", b.getString("wkId"), a.getString("wkId"), "", asked);
		assertEquals("00", asked.get().optString("errorcode"));
		Reply agreed = new Reply();
		AddFriendsApi.AddFriends(RuntimeEnvironment.getApplication(), b.getString("wkId"), a.getString("wkId"), agreed);
		assertEquals("00", agreed.get().optString("errorcode"));
	}

	/** Taps a tab of the main screen and waits for the tab's view. */
	protected static Fragment tab(MainActivity main, int button, String tag) {
		main.findViewById(button).performClick();
		idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	protected static void deliver(Activity opener, Activity done) {
		shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Answers for the screen that `from` has just started for a result (a picker, the map, a text editor) as it answers. */
	protected static void answer(Activity from, Class<?> screen, int code, Intent data) {
		IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
		shadowOf(from).receiveResult(asked.intent, code, data);
	}

	/** What the picture picker gives back for this one picture. */
	protected static Intent picked(String path) {
		ArrayList<String> paths = new ArrayList<>();
		paths.add(path);
		return new Intent().putStringArrayListExtra("data", paths);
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
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(picked), crop.getData());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	protected static void idleUntilToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A callback that keeps the reply; call() waits for it. */
	public static class Reply implements IApiCallBack {
		private final AtomicReference<org.json.JSONObject> json = new AtomicReference<>();
		public int errorCode = Integer.MIN_VALUE;

		@Override
		public void onGetResult(String requestUrl, org.json.JSONObject response, int errorCode) {
			this.errorCode = errorCode;
			json.set(response);
		}

		public org.json.JSONObject get() {
			idleUntil(() -> errorCode != Integer.MIN_VALUE);
			return json.get();
		}
	}
}
