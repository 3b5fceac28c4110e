/*
 * The stand-in server's handlers for travel notes (see StubServer): notes written, listed by
 * category, author and words, read, liked and deleted (TourStrategy); the recommended feed of notes
 * and DriveWallet's trips (Recommand); each user's search history and the hot words
 * (SearchHistory). A photo's place is the nearest place of travel-places.json beside this class.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Travel {
	private static final int PAGE_SIZE = 10;
	/** a photo taken farther than this from every known place has none */
	private static final double NEAR_KM = 30;

	private final StubServer server;
	private final Store store;
	/** the notes, newest first */
	private final List<JSONObject> notes = new ArrayList<>();
	/** who liked each note, by note id */
	private final Map<String, Set<String>> praisers = new HashMap<>();
	/** each user's searched words, latest first */
	private final Map<String, LinkedList<String>> history = new HashMap<>();
	/** how often each word was searched */
	private final Map<String, Integer> searched = new HashMap<>();
	/** the notes each user's feed has already handed out */
	private final Map<String, Set<String>> delivered = new HashMap<>();
	private final JSONArray places;

	Travel(StubServer s) {
		server = s;
		store = s.store;
		places = (JSONArray) StubServer.seed("travel-places.json");
		s.on("TourStrategy", (c, h) -> {
			synchronized (this) {
				String me = h == null ? null : h.getString("wkId");
				switch (String.valueOf(c.getString("action"))) {
				case "list":
					return list(c, me);
				case "detail":
					return detail(c.getString("id"), me);
				case "add":
				case "update":
					return save(c, me);
				case "delete":
					return delete(c.getString("id"), me);
				case "review":
					return praise(c.getString("id"), c.getIntValue("handle"), me);
				case "get_addr":
					return StubServer.ok(placeAt(c.getString("location")), null);
				default:
					return StubServer.fail("01", "未知的操作");
				}
			}
		});
		s.on("Recommand", (c, h) -> {
			synchronized (this) {
				return feed(h == null ? null : h.getString("wkId"));
			}
		});
		s.on("SearchHistory", (c, h) -> {
			synchronized (this) {
				return searchHistory(c, h == null ? null : h.getString("wkId"));
			}
		});
	}

	private static boolean published(JSONObject n) {
		return n.getIntValue("is_draft") == 1;
	}

	/** Published notes of a category, or one author's notes (drafts too when he asks), matching key. */
	private JSONObject list(JSONObject c, String me) {
		String creater = c.getString("creater");
		String key = c.getString("key") == null ? "" : c.getString("key").trim();
		int page = Math.max(1, c.getIntValue("page"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject n : notes) {
			boolean shown = creater != null ? creater.equals(n.getString("creater")) && (published(n) || creater.equals(me))
					: published(n) && (!c.containsKey("categary") || c.getIntValue("categary") == n.getIntValue("categary"));
			if (shown && matches(n, key)) {
				found.add(n);
			}
		}
		if (!key.isEmpty() && page == 1 && me != null) {
			remember(me, key);
		}
		JSONArray item = new JSONArray();
		for (JSONObject n : StubServer.page(found, page, PAGE_SIZE)) {
			item.add(row(n, me));
		}
		JSONObject response = new JSONObject();
		response.put("item", item);
		response.put("count", found.size());
		JSONObject reply = StubServer.ok("获取成功", response);
		reply.put("placeholder", "在" + found.size() + "篇游记中搜索");
		return reply;
	}

	/** the key is in the title or in a text part */
	private static boolean matches(JSONObject n, String key) {
		if (key.isEmpty() || n.getString("title").toLowerCase().contains(key.toLowerCase())) {
			return true;
		}
		for (Object o : n.getJSONArray("tourStrategyInfo")) {
			JSONObject part = (JSONObject) o;
			if ("0".equals(part.getString("type_sig")) && part.getString("content") != null
					&& part.getString("content").toLowerCase().contains(key.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** a note as the lists show it: author's name and face, counts, whether I liked it, its pictures */
	private JSONObject row(JSONObject n, String me) {
		JSONObject row = new JSONObject();
		for (String k : new String[] { "id", "title", "thumbnail", "creater", "from_where", "createtime",
				"browse_count", "is_draft", "categary" }) {
			row.put(k, n.get(k));
		}
		JSONObject author = store.users.get(n.getString("creater"));
		row.put("creater_cn", author == null ? "" : author.getString("name"));
		row.put("creater_head", author == null ? "" : author.getString("picUrl"));
		Set<String> liked = praisers.get(n.getString("id"));
		row.put("review_count", liked.size());
		row.put("has_praised", me != null && liked.contains(me) ? 1 : 0);
		JSONArray infos = new JSONArray();
		for (Object o : n.getJSONArray("tourStrategyInfo")) {
			if ("1".equals(((JSONObject) o).getString("type_sig"))) {
				infos.add(((JSONObject) o).getString("content"));
			}
		}
		row.put("infos", infos);
		return row;
	}

	/** One note with all its parts; each reading counts as a view. A draft is its author's alone. */
	private JSONObject detail(String id, String me) {
		JSONObject n = StubServer.find(notes, id);
		if (n == null || !published(n) && !n.getString("creater").equals(me)) {
			return StubServer.fail("01", "游记不存在");
		}
		n.put("browse_count", n.getIntValue("browse_count") + 1);
		JSONObject item = row(n, me);
		item.put("tourStrategyInfo", n.getJSONArray("tourStrategyInfo"));
		return StubServer.list(java.util.Collections.singletonList(item));
	}

	/** add makes a note of the signed-in user; update rewrites one of his own. */
	private JSONObject save(JSONObject c, String me) {
		if (me == null || !store.users.containsKey(me)) {
			return StubServer.fail("01", "请先登录");
		}
		String title = c.getString("title");
		if (title == null || title.trim().isEmpty()) {
			return StubServer.fail("01", "标题不能为空");
		}
		JSONArray parts = c.getJSONArray("tourStrategyInfo");
		if (parts == null || parts.isEmpty()) {
			return StubServer.fail("01", "行程不能为空");
		}
		JSONObject n;
		if ("update".equals(c.getString("action"))) {
			n = StubServer.find(notes, c.getString("id"));
			if (n == null) {
				return StubServer.fail("01", "游记不存在");
			}
			if (!n.getString("creater").equals(me)) {
				return StubServer.fail("01", "只能编辑自己的游记");
			}
		} else {
			n = new JSONObject();
			n.put("id", store.newId());
			n.put("creater", me);
			n.put("createtime", String.valueOf(System.currentTimeMillis()));
			n.put("from_where", "");
			n.put("browse_count", 0);
			notes.add(0, n);
			praisers.put(n.getString("id"), new HashSet<>());
		}
		n.put("title", title.trim());
		n.put("thumbnail", c.getString("thumbnail"));
		n.put("is_draft", c.getIntValue("is_draft"));
		n.put("categary", c.getIntValue("categary"));
		n.put("tourStrategyInfo", parts);
		return StubServer.ok(published(n) ? "发布成功" : "已存为草稿", row(n, me));
	}

	private JSONObject delete(String id, String me) {
		JSONObject n = StubServer.find(notes, id);
		if (n == null) {
			return StubServer.fail("01", "游记不存在");
		}
		if (!n.getString("creater").equals(me)) {
			return StubServer.fail("01", "只能删除自己的游记");
		}
		notes.remove(n);
		praisers.remove(id);
		return StubServer.ok("删除成功", null);
	}

	/** handle 0 likes the note, 1 takes the like back */
	private JSONObject praise(String id, int handle, String me) {
		JSONObject n = StubServer.find(notes, id);
		if (n == null || !published(n) || me == null) {
			return StubServer.fail("01", "游记不存在");
		}
		Set<String> liked = praisers.get(id);
		if (handle == 0 ? !liked.add(me) : !liked.remove(me)) {
			return StubServer.fail("02", handle == 0 ? "您已经赞过了" : "您还没有赞过");
		}
		return StubServer.ok(handle == 0 ? "点赞成功" : "已取消点赞", null);
	}

	/** "lng,lat" to the nearest known place, "[]" when none is near */
	private String placeAt(String location) {
		String[] lngLat = String.valueOf(location).split(",");
		double lng = Double.parseDouble(lngLat[0]);
		double lat = Double.parseDouble(lngLat[1]);
		String best = "[]";
		double nearest = NEAR_KM;
		for (Object o : places) {
			JSONObject p = (JSONObject) o;
			double dLat = Math.toRadians(p.getDoubleValue("lat") - lat);
			double dLng = Math.toRadians(p.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
			double km = 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
			if (km < nearest) {
				nearest = km;
				best = p.getString("name");
			}
		}
		return best;
	}

	/** The recommended feed hands each user the published notes and trips it has not handed him yet, newest first. */
	private JSONObject feed(String me) {
		Set<String> seen = delivered.computeIfAbsent(String.valueOf(me), k -> new HashSet<>());
		JSONArray item = new JSONArray();
		for (JSONObject n : notes) {
			if (published(n) && seen.add(n.getString("id"))) {
				JSONObject row = row(n, me);
				row.put("data_id", row.remove("id"));
				row.put("categary", 0); // 0 游记, 1 自驾
				row.put("owner_wkid", me);
				item.add(row);
			}
		}
		synchronized (server.driveWallet) {
			for (JSONObject trip : server.driveWallet.trips.values()) {
				if (seen.add(trip.getString("id"))) {
					item.add(tripRow(trip, me));
				}
			}
		}
		item.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createtime"), ((JSONObject) a).getLongValue("createtime")));
		return StubServer.list(item);
	}

	/** a trip as the feed shows it: its cover, title, author and pictures; its page opens by data_id */
	private JSONObject tripRow(JSONObject trip, String me) {
		JSONObject row = new JSONObject();
		JSONObject author = store.users.get(trip.getString("wkId"));
		row.put("data_id", trip.getString("id"));
		row.put("categary", 1);
		row.put("title", trip.getString("activityTitle"));
		row.put("thumbnail", trip.getJSONObject("pics").getString("thumbnail"));
		row.put("creater", trip.getString("wkId"));
		row.put("creater_cn", author == null ? "" : author.getString("name"));
		row.put("creater_head", author == null ? "" : author.getString("picUrl"));
		row.put("createtime", String.valueOf(trip.getLongValue("createTime")));
		JSONArray infos = new JSONArray();
		for (Object o : trip.getJSONArray("files")) {
			infos.add(((JSONObject) o).getString("pic"));
		}
		row.put("infos", infos);
		row.put("owner_wkid", me);
		return row;
	}

	private void remember(String me, String key) {
		LinkedList<String> words = history.computeIfAbsent(me, k -> new LinkedList<>());
		words.remove(key);
		words.addFirst(key);
		searched.merge(key, 1, Integer::sum);
	}

	/** get: my words and the 8 most searched; remove one word; remove_all */
	private JSONObject searchHistory(JSONObject c, String me) {
		LinkedList<String> words = history.computeIfAbsent(String.valueOf(me), k -> new LinkedList<>());
		switch (String.valueOf(c.getString("action"))) {
		case "get":
			JSONArray item = new JSONArray();
			for (String w : words) {
				item.add(new JSONObject().fluentPut("keyword", w));
			}
			List<String> hot = new ArrayList<>(searched.keySet());
			hot.sort((a, b) -> searched.get(b) - searched.get(a));
			JSONObject reply = StubServer.list(item);
			reply.put("hotkeys", hot.subList(0, Math.min(8, hot.size())));
			return reply;
		case "remove":
			return words.remove(c.getString("keyword")) ? StubServer.ok("已删除", null)
					: StubServer.fail("01", "没有这条记录");
		case "remove_all":
			words.clear();
			return StubServer.ok("已清空搜索记录", null);
		default:
			return StubServer.fail("01", "未知的操作");
		}
	}
}
