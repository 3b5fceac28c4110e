/*
 * Tests the address list under the me tab: adding, listing, editing, choosing the default,
 * deleting, picking an address for an order and the form's input checks. twoAddresses opens the
 * list from a new neighbour's me tab and adds 张三 then 李四 through fill. fill types the form,
 * answers the region picker with 深圳市 and 南山区, and saves. Each finished form is delivered back to
 * MyPlaceActivity, whose list is then awaited; row builds rows from the adapter.
 */
package com.fenvovan.hlj.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyPlaceActivityTest extends MeTestBase {
	/**
	 * The open address list, set by twoAddresses and by the reopenings in two of the tests, and
	 * read by row.
	 */
	private MyPlaceActivity places;

	private View row(int i) {
		ListView list = places.findViewById(R.id.listView);
		// A null convertView gives a fresh row built from the adapter's current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Fills the address form (the region through the region picker's answer) and saves. */
	private static void fill(Activity form, String name, String phone) {
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.phone)).setText(phone);
		form.findViewById(R.id.ll_address).performClick();
		// Answers the picker directly; the list later shows the two names joined by a space, "深圳市
		// 南山区".
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("parentName", "深圳市").putExtra("deptName", "南山区"));
		((EditText) form.findViewById(R.id.xiangxidizhi)).setText("科技园路" + name);
		// The detail address is "科技园路" plus the name, for example "科技园路李四", which the order pick
		// reads back as place.
		form.findViewById(R.id.baocun_but).performClick();
	}

	private void add(String name, String phone) {
		places.findViewById(R.id.add_place).performClick();
		AddPlaceActivity add = opened(AddPlaceActivity.class);
		fill(add, name, phone);
		idleUntil(add::isFinishing);
		// The list learns of the new address only from the add screen's result.
		deliver(places, add);
	}

	private void twoAddresses(String phone) {
		meTab(phone).findViewById(R.id.ll_dizhi).performClick();
		places = opened(MyPlaceActivity.class);
		add("张三", "13912345678");
		add("李四", "13987654321");
		ListView list = places.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	/** Added addresses are listed with what was entered; the first is the default. */
	@Test
	public void addedAddressesAreListed() {
		twoAddresses("13800000500");
		assertEquals("张三", text(row(0), R.id.name));
		assertEquals("深圳市 南山区", text(row(0), R.id.area));
		// Only the first address added becomes the default.
		assertTrue(((CheckBox) row(0).findViewById(R.id.CB_isDefault)).isChecked());
		assertEquals("李四", text(row(1), R.id.name));
		assertFalse(((CheckBox) row(1).findViewById(R.id.CB_isDefault)).isChecked());
	}

	/** Edit an address, make it the default, delete the other. */
	@Test
	public void editSetDefaultAndDelete() {
		twoAddresses("13800000501");
		row(1).findViewById(R.id.edit).performClick();
		EditPlaceActivity edit = opened(EditPlaceActivity.class);
		assertEquals("13987654321", ((EditText) edit.findViewById(R.id.phone)).getText().toString());
		// Saves again with a new name, choosing the phone and region once more.
		fill(edit, "李四四", "13987654321");
		idleUntil(edit::isFinishing);
		deliver(places, edit);
		idleUntil(() -> "李四四".equals(text(row(1), R.id.name)));

		// Ticking the second row's box makes it the default and unticks the first, so only one
		// default remains.
		row(1).findViewById(R.id.CB_isDefault).performClick();
		idleUntilToast("设置成功！");
		assertTrue(((CheckBox) row(1).findViewById(R.id.CB_isDefault)).isChecked());
		assertFalse(((CheckBox) row(0).findViewById(R.id.CB_isDefault)).isChecked());

		// Deletes 张三, the former default, after confirming in the dialog.
		row(0).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit).performClick();
		idleUntilToast("删除成功!");
		assertEquals(1, ((ListView) places.findViewById(R.id.listView)).getAdapter().getCount());

		// A new list loads from the server, showing that the edit, the default and the delete were
		// all kept there.
		places = Robolectric.buildActivity(MyPlaceActivity.class).setup().get();
		ListView list = places.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
				&& ((CheckBox) row(0).findViewById(R.id.CB_isDefault)).isChecked());
		assertEquals("李四四", text(row(0), R.id.name));
	}

	/** Picking a delivery address for an order returns what the order screen reads. */
	@Test
	public void pickAnAddressForAnOrder() {
		twoAddresses("13800000502");
		// With this title the list becomes a picker that returns the tapped address as its result.
		places = Robolectric.buildActivity(MyPlaceActivity.class,
				new Intent().putExtra("title", "选择配送地址")).setup().get();
		ListView list = places.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		row(1).findViewById(R.id.address_ll).performClick();
		Intent picked = shadowOf(places).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		assertEquals("李四", picked.getStringExtra("name"));
		assertEquals("13987654321", picked.getStringExtra("phone"));
		// place holds only the detail address, without the region.
		assertEquals("科技园路李四", picked.getStringExtra("place"));
	}

	/** The form refuses a bad phone number and a missing region before anything is sent. */
	@Test
	public void badPhoneAndMissingRegionAreRefused() {
		meTab("13800000503").findViewById(R.id.ll_dizhi).performClick();
		opened(MyPlaceActivity.class).findViewById(R.id.add_place).performClick();
		AddPlaceActivity add = opened(AddPlaceActivity.class);
		((EditText) add.findViewById(R.id.name)).setText("张三");
		((EditText) add.findViewById(R.id.phone)).setText("12345");
		// The phone is checked before the region: with both wrong, only the phone error shows.
		add.findViewById(R.id.baocun_but).performClick();
		assertEquals(add.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.phone)).setText("13912345678");
		add.findViewById(R.id.baocun_but).performClick();
		assertEquals("请选择区域！", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the form.
		assertFalse(add.isFinishing());
	}
}
