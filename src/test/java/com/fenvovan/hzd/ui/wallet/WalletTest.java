/*
 * Tests drive the wallet screens against the test server: balance and records, top-up, phone and
 * pay-password binding, and transfers. order() creates a payment order through AppToPayApi as the
 * signed-in user. paid() then posts the payment notice to the server, which credits the order. The
 * result is checked on screen or by asking the server directly with post() or AppToPayApi. The
 * binding flags on MainActivity are static and outlive screens and tests. signedIn() and wallet()
 * therefore reset them to -1 and wait for a fresh answer.
 */
package com.fenvovan.hzd.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMMessage;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.wallet.WXPayForTransfer;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.hx.chatuidemo.ChatTest;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.wallet.usedInChat.TransferAccountsActivity;
import com.fenvovan.hzd.ui.wallet.usedInChat.WalletNoticeListActivity;
import com.fenvovan.hzd.wxapi.WXPayEntryActivity;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WalletTest extends ServerTestBase {

	/**
	 * The main screen most recently signed in, set by wallet() and by the transfer tests.
	 */
	private MainActivity main;

	/** Signs in and waits for the main screen's own binding check, sent at its start. */
	private static MainActivity signedIn(JSONObject user) {
		// -1 means no answer yet. Without the reset, a value left by an earlier sign-in would end
		// the wait at once.
		MainActivity.is_mobile_binding = -1;
		MainActivity signedIn = signIn(user);
		idleUntil(() -> MainActivity.is_mobile_binding != -1);
		return signedIn;
	}

	/** Signs the neighbour in and opens the wallet from the me tab. */
	private MyWalletActivity wallet(JSONObject user) {
		main = signedIn(user);
		// the wallet's binding check sets these again; until it answers they are -1
		MainActivity.is_mobile_binding = -1;
		MainActivity.is_password_binding = -1;
		main.findViewById(R.id.btn_me).performClick();
		// The me tab's view is built asynchronously, so the wallet entry is polled for before it
		// is clicked.
		idleUntil(() -> main.findViewById(R.id.wallet) != null);
		main.findViewById(R.id.wallet).performClick();
		return opened(MyWalletActivity.class);
	}

	/** A WeChat order made as the signed-in user (a transfer to `to`, or a top-up); its serial number. */
	private static String order(double fee, String to) throws Exception {
		// A null `to` leaves transfer null, making a top-up. Otherwise the order sends money to
		// that wkId with the memo the notice tests check.
		WXPayForTransfer transfer = null;
		if (to != null) {
			transfer = new WXPayForTransfer();
			transfer.setIs_send_money(1);
			transfer.setTo_wkid(to);
			transfer.setMemo("油费");
		}
		Reply reply = new Reply();
		AppToPayApi.wxToPay(RuntimeEnvironment.getApplication(), fee, null, transfer, reply);
		// The serial number is read from the top level of the reply, not from its response object.
		return reply.get().getString("serial_number");
	}

	/** What WeChat's server reports when an order is paid (the stand-in SDK never pays). */
	private static String paid(String serial) throws Exception {
		// Returns the server's reply body, which the cancel test searches for "已处理".
		return post("/json/pay-notify.action", "{\"content\":{\"serial_number\":\"" + serial + "\"}}");
	}

	private static String post(String path, String body) throws Exception {
		// setDoOutput makes this a POST. The body stream is closed before the reply is read.
		HttpURLConnection http = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void idle() {
		// Runs every task queued on the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void walletShowsBalanceAndLatestRecordsThenAllRecords() throws Exception {
		JSONObject user = server.neighbour("13700000001", "123456", "老李");
		signIn(user);
		paid(order(50, null));
		paid(order(30.5, null));

		MyWalletActivity wallet = wallet(user);
		TextView balance = wallet.findViewById(R.id.balabceTv);
		ListView records = wallet.findViewById(R.id.transaction_details);
		idleUntil(() -> "80.50".equals(balance.getText().toString()) && records.getCount() == 3);
		assertEquals("+30.50", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.cost)).getText().toString());

		wallet.findViewById(R.id.ll_more_details).performClick();
		MoneyRecordActivity all = opened(MoneyRecordActivity.class);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) all.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Header views are counted in the adapter, so the rows after them are offset by
		// getHeaderViewsCount().
		idleUntil(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
		// The row after the first record is the earlier top-up.
		assertEquals("微信充值", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.type)).getText().toString());
	}

	@Test
	public void topUpCancelledInWeChatLeavesTheBalanceAndTheOrderCannotBePaidLater() throws Exception {
		MyWalletActivity wallet = wallet(server.neighbour("13700000002", "123456", "小赵"));
		TextView balance = wallet.findViewById(R.id.balabceTv);
		idleUntil(() -> "0.00".equals(balance.getText().toString()));
		wallet.findViewById(R.id.set_money_btn).performClick();
		SetMoneyActivity setMoney = opened(SetMoneyActivity.class);
		((EditText) setMoney.findViewById(R.id.money_et)).setText("20");
		setMoney.findViewById(R.id.next_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.pay).performClick();

		opened(WXPayEntryActivity.class);
		assertEquals("您已取消支付！", ShadowToast.getTextOfLatestToast());
		settle(); // the app's cancel is answered before the billing service's late notice
		String serial = SetMoneyActivity.serial_number;
		// A notice is posted until the reply says "已处理". A checked exception cannot leave the
		// lambda, so it is rethrown as an AssertionError.
		idleUntil(() -> {
			try {
				return paid(serial).contains("已处理");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Reply reply = new Reply();
		AppToPayApi.moneyDetailList(RuntimeEnvironment.getApplication(), 1, reply);
		// The total_fee of the first page of records is the balance.
		assertEquals("0.00", reply.get().optString("total_fee"));
	}

	@Test
	public void phoneBoundByCodeThenPayPasswordSetTwiceTheSame() throws Exception {
		MyWalletActivity wallet = wallet(server.neighbour("13700000003", "123456", "小钱"));
		idleUntil(() -> MainActivity.is_mobile_binding == 0);
		wallet.findViewById(R.id.ll_more).performClick();
		SetAndChangePswActivity entry = opened(SetAndChangePswActivity.class);
		assertEquals("设置支付密码", ((TextView) entry.findViewById(R.id.ll_txt)).getText().toString());
		entry.findViewById(R.id.handle_psw).performClick();

		BindingPhoneActivity binding = opened(BindingPhoneActivity.class);
		((EditText) binding.findViewById(R.id.phone)).setText("13800138000");
		binding.findViewById(R.id.getCode).performClick();
		idleUntil(() -> server.store.smsCodes.containsKey("13800138000"));
		((EditText) binding.findViewById(R.id.code)).setText("000000".equals(server.store.smsCodes.get("13800138000")) ? "111111" : "000000");
		binding.findViewById(R.id.commit_validation).performClick();
		idleUntilToast("验证码错误");
		((EditText) binding.findViewById(R.id.code)).setText(server.store.smsCodes.get("13800138000"));
		binding.findViewById(R.id.commit_validation).performClick();

		SetUpToPayPswActivity first = opened(SetUpToPayPswActivity.class);
		((GridPasswordView) first.findViewById(R.id.pswView)).setText("123456");
		// Filling all six digits moves on to the confirm screen without any button.
		ConfirmPswActivity confirm = opened(ConfirmPswActivity.class);
		((GridPasswordView) confirm.findViewById(R.id.pswView)).setText("123450");
		confirm.findViewById(R.id.commit_validation).performClick();
		assertEquals("两次输入的密码不一致，请重新填写", ShadowToast.getTextOfLatestToast());
		((GridPasswordView) confirm.findViewById(R.id.pswView)).setText("123456");
		confirm.findViewById(R.id.commit_validation).performClick();
		idleUntilToast("支付密码设置成功");
		assertEquals(1, MainActivity.is_password_binding);

		Reply reply = new Reply();
		AppToPayApi.checkBinding(RuntimeEnvironment.getApplication(), reply);
		assertEquals(1, reply.get().getInt("is_mobile_binding"));
		assertEquals("13800138000", reply.get().getJSONObject("response").getJSONArray("item").getJSONObject(0).getString("mobile"));
	}

	@Test
	public void transferPaidToANeighbourReachesTheWalletHelperOfTheConversations() throws Exception {
		JSONObject receiver = server.neighbour("13700000005", "123456", "收款人");
		signIn(server.neighbour("13700000004", "123456", "付款人"));
		String serial = order(12, receiver.getString("wkId"));
		main = signIn(receiver);
		paid(serial);
		// Runs the queued delivery of the notice before the badge is read.
		idle();
		// the notice counts on the conversations tab's label
		TextView unread = ((View) main.findViewById(R.id.btn_conversation).getParent()).findViewById(R.id.unread_msg_number);
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("1", unread.getText().toString());
		main.findViewById(R.id.btn_me).performClick();
		main.findViewById(R.id.btn_conversation).performClick();
		ListView conversations = main.findViewById(R.id.list);
		idleUntil(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
		View row = conversations.getAdapter().getView(0, null, conversations);
		conversations.performItemClick(row, 0, 0);
		WalletNoticeListActivity notices = opened(WalletNoticeListActivity.class);
		ListView list = notices.findViewById(R.id.wallet_notice_listview);
		assertEquals(1, list.getAdapter().getCount());
		View notice = list.getAdapter().getView(0, null, list);
		assertEquals("油费", ((TextView) notice.findViewById(R.id.memoTv)).getText().toString());
		assertEquals(serial, ((TextView) notice.findViewById(R.id.orderNumber)).getText().toString());
	}

	@Test
	public void transferFromTheChatPaidFromTheWalletReachesTheFriend() throws Exception {
		JSONObject me = server.neighbour("13700000006", "123456", "老孙"), friend = server.neighbour("13700000007", "123456", "小周");
		befriend(friend, me);
		main = signedIn(me);
		paid(order(50, null));
		Reply code = new Reply(), bound = new Reply(), psw = new Reply();
		ServiceApi.code(main, "13700000006", code);
		// Waits for the code request to be answered before the code is read from the server's
		// store.
		code.get();
		String sms = server.store.smsCodes.get("13700000006");
		AppToPayApi.mobileBinding(main, "13700000006", sms, bound);
		bound.get();
		AppToPayApi.passWordBinding(main, "13700000006", "654321", sms, psw);
		// "00" is the error code of a successful answer.
		assertEquals("00", psw.get().optString("errorcode"));
		// signed in again: the main screen learns that the phone and the pay password are set, no wallet opened
		MainActivity.is_mobile_binding = -1;
		MainActivity.is_password_binding = -1;
		main = signInWithFriends(me, friend);
		idleUntil(() -> MainActivity.is_password_binding == 1);

		ChatTest.say(friend, me.getString("wkId"), false, "加油钱");
		main.findViewById(R.id.btn_conversation).performClick();
		ListView conversations = main.findViewById(R.id.list);
		idleUntil(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
		conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
		ChatActivity chat = opened(ChatActivity.class);
		chat.findViewById(R.id.btn_transfer).performClick();
		TransferAccountsActivity transfer = opened(TransferAccountsActivity.class);
		((EditText) transfer.findViewById(R.id.money_et)).setText("12.5");
		((EditText) transfer.findViewById(R.id.memoEt)).setText("油费");
		transfer.findViewById(R.id.transfer_accounts).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The test waits until the wallet option in the pay popup is checked before paying.
		idleUntil(() -> ((CheckBox) popup.findViewById(R.id.cb_hzd)).isChecked());
		popup.findViewById(R.id.pay).performClick();
		EditPasswordDialog password = opened(EditPasswordDialog.class);
		((GridPasswordView) password.findViewById(R.id.pswView)).setText("654321");
		deliver(transfer, password);
		// The transfer screen finishes once the password is accepted. idle() then runs the chat's
		// update.
		idleUntil(transfer::isFinishing);
		idle();

		ListView messages = chat.findViewById(R.id.list);
		// Row 0 is the friend's message and row 1 is the transfer.
		assertEquals("[转账] ￥12.5 油费", ((TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.tv_chatcontent)).getText().toString());
		Reply mine = new Reply();
		AppToPayApi.moneyDetailList(main, 1, mine);
		assertEquals("37.50", mine.get().optString("total_fee"));
		// The friend's pool is read with a raw request under the friend's wkId.
		assertTrue(post("/", "{\"head\":{\"code\":\"handleMoney\",\"wkId\":\"" + friend.getString("wkId") + "\"},\"content\":{\"action\":\"money_pool\"}}")
				.contains("\"total_fee\":\"12.50\""));
		// On the friend's side, the transfer is the second message and carries the amount in its
		// transferExt attribute.
		EMMessage got = ChatTest.messagesOf(friend, me.getString("wkId")).get(1);
		assertEquals("12.5", got.getJSONObjectAttribute("transferExt").getString("money"));
	}
}
