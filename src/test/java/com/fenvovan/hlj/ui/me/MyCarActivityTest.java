/*
 * Tests the car list under the me tab: adding cars through EditMyCarActivity, their rows, details
 * and deletion, their violations, and violation notices that arrive as chat command messages.
 * Every test starts from twoCars, which opens the list from a new neighbour's me tab and adds two
 * cars; row builds a row's view from the list's adapter. Each add or delete returns to the list
 * through deliver, which hands the finished screen's result to MyCarActivity. The list is then
 * awaited until the server's answer shows in it.
 */
package com.fenvovan.hlj.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCarActivityTest extends MeTestBase {
	/**
	 * The open car list, set by twoCars and read by row and addCar.
	 */
	private MyCarActivity cars;

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private View row(int i) {
		ListView list = cars.findViewById(R.id.listView);
		// A null convertView makes the adapter build a fresh row view on each call from its
		// current data.
		return list.getAdapter().getView(i, null, list);
	}

	/** Adds a car through the add screen (with a photo when asked) and hands the result to the list. */
	private void addCar(String number, String owner, boolean photo) throws Exception {
		cars.findViewById(R.id.iv_new_contact).performClick();
		EditMyCarActivity edit = opened(EditMyCarActivity.class);
		((EditText) edit.findViewById(R.id.car_number)).setText(number);
		((EditText) edit.findViewById(R.id.car_person_name)).setText(owner);
		((EditText) edit.findViewById(R.id.fadongjihao)).setText("E" + number);
		((EditText) edit.findViewById(R.id.chejiahao)).setText("C" + number);
		((EditText) edit.findViewById(R.id.car_type)).setText("小型轿车");
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's clock shows today
		edit.findViewById(R.id.ll_data).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so this is 5 March 2020; only the year, "2020", is checked later
		// in the details.
		date.updateDate(2020, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date callback before the form is saved.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		if (photo) {
			edit.findViewById(R.id.ll_carImg).performClick();
			pickPicture(edit);
		}
		edit.findViewById(R.id.baocun_but).performClick();
		idleUntil(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The list learns of the new car only when the add screen's result is handed to it.
		deliver(cars, edit);
	}

	private void twoCars(String phone) throws Exception {
		meTab(phone).findViewById(R.id.ll_cheliang).performClick();
		cars = opened(MyCarActivity.class);
		addCar("A12345", "王五", true);
		addCar("B54321", "赵六", false);
		ListView list = cars.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	/** Added cars show in the list with their plates and open violations; the photo was uploaded. */
	@Test
	public void addedCarsShowInTheList() throws Exception {
		// Counted first because only the first of the two cars gets a photo, so exactly one file
		// is added.
		int files = server.store.files.size();
		twoCars("13800000400");
		// The plate shows "粤" before the typed number "A12345"; the violation count and fine are
		// the server's data for that plate.
		assertEquals("粤A12345", text(row(0), R.id.car_number));
		assertEquals("1", text(row(0), R.id.weizhang_count));
		assertEquals("200.0", text(row(0), R.id.fakuan));
		assertEquals("粤B54321", text(row(1), R.id.car_number));
		assertEquals("0", text(row(1), R.id.weizhang_count));
		assertEquals(files + 1, server.store.files.size());
	}

	/** A car's details show what was entered, the registration year picked too; deleting it takes it off the list. */
	@Test
	public void carDetailsAndDelete() throws Exception {
		twoCars("13800000401");
		// Row 1 is the second car, so the details show its owner and "E" + "B54321" as the engine
		// number.
		row(1).findViewById(R.id.ll_car_number).performClick();
		CarXiangQing details = opened(CarXiangQing.class);
		assertEquals("赵六", text(details.getWindow().getDecorView(), R.id.car_ownerName));
		assertEquals("EB54321", text(details.getWindow().getDecorView(), R.id.engineNum));
		assertEquals("小型轿车", text(details.getWindow().getDecorView(), R.id.vehicleType));
		assertEquals("2020", text(details.getWindow().getDecorView(), R.id.registerTime));
		details.findViewById(R.id.delete_but).performClick();
		// Confirms the delete through the dialog's submit button.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit).performClick();
		idleUntil(details::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Like an add, the delete reaches the list only through the details screen's result.
		deliver(cars, details);
		ListView list = cars.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("粤A12345", text(row(0), R.id.car_number));
	}

	/** A car's violations, with their totals; violation notices that come as command messages are listed, also in 违章查询. */
	@Test
	public void violationsOfACarAndNotices() throws Exception {
		twoCars("13800000402");
		row(0).findViewById(R.id.car_weizhang).performClick();
		CarWeiZhang violations = opened(CarWeiZhang.class);
		ListView list = violations.findViewById(R.id.weizhang_listview);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Of the two violations, one is unhandled, and their points add up to 3.
		assertEquals("1", text(violations.getWindow().getDecorView(), R.id.noHandledSum));
		assertEquals("3", text(violations.getWindow().getDecorView(), R.id.scoreSum));

		// Sends two command messages from "admin" to this user with the action "IllegalMessage",
		// ids 1 and 2 and times of 1000 and 2000 ms.
		for (int id = 1; id <= 2; id++) {
			EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
			cmd.setFrom("admin");
			cmd.setReceipt(me.getString("wkId"));
			cmd.addBody(new CmdMessageBody("IllegalMessage"));
			cmd.setAttribute("obj", new org.json.JSONObject().put("id", id).put("hphm", "粤A12345")
					.put("act", "违章停车").put("time", 1000L * id));
			EMChatManager.getInstance().sendMessage(cmd, null);
		}
		// Lets the messages be handled on the main thread before the notice screens read them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Bundle where = new Bundle();
		where.putString("Where", "notice");
		// The "Where" extra set to "notice" opens the notice list.
		IllegalNoticeActivity notices = Robolectric.buildActivity(IllegalNoticeActivity.class,
				new android.content.Intent().putExtras(where)).setup().get();
		assertEquals(2, ((ListView) notices.findViewById(R.id.illegal_notice_listview)).getAdapter().getCount());
		// and in 违章查询 on the home tab
		tab(main, R.id.btn_homeland, "homeland").getView().findViewById(R.id.illegal_check).performClick();
		// The home tab's 违章查询 entry lists the same two notices.
		IllegalQueryActivity query = opened(IllegalQueryActivity.class);
		assertEquals(2, ((ListView) query.findViewById(R.id.illegal_notice_listview)).getAdapter().getCount());
	}
}
