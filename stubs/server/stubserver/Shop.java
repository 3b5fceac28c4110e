/*
 * The stand-in server's handlers for second-hand market, merchants, supermarket, cart and orders
 * (see StubServer). Listings, browse logs, praise marks and carts are kept in memory; categories,
 * service types, malls and goods come from shop.json beside this file (and place names from
 * Places).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class Shop {
	private static final int PAGE_SIZE = 10;
	private static final String SECOND_HAND = "二手市场分类";
	private static final String SERVICE = "周边商家服务";

	private final StubServer s;
	private final JSONObject seed;
	/** listings (second-hand storeType 0, merchants 1) by id, oldest first */
	final Map<String, JSONObject> listings = new LinkedHashMap<>();
	/** views by parent ("store_<id>") */
	final Map<String, Integer> views = new LinkedHashMap<>();
	/** praise (handle 0) and criticism (handle 1) marks: "parent/handle" -> wkIds */
	final Map<String, Set<String>> marks = new LinkedHashMap<>();
	/** cart rows by id; each holds owner, goods_id, quantity, mark */
	final Map<Integer, JSONObject> cart = new LinkedHashMap<>();

	Shop(StubServer s) {
		this.s = s;
		seed = (JSONObject) StubServer.seed("shop.json");
		// a plain square picture for each goods item (its main and its detail picture)
		int hue = 0;
		for (JSONObject g : seed.getJSONArray("goods").toJavaList(JSONObject.class)) {
			s.store.files.put("goods-" + g.getString("id") + ".png", square(Color.getHSBColor(hue / 7f, 0.5f, 0.9f)));
			s.store.files.put("goods-" + g.getString("id") + "-detail.png", square(Color.getHSBColor(hue++ / 7f, 0.3f, 0.7f)));
		}
		s.on("StoreAction", (c, h) -> {
			synchronized (this) {
				return storeAction(c, h.getString("wkId"));
			}
		});
		s.on("browseLog", (c, h) -> {
			synchronized (this) {
				String parent = c.getString("parent");
				if ("add".equals(c.getString("action"))) {
					views.merge(parent, 1, Integer::sum);
					return StubServer.ok("已记录", null);
				}
				return StubServer.ok(String.valueOf(views.getOrDefault(parent, 0)), null);
			}
		});
		s.on("PublishHandle", (c, h) -> {
			synchronized (this) {
				String parent = c.getString("parent");
				String wkId = h.getString("wkId");
				if ("add".equals(c.getString("action"))) {
					// a second mark of the same kind takes the first back
					Set<String> who = marks.computeIfAbsent(parent + "/" + c.getIntValue("handle"), k -> new HashSet<>());
					if (!who.remove(wkId)) {
						who.add(wkId);
					}
					return StubServer.ok("操作成功", null);
				}
				JSONObject r = StubServer.ok("", null);
				r.put("praiseCount", marks(parent, 0).size());
				r.put("criticizeCount", marks(parent, 1).size());
				r.put("isPraiser", marks(parent, 0).contains(wkId));
				r.put("isCriticizer", marks(parent, 1).contains(wkId));
				return r;
			}
		});
		s.on("market", (c, h) -> {
			synchronized (this) {
				return market(c, h.getString("wkId"));
			}
		});
	}

	private JSONObject storeAction(JSONObject c, String wkId) {
		String action = c.getString("action");
		switch (action) {
		case "prdtag":
			return tags(SECOND_HAND, "prdtags", c.getString("item"));
		case "servicetype":
			return tags(SERVICE, "servicetypes", c.getString("item"));
		case "get":
			return list(c, wkId);
		case "my_store_info": {
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject l : listings.values()) {
				if (l.getString("creater").equals(c.getString("creater")) && l.getIntValue("storeType") == 0) {
					mine.add(0, l);
				}
			}
			JSONObject response = items(mine.isEmpty() ? mine : mine.subList(0, 1), mine.size());
			response.put("myStoresCount", String.valueOf(mine.size()));
			return StubServer.ok("", response);
		}
		case "getReviewCounts": {
			List<JSONObject> found = new ArrayList<>();
			for (Object id : c.getJSONArray("item")) {
				if (listings.containsKey(String.valueOf(id))) {
					found.add(listings.get(String.valueOf(id)));
				}
			}
			return StubServer.ok("", items(found, found.size()));
		}
		default:
			break;
		}
		JSONObject user = wkId == null ? null : s.store.users.get(wkId);
		if (user == null) {
			return StubServer.fail("01", "请先登录");
		}
		JSONArray items = c.getJSONArray("item");
		if (items == null || items.isEmpty()) {
			return StubServer.fail("01", "缺少内容");
		}
		if ("add".equals(action)) {
			JSONObject in = items.getJSONObject(0);
			if (in.getString("subject") == null || in.getString("subject").trim().isEmpty()) {
				return StubServer.fail("01", "标题不能为空");
			}
			JSONObject l = new JSONObject();
			l.put("id", s.store.newId());
			l.put("creater", wkId);
			for (String k : new String[] { "subject", "price", "prePrice", "prdTag", "memo", "phone", "contacts", "traplace",
					"traplace_code" }) {
				l.put(k, in.getString(k));
			}
			l.put("exchgType", in.getIntValue("exchgType"));
			l.put("isEnded", in.getIntValue("isEnded"));
			l.put("storeType", in.getIntValue("storeType"));
			l.put("created", System.currentTimeMillis());
			// pics come as a list (sell) or as its JSON text (merchant)
			Object pics = in.get("pics");
			JSONArray picList = pics instanceof String ? JSON.parseArray((String) pics) : (JSONArray) pics;
			JSONArray kept = new JSONArray();
			for (Object p : picList == null ? new JSONArray() : picList) {
				JSONObject pic = (JSONObject) JSON.toJSON(p);
				kept.add(new JSONObject().fluentPut("imgId", pic.getString("imgId"))
						.fluentPut("thumbnailId", pic.getString("thumbnailId")).fluentPut("storeId", l.getString("id")));
			}
			l.put("pics", kept);
			listings.put(l.getString("id"), l);
			return StubServer.ok("发布成功", new JSONObject().fluentPut("id", l.getString("id")));
		}
		for (Object o : items) {
			String id = ((JSONObject) o).getString("id");
			JSONObject l = listings.get(id);
			if (l == null) {
				return StubServer.fail("01", "该交易不存在");
			}
			// anyone who views a merchant may update its review count; all else is the creator's
			if (!l.getString("creater").equals(wkId) && !((JSONObject) o).keySet().equals(Set.of("id", "reviewCount"))) {
				return StubServer.fail("01", "只能修改自己发布的交易");
			}
		}
		for (Object o : items) {
			JSONObject in = (JSONObject) o;
			if ("delete".equals(action)) {
				listings.remove(in.getString("id"));
			} else if ("update".equals(action)) {
				JSONObject l = listings.get(in.getString("id"));
				for (String k : in.keySet()) {
					if (!k.equals("id") && !k.equals("creater")) {
						l.put(k, in.get(k));
					}
				}
			} else {
				return StubServer.fail("99", "未知的操作: " + action);
			}
		}
		return StubServer.ok("delete".equals(action) ? "已删除" : "已修改", null);
	}

	/** The tags of one kind; isNeed2updated tells whether the client's copy (a JSON text) differs. */
	private JSONObject tags(String type, String key, String local) {
		JSONArray item = new JSONArray();
		Set<String> values = new HashSet<>();
		for (Object v : seed.getJSONArray(key)) {
			item.add(new JSONObject().fluentPut("value", v).fluentPut("type", type));
			values.add((String) v);
		}
		Set<String> theirs = new HashSet<>();
		if (local != null) {
			for (Object t : JSON.parseArray(local)) {
				theirs.add(((JSONObject) t).getString("value"));
			}
		}
		JSONObject r = StubServer.ok("", new JSONObject().fluentPut("count", item.size()).fluentPut("item", item));
		r.put("isNeed2updated", local == null || !theirs.equals(values));
		return r;
	}

	/** Listings newest first, filtered as the client asks, one page of PAGE_SIZE. */
	private JSONObject list(JSONObject c, String wkId) {
		String creater = c.getString("creater");
		int storeType = c.getIntValue("storeType");
		String subject = c.getString("subject");
		List<String> prdTags = new ArrayList<>();
		if (c.getString("prdTag") != null && c.getString("prdTag").startsWith("[")) {
			for (Object t : JSON.parseArray(c.getString("prdTag"))) {
				if (!"全部".equals(t) && !"".equals(t)) {
					prdTags.add((String) t);
				}
			}
		} else if (c.getString("prdTag") != null && !c.getString("prdTag").isEmpty()) {
			prdTags.add(c.getString("prdTag"));
		}
		Set<String> myDepts = depts(wkId);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject l : listings.values()) {
			// one by id; else one kind; a creator's own list keeps the closed ones
			if (c.containsKey("id") ? !l.getString("id").equals(c.getString("id")) : l.getIntValue("storeType") != storeType
					|| (creater == null ? l.getIntValue("isEnded") == 1 : !creater.equals(l.getString("creater")))) {
				continue;
			}
			if (subject != null && !subject.isEmpty() && !l.getString("subject").contains(subject)) {
				continue;
			}
			if (!prdTags.isEmpty() && !prdTags.contains(l.getString("prdTag"))) {
				continue;
			}
			if (c.getIntValue("exchgType") == 1 && l.getIntValue("exchgType") != 1) {
				continue;
			}
			if (c.getIntValue("isCommunityOnly") == 1 && java.util.Collections.disjoint(myDepts, depts(l.getString("creater")))) {
				continue;
			}
			found.add(0, l);
		}
		return StubServer.ok("", items(StubServer.page(found, c.getIntValue("page"), PAGE_SIZE), found.size()));
	}

	/** {count, item}: each listing as the beans read it, with its creator's name, places and counts */
	private JSONObject items(List<JSONObject> list, int count) {
		JSONArray item = new JSONArray();
		for (JSONObject l : list) {
			JSONObject out = (JSONObject) l.clone();
			JSONObject creater = s.store.users.get(l.getString("creater"));
			out.put("createrName", creater == null ? null : creater.getString("name"));
			out.put("created_txt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l.getLongValue("created"))));
			out.put("reviewCount", views.getOrDefault("store_" + l.getString("id"), l.getIntValue("reviewCount")));
			out.put("praiseCount", marks(l.getString("id"), 0).size());
			out.put("criticizeCount", marks(l.getString("id"), 1).size());
			// the trade place: the community whose id, or the city whose code, the seller gave
			JSONArray address = new JSONArray();
			String[] city = s.places.names(l.getString("traplace_code"));
			if (city != null) {
				address.add(new JSONObject().fluentPut("storeId", l.getString("id")).fluentPut("cityParent", city[0])
						.fluentPut("city", city[1]));
			}
			out.put("address", address);
			item.add(out);
		}
		return new JSONObject().fluentPut("count", count).fluentPut("item", item);
	}

	private Set<String> marks(String parent, int handle) {
		return marks.getOrDefault(parent + "/" + handle, Set.of());
	}

	/** the community ids a user belongs to */
	private Set<String> depts(String wkId) {
		Set<String> ids = new HashSet<>();
		JSONObject user = wkId == null ? null : s.store.users.get(wkId);
		JSONArray udept = user == null ? null : user.getJSONArray("udept");
		for (Object d : udept == null ? new JSONArray() : udept) {
			ids.add(((JSONObject) JSON.toJSON(d)).getString("deptId"));
		}
		return ids;
	}

	// ---- supermarket: malls, goods, cart ----

	private JSONObject market(JSONObject c, String wkId) {
		switch (c.getString("action")) {
		case "get_suppliers": {
			// one mall per community asked for, in the order asked
			JSONArray item = new JSONArray();
			for (Object deptId : c.getJSONArray("item")) {
				for (JSONObject mall : seed.getJSONArray("malls").toJavaList(JSONObject.class)) {
					if (mall.getJSONArray("deptIds").contains(deptId)) {
						item.add(new JSONObject().fluentPut("id", mall.getIntValue("id")).fluentPut("name", mall.getString("name")));
						break;
					}
				}
			}
			if (item.isEmpty()) {
				return StubServer.fail("01", "该小区还没有商城");
			}
			return StubServer.ok("", new JSONObject().fluentPut("count", item.size()).fluentPut("item", item));
		}
		case "get_goods": {
			JSONArray item = new JSONArray();
			for (JSONObject g : seed.getJSONArray("goods").toJavaList(JSONObject.class)) {
				if (g.getIntValue("org_id") == c.getIntValue("org_id")) {
					item.add(new JSONObject().fluentPut("id", g.getIntValue("id")).fluentPut("img", picture(g, ""))
							.fluentPut("subject", g.getString("subject")).fluentPut("unit", g.getString("unit"))
							.fluentPut("price", g.getString("price")));
				}
			}
			return StubServer.ok("", new JSONObject().fluentPut("count", item.size()).fluentPut("item", item));
		}
		case "get_goods_detail": {
			JSONArray item = new JSONArray();
			JSONObject g = goods(c.getIntValue("id"));
			if (g != null) {
				JSONObject d = (JSONObject) g.clone();
				d.put("img", picture(g, ""));
				d.put("detail_imgs_arr", new JSONArray().fluentAdd(picture(g, "-detail")));
				item.add(d);
			}
			return StubServer.ok("", new JSONObject().fluentPut("count", item.size()).fluentPut("item", item));
		}
		default:
			break;
		}
		if (wkId == null || !s.store.users.containsKey(wkId)) {
			return StubServer.fail("01", "请先登录");
		}
		switch (c.getString("action")) {
		case "get_cart":
			return cartOf(wkId);
		case "update_to_cart": {
			JSONObject g = goods(c.getIntValue("goods_id"));
			if (g == null) {
				return StubServer.fail("01", "商品不存在");
			}
			JSONObject row = null;
			for (JSONObject r : cart.values()) {
				if (r.getString("owner").equals(wkId) && r.getIntValue("goods_id") == g.getIntValue("id")) {
					row = r;
				}
			}
			int quantity = (row == null ? 0 : row.getIntValue("quantity")) + c.getIntValue("quantity");
			if (quantity < 0) {
				return StubServer.fail("01", "数量不能小于0");
			}
			if (row == null) {
				row = new JSONObject().fluentPut("id", Integer.parseInt(s.store.newId())).fluentPut("owner", wkId)
						.fluentPut("goods_id", g.getIntValue("id"));
				cart.put(row.getInteger("id"), row);
			}
			// a row taken down to 0 stays (unchecked), remembering what it held
			if (quantity == 0) {
				row.put("mark", row.getIntValue("quantity"));
			}
			row.put("quantity", quantity);
			return StubServer.ok("已更新", null);
		}
		case "del_cartitem": {
			int removed = 0;
			for (Object id : c.getJSONArray("item")) {
				JSONObject row = cart.get(Integer.parseInt(String.valueOf(id)));
				if (row != null && row.getString("owner").equals(wkId)) {
					cart.remove(row.getInteger("id"));
					removed++;
				}
			}
			return removed == 0 ? StubServer.fail("01", "购物车中没有这些商品") : StubServer.ok("删除成功", null);
		}
		default:
			return StubServer.fail("99", "未知的操作: " + c.getString("action"));
		}
	}

	/** The user's cart grouped by supplier; count and costTotal take the rows that hold something. */
	private JSONObject cartOf(String wkId) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : cart.values()) {
			if (r.getString("owner").equals(wkId)) {
				JSONObject g = goods(r.getIntValue("goods_id"));
				BigDecimal subtotal = new BigDecimal(g.getString("price")).multiply(BigDecimal.valueOf(r.getIntValue("quantity")));
				rows.add(new JSONObject().fluentPutAll(r).fluentPut("isCheck", r.getIntValue("quantity") > 0 ? 1 : 0)
						.fluentPut("supplier_name", g.getString("supplier_name")).fluentPut("thumbnail", picture(g, ""))
						.fluentPut("goods_name", g.getString("subject")).fluentPut("unit", g.getString("unit"))
						.fluentPut("price", g.getString("price")).fluentPut("subtotal", subtotal.toPlainString()));
			}
		}
		List<String> suppliers = new ArrayList<>();
		for (JSONObject r : rows) {
			if (!suppliers.contains(r.getString("supplier_name"))) {
				suppliers.add(r.getString("supplier_name"));
			}
		}
		rows.sort((a, b) -> suppliers.indexOf(a.getString("supplier_name")) - suppliers.indexOf(b.getString("supplier_name")));
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (JSONObject r : rows) {
			total = total.add(new BigDecimal(r.getString("subtotal")));
			count += r.getIntValue("isCheck");
		}
		JSONObject reply = StubServer.ok("", new JSONObject().fluentPut("count", count).fluentPut("item", new JSONArray(new ArrayList<>(rows))));
		reply.put("costTotal", total);
		return reply;
	}

	private JSONObject goods(int id) {
		for (JSONObject g : seed.getJSONArray("goods").toJavaList(JSONObject.class)) {
			if (g.getIntValue("id") == id) {
				return g;
			}
		}
		return null;
	}

	private String picture(JSONObject goods, String kind) {
		return "http://" + s.address() + "/files/goods-" + goods.getString("id") + kind + ".png";
	}

	static byte[] square(Color color) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
