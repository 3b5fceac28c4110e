/*
 * The stand-in server's handlers for self-drive trips and the wallet (see StubServer).
 * Payments go through billing services (WeChat pay, Alipay) that are not rebuilt: an order made
 * here stays unpaid unless the billing service posts its notification to NOTIFY, which only a
 * test does (the stand-in SDKs in the app always answer unpaid).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DriveWallet {
	/** The billing services' payment notification: {"content": {"serial_number": ...}}. */
	static final String NOTIFY = "/json/pay-notify.action";
	private static final int PAGE = 10;

	private final StubServer server;
	private final Store store;
	/** trips by id, oldest first */
	final Map<String, JSONObject> trips = new LinkedHashMap<>();
	/** wallets by wkId: balance, mobile, password, records (newest first) */
	final Map<String, JSONObject> wallets = new LinkedHashMap<>();
	/** payment orders by serial number: wkId, kind (recharge, trip), total, status (unpaid, paid, cancelled) */
	final Map<String, JSONObject> orders = new LinkedHashMap<>();

	DriveWallet(StubServer s) {
		server = s;
		store = s.store;
		s.on("TourWhere", (c, h) -> createTrip(c));
		s.on("TourList", (c, h) -> listTrips(c));
		s.on("TourDetails", (c, h) -> {
			JSONObject trip = trips.get(c.getString("id"));
			return trip == null ? StubServer.fail("01", "活动不存在") : StubServer.ok("成功", view(trip, c.getString("wkId")));
		});
		s.on("TourAttended", (c, h) -> attend(c));
		s.on("TourInfoOpera", (c, h) -> operate(c));
		s.on("DrivingTourPay", (c, h) -> payTrip(c, h));
		s.on("handleMoney", (c, h) -> money(c, h));
		s.on(NOTIFY, (c, h) -> paid(c.getString("serial_number")));
	}

	// ---- trips ----

	private synchronized JSONObject createTrip(JSONObject c) {
		String wkId = c.getString("wkId");
		JSONObject owner = store.users.get(String.valueOf(wkId));
		if (owner == null) {
			return StubServer.fail("01", "用户不存在");
		}
		for (String key : new String[] { "title", "startCity", "endCity", "picUrl" }) {
			if (isEmpty(c.getString(key))) {
				return StubServer.fail("01", "活动信息不完整");
			}
		}
		if (c.getLongValue("returnTime") < c.getLongValue("startTime")) {
			return StubServer.fail("01", "返程时间不能早于出发时间");
		}
		JSONObject trip = new JSONObject();
		trip.put("id", store.newId());
		trip.put("wkId", wkId);
		trip.put("activityTitle", c.getString("title"));
		trip.put("startingPlace", c.getString("startCity"));
		trip.put("terminus", c.getString("endCity"));
		trip.put("startTime", c.getLongValue("startTime"));
		trip.put("returnTime", c.getLongValue("returnTime"));
		trip.put("costEstimate", money(c.getBigDecimal("costEstimate")).stripTrailingZeros().toPlainString());
		trip.put("costDescription", c.getString("costDescription"));
		trip.put("strokeDescription", c.getString("strokeDescription"));
		trip.put("travelTip", c.getString("travelTip"));
		trip.put("deptId", c.getString("deptId"));
		JSONObject cover = new JSONObject();
		cover.put("picUrl", c.getString("picUrl"));
		cover.put("thumbnail", c.getString("picUrl"));
		trip.put("pics", cover);
		JSONArray infors = new JSONArray();
		JSONArray files = new JSONArray();
		JSONArray details = c.getJSONArray("InforDetails");
		for (int i = 0; details != null && i < details.size(); i++) {
			JSONObject d = details.getJSONObject(i);
			JSONObject infor = new JSONObject();
			infor.put("type", d.getIntValue("type"));
			infor.put("content", d.getString("content"));
			infors.add(infor);
			if (d.getIntValue("type") == 1) {
				JSONObject file = new JSONObject();
				file.put("pic", d.getString("content"));
				file.put("thumbnail", d.getString("content"));
				files.add(file);
			}
		}
		trip.put("infors", infors);
		trip.put("files", files);
		trip.put("createTime", System.currentTimeMillis());
		trip.put("state", 0);
		trip.put("members", new JSONArray());
		trip.put("paid", new JSONArray());
		// the trip's group chat, made at the chat service with the owner as its first member
		trip.put("groupId", EMGroupManager.getInstance().createGroup(wkId, c.getString("title"), new String[0]).getGroupId());
		server.contacts.groupOwners.put(trip.getString("groupId"), wkId);
		trips.put(trip.getString("id"), trip);
		return StubServer.ok("发布成功", view(trip, wkId));
	}

	/** "find": everyone's trips; "personal": the ones the user made or joined. Newest first, paged. */
	private synchronized JSONObject listTrips(JSONObject c) {
		String wkId = c.getString("wkId");
		String keyword = c.getString("keyword");
		boolean personal = "personal".equals(c.getString("action"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject trip : trips.values()) {
			if (personal && !wkId.equals(trip.getString("wkId")) && !trip.getJSONArray("members").contains(wkId)) {
				continue;
			}
			if (!isEmpty(keyword) && !(trip.getString("activityTitle") + " " + trip.getString("startingPlace") + " "
					+ trip.getString("terminus")).contains(keyword)) {
				continue;
			}
			found.add(0, view(trip, wkId));
		}
		return StubServer.ok("成功", page(found, c.getIntValue("page")));
	}

	/** The trip as the viewer sees it: creator's name and face, members, whether it is the viewer's, joined, paid. */
	private JSONObject view(JSONObject trip, String viewer) {
		JSONObject v = new JSONObject(new LinkedHashMap<>(trip));
		v.remove("paid");
		JSONObject owner = store.users.get(trip.getString("wkId"));
		v.put("name", owner == null ? null : owner.getString("name"));
		v.put("picUrl", owner == null ? null : owner.getString("picUrl"));
		JSONArray members = new JSONArray();
		for (Object id : trip.getJSONArray("members")) {
			JSONObject u = store.users.get(String.valueOf(id));
			JSONObject m = new JSONObject();
			m.put("wkId", id);
			m.put("name", u == null ? null : u.getString("name"));
			m.put("picUrl", u == null ? null : u.getString("picUrl"));
			members.add(m);
		}
		v.put("members", members);
		v.put("ismine", trip.getString("wkId").equals(viewer));
		v.put("isJoin", trip.getJSONArray("members").contains(viewer) ? 1 : 0);
		v.put("isPay", trip.getJSONArray("paid").contains(viewer) ? 1 : 0);
		return v;
	}

	/** type 0 signs the user up (and into the trip's group chat), 1 takes the sign-up back. */
	private synchronized JSONObject attend(JSONObject c) throws EaseMobException {
		JSONObject trip = trips.get(c.getString("id"));
		String wkId = c.getString("wkId");
		if (trip == null) {
			return StubServer.fail("01", "活动不存在");
		}
		JSONArray members = trip.getJSONArray("members");
		if (c.getIntValue("type") == 0) {
			if (wkId.equals(trip.getString("wkId"))) {
				return StubServer.fail("01", "不能报名自己发起的活动");
			}
			if (trip.getIntValue("state") != 0) {
				return StubServer.fail("01", "活动已截止报名");
			}
			if (members.contains(wkId)) {
				return StubServer.fail("01", "您已报名");
			}
			members.add(wkId);
			EMGroupManager.getInstance().addUsersToGroup(trip.getString("groupId"), new String[] { wkId });
			return StubServer.ok("报名成功", null);
		}
		if (!members.contains(wkId)) {
			return StubServer.fail("01", "您尚未报名");
		}
		if (trip.getJSONArray("paid").contains(wkId)) {
			return StubServer.fail("01", "已付款，不能取消报名");
		}
		members.remove(wkId);
		EMGroupManager.getInstance().removeUserFromGroup(trip.getString("groupId"), wkId);
		return StubServer.ok("已取消报名", null);
	}

	/** The owner's: type 0 closes the sign-up, 1 cancels the trip. */
	private synchronized JSONObject operate(JSONObject c) {
		JSONObject trip = trips.get(c.getString("id"));
		if (trip == null) {
			return StubServer.fail("01", "活动不存在");
		}
		if (!trip.getString("wkId").equals(c.getString("wkId"))) {
			return StubServer.fail("01", "只有发起人可以操作");
		}
		int state = trip.getIntValue("state");
		if (state == 2) {
			return StubServer.fail("01", "活动已取消");
		}
		if (c.getIntValue("type") == 0) {
			if (state == 1) {
				return StubServer.fail("01", "已截止报名");
			}
			trip.put("state", 1);
			return StubServer.ok("已截止报名", null);
		}
		trip.put("state", 2);
		return StubServer.ok("活动已取消", null);
	}

	/** An Alipay order for a member's fee: the order info and its sign, as the SDK takes them. */
	private synchronized JSONObject payTrip(JSONObject c, JSONObject h) {
		JSONObject trip = trips.get(c.getString("id"));
		String wkId = h == null ? null : h.getString("wkId");
		if (trip == null) {
			return StubServer.fail("01", "活动不存在");
		}
		if (!trip.getJSONArray("members").contains(wkId)) {
			return StubServer.fail("01", "请先报名");
		}
		if (trip.getJSONArray("paid").contains(wkId)) {
			return StubServer.fail("01", "您已付款");
		}
		if (trip.getIntValue("state") == 2) {
			return StubServer.fail("01", "活动已取消");
		}
		BigDecimal total = new BigDecimal(trip.getString("costEstimate"));
		JSONObject order = order(wkId, "trip", total);
		order.put("tripId", trip.getString("id"));
		String serial = order.getString("serial_number");
		JSONObject payment = new JSONObject();
		payment.put("noncestr", "out_trade_no=\"" + serial + "\"&subject=\"" + trip.getString("activityTitle")
				+ "\"&total_fee=\"" + money(total) + "\"");
		// The sign is the hex of the Java hashCode of the order string. Alipay's own order strings
		// are signed with RSA using the merchant's private key. This string is therefore not one
		// Alipay would verify.
		payment.put("sign", Integer.toHexString(payment.getString("noncestr").hashCode()));
		JSONObject reply = StubServer.ok("下单成功", null);
		reply.put("payment", payment);
		reply.put("serial_number", serial);
		return reply;
	}

	// ---- wallet ----

	private JSONObject money(JSONObject c, JSONObject h) {
		String me = c.containsKey("wk_id") ? c.getString("wk_id") : h == null ? null : h.getString("wkId");
		if (me == null || !store.users.containsKey(me)) {
			return StubServer.fail("01", "用户不存在");
		}
		synchronized (this) {
			JSONObject w = wallet(me);
			switch (String.valueOf(c.getString("action"))) {
			case "check_binding":
				return checkBinding(w);
			case "money_pool":
				JSONObject reply = StubServer.ok("成功", page(w.getJSONArray("records").toJavaList(JSONObject.class), c.getIntValue("page")));
				reply.put("total_fee", money(w.getBigDecimal("balance")).toPlainString());
				return reply;
			case "mobile_binding":
				if (!store.codeMatches(c.getString("mobile"), c.getString("verify_code"))) {
					return StubServer.fail("01", "验证码错误");
				}
				w.put("mobile", c.getString("mobile"));
				return StubServer.ok("绑定成功", null);
			case "psw_binding":
				if (w.getString("mobile") == null || !w.getString("mobile").equals(c.getString("mobile"))) {
					return StubServer.fail("01", "请先绑定手机");
				}
				if (!store.codeMatches(c.getString("mobile"), c.getString("verify_code"))) {
					return StubServer.fail("01", "验证码错误");
				}
				String password = c.getString("password");
				if (password == null || !password.matches("\\d{6}")) {
					return StubServer.fail("01", "支付密码须为6位数字");
				}
				w.put("password", password);
				store.smsCodes.remove(c.getString("mobile"));
				return StubServer.ok("支付密码设置成功", null);
			case "recharge":
				return c.getIntValue("handle") == 1 ? cancel(me, c.getString("serial_number")) : recharge(me, c);
			case "send_money":
				return send(me, w, c);
			default:
				return StubServer.fail("99", "未知的操作: " + c.getString("action"));
			}
		}
	}

	private JSONObject checkBinding(JSONObject w) {
		JSONArray item = new JSONArray();
		if (w.getString("mobile") != null) {
			JSONObject b = new JSONObject();
			b.put("id", w.getIntValue("id"));
			b.put("wk_id", w.getString("wk_id"));
			b.put("mobile", w.getString("mobile"));
			b.put("ceiling", 0);
			item.add(b);
		}
		JSONObject response = new JSONObject();
		response.put("count", item.size());
		response.put("item", item);
		JSONObject reply = StubServer.ok("成功", response);
		reply.put("is_mobile_binding", w.getString("mobile") != null ? 1 : 0);
		reply.put("is_password_binding", w.getString("password") != null ? 1 : 0);
		return reply;
	}

	/** A WeChat order to top up (or, with is_send_money, to pay a transfer); paid only on NOTIFY. */
	private JSONObject recharge(String me, JSONObject c) {
		BigDecimal total = c.getBigDecimal("total_fee");
		if (total == null || total.signum() <= 0) {
			return StubServer.fail("01", "金额不正确");
		}
		JSONObject order = order(me, "recharge", total);
		if (c.getIntValue("is_send_money") == 1) {
			if (!store.users.containsKey(String.valueOf(c.getString("to_wkid")))) {
				return StubServer.fail("01", "收款人不存在");
			}
			order.put("to_wkid", c.getString("to_wkid"));
			order.put("memo", c.getString("memo"));
		}
		String serial = order.getString("serial_number");
		JSONObject payment = new JSONObject();
		// The appid and partnerid here are fixed strings, and the prepay_id is built from the
		// serial. The sign is the hex of the Java hashCode of the serial followed by the total.
		// With WeChat Pay itself, the prepay_id comes back from its unified-order call. Its sign
		// is an MD5 or HMAC-SHA256 digest over the sorted parameters and the merchant key.
		payment.put("appid", "wx-stand-in");
		payment.put("partnerid", "stand-in");
		payment.put("prepay_id", "prepay" + serial);
		payment.put("noncestr", serial);
		payment.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		payment.put("sign", Integer.toHexString((serial + total).hashCode()));
		JSONObject reply = StubServer.ok("下单成功", null);
		reply.put("payment", payment);
		reply.put("serial_number", serial);
		return reply;
	}

	/** The app's cancel path: the user's own unpaid order is cancelled. */
	private JSONObject cancel(String me, String serial) {
		JSONObject order = orders.get(String.valueOf(serial));
		if (order == null || !me.equals(order.getString("wkId"))) {
			return StubServer.fail("01", "订单不存在");
		}
		if (!"unpaid".equals(order.getString("status"))) {
			return StubServer.fail("01", "订单已处理");
		}
		order.put("status", "cancelled");
		return StubServer.ok("订单已取消", null);
	}

	/** A transfer from the wallet's balance, checked against the pay password. */
	private JSONObject send(String me, JSONObject w, JSONObject c) {
		String to = c.getString("to_wkid");
		BigDecimal total = c.getBigDecimal("total_fee");
		if (w.getString("password") == null) {
			return StubServer.fail("01", "请先设置支付密码");
		}
		if (!w.getString("password").equals(c.getString("hash_password"))) {
			return StubServer.fail("01", "支付密码错误");
		}
		if (to == null || to.equals(me) || !store.users.containsKey(to)) {
			return StubServer.fail("01", "收款人不存在");
		}
		if (total == null || total.signum() <= 0) {
			return StubServer.fail("01", "金额不正确");
		}
		if (w.getBigDecimal("balance").compareTo(total) < 0) {
			return StubServer.fail("01", "余额不足");
		}
		String serial = store.newId();
		transfer(me, to, total, c.getString("memo"), serial);
		return StubServer.ok(serial, null);
	}

	private void transfer(String from, String to, BigDecimal total, String memo, String serial) {
		JSONObject sender = store.users.get(from);
		JSONObject receiver = store.users.get(to);
		record(from, total.negate(), "转账给" + receiver.getString("name"));
		record(to, total, sender.getString("name") + "转账" + (isEmpty(memo) ? "" : "：" + memo));
		// the receiver's wallet helper hears of it
		JSONObject notice = new JSONObject();
		notice.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		notice.put("payment_serial_number", serial);
		notice.put("cost_type", "转账收入");
		notice.put("total_fee", money(total).toPlainString());
		notice.put("memo", isEmpty(memo) ? sender.getString("name") + "给您转账" : memo);
		notice.put("status", "已到账");
		notice.put("send_time", System.currentTimeMillis());
		server.chat.command("admin", to, "money_pool_action", null, null, notice);
	}

	/** The billing service reports an order paid: a top-up credits the wallet, a trip fee marks the member paid. */
	private synchronized JSONObject paid(String serial) {
		JSONObject order = orders.get(String.valueOf(serial));
		if (order == null || !"unpaid".equals(order.getString("status"))) {
			return StubServer.fail("01", "订单不存在或已处理");
		}
		order.put("status", "paid");
		String wkId = order.getString("wkId");
		BigDecimal total = order.getBigDecimal("total");
		if ("trip".equals(order.getString("kind"))) {
			JSONObject trip = trips.get(order.getString("tripId"));
			trip.getJSONArray("paid").add(wkId);
			record(wkId, BigDecimal.ZERO, "去哪玩报名费 " + money(total) + "元（支付宝）");
		} else if (order.getString("to_wkid") != null) {
			// paid by WeChat: the money passes through the sender's wallet to the receiver's
			wallet(wkId).put("balance", wallet(wkId).getBigDecimal("balance").add(total));
			transfer(wkId, order.getString("to_wkid"), total, order.getString("memo"), serial);
		} else {
			record(wkId, total, "微信充值");
		}
		return StubServer.ok("成功", null);
	}

	private JSONObject order(String wkId, String kind, BigDecimal total) {
		JSONObject order = new JSONObject();
		order.put("serial_number", store.newId());
		order.put("wkId", wkId);
		order.put("kind", kind);
		order.put("total", total);
		order.put("status", "unpaid");
		orders.put(order.getString("serial_number"), order);
		return order;
	}

	/** A movement of the wallet's money (negative: out), newest first in the records. */
	private void record(String wkId, BigDecimal cost, String memo) {
		JSONObject w = wallet(wkId);
		w.put("balance", w.getBigDecimal("balance").add(cost));
		long now = System.currentTimeMillis();
		JSONObject r = new JSONObject();
		r.put("createtime", String.valueOf(now));
		r.put("date", new SimpleDateFormat("yyyy年MM月").format(new Date(now)));
		r.put("cost", money(cost).toPlainString());
		r.put("memo", memo);
		w.getJSONArray("records").add(0, r);
	}

	private JSONObject wallet(String wkId) {
		JSONObject w = wallets.get(wkId);
		if (w == null) {
			w = new JSONObject();
			w.put("id", Integer.parseInt(store.newId()));
			w.put("wk_id", wkId);
			w.put("balance", BigDecimal.ZERO);
			w.put("records", new JSONArray());
			wallets.put(wkId, w);
		}
		return w;
	}

	// ---- shared ----

	/** {"count": all, "item": the page asked for (1-based, PAGE a page)} */
	static JSONObject page(List<JSONObject> all, int page) {
		JSONObject response = new JSONObject();
		response.put("count", all.size());
		response.put("item", new JSONArray(new ArrayList<Object>(StubServer.page(all, page, PAGE))));
		return response;
	}

	private static BigDecimal money(BigDecimal v) {
		return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
