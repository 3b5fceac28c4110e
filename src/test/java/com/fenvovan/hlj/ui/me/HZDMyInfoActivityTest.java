/*
 * Tests the personal info screen reached from the me tab: editing the nickname and sex, changing
 * the avatar, picking the home region and refusing an empty nickname. Each test signs in its own
 * neighbour by phone number through MeTestBase, acts on the screens, and checks both the record
 * kept as me and what the screens show. Changes are confirmed by waiting for a toast or for the
 * editor to finish, since the server answers asynchronously.
 */
package com.fenvovan.hlj.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovan.hlj.ui.me.myinfo.HZDEditActivity;
import com.fenvovan.hlj.ui.me.myinfo.HZDMyInfoActivity;
import com.fenvovan.hzd.R;
import com.velbetix.demo.image.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class HZDMyInfoActivityTest extends MeTestBase {

	private HZDMyInfoActivity profile() {
		return profile("13800000200");
	}

	/**
	 * Signs the neighbour in, taps the person-info row on the me tab and returns the info screen
	 * that opens.
	 */
	private HZDMyInfoActivity profile(String phone) {
		meTab(phone).findViewById(R.id.ll_person_info).performClick();
		return opened(HZDMyInfoActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Nickname through the editor and sex through its dialog are kept on the server and show after signing in again. */
	@Test
	public void editedNameAndSexShowAfterRestart() {
		HZDMyInfoActivity info = profile();
		info.findViewById(R.id.ll_name).performClick();
		HZDEditActivity edit = opened(HZDEditActivity.class);
		// The editor starts with the current nickname, "老王", the name MeTestBase gives every
		// neighbour.
		assertEquals("老王", ((EditText) edit.findViewById(R.id.content_tv)).getText().toString());
		((EditText) edit.findViewById(R.id.content_tv)).setText("王师傅");
		edit.findViewById(R.id.confirm_tv).performClick();
		idleUntil(edit::isFinishing);
		info.findViewById(R.id.ll_sex).performClick();
		// Item 0 of the sex dialog is what the server stores as "0" and what the screen later
		// shows as "女".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && "0".equals(me.getString("sex")));

		// Signing in again reloads the user, so the values below come from the server, not from
		// the open screen.
		meTabAgain().findViewById(R.id.ll_person_info).performClick();
		HZDMyInfoActivity again = opened(HZDMyInfoActivity.class);
		assertEquals("王师傅", text(again, R.id.name_tv));
		assertEquals("女", text(again, R.id.sex_tv));
	}

	/** A picture from the gallery, cropped, is uploaded and becomes the avatar; tapping it shows it full size. */
	@Test
	public void galleryPictureBecomesTheAvatar() throws Exception {
		HZDMyInfoActivity info = profile("13800000201");
		// Here the row is looked up on the info screen itself; tapping it starts the picture
		// choice that pickPicture answers.
		info.findViewById(R.id.ll_person_info).performClick();
		pickPicture(info);
		idleUntilToast("更换头像成功");

		String link = me.getString("bigPicUrl");
		assertTrue(link, link.contains("/files/"));
		// The file name after the last slash must be a key of the uploaded files; for example
		// ".../files/a.jpg" gives "a.jpg".
		assertTrue(server.store.files.containsKey(link.substring(link.lastIndexOf('/') + 1)));
		info.findViewById(R.id.new_iv_face_img).performClick();
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets exactly the one avatar link.
		assertArrayEquals(new String[] { link }, viewer.getStringArrayExtra("image_urls"));
	}

	/** The home region picked in the region picker is kept and shown. */
	@Test
	public void pickedRegionIsShown() {
		HZDMyInfoActivity info = profile("13800000202");
		info.findViewById(R.id.ll_place).performClick();
		Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
		// Answers the region picker directly with deptId "102". The screen fills the place text
		// only once the server's names arrive, hence the wait.
		shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("deptId", "102"));
		idleUntil(() -> text(info, R.id.place_tv).equals("南头街道 阳光花园"));
	}

	/** An empty nickname is refused in the editor and nothing is sent. */
	@Test
	public void emptyNameIsRefused() {
		HZDMyInfoActivity info = profile("13800000203");
		info.findViewById(R.id.ll_name).performClick();
		HZDEditActivity edit = opened(HZDEditActivity.class);
		((EditText) edit.findViewById(R.id.content_tv)).setText("  ");
		edit.findViewById(R.id.confirm_tv).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(false, edit.isFinishing());
		// The server record keeps the old nickname.
		assertEquals("老王", me.getString("name"));
	}
}
