/*
 * The stand-in server's handlers for the me tab: own profile edits, privacy settings, cars and
 * their violations, delivery addresses, chat backgrounds (see StubServer). Seed data in me.json
 * beside this file: the plate prefixes, the traffic violations by plate (the traffic police
 * service that the real server asks can't be had), and the chat backgrounds' colours.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class Me {
	/** EditSetting's keys → the USetting fields the app reads */
	private static final Map<String, String> SETTINGS = new HashMap<>();

	static {
		SETTINGS.put("add_friend_check", "addFriendCheck");
		SETTINGS.put("name_friend", "nameAddFriend");
		SETTINGS.put("tel_friend", "telAddFriend");
		SETTINGS.put("room_no_show", "roomNoShow");
		SETTINGS.put("base_info_show", "baseInfoShow");
		SETTINGS.put("xq_show", "xqShow");
		SETTINGS.put("search_friend", "searchFriend");
	}

	private final Store store;
	private final JSONObject seed;
	/** cars and delivery addresses by owner's wkId */
	private final Map<String, JSONArray> cars = new HashMap<>();
	private final Map<String, JSONArray> addresses = new HashMap<>();

	Me(StubServer s) {
		store = s.store;
		seed = (JSONObject) StubServer.seed("me.json");
		// a plain picture of each background's colour, served at the link the list gives
		JSONArray backgrounds = new JSONArray();
		for (JSONObject bg : seed.getJSONArray("backgrounds").toJavaList(JSONObject.class)) {
			String name = "bg-" + bg.getString("id") + ".png";
			store.files.put(name, Shop.square(java.awt.Color.decode(bg.getString("color"))));
			backgrounds.add(new JSONObject().fluentPut("id", bg.getString("id")).fluentPut("url", "http://" + s.address() + "/files/" + name));
		}
		s.on("Backgrounds", (c, h) -> StubServer.list(StubServer.page(backgrounds, c.getIntValue("page"), 20)));

		// the first profile (action update_baseinfo) is Places' handler; the edits of the profile screens are here
		StubServer.Action firstProfile = s.action("EditPersonalInfo");
		s.on("EditPersonalInfo", (c, h) -> "update_baseinfo".equals(c.getString("action")) && firstProfile != null
				? firstProfile.handle(c, h) : editProfile(c));
		s.on("EditSetting", (c, h) -> {
			JSONObject user = store.users.get(c.getString("wkId"));
			JSONObject parameter = c.getJSONObject("parameter");
			if (user == null || parameter == null || parameter.isEmpty()) {
				return StubServer.fail("01", "参数错误");
			}
			for (String key : parameter.keySet()) {
				if (!SETTINGS.containsKey(key)) {
					return StubServer.fail("01", "未知设置: " + key);
				}
			}
			JSONObject setting = setting(user);
			for (String key : parameter.keySet()) {
				setting.put(SETTINGS.get(key), parameter.getIntValue(key));
			}
			return StubServer.ok("修改成功", null);
		});

		s.on("GetAbbrList", (c, h) -> StubServer.list(seed.getJSONArray("abbrs")));
		s.on("VehicleInfoList", (c, h) -> {
			JSONArray item = new JSONArray();
			for (Object car : of(cars, c.getString("wkId"))) {
				item.add(withIllegals((JSONObject) car));
			}
			return StubServer.list(item);
		});
		// adds a car, or updates the user's car with the same plate
		s.on("VehicleInfo", (c, h) -> {
			String wkId = c.getString("wkId");
			String plate = c.getString("licensePlate");
			if (!store.users.containsKey(wkId)) {
				return StubServer.fail("01", "用户不存在");
			}
			if (plate == null || plate.trim().isEmpty()) {
				return StubServer.fail("01", "请填写车牌号");
			}
			JSONObject car = null;
			for (Object o : of(cars, wkId)) {
				if (plate.equals(((JSONObject) o).getString("licensePlate")) && ((JSONObject) o).getIntValue("delSign") == 0) {
					car = (JSONObject) o;
				}
			}
			if (car == null) {
				car = new JSONObject();
				car.put("id", store.newId());
				car.put("wkId", wkId);
				car.put("delSign", 0);
				of(cars, wkId).add(car);
			}
			for (String key : new String[] { "licensePlate", "name", "engineNum", "chassisNum", "vehicleType", "registerTime" }) {
				car.put(key, c.get(key));
			}
			JSONArray files = new JSONArray();
			JSONArray pics = c.getJSONArray("picfiles");
			for (int i = 0; pics != null && i < pics.size(); i++) {
				JSONObject file = new JSONObject();
				file.put("picUrl", pics.getString(i));
				file.put("thumbnail", pics.getString(i));
				files.add(file);
			}
			car.put("files", files);
			return StubServer.ok("保存成功", null);
		});
		// the car stays in the list, marked deleted (delSign 1), as the app expects
		s.on("VehicleInfoDel", (c, h) -> {
			JSONObject car = StubServer.find(of(cars, c.getString("wkId")), c.getString("id"));
			if (car == null || car.getIntValue("delSign") == 1) {
				return StubServer.fail("01", "没有该车辆");
			}
			car.put("delSign", 1);
			return StubServer.ok("删除成功", null);
		});
		s.on("GetCarIllegals", (c, h) -> {
			JSONArray item = illegals(c.getString("licensePlate"));
			JSONObject reply = StubServer.list(item);
			JSONObject sums = sums(item);
			reply.put("noHandledSum", sums.get("illegalCount"));
			reply.put("scoreSum", sums.get("illegalScore"));
			reply.put("moneySum", sums.get("illegalMoney"));
			return reply;
		});

		s.on("GetDeliveryAddressList", (c, h) -> StubServer.list(of(addresses, c.getString("wkId"))));
		// the first address is the default
		s.on("DeliveryAddressCreate", (c, h) -> {
			String wkId = c.getString("wkId");
			if (!store.users.containsKey(wkId)) {
				return StubServer.fail("01", "用户不存在");
			}
			JSONObject address = new JSONObject();
			address.put("id", store.newId());
			address.put("wkId", wkId);
			address.put("isDefault", of(addresses, wkId).isEmpty() ? "1" : "0");
			JSONObject refused = fill(address, c);
			if (refused != null) {
				return refused;
			}
			of(addresses, wkId).add(address);
			return StubServer.ok("保存成功", address);
		});
		s.on("DeliveryAddressUpdate", (c, h) -> {
			JSONObject address = StubServer.find(of(addresses, c.getString("wkId")), c.getString("id"));
			if (address == null) {
				return StubServer.fail("01", "没有该地址");
			}
			JSONObject edited = (JSONObject) address.clone();
			JSONObject refused = fill(edited, c);
			if (refused != null) {
				return refused;
			}
			address.putAll(edited);
			return StubServer.ok("修改成功", address);
		});
		s.on("DelAddress", (c, h) -> {
			JSONArray list = of(addresses, c.getString("wkId"));
			JSONObject address = StubServer.find(list, c.getString("id"));
			if (address == null) {
				return StubServer.fail("01", "没有该地址");
			}
			list.remove(address);
			return StubServer.ok("删除成功", null);
		});
		s.on("DeliveryAddressSetDefault", (c, h) -> {
			JSONArray list = of(addresses, c.getString("wkId"));
			JSONObject chosen = StubServer.find(list, c.getString("id"));
			if (chosen == null) {
				return StubServer.fail("01", "没有该地址");
			}
			for (Object o : list) {
				((JSONObject) o).put("isDefault", o == chosen ? "1" : "0");
			}
			return StubServer.ok("设置成功", null);
		});
	}

	/**
	 * The profile screens' edits: action "1" (and "other") sets each field of the parameter
	 * (name, signature, age, sex, ...); action 2 sets the avatar from {path (thumbnail), bigpath}
	 * and, with {birthday}, the birthday.
	 */
	private JSONObject editProfile(JSONObject c) {
		JSONObject user = store.users.get(c.getString("wkId"));
		JSONObject parameter = c.getJSONObject("parameter");
		String action = c.getString("action");
		if (user == null) {
			return StubServer.fail("01", "用户不存在");
		}
		if (parameter == null || parameter.isEmpty()) {
			return StubServer.fail("01", "参数错误");
		}
		if ("1".equals(action) || "other".equals(action)) {
			if (parameter.containsKey("name") && parameter.getString("name").trim().isEmpty()) {
				return StubServer.fail("01", "昵称不能为空");
			}
			if (parameter.containsKey("age") && !parameter.getString("age").matches("\\d{1,3}")) {
				return StubServer.fail("01", "年龄格式不正确");
			}
			if (parameter.containsKey("sex") && !parameter.getString("sex").matches("[01]")) {
				return StubServer.fail("01", "性别不正确");
			}
			for (String key : parameter.keySet()) {
				user.put(key, parameter.getString(key));
			}
		} else if ("2".equals(action)) {
			if (parameter.containsKey("path")) {
				user.put("picUrl", parameter.getString("path"));
				user.put("bigPicUrl", parameter.getString("bigpath"));
			}
			if (parameter.containsKey("birthday")) {
				user.put("birthday", parameter.getString("birthday"));
			}
		} else {
			return StubServer.fail("01", "未知操作: " + action);
		}
		return StubServer.ok("修改成功", null);
	}

	/** the user's privacy settings, all on but the room number until changed */
	static JSONObject setting(JSONObject user) {
		JSONObject setting = user.getJSONObject("usetting");
		if (setting == null) {
			setting = new JSONObject();
			setting.put("wkId", user.getString("wkId"));
			for (String field : SETTINGS.values()) {
				setting.put(field, 1);
			}
			setting.put("roomNoShow", 0);
			user.put("usetting", setting);
		}
		return setting;
	}

	/** a copy of the car with its open violations counted */
	private JSONObject withIllegals(JSONObject car) {
		JSONObject copy = (JSONObject) car.clone();
		copy.putAll(sums(illegals(car.getString("licensePlate"))));
		return copy;
	}

	private JSONArray illegals(String plate) {
		JSONObject all = seed.getJSONObject("illegals");
		return plate != null && all.containsKey(plate) ? all.getJSONArray(plate) : new JSONArray();
	}

	/** count, points and fines of the violations not yet handled */
	private static JSONObject sums(JSONArray illegals) {
		int count = 0;
		int score = 0;
		int money = 0;
		for (Object o : illegals) {
			JSONObject illegal = (JSONObject) o;
			if (illegal.getIntValue("handled") == 0) {
				count++;
				score += illegal.getIntValue("fen");
				money += illegal.getIntValue("money");
			}
		}
		JSONObject sums = new JSONObject();
		sums.put("illegalCount", count);
		sums.put("illegalScore", score);
		sums.put("illegalMoney", money);
		return sums;
	}

	/** sets the address fields from the request, or gives the refusal */
	private static JSONObject fill(JSONObject address, JSONObject c) {
		for (String key : new String[] { "consignee", "phoneNum", "area", "address" }) {
			String value = c.getString(key);
			if (value == null || value.trim().isEmpty()) {
				return StubServer.fail("01", "请填写完整的地址");
			}
			address.put(key, value.trim());
		}
		if (!address.getString("phoneNum").matches("1\\d{10}")) {
			return StubServer.fail("01", "手机号码格式不正确");
		}
		return null;
	}

	private static JSONArray of(Map<String, JSONArray> lists, String wkId) {
		return lists.computeIfAbsent(String.valueOf(wkId), k -> new JSONArray());
	}



}
