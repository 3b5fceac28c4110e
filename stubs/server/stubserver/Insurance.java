/*
 * The stand-in server's handlers for car insurance (see StubServer): an owner's requests for one
 * of the cars (Me's), the agents' quotes (agents are users of usrType "1", quoting for the
 * companies in insurers.json beside this file), the owner's order with a delivery address (Me's)
 * and the policy the agent enters. Each party hears of the other's step by a "CarInsurance"
 * command message (type 0 for owners, 1 for agents).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Insurance {
	private final StubServer server;
	private final Store store;
	private final JSONArray insurers;
	/** owners' requests by keyId, oldest first */
	final Map<String, JSONObject> requests = new LinkedHashMap<>();
	/** quotes by policyId: status 0 quoted, 1 ordered, 2 policy entered */
	final Map<String, JSONObject> quotes = new LinkedHashMap<>();

	Insurance(StubServer s) {
		server = s;
		store = s.store;
		insurers = (JSONArray) StubServer.seed("insurers.json");
		s.on("CarInsuranceCreate", (c, h) -> create(c));
		s.on("CarInsuranceProjects", (c, h) -> {
			List<JSONObject> item = new ArrayList<>();
			for (JSONObject r : requests.values()) {
				if (r.getString("wkId").equals(c.getString("wkId"))) {
					JSONObject row = new JSONObject();
					row.put("keyId", r.getString("keyId"));
					row.put("licensePlate", r.getJSONObject("car").getString("licensePlate"));
					row.put("insuranceDate", r.getLongValue("insuranceDate"));
					row.put("status", status(r));
					item.add(0, row);
				}
			}
			return StubServer.list(item);
		});
		s.on("CarInsuranceProjectDetails", (c, h) -> details(c));
		s.on("CarInsurerList", (c, h) -> isAgent(c.getString("wkId")) ? StubServer.list(insurers) : notAgent());
		s.on("CarInsurerOffer", (c, h) -> offers(c));
		s.on("CarInsurerQuotedPriceList", (c, h) -> quoteList(c));
		s.on("QuotedPrice", (c, h) -> quote(c));
		s.on("CarInsurerQuotedPriceDetails", (c, h) -> quoteDetails(c));
		s.on("CarInsurerDecideOrder", (c, h) -> order(c));
		s.on("CarInsurerEntryPolicy", (c, h) -> entry(c));
	}

	/** A new request for one of the owner's cars; every agent hears of it. */
	private synchronized JSONObject create(JSONObject c) throws Exception {
		String wkId = c.getString("wkId");
		JSONObject car = null;
		for (Object o : call("VehicleInfoList", new JSONObject().fluentPut("wkId", wkId)).getJSONObject("response").getJSONArray("item")) {
			JSONObject each = (JSONObject) o;
			if (each.getString("id").equals(c.getString("carId")) && each.getIntValue("delSign") == 0) {
				car = each;
			}
		}
		if (car == null) {
			return StubServer.fail("01", "没有该车辆");
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (c.getLongValue("InsuranceDate") < today.getTimeInMillis()) {
			return StubServer.fail("01", "投保日期不能早于今天");
		}
		JSONArray insurances = new JSONArray();
		boolean any = false;
		JSONArray given = c.getJSONArray("Insurances");
		for (int i = 0; given != null && i < given.size(); i++) {
			JSONObject g = given.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("id", store.newId());
			item.put("code", g.getString("code"));
			item.put("isInsure", g.getIntValue("isInsure"));
			item.put("isDeductible", g.getIntValue("isDeductible"));
			item.put("amount", g.getString("amount"));
			insurances.add(item);
			any |= item.getIntValue("isInsure") != 0;
		}
		if (!any) {
			return StubServer.fail("01", "请选择投保险种");
		}
		JSONObject r = new JSONObject();
		r.put("keyId", store.newId());
		r.put("wkId", wkId);
		r.put("car", car);
		r.put("insuranceDate", c.getLongValue("InsuranceDate"));
		r.put("Insurance", insurances);
		requests.put(r.getString("keyId"), r);
		for (JSONObject user : store.users.values()) {
			if ("1".equals(user.getString("usrType")) && !wkId.equals(user.getString("wkId"))) {
				notice(user.getString("wkId"), 1, 0, r, null);
			}
		}
		return StubServer.ok("提交成功", null);
	}

	/** The request with its car and owner, for the owner and for agents. */
	private JSONObject details(JSONObject c) {
		JSONObject r = requests.get(c.getString("KeyId"));
		if (r == null || !(r.getString("wkId").equals(c.getString("wkId")) || isAgent(c.getString("wkId")))) {
			return StubServer.fail("01", "投保单不存在");
		}
		JSONObject car = new JSONObject();
		for (String key : new String[] { "id", "licensePlate", "name", "engineNum", "chassisNum", "vehicleType",
				"travelArea", "transferVehicle" }) {
			car.put(key, String.valueOf(r.getJSONObject("car").getOrDefault(key, "")));
		}
		car.put("registerTime", r.getJSONObject("car").getLongValue("registerTime"));
		car.put("files", r.getJSONObject("car").getOrDefault("files", new JSONArray()));
		JSONObject user = store.users.get(r.getString("wkId"));
		JSONObject owner = new JSONObject();
		for (String key : new String[] { "wkId", "name", "picUrl", "sex", "age", "signature" }) {
			owner.put(key, user.get(key));
		}
		JSONObject response = new JSONObject();
		response.put("carInfos", car);
		response.put("carOwners", owner);
		response.put("Insurance", r.getJSONArray("Insurance"));
		return StubServer.ok("成功", response);
	}

	/** An agent's tabs: 1 waiting for its quote, 2 quoted, 3 ordered (policy to enter), 4 policies entered. */
	private synchronized JSONObject offers(JSONObject c) {
		String agent = c.getString("wkId");
		if (!isAgent(agent)) {
			return notAgent();
		}
		String action = c.getString("action");
		List<JSONObject> item = new ArrayList<>();
		if ("1".equals(action) || "2".equals(action)) {
			for (JSONObject r : requests.values()) {
				boolean quoted = false;
				for (JSONObject q : quotesOf(r)) {
					quoted |= agent.equals(q.getString("agent"));
				}
				if (status(r) < 2 && quoted == "2".equals(action)) {
					item.add(0, row(r, null));
				}
			}
		} else {
			int status = "3".equals(action) ? 1 : 2;
			for (JSONObject q : quotes.values()) {
				if (agent.equals(q.getString("agent")) && q.getIntValue("status") == status) {
					item.add(0, row(requests.get(q.getString("keyId")), q.getString("policyId")));
				}
			}
		}
		return StubServer.ok("成功", DriveWallet.page(item, c.getIntValue("page")));
	}

	/** The quotes of a request: all of them for its owner, an agent's own for the agent (with the companies it may still quote for). */
	private synchronized JSONObject quoteList(JSONObject c) {
		JSONObject r = requests.get(c.getString("KeyId"));
		String wkId = c.getString("wkId");
		boolean owner = r != null && r.getString("wkId").equals(wkId);
		if (r == null || !(owner || isAgent(wkId))) {
			return StubServer.fail("01", "投保单不存在");
		}
		List<JSONObject> item = new ArrayList<>();
		JSONArray open = new JSONArray();
		open.addAll(owner ? new JSONArray() : insurers);
		for (JSONObject q : quotesOf(r)) {
			if (owner || wkId.equals(q.getString("agent"))) {
				JSONObject row = new JSONObject();
				row.put("policyId", q.getString("policyId"));
				row.put("insurer", q.getString("insurer"));
				row.put("total", q.getString("total"));
				row.put("status", q.getIntValue("status"));
				item.add(row);
				open.removeIf(i -> ((JSONObject) i).getString("insurerId").equals(q.getString("insurerId")));
			}
		}
		JSONObject reply = StubServer.list(item);
		reply.put("insurer", status(r) < 2 ? open : new JSONArray());
		return reply;
	}

	/** An agent's quote for one company, or its new prices; the owner hears of it. */
	private synchronized JSONObject quote(JSONObject c) {
		String agent = c.getString("wkId");
		JSONObject r = requests.get(c.getString("KeyId"));
		JSONArray items = c.getJSONArray("items");
		if (!isAgent(agent)) {
			return notAgent();
		}
		if (r == null) {
			return StubServer.fail("01", "投保单不存在");
		}
		if (status(r) >= 2) {
			return StubServer.fail("01", "客户已下单");
		}
		if (items == null || items.isEmpty()) {
			return StubServer.fail("01", "请先报价");
		}
		JSONObject given = items.getJSONObject(0);
		JSONObject company = null;
		for (Object o : insurers) {
			if (((JSONObject) o).getString("insurerId").equals(given.getString("insurerId"))) {
				company = (JSONObject) o;
			}
		}
		if (company == null) {
			return StubServer.fail("01", "没有该保险公司");
		}
		if (DriveWallet.isEmpty(given.getString("paymentOrder"))) {
			return StubServer.fail("01", "请输入缴费单号");
		}
		// the prices of the request's insured items; the total is their sum
		Map<String, BigDecimal> prices = new LinkedHashMap<>();
		BigDecimal total = BigDecimal.ZERO;
		JSONArray given2 = given.getJSONArray("Insurances");
		for (Object o : r.getJSONArray("Insurance")) {
			JSONObject ins = (JSONObject) o;
			BigDecimal price = BigDecimal.ZERO;
			for (int i = 0; given2 != null && i < given2.size(); i++) {
				if (ins.getString("id").equals(given2.getJSONObject(i).getString("id"))) {
					price = given2.getJSONObject(i).getBigDecimal("price");
				}
			}
			if (price.signum() < 0 || (price.signum() > 0 && ins.getIntValue("isInsure") == 0)) {
				return StubServer.fail("01", "报价有误");
			}
			prices.put(ins.getString("id"), price);
			total = total.add(price);
		}
		if (total.signum() <= 0) {
			return StubServer.fail("01", "请先报价！");
		}
		JSONObject q = null;
		for (JSONObject each : quotesOf(r)) {
			if (agent.equals(each.getString("agent")) && each.getString("insurerId").equals(company.getString("insurerId"))) {
				q = each;
			}
		}
		boolean changed = q != null;
		if (q == null) {
			q = new JSONObject();
			q.put("policyId", store.newId());
			q.put("keyId", r.getString("keyId"));
			q.put("agent", agent);
			q.put("insurerId", company.getString("insurerId"));
			q.put("insurer", company.getString("insurer"));
			q.put("status", 0);
			quotes.put(q.getString("policyId"), q);
		}
		q.put("paymentOrder", given.getString("paymentOrder"));
		q.put("remark", given.getString("remark"));
		q.put("prices", prices);
		q.put("total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
		notice(r.getString("wkId"), 0, changed ? 1 : 0, r, q);
		return StubServer.ok("报价成功", null);
	}

	/** A quote with its prices, car, and (once entered) its policy: for the request's owner and the quote's agent. */
	private synchronized JSONObject quoteDetails(JSONObject c) {
		JSONObject q = quotes.get(c.getString("PolicyId"));
		JSONObject r = q == null ? null : requests.get(q.getString("keyId"));
		if (q == null || !(r.getString("wkId").equals(c.getString("wkId")) || q.getString("agent").equals(c.getString("wkId")))) {
			return StubServer.fail("01", "报价单不存在");
		}
		JSONObject car = r.getJSONObject("car");
		JSONObject vehicle = new JSONObject();
		String name = car.getString("name");
		vehicle.put("name", DriveWallet.isEmpty(name) ? store.users.get(r.getString("wkId")).getString("name") : name);
		for (String key : new String[] { "licensePlate", "engineNum", "chassisNum" }) {
			vehicle.put(key, car.getString(key));
		}
		JSONArray list = new JSONArray();
		for (Object o : r.getJSONArray("Insurance")) {
			JSONObject item = (JSONObject) ((JSONObject) o).clone();
			Object price = q.getJSONObject("prices").getOrDefault(item.getString("id"), BigDecimal.ZERO);
			item.put("price", new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).toPlainString());
			list.add(item);
		}
		JSONObject response = new JSONObject();
		for (String key : new String[] { "policyId", "insurer", "paymentOrder", "remark", "total", "status" }) {
			response.put(key, q.get(key));
		}
		response.put("idNumber", q.getOrDefault("idNumber", ""));
		response.put("policyKey", q.getOrDefault("policyKey", ""));
		response.put("insuredDate", q.getOrDefault("insuredDate", 0L));
		response.put("effectiveDate", q.getOrDefault("effectiveDate", 0L));
		response.put("packs", q.getOrDefault("packs", new JSONArray()));
		response.put("VehicleInfo", vehicle);
		response.put("list", list);
		return StubServer.ok("成功", response);
	}

	/** The owner orders one quote (only one a request), with an ID number and one of the owner's addresses; its agent hears of it. */
	private synchronized JSONObject order(JSONObject c) throws Exception {
		JSONObject q = quotes.get(c.getString("PolicyId"));
		JSONObject r = q == null ? null : requests.get(q.getString("keyId"));
		String wkId = c.getString("wkId");
		if (q == null || !r.getString("wkId").equals(wkId)) {
			return StubServer.fail("01", "报价单不存在");
		}
		if (status(r) >= 2) {
			return StubServer.fail("01", "该投保单已下单");
		}
		String idNum = c.getString("IdNum");
		if (idNum == null || !idNum.matches("\\d{15}|\\d{17}[\\dXx]")) {
			return StubServer.fail("01", "身份证号码格式不正确");
		}
		JSONObject address = null;
		for (Object o : call("GetDeliveryAddressList", new JSONObject().fluentPut("wkId", wkId)).getJSONObject("response").getJSONArray("item")) {
			if (((JSONObject) o).getString("id").equals(c.getString("adderssId"))) {
				address = (JSONObject) o;
			}
		}
		if (address == null) {
			return StubServer.fail("01", "请选择配送地址");
		}
		q.put("status", 1);
		q.put("idNumber", idNum);
		q.put("address", address);
		notice(q.getString("agent"), 1, 1, r, q);
		return StubServer.ok("下单成功", null);
	}

	/** The quote's agent enters the policy of an ordered quote; the owner hears of it. */
	private synchronized JSONObject entry(JSONObject c) {
		JSONObject q = quotes.get(c.getString("PolicyId"));
		if (q == null || !q.getString("agent").equals(c.getString("wkId"))) {
			return StubServer.fail("01", "报价单不存在");
		}
		if (q.getIntValue("status") != 1) {
			return StubServer.fail("01", q.getIntValue("status") == 2 ? "保单已录入" : "客户尚未下单");
		}
		if (DriveWallet.isEmpty(c.getString("policyKey"))) {
			return StubServer.fail("01", "请填写保单号");
		}
		if (c.getLongValue("effectiveDate") < c.getLongValue("insuredDate")) {
			return StubServer.fail("01", "生效日期不能早于投保日期");
		}
		q.put("status", 2);
		q.put("policyKey", c.getString("policyKey"));
		q.put("insuredDate", c.getLongValue("insuredDate"));
		q.put("effectiveDate", c.getLongValue("effectiveDate"));
		q.put("packs", c.getJSONArray("packs") == null ? new JSONArray() : c.getJSONArray("packs"));
		JSONObject r = requests.get(q.getString("keyId"));
		notice(r.getString("wkId"), 0, 2, r, q);
		return StubServer.ok("录入成功", null);
	}

	/** 0 waiting for quotes, 1 quoted, 2 ordered, 3 policy entered (as the owner's list shows them) */
	private int status(JSONObject r) {
		int status = 0;
		for (JSONObject q : quotesOf(r)) {
			status = Math.max(status, q.getIntValue("status") + 1);
		}
		return status;
	}

	private List<JSONObject> quotesOf(JSONObject r) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject q : quotes.values()) {
			if (q.getString("keyId").equals(r.getString("keyId"))) {
				list.add(q);
			}
		}
		return list;
	}

	private JSONObject row(JSONObject r, String policyId) {
		JSONObject row = new JSONObject();
		row.put("keyId", r.getString("keyId"));
		row.put("policyId", policyId);
		row.put("licensePlate", r.getJSONObject("car").getString("licensePlate"));
		row.put("name", store.users.get(r.getString("wkId")).getString("name"));
		row.put("insuranceDate", r.getLongValue("insuranceDate"));
		return row;
	}

	/** A "CarInsurance" command: type 0 to an owner (state 0 quoted, 1 quote changed, 2 policy entered), 1 to an agent (0 new request, 1 ordered). */
	private void notice(String to, int type, int state, JSONObject r, JSONObject q) {
		JSONObject n = new JSONObject();
		n.put("KeyId", r.getString("keyId"));
		n.put("type", type);
		n.put("state", state);
		n.put("time", System.currentTimeMillis());
		n.put("licensePlate", r.getJSONObject("car").getString("licensePlate"));
		if (q != null) {
			n.put("policyId", q.getString("policyId"));
			n.put("insurer", q.getString("insurer"));
			n.put("insurerName", q.getString("insurer"));
			n.put("total", q.getString("total"));
		}
		server.chat.command("admin", to, "CarInsurance", null, null, n);
	}

	private boolean isAgent(String wkId) {
		JSONObject user = store.users.get(String.valueOf(wkId));
		return user != null && "1".equals(user.getString("usrType"));
	}

	private static JSONObject notAgent() {
		return StubServer.fail("01", "您不是保险业务员");
	}


	/** Another area's action (cars and addresses are Me's), as the server dispatches it. */
	private JSONObject call(String code, JSONObject content) throws Exception {
		JSONObject reply = server.action(code).handle(content, null);
		if (!"00".equals(reply.getString("errorcode"))) {
			throw new IllegalStateException(code + ": " + reply.getString("msg"));
		}
		return reply;
	}
}
