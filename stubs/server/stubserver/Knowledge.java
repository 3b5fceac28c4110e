/*
 * The stand-in server's handlers for news, consulting and the district knowledge (see StubServer).
 * News: the sources of each category and their articles are seed data (news.json beside this
 * file, the news feeds the real server gathers can't be had); each article is kept as a page
 * among the served files, and its link is the article's url. A user subscribes to sources; the
 * subscribed list shows each subscribed source with its newest article. Consulting: the experts
 * are the users' identities (ValidateIdentity: opinion leader 5, lawyer 6, service agency 7),
 * accepted at once, as no review screen exists; listed by type, newest first, and searched by name
 * or intro.
 * District knowledge: the items users publish (type 1 保养, 2 购车), listed newest first, fetched,
 * edited and deleted by their author.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class Knowledge {
	/** news rows a page holds */
	static final int NEWS_PAGE = 5;
	/** experts and knowledge items a page holds */
	static final int PAGE = 10;
	/** identity labels by usrtype (the app's cache looks the experts up by these) */
	private static final Map<Integer, String> STATUS = new HashMap<>();

	static {
		STATUS.put(5, "意见领袖");
		STATUS.put(6, "律师");
		STATUS.put(7, "服务机构");
	}

	private final Store store;
	/** news sources by category, in the seed's order */
	final Map<String, List<String>> sources = new LinkedHashMap<>();
	/** articles, newest first */
	final List<JSONObject> articles = new ArrayList<>();
	/** subscribed sources ("categary|fromSrc") by wkId, in the order subscribed */
	final Map<String, Set<String>> subscriptions = new HashMap<>();
	/** identities in the order applied */
	final List<JSONObject> identities = new ArrayList<>();
	/** knowledge items, newest first */
	final List<JSONObject> items = new ArrayList<>();

	Knowledge(StubServer s) {
		store = s.store;
		JSONObject seed = (JSONObject) StubServer.seed("news.json");
		JSONObject bySource = seed.getJSONObject("sources");
		for (String categary : bySource.keySet()) {
			sources.put(categary, bySource.getJSONArray(categary).toJavaList(String.class));
		}
		for (Object o : seed.getJSONArray("articles")) {
			JSONObject a = (JSONObject) o;
			String name = "news-" + store.newId() + ".html";
			store.files.put(name, ("<html><head><meta charset=\"utf-8\"><title>" + a.getString("title") + "</title></head><body><h1>"
					+ a.getString("title") + "</h1><p>" + a.getString("body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			JSONObject article = new JSONObject();
			for (String key : new String[] { "categary", "fromSrc", "title", "date" }) {
				article.put(key, a.getString(key));
			}
			article.put("url", "http://" + s.address() + "/files/" + name);
			article.put("thumbnail", "");
			articles.add(article);
		}
		articles.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));

		s.on("NewsFromSrc", (c, h) -> {
			synchronized (this) {
				return newsSources(c);
			}
		});
		s.on("SelectNewsFromSrc", (c, h) -> {
			synchronized (this) {
				return subscribe(c);
			}
		});
		s.on("Subscribe", (c, h) -> {
			synchronized (this) {
				return subscribed(c);
			}
		});
		s.on("NewsHandler", (c, h) -> {
			if (!"get".equals(c.getString("action"))) {
				return StubServer.fail("99", "未知的操作: " + c.getString("action"));
			}
			String categary = c.getString("categary"), fromSrc = c.getString("fromSrc");
			if (!isSource(categary, fromSrc)) {
				return StubServer.fail("01", "没有该栏目");
			}
			return StubServer.list(StubServer.page(filter(articles, a -> categary.equals(a.getString("categary")) && fromSrc.equals(a.getString("fromSrc"))),
					c.getIntValue("page"), NEWS_PAGE));
		});

		s.on("ValidateIdentity", (c, h) -> {
			synchronized (this) {
				return apply(c);
			}
		});
		s.on("GetIdentitys", (c, h) -> {
			synchronized (this) {
				return experts(c);
			}
		});
		s.on("UpdateIdentity", (c, h) -> {
			synchronized (this) {
				JSONObject identity = identity(c.getString("wkId"), c.getIntValue("usertype"));
				String doc = c.getString("doc") == null ? "" : c.getString("doc").trim();
				if (identity == null) {
					return StubServer.fail("01", "没有该身份");
				}
				if (doc.isEmpty()) {
					return StubServer.fail("01", "介绍不能为空");
				}
				identity.put("doc", doc);
				return StubServer.ok("修改成功", view(identity));
			}
		});

		s.on("knowledgeSave", (c, h) -> {
			synchronized (this) {
				return publish(c);
			}
		});
		s.on("knowledgeList", (c, h) -> {
			synchronized (this) {
				int type = c.getIntValue("type");
				return StubServer.list(copies(StubServer.page(filter(items, i -> i.getIntValue("type") == type), c.getIntValue("page"), PAGE)));
			}
		});
		s.on("knowledgeDetail", (c, h) -> {
			synchronized (this) {
				JSONObject item = StubServer.find(items, c.getString("id"));
				return item == null ? StubServer.fail("01", "该内容已删除") : StubServer.list(copies(java.util.Collections.singletonList(item)));
			}
		});
		s.on("knowledgeDel", (c, h) -> {
			synchronized (this) {
				JSONObject item = StubServer.find(items, c.getString("id"));
				if (item == null) {
					return StubServer.fail("01", "该内容已删除");
				}
				if (!item.getString("wkId").equals(c.getString("wkId"))) {
					return StubServer.fail("01", "只能删除自己发布的内容");
				}
				items.remove(item);
				return StubServer.ok("删除成功", null);
			}
		});
		s.on("PublishAction", (c, h) -> {
			synchronized (this) {
				return "update".equals(c.getString("action")) ? update(c) : StubServer.fail("99", "未知的操作: " + c.getString("action"));
			}
		});
	}

	// ---- news ----

	private boolean isSource(String categary, String fromSrc) {
		return sources.containsKey(categary) && sources.get(categary).contains(fromSrc);
	}

	private Set<String> subscriptions(String wkId) {
		return subscriptions.computeIfAbsent(wkId, k -> new LinkedHashSet<>());
	}

	private JSONObject newsSources(JSONObject c) {
		String categary = c.getString("categary");
		if (!sources.containsKey(categary)) {
			return StubServer.fail("01", "没有该分类");
		}
		Set<String> mine = subscriptions(String.valueOf(c.getString("wkId")));
		JSONArray item = new JSONArray();
		for (String fromSrc : sources.get(categary)) {
			item.add(new JSONObject().fluentPut("categary", categary).fluentPut("fromSrc", fromSrc)
					.fluentPut("isSelect", mine.contains(categary + "|" + fromSrc)));
		}
		return StubServer.list(item);
	}

	/** type 1 subscribes to the sources in item, 0 unsubscribes */
	private JSONObject subscribe(JSONObject c) {
		if (!store.users.containsKey(String.valueOf(c.getString("wkId")))) {
			return StubServer.fail("01", "用户不存在");
		}
		JSONArray item = c.getJSONArray("item");
		if (item == null || item.isEmpty()) {
			return StubServer.fail("01", "请选择新闻来源");
		}
		for (Object o : item) {
			JSONObject src = (JSONObject) o;
			if (!isSource(src.getString("categary"), src.getString("fromsrc"))) {
				return StubServer.fail("01", "没有该新闻来源: " + src.getString("fromsrc"));
			}
		}
		Set<String> mine = subscriptions(c.getString("wkId"));
		for (Object o : item) {
			JSONObject src = (JSONObject) o;
			String key = src.getString("categary") + "|" + src.getString("fromsrc");
			if (c.getIntValue("type") == 1) {
				mine.add(key);
			} else {
				mine.remove(key);
			}
		}
		return StubServer.ok("设置成功", null);
	}

	/** each subscribed source with its newest article */
	private JSONObject subscribed(JSONObject c) {
		if (!store.users.containsKey(String.valueOf(c.getString("wkId")))) {
			return StubServer.fail("01", "用户不存在");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (String key : subscriptions(c.getString("wkId"))) {
			for (JSONObject a : articles) {
				if (key.equals(a.getString("categary") + "|" + a.getString("fromSrc"))) {
					rows.add(a);
					break;
				}
			}
		}
		return StubServer.list(StubServer.page(rows, c.getIntValue("page"), NEWS_PAGE));
	}

	// ---- consulting ----

	private JSONObject identity(String wkId, int usrtype) {
		for (JSONObject i : identities) {
			if (i.getString("wkId").equals(wkId) && i.getIntValue("usrtype") == usrtype) {
				return i;
			}
		}
		return null;
	}

	private JSONObject apply(JSONObject c) {
		String wkId = String.valueOf(c.getString("wkId"));
		if (!store.users.containsKey(wkId)) {
			return StubServer.fail("01", "用户不存在");
		}
		int usrtype = c.getIntValue("usrtype");
		if (usrtype <= 0) {
			return StubServer.fail("01", "请选择身份类型");
		}
		if (identity(wkId, usrtype) != null) {
			return StubServer.fail("01", "已提交过该身份的认证");
		}
		JSONObject identity = new JSONObject();
		identity.put("id", Integer.parseInt(store.newId()));
		identity.put("wkId", wkId);
		identity.put("usrtype", usrtype);
		identity.put("status", STATUS.getOrDefault(usrtype, ""));
		for (String key : new String[] { "name", "phone", "doc", "deptId" }) {
			identity.put(key, c.getString(key) == null ? "" : c.getString(key).trim());
		}
		JSONArray files = c.getJSONArray("files");
		identity.put("files", (files == null ? new JSONArray() : files).toJSONString());
		identity.put("isvalidate", 1);
		identity.put("isdefault", 0);
		identity.put("createTime", System.currentTimeMillis());
		identities.add(identity);
		return StubServer.ok("提交成功", null);
	}

	/** the experts of one type: one person's (wkId), or those whose name or intro holds the search text */
	private JSONObject experts(JSONObject c) {
		int usrtype = c.getIntValue("usertype");
		String wkId = c.getString("wkId");
		String search = c.getString("search") == null ? "" : c.getString("search").trim();
		List<JSONObject> found = new ArrayList<>();
		// the newest first
		for (int n = identities.size() - 1; n >= 0; n--) {
			JSONObject v = view(identities.get(n));
			if (v.getIntValue("usrtype") == usrtype && (wkId == null || wkId.equals(v.getString("wkId")))
					&& (search.isEmpty() || v.getString("name").contains(search) || v.getString("doc").contains(search))) {
				found.add(v);
			}
		}
		if (wkId != null && found.isEmpty()) {
			return StubServer.fail("01", "没有该身份");
		}
		return StubServer.list(StubServer.page(found, c.getIntValue("page"), PAGE));
	}

	/** an identity as the lists show it: with its owner's present name (an agency keeps its own) and avatar */
	private JSONObject view(JSONObject identity) {
		JSONObject v = (JSONObject) identity.clone();
		JSONObject user = store.users.get(identity.getString("wkId"));
		String own = user == null || user.getString("name") == null ? "" : user.getString("name");
		if (identity.getIntValue("usrtype") != 7 || identity.getString("name").isEmpty()) {
			v.put("name", own);
		}
		v.put("picUrl", user == null || user.getString("picUrl") == null ? "" : user.getString("picUrl"));
		return v;
	}

	// ---- district knowledge ----

	private JSONObject publish(JSONObject c) {
		JSONObject user = store.users.get(String.valueOf(c.getString("wkId")));
		if (user == null) {
			return StubServer.fail("01", "用户不存在");
		}
		String subjects = c.getString("subjects") == null ? "" : c.getString("subjects").trim();
		String content = c.getString("content") == null ? "" : c.getString("content");
		int type = c.getIntValue("type");
		if (subjects.isEmpty() || content.trim().isEmpty()) {
			return StubServer.fail("01", "标题和内容不能为空");
		}
		if (type != 1 && type != 2) {
			return StubServer.fail("01", "请选择类型");
		}
		JSONObject item = new JSONObject();
		item.put("id", store.newId());
		item.put("wkId", user.getString("wkId"));
		item.put("subjects", subjects);
		item.put("content", content);
		item.put("type", type);
		item.put("files", c.getJSONArray("files") == null ? new JSONArray() : c.getJSONArray("files"));
		item.put("time", System.currentTimeMillis());
		items.add(0, item);
		return StubServer.ok("成功", new JSONObject().fluentPut("id", item.getString("id")));
	}

	/** PublishAction update: the item's title and content; pictures sent are added; its type stays */
	private JSONObject update(JSONObject c) {
		JSONArray sent = c.getJSONArray("item");
		JSONObject change = sent == null || sent.isEmpty() ? null : sent.getJSONObject(0);
		JSONObject item = change == null ? null : StubServer.find(items, change.getString("id"));
		if (item == null) {
			return StubServer.fail("01", "该内容已删除");
		}
		String subject = change.getString("subject") == null ? "" : change.getString("subject").trim();
		String content = change.getString("content") == null ? "" : change.getString("content");
		if (subject.isEmpty() || content.trim().isEmpty()) {
			return StubServer.fail("01", "标题和内容不能为空");
		}
		item.put("subjects", subject);
		item.put("content", content);
		if (change.getJSONArray("files") != null) {
			item.getJSONArray("files").addAll(change.getJSONArray("files"));
		}
		return StubServer.ok("修改成功", null);
	}

	/** copies of the items, each with its author's present name */
	private JSONArray copies(List<JSONObject> list) {
		JSONArray out = new JSONArray();
		for (JSONObject i : list) {
			JSONObject copy = (JSONObject) i.clone();
			JSONObject user = store.users.get(i.getString("wkId"));
			copy.put("name", user == null ? "" : user.getString("name"));
			out.add(copy);
		}
		return out;
	}

	// ---- lists ----

	private static List<JSONObject> filter(List<JSONObject> all, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : all) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

}
