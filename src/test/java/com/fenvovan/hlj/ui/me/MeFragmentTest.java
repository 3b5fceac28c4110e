package com.fenvovan.hlj.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hlj.ui.me.order.OrderActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MeFragmentTest extends MeTestBase {

	/** The me tab shows who is signed in, with the invite code the server gives. */
	@Test
	public void showsTheUserAndTheInviteCode() {
		View tab = meTab("13800000101");
		assertEquals("老王", ((TextView) tab.findViewById(R.id.name_tv)).getText().toString());
		TextView invite = tab.findViewById(R.id.invitation_friend);
		idleUntil(() -> invite.getText().toString().contains(me.getString("wkId")));
		assertEquals("邀请好友（邀请码：" + me.getString("wkId") + "）", invite.getText().toString());
	}

	/** Inviting friends hands a text with the invite code to the system share sheet. */
	@Test
	public void inviteFriendsSharesTheInviteCode() {
		View tab = meTab("13800000102");
		tab.findViewById(R.id.invite_friend).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(me.getString("wkId")));
	}

	/** My orders lists its orders. */
	@Test
	public void myOrdersListsTheOrders() {
		meTab("13800000103").findViewById(R.id.ll_order).performClick();
		OrderActivity orders = opened(OrderActivity.class);
		assertEquals(2, ((ListView) orders.findViewById(R.id.list)).getAdapter().getCount());
	}
}
