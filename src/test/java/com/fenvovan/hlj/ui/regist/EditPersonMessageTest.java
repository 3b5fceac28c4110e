/*
 * Drives the profile screen that a newly signed-in user with an empty profile lands on, against
 * the test server. emptyProfile logs in through the login screen and returns the opened profile
 * activity. One test fills every field, hands the region picker's result back by hand and checks
 * what the server stored; the other saves with one more field filled each time and checks each
 * refusal.
 */
package com.fenvovan.hlj.ui.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.location.RegionProvinceActivity;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class EditPersonMessageTest extends ServerTestBase {

	/** Signs in a new user whose profile is empty; the app opens the profile screen. */
	private static EditPersonMessage emptyProfile(String phone) {
		JSONObject user = server.neighbour(phone, "secret1", "x");
		// keySet().retainAll edits the map itself, so the created user keeps only id, mobile and
		// password and its name "x" is gone; this is the empty profile the login routes to this
		// screen.
		user.keySet().retainAll(java.util.Arrays.asList("wkId", "mobile", "psw"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText(phone);
		((EditText) login.findViewById(R.id.user_pwd_et)).setText("secret1");
		login.findViewById(R.id.login_but).performClick();
		return opened(EditPersonMessage.class);
	}

	private static void pick(ListView list, String name) {
		// The list loads after the screen opens, so the test waits for rows before searching. It
		// clicks the first item equal to the name, and fails with the name as the message when
		// there is none.
		idleUntil(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * The avatar picked from the gallery (and cropped) is uploaded, then name, sex, age and the home
	 * city from the region picker are saved on the server, and the main screen opens; its home tab
	 * reads the chosen place.
	 */
	@Test
	public void completedProfileIsSavedAndMainOpens() throws Exception {
		EditPersonMessage edit = emptyProfile("13900000041");
		edit.findViewById(R.id.imageView).performClick();
		pickPicture(edit);

		((EditText) edit.findViewById(R.id.name)).setText("周六");
		((RadioButton) edit.findViewById(R.id.sex_girl)).setChecked(true);
		((EditText) edit.findViewById(R.id.age)).setText("28");
		edit.findViewById(R.id.ll_area).performClick();
		// The start intent is taken here because receiveResult below needs it to route the
		// picker's result back to this screen; Robolectric does not return results by itself.
		Intent start = shadowOf(edit).peekNextStartedActivityForResult().intent;
		RegionProvinceActivity region = opened(RegionProvinceActivity.class);
		ListView list = region.findViewById(R.id.list);
		pick(list, "广东省");
		// The same list is used for both steps: after the province is clicked it offers that
		// province's cities, and clicking a city ends the picker.
		pick(list, "广州市");
		assertTrue(region.isFinishing());
		shadowOf(edit).receiveResult(start, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		assertEquals("广东省 广州市", ((TextView) edit.findViewById(R.id.area)).getText().toString());

		edit.findViewById(R.id.sava).performClick();
		tab(opened(MainActivity.class), R.id.btn_homeland, "homeland");
		JSONObject user = server.store.userByMobile("13900000041");
		assertEquals("周六", user.getString("name"));
		// The girl button is stored as sex "0".
		assertEquals("0", user.getString("sex"));
		assertEquals("28", user.getString("age"));
		String link = user.getString("picUrl");
		// The avatar counts as uploaded when the last path segment of picUrl is a key in the
		// server's file store. For a link ending in /a.png the key checked is a.png.
		assertTrue(server.store.files.containsKey(link.substring(link.lastIndexOf('/') + 1)));
		JSONObject home = user.getJSONArray("udept").getJSONObject(0);
		assertEquals("440100", home.getString("deptId"));
		assertEquals("广州市", home.getString("deptName"));
		assertEquals("广东省", home.getString("parentName"));
	}

	/** Each missing field gets the screen's own toast, in order, and nothing is sent. */
	@Test
	public void missingFieldsAreNamed() {
		EditPersonMessage edit = emptyProfile("13900000042");
		String[] toasts = { "请上传头像", "请输入昵称", "请选择性别", "请输入年龄", "请选择所在地区" };
		// At step i the fields before i are filled and field i is still empty, so saving must show
		// toasts[i]. At i = 0 nothing is filled and the avatar is asked for first.
		for (int i = 0; i < toasts.length; i++) {
			if (i == 1) {
				// The avatar arrives as a crop result: request code 2 with a small bitmap under
				// the data extra.
				edit.onActivityResult(2, Activity.RESULT_OK,
						new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
			} else if (i == 2) {
				((EditText) edit.findViewById(R.id.name)).setText("周七");
			} else if (i == 3) {
				((RadioButton) edit.findViewById(R.id.sex_boy)).setChecked(true);
			} else if (i == 4) {
				((EditText) edit.findViewById(R.id.age)).setText("40");
			}
			edit.findViewById(R.id.sava).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// None of the five saves reached the server, so the stored user still has no name.
		assertFalse(server.store.userByMobile("13900000042").containsKey("name"));
	}
}
