package com.fenvovan.hlj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hzd.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in on loopback and points the app's configured address at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static StubServer server;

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

	/** Runs the main looper until the condition holds (requests answer on a background thread). */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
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

	/** Signs in through the login screen as the given neighbour and opens the main screen. */
	protected static MainActivity signIn(JSONObject neighbour) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText(neighbour.getString("mobile"));
		((EditText) login.findViewById(R.id.user_pwd_et)).setText(neighbour.getString("psw"));
		login.findViewById(R.id.login_but).performClick();
		return opened(MainActivity.class);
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
