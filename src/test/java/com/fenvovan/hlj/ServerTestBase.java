package com.fenvovan.hlj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.android.utils.IApiCallBack;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		long end = System.currentTimeMillis() + 10000;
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

	/** A callback that keeps the reply; call() waits for it. */
	public static class Reply implements IApiCallBack {
		private final AtomicReference<JSONObject> json = new AtomicReference<>();
		public int errorCode = Integer.MIN_VALUE;

		@Override
		public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
			this.errorCode = errorCode;
			json.set(response);
		}

		public JSONObject get() {
			idleUntil(() -> errorCode != Integer.MIN_VALUE);
			return json.get();
		}
	}
}
