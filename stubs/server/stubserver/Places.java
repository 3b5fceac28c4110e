/*
 * The stand-in server's handlers for regions, communities and departments, and the profile of the
 * way in (see StubServer). The places are seed data read from places.json beside this file:
 * province → city → district → street (codes), each street's communities, each community's
 * departments (ids). A user's chosen places are kept as its "udept" list.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Places {
	private static final int PAGE_SIZE = 10;

	private final Store store;
	/** regions by code, communities and departments by id */
	private final Map<String, JSONObject> places = new HashMap<>();
	private final Map<String, JSONObject> parents = new HashMap<>();
	private final JSONArray provinces;

	Places(StubServer s) {
		store = s.store;
		provinces = ((JSONObject) StubServer.seed("places.json")).getJSONArray("regions");
		index(provinces, null);

		// the province list is a plain GET
		s.on("/json/district.action", (c, h) -> regions(provinces));
		s.on("CitysList", (c, h) -> regions(children(c.getString("province"), "children")));
		s.on("AreasList", (c, h) -> regions(children(c.getString("city"), "children")));
		s.on("StreetsList", (c, h) -> regions(children(c.getString("area"), "children")));
		s.on("CommunitysList", (c, h) -> {
			JSONArray communities = children(c.getString("street"), "communities");
			return communities == null ? StubServer.fail("01", "没有该街道") : items(communities, 1, Integer.MAX_VALUE);
		});
		s.on("DeptInfosList", (c, h) -> {
			JSONArray depts = children(c.getString("communityId"), "depts");
			return items(depts == null ? new JSONArray() : depts, c.getIntValue("page"), PAGE_SIZE);
		});
		s.on("Search", (c, h) -> {
			String keyword = c.getString("Keyword");
			JSONArray found = new JSONArray();
			for (JSONObject place : places.values()) {
				if (place.containsKey("id") && parents.get(place.getString("id")).containsKey("code")
						&& keyword != null && place.getString("name").contains(keyword)) {
					found.add(place);
				}
			}
			return items(found, 1, Integer.MAX_VALUE);
		});
		// adds a place to the user's places (type 0 a community, 1 a department, none: any), or
		// with defaultId makes one of them the default
		s.on("DeptChoices", (c, h) -> {
			JSONObject user = store.users.get(c.getString("wkId"));
			if (user == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (c.containsKey("defaultId")) {
				String id = c.getString("defaultId");
				boolean found = false;
				for (Object dept : udept(user)) {
					found |= id.equals(((JSONObject) dept).getString("deptId"));
				}
				if (!found) {
					return StubServer.fail("01", "没有该地址");
				}
				for (Object dept : udept(user)) {
					((JSONObject) dept).put("isDefault", id.equals(((JSONObject) dept).getString("deptId")) ? 1 : 0);
				}
				return StubServer.ok("设置成功", null);
			}
			Object ids = c.get("id");
			List<String> list = new ArrayList<>();
			if (ids instanceof JSONArray) {
				for (Object id : (JSONArray) ids) {
					list.add(String.valueOf(id));
				}
			} else {
				list.add(String.valueOf(ids));
			}
			for (String id : list) {
				JSONObject place = place(id, c.getString("type"));
				if (place == null) {
					return StubServer.fail("01", "没有该小区或机构");
				}
				choose(user, id);
			}
			return StubServer.ok("设置成功", null);
		});
		s.on("PersonalInfo", (c, h) -> {
			JSONArray users = new JSONArray();
			String asker = h == null ? null : h.getString("wkId");
			for (String id : String.valueOf(c.getString("wkId")).split(",")) {
				JSONObject user = store.users.get(id.replace("'", "").trim());
				if (user != null) {
					// others as the friend list carries them (no password)
					users.add(user.getString("wkId").equals(asker) ? (JSONObject) user.clone() : Contacts.friendItem(user));
				}
			}
			JSONObject reply = StubServer.list(users);
			// the asker's own invite code, to pass on to friends
			reply.put("invite_code", asker);
			return reply;
		});
		// the profile filled in after sign-up: avatar link (under "head"), name, sex, age, home area
		s.on("EditPersonalInfo", (c, h) -> {
			JSONObject user = store.users.get(c.getString("wkId"));
			if (user == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (!"update_baseinfo".equals(c.getString("action"))) {
				return StubServer.fail("01", "未知操作: " + c.getString("action"));
			}
			JSONObject area = place(c.getString("area_code"), null);
			if (area == null) {
				return StubServer.fail("01", "请选择所在地区");
			}
			user.put("picUrl", c.getString("head"));
			user.put("bigPicUrl", c.getString("head"));
			user.put("name", c.getString("name"));
			user.put("sex", c.getString("sex"));
			user.put("age", c.getString("age"));
			choose(user, c.getString("area_code"));
			String invite = c.getString("invite_code");
			if (invite != null && store.users.containsKey(invite)) {
				user.put("inviter", invite);
			}
			return StubServer.ok("资料已完善", null);
		});
	}

	private void index(JSONArray nodes, JSONObject parent) {
		for (Object o : nodes) {
			JSONObject node = (JSONObject) o;
			String key = node.containsKey("code") ? node.getString("code") : node.getString("id");
			places.put(key, node);
			parents.put(key, parent);
			for (String list : new String[] { "children", "communities", "depts" }) {
				if (node.containsKey(list)) {
					index(node.getJSONArray(list), node);
				}
			}
		}
	}

	private JSONArray children(String key, String list) {
		JSONObject node = key == null ? null : places.get(key);
		return node == null ? null : node.containsKey(list) ? node.getJSONArray(list) : new JSONArray();
	}

	/** {its parent's name, its name} of a region, community or department */
	String[] names(String key) {
		JSONObject node = key == null ? null : places.get(key);
		JSONObject parent = node == null ? null : parents.get(key);
		return node == null ? null : new String[] { parent == null ? null : parent.getString("name"), node.getString("name") };
	}

	/** A region, or with type "0" a community, with "1" a department. */
	private JSONObject place(String id, String type) {
		JSONObject place = id == null ? null : places.get(id);
		if (place == null || type == null) {
			return place;
		}
		boolean community = place.containsKey("id") && parents.get(id).containsKey("code");
		boolean dept = place.containsKey("id") && !community;
		return "0".equals(type) && community || "1".equals(type) && dept ? place : null;
	}

	/** {"cityKV": {code: name}} of the regions */
	private static JSONObject regions(JSONArray regions) {
		if (regions == null) {
			return StubServer.fail("01", "没有该地区");
		}
		JSONObject kv = new JSONObject();
		for (Object o : regions) {
			kv.put(((JSONObject) o).getString("code"), ((JSONObject) o).getString("name"));
		}
		JSONObject response = new JSONObject();
		response.put("cityKV", kv);
		response.put("count", kv.size());
		return StubServer.ok("获取成功", response);
	}

	/** one page of communities or departments as {id, name, hasnode} */
	private static JSONObject items(JSONArray all, int page, int size) {
		JSONArray item = new JSONArray();
		for (Object o : StubServer.page(all, page, size)) {
			JSONObject node = (JSONObject) o;
			JSONObject row = new JSONObject();
			row.put("id", node.getString("id"));
			row.put("name", node.getString("name"));
			row.put("hasnode", node.containsKey("depts") ? "1" : "0");
			item.add(row);
		}
		JSONObject response = new JSONObject();
		response.put("item", item);
		response.put("count", all.size());
		return StubServer.ok("获取成功", response);
	}

	private static JSONArray udept(JSONObject user) {
		if (user.getJSONArray("udept") == null) {
			user.put("udept", new JSONArray());
		}
		return user.getJSONArray("udept");
	}

	/** adds the place to the user's places once; the first one is the default */
	void choose(JSONObject user, String id) {
		JSONArray udept = udept(user);
		for (Object dept : udept) {
			if (id.equals(((JSONObject) dept).getString("deptId"))) {
				return;
			}
		}
		JSONObject dept = new JSONObject();
		dept.put("id", Integer.parseInt(store.newId()));
		dept.put("wkId", user.getString("wkId"));
		dept.put("deptId", id);
		dept.put("deptName", places.get(id).getString("name"));
		JSONObject parent = parents.get(id);
		dept.put("parentName", parent == null ? "" : parent.getString("name"));
		dept.put("isDefault", udept.isEmpty() ? 1 : 0);
		udept.add(dept);
	}
}
