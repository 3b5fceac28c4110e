/*
 * Drives the login screen under Robolectric against the test server: the login button's enabling,
 * password login with its refusal and its success path, and the QQ and WeChat buttons. Each test
 * builds a fresh LoginActivity, types or taps, and waits for the screen the app opens. It then
 * checks what was kept on the server, in the chat client, in SharedPreferencesManager and in
 * BaseApplication. Server data is prepared first through server.neighbour and edits on the
 * returned JSON records, and those edits change what the server answers at login.
 */
package com.fenvovan.hlj.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.http.addfriend.AddFriendsApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.regist.EditPersonMessage;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends ServerTestBase {

	/** The login screen's layout holds the views its code looks up; the button waits for 11 + 6 characters. */
	@Test
	public void loginButtonWaitsForElevenDigitPhoneAndSixCharacterPassword() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// any typing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.user_name_et);
		EditText password = login.findViewById(R.id.user_pwd_et);
		Button button = login.findViewById(R.id.login_but);
		// Ten digits with a six-character password keep the button off. The eleventh digit turns
		// it on, and shortening the password to five turns it off again, so both fields are
		// checked on every change.
		phone.setText("1380000000");
		password.setText("123456");
		assertFalse(button.isEnabled());
		phone.setText("13800000000");
		assertTrue(button.isEnabled());
		password.setText("12345");
		assertFalse(button.isEnabled());
	}

	/**
	 * Types into a new login screen and taps login without waiting; callers wait for the toast or
	 * screen that follows.
	 */
	private static LoginActivity typed(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText(phone);
		((EditText) login.findViewById(R.id.user_pwd_et)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		return login;
	}

	/**
	 * A wrong password shows the server's refusal; the right one logs in to the chat service, keeps
	 * the credentials, fetches the friends and, the profile being incomplete, opens the profile screen.
	 */
	@Test
	public void rightPasswordLogsInAndOpensTheIncompleteProfile() {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject friend = server.neighbour("13900000021", "secret1", "邻居甲");
		JSONObject me = server.neighbour("13900000022", "secret2", "邻居乙");
		// Without "age" the profile counts as incomplete, which is why the successful login below
		// opens EditPersonMessage and not the main screen.
		me.remove("age");
		friend.put("usetting", new JSONObject().fluentPut("addFriendCheck", 0)); // no request needed
		Reply added = new Reply();
		// The friendship is made on the server before either login, so the contact list fetched
		// after the right password can contain the friend.
		AddFriendsApi.AddFriends(context, me.getString("wkId"), friend.getString("wkId"), added);
		added.get();

		// This is me's phone with the friend's password, which the server refuses.
		LoginActivity wrong = typed("13900000022", "secret1");
		idleUntilToast("密码错误");
		assertFalse(wrong.isFinishing());
		// peek leaves the queue untouched; null means the refusal started no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		LoginActivity login = typed("13900000022", "secret2");
		opened(EditPersonMessage.class);
		assertTrue(login.isFinishing());
		assertEquals(me.getString("wkId"), EMChatManager.getInstance().getCurrentUser());
		SharedPreferencesManager stored = new SharedPreferencesManager(context);
		assertEquals("13900000022", stored.getUserName());
		assertEquals("secret2", stored.getPassword());
		assertEquals(1, stored.getAutoLogin());
		// The contact list fills after login, so this waits instead of asserting at once.
		idleUntil(() -> BaseApplication.getInstance().getContactList().containsKey(friend.getString("wkId")));
	}

	/**
	 * QQ and WeChat each sign in their own user, made at the first login (answered "02", taken as a
	 * success); a complete profile ("00") opens the main screen.
	 */
	@Test
	public void eachPlatformSignsInItsOwnUser() {
		// Each button is pressed on a login screen of its own; a new platform user has no profile
		// yet, hence EditPersonMessage.
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.qq).performClick();
		opened(EditPersonMessage.class);
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.wechat).performClick();
		opened(EditPersonMessage.class);
		List<JSONObject> users = new ArrayList<>();
		// Only users made by the platform logins carry "thirdParty". Two of them with different
		// wkIds show that QQ and WeChat were not merged into one user.
		for (JSONObject u : server.store.users.values()) {
			if (u.containsKey("thirdParty")) {
				users.add(u);
			}
		}
		assertEquals(2, users.size());
		assertNotEquals(users.get(0).getString("wkId"), users.get(1).getString("wkId"));

		// The QQ user is found by the "qq:" prefix of its thirdParty value, since the store's
		// order is not relied on.
		JSONObject qq = users.get(0).getString("thirdParty").startsWith("qq:") ? users.get(0) : users.get(1);
		JSONObject complete = server.neighbour("13900000023", "secret3", "QQ用户");
		// Trimming the key set trims complete itself to the five profile fields, so putAll below
		// fills in the QQ user's profile without overwriting its wkId or login data.
		complete.keySet().retainAll(java.util.Arrays.asList("name", "picUrl", "age", "sex", "udept"));
		qq.putAll(complete);
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.qq).performClick();
		opened(MainActivity.class);
		// The main screen's user is that same QQ user, not a new one made by the second QQ login.
		assertEquals(qq.getString("wkId"), BaseApplication.getAuser().getWkId());
	}
}
