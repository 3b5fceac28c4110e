/*
 * Tests the settings screen under the me tab: its rows, changing the password with a texted code,
 * the no-disturb window and the privacy switches. settings signs in a new neighbour and opens the
 * screen. settingsAgain signs the same user in again, so what a test reads through it comes from
 * storage, not from the screens still open. Each change is awaited through a toast or a finishing
 * screen before it is checked on the record me or in BaseApplication.
 */
package com.fenvovan.hlj.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hlj.ui.me.setting.AboutHljActivity;
import com.fenvovan.hlj.ui.me.setting.ChangePasswordActivity;
import com.fenvovan.hlj.ui.me.setting.ChatSettingActivity;
import com.fenvovan.hlj.ui.me.setting.NewMsgSettingActivity;
import com.fenvovan.hlj.ui.me.setting.NoDisturbSettingActivity;
import com.fenvovan.hlj.ui.me.setting.PrivateInfoActivity;
import com.fenvovan.hlj.ui.me.setting.SettingActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends MeTestBase {

	private SettingActivity settings(String phone) {
		meTab(phone).findViewById(R.id.ll_setting).performClick();
		return opened(SettingActivity.class);
	}

	private SettingActivity settingsAgain() {
		meTabAgain().findViewById(R.id.ll_setting).performClick();
		return opened(SettingActivity.class);
	}

	/** The rows open new-message settings, chat settings and about. */
	@Test
	public void rowsOpenTheirScreens() {
		// All three rows are tapped on the same settings screen, and each opens its own screen.
		SettingActivity settings = settings("13800000300");
		settings.findViewById(R.id.ll_new_msg).performClick();
		opened(NewMsgSettingActivity.class);
		settings.findViewById(R.id.ll_chat_setting).performClick();
		opened(ChatSettingActivity.class);
		settings.findViewById(R.id.ll_about_hlj).performClick();
		opened(AboutHljActivity.class);
	}

	/** A new password set with the texted code logs in; the old one no longer does. */
	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		settings("13800000301").findViewById(R.id.change_pas).performClick();
		ChangePasswordActivity change = opened(ChangePasswordActivity.class);
		// The code typed below is read from the server's sent codes for this phone.
		change.findViewById(R.id.get_code_btn).performClick();
		idleUntilToast("验证码已发送至您的手机");
		((EditText) change.findViewById(R.id.code_et)).setText(server.store.smsCodes.get("13800000301"));
		((EditText) change.findViewById(R.id.new_psw_et)).setText("654321");
		((EditText) change.findViewById(R.id.confirm_psw_et)).setText("654321");
		change.findViewById(R.id.submit_btn).performClick();
		idleUntil(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The old password "123456", the one MeTestBase gives, is now refused.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText("13800000301");
		((EditText) login.findViewById(R.id.user_pwd_et)).setText("123456");
		login.findViewById(R.id.login_but).performClick();
		idleUntilToast("密码错误");
		assertEquals("654321", me.getString("psw"));
		// me now holds "654321", so signing in with it shows the new password is accepted.
		signIn(me);
	}

	/**
	 * Sets the latest time dialog and confirms it, as the user's OK would.
	 */
	private static void pickTime(int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** No-disturb: the switch and the window are kept for the user and shown after signing in again; the end must follow the saved start. */
	@Test
	public void noDisturbWindowIsKeptAndChecked() {
		settings("13800000302").findViewById(R.id.ll_no_disturb).performClick();
		NoDisturbSettingActivity quiet = opened(NoDisturbSettingActivity.class);
		((CheckBox) quiet.findViewById(R.id.no_disturb_cb)).setChecked(true);
		quiet.findViewById(R.id.time_start).performClick();
		pickTime(8, 30);
		quiet.findViewById(R.id.time_end).performClick();
		pickTime(20, 0);

		settingsAgain().findViewById(R.id.ll_no_disturb).performClick();
		NoDisturbSettingActivity again = opened(NoDisturbSettingActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.no_disturb_cb)).isChecked());
		// Minutes are shown without padding, so 8:30 and 20:00 appear as "8:30" and "20:0".
		assertEquals("8:30", ((TextView) again.findViewById(R.id.tv_start)).getText().toString());
		assertEquals("20:0", ((TextView) again.findViewById(R.id.tv_end)).getText().toString());
		assertEquals(1, BaseApplication.getSettingConfigBean().getDistrict());
		again.findViewById(R.id.time_end).performClick();
		// 7:00 is before the saved start of 8:30, so it is refused.
		pickTime(7, 0);
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		// 1200 is 20 × 60, matching the 20:00 end picked before, so the refused time changed
		// nothing.
		assertEquals(1200, BaseApplication.getSettingConfigBean().getEndTime());
	}

	/** The privacy switches are kept on the server and shown again after signing in again. */
	@Test
	public void privacySwitchesAreKeptOnTheServer() {
		settings("13800000303").findViewById(R.id.ll_private_person_info).performClick();
		PrivateInfoActivity privacy = opened(PrivateInfoActivity.class);
		int[] boxes = { R.id.add_me, R.id.search_name_cb, R.id.search_tel_cb, R.id.show_lj_cb };
		for (int box : boxes) {
			CheckBox cb = privacy.findViewById(box);
			// Flips each box from what the screen showed; each flip is sent to the server and
			// answered with a toast.
			cb.setChecked(!cb.isChecked());
			idleUntilToast("修改设置成功");
			// Clearing the recorded toasts makes the next wait depend on the next answer, not this
			// one.
			ShadowToast.reset();
		}
		// The record me already reflects the flips before any new sign-in.
		assertEquals(0, me.getJSONObject("usetting").getIntValue("addFriendCheck"));
		assertEquals(1, me.getJSONObject("usetting").getIntValue("roomNoShow"));

		settingsAgain().findViewById(R.id.ll_private_person_info).performClick();
		PrivateInfoActivity again = opened(PrivateInfoActivity.class);
		// Reopened after signing in again, the boxes show the server's values: the first three off
		// and show_lj_cb on.
		assertFalse(((CheckBox) again.findViewById(R.id.add_me)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.search_name_cb)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.search_tel_cb)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.show_lj_cb)).isChecked());
	}
}
