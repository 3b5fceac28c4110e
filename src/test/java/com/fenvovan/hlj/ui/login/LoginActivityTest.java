package com.fenvovan.hlj.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ServerTestBase {

	/** The login screen's layout holds the views its code looks up; the button waits for 11 + 6 characters. */
	@Test
	public void loginButtonWaitsForElevenDigitPhoneAndSixCharacterPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.user_name_et);
		EditText password = login.findViewById(R.id.user_pwd_et);
		Button button = login.findViewById(R.id.login_but);
		phone.setText("1380000000");
		password.setText("123456");
		assertFalse(button.isEnabled());
		phone.setText("13800000000");
		assertTrue(button.isEnabled());
		password.setText("12345");
		assertFalse(button.isEnabled());
	}
}
