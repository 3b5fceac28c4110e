package com.fenvovan.hlj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.config.ConfigRead;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hlj.ui.regist.EditPersonMessage;
import com.fenvovan.hlj.util.DatabaseHelper;
import com.fenvovan.hzd.R;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

public class SplashActivityTest extends ServerTestBase {

	/** With no stored login the splash zooms after 1 s and hands on to the login screen after 3.5 s. */
	@Test
	public void withoutStoredLoginSplashZoomsThenOpensLogin() {
		ShadowChoreographer.setPaused(true); // frames wait for the clock, so the zoom does not run it on
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNotNull(splash.findViewById(R.id.splash_layout).getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		opened(LoginActivity.class);
	}

	/**
	 * The next start logs in by itself with the stored credentials: the main screen (told when the
	 * phone keeps the user no more), or the profile while incomplete; refused (the password changed elsewhere), it shows why, opens the login
	 * screen and logs in by itself no more.
	 */
	@Test
	public void storedCredentialsLogInByThemselves() throws Exception {
		com.alibaba.fastjson.JSONObject me = server.neighbour("13900000001", "secret1", "王小明");
		signIn(me);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(opened(MainActivity.class).getIntent().getBooleanExtra("isSendMsg", true));

		// a user this phone no longer keeps is told to the next screen as new here
		((Dao) DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getClassDao(Auser.class)).deleteById(me.getString("wkId"));
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(opened(MainActivity.class).getIntent().getBooleanExtra("isSendMsg", false));

		server.store.userByMobile("13900000001").remove("udept");
		Robolectric.buildActivity(SplashActivity.class).setup();
		opened(EditPersonMessage.class);

		server.store.userByMobile("13900000001").put("psw", "changed");
		Robolectric.buildActivity(SplashActivity.class).setup();
		opened(LoginActivity.class);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getAutoLogin());
	}

	/** With the server unreachable the stored user comes from the local database and the main screen opens. */
	@Test
	public void unreachableServerRestoresStoredUser() throws Exception {
		signIn(server.neighbour("13900000002", "secret1", "李小红"));
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("hzd.address", "127.0.0.1:" + closed.getLocalPort());
		closed.close();
		ConfigRead.getInstance(RuntimeEnvironment.getApplication()).parsingConfig();
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			opened(MainActivity.class);
		} finally {
			System.setProperty("hzd.address", server.address());
			ConfigRead.getInstance(RuntimeEnvironment.getApplication()).parsingConfig();
		}
	}
}
