package com.fenvovan.hlj.ui.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistActivityTest extends ServerTestBase {

	/** Fills phone, the code the stand-in texted (or another), password, and submits. */
	private static void submit(RegistActivity regist, String phone, boolean rightCode, String password) {
		((EditText) regist.findViewById(R.id.phone)).setText(phone);
		if (!server.store.smsCodes.containsKey(phone)) {
			regist.findViewById(R.id.get_code).performClick();
			idleUntil(() -> server.store.smsCodes.containsKey(phone));
		}
		String code = server.store.smsCodes.get(phone);
		((EditText) regist.findViewById(R.id.code)).setText(rightCode ? code : code.equals("111111") ? "222222" : "111111");
		((EditText) regist.findViewById(R.id.password)).setText(password);
		regist.findViewById(R.id.submit).performClick();
	}

	/**
	 * Signing up with the texted code makes the user, logs in and opens the profile screen; the login
	 * screen closes on the result. A wrong code is refused with the server's message.
	 */
	@Test
	public void signUpWithTextedCodeOpensTheProfile() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_new).performClick();
		Intent start = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegistActivity regist = opened(RegistActivity.class);

		submit(regist, "13900000031", false, "secret1");
		idleUntilToast("验证码错误");
		assertNull(server.store.userByMobile("13900000031"));

		submit(regist, "13900000031", true, "secret1");
		opened(EditPersonMessage.class);
		assertEquals("secret1", server.store.userByMobile("13900000031").getString("psw"));
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		shadowOf(login).receiveResult(start, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	/** A forgotten password is replaced by way of a texted code: the new one logs in, the old one is refused. */
	@Test
	public void forgottenPasswordIsReplaced() {
		server.neighbour("13900000032", "oldpass", "钱五");
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_forget).performClick();
		RegistActivity regist = opened(RegistActivity.class);
		submit(regist, "13900000032", true, "newpass");
		idleUntil(regist::isFinishing);
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) old.findViewById(R.id.user_name_et)).setText("13900000032");
		((EditText) old.findViewById(R.id.user_pwd_et)).setText("oldpass");
		old.findViewById(R.id.login_but).performClick();
		idleUntilToast("密码错误");
		((EditText) old.findViewById(R.id.user_pwd_et)).setText("newpass");
		old.findViewById(R.id.login_but).performClick();
		opened(MainActivity.class);
	}
}
