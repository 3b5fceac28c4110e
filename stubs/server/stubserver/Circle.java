/*
 * The stand-in server's handlers for the neighbour circle (see StubServer): posts with their
 * pictures, the feed and one person's posts, comments and replies, praise, deleting, who may see
 * one's circle (reports of posts are kept in Chat). A comment or praise reaches the people it concerns (the post's
 * owner, the one replied to, and the actor's own app) as a chat command message, as the app's
 * chat helper reads them: "1" comment, "2" reply, "3" praise, "6" praise taken back, attribute
 * "obj" the comment or praise.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Circle {
	/** posts a page holds (the circle screen reads its local copy 15 at a time) */
	static final int PAGE = 15;

	private final Store store;
	private final Chat chat;
	/** every post, oldest first */
	final List<JSONObject> posts = new ArrayList<>();
	/**
	 * circle permissions as "wkId type objwkId": type 0, objwkId may not see wkId's posts; type 1,
	 * wkId does not see objwkId's posts in the circle
	 */
	final Set<String> blocks = new LinkedHashSet<>();
	/** friends-only posts (power 1) show to the author's friends, whom Contacts keeps */
	private final Contacts contacts;
	private long lastTime;

	Circle(StubServer s) {
		store = s.store;
		chat = s.chat;
		contacts = s.contacts;
		s.on("NeighborCircle", (c, h) -> {
			synchronized (this) {
				switch (String.valueOf(c.getString("action"))) {
				case "getDynamics":
					return list(c);
				case "getDynamicsDetails":
					return detail(c);
				case "getPersonNewDynamic":
					return newest(c);
				case "delDynamic":
					return delete(c);
				default:
					return StubServer.fail("99", "未知的操作: " + c.getString("action"));
				}
			}
		});
		// the multipart post: text and power in the query, the pictures as the kept uploads ("pics")
		s.on("/json/hJson-NeighborCircle.action", (c, h) -> {
			synchronized (this) {
				return publish(c);
			}
		});
		s.on("CircleComments", (c, h) -> {
			synchronized (this) {
				return comment(c, null);
			}
		});
		s.on("CircleReplyComment", (c, h) -> {
			synchronized (this) {
				JSONObject replied = store.users.get(String.valueOf(c.getString("replyId")));
				return replied == null ? StubServer.fail("01", "被回复的人不存在") : comment(c, replied);
			}
		});
		s.on("CirclePraise", (c, h) -> {
			synchronized (this) {
				return praise(c);
			}
		});
		s.on("CircleDel", (c, h) -> {
			synchronized (this) {
				return c.getIntValue("type") == 1 ? deleteComment(c) : unpraise(c);
			}
		});
		s.on("CircleBlackDetail", (c, h) -> {
			synchronized (this) {
				JSONArray item = new JSONArray();
				for (int type = 0; type <= 1; type++) {
					if (blocks.contains(block(c.getString("wkId"), type, c.getString("objwkId")))) {
						item.add(new JSONObject().fluentPut("type", String.valueOf(type)));
					}
				}
				return StubServer.list(item);
			}
		});
		s.on("CircleBlackAdd", (c, h) -> changeBlocks(c, true));
		s.on("CircleBlackDel", (c, h) -> changeBlocks(c, false));
	}

	private JSONObject publish(JSONObject c) {
		JSONObject user = store.users.get(String.valueOf(c.getString("wkId")));
		if (user == null) {
			return StubServer.fail("01", "用户不存在");
		}
		String text = c.getString("text") == null ? "" : c.getString("text").trim();
		JSONArray pics = c.getJSONArray("pics") == null ? new JSONArray() : c.getJSONArray("pics");
		if (text.isEmpty() && pics.isEmpty()) {
			return StubServer.fail("01", "内容不能为空");
		}
		for (JSONObject post : posts) {
			// the same post sent again (same sign) is not posted twice
			if (post.getString("sign") != null && post.getString("sign").equals(c.getString("sign"))) {
				return StubServer.ok("发布成功", copy(post));
			}
		}
		JSONObject post = new JSONObject();
		post.put("id", store.newId());
		post.put("sign", c.getString("sign"));
		post.put("wkId", user.getString("wkId"));
		post.put("name", user.getString("name"));
		post.put("picurl", user.getString("picUrl"));
		post.put("content", text);
		post.put("createTime", now());
		post.put("power", "1".equals(c.getString("power")) ? 1 : 0);
		JSONArray contents = new JSONArray();
		for (int i = 0; i < pics.size(); i++) {
			contents.add(new JSONObject().fluentPut("id", store.newId()).fluentPut("wId", post.getString("id"))
					.fluentPut("picUrl", pics.getJSONObject(i).getString("pic")));
		}
		post.put("neighborCircleContents", contents);
		post.put("neighborCircleComs", new JSONArray());
		post.put("neighborCirclePraises", new JSONArray());
		posts.add(post);
		return StubServer.ok("发布成功", copy(post));
	}

	/** The circle (type 0) or one person's posts (type 1, objwkId), newest first: the newest page (gettype 1) or the page before time. */
	private JSONObject list(JSONObject c) {
		String viewer = c.getString("wkId");
		String person = c.getIntValue("type") == 1 ? c.getString("objwkId") : null;
		long before = c.getIntValue("gettype") == 2 ? c.getLongValue("time") : Long.MAX_VALUE;
		JSONArray item = new JSONArray();
		int count = 0;
		for (int i = posts.size() - 1; i >= 0; i--) {
			JSONObject post = posts.get(i);
			String author = post.getString("wkId");
			boolean shown = person == null ? inCircle(post, viewer) : person.equals(author) && visible(post, viewer);
			if (shown) {
				count++;
				if (post.getLongValue("createTime") < before && item.size() < PAGE) {
					item.add(copy(post));
				}
			}
		}
		return StubServer.ok("获取成功", new JSONObject().fluentPut("item", item).fluentPut("count", count));
	}

	private JSONObject detail(JSONObject c) {
		JSONObject post = StubServer.find(posts, c.getString("wid"));
		if (post == null || !visible(post, c.getString("wkId"))) {
			return StubServer.fail("01", "该动态已删除");
		}
		return StubServer.ok("获取成功", copy(post));
	}

	/** One person's newest post that the asker may see; the number of them at the top as "totalCout". */
	private JSONObject newest(JSONObject c) {
		JSONObject last = null;
		int count = 0;
		for (JSONObject post : posts) {
			if (post.getString("wkId").equals(c.getString("objwkId")) && visible(post, c.getString("wkId"))) {
				last = post;
				count++;
			}
		}
		JSONObject reply = StubServer.ok("获取成功", last == null ? null : copy(last));
		reply.put("totalCout", String.valueOf(count));
		return reply;
	}

	private JSONObject delete(JSONObject c) {
		JSONObject post = StubServer.find(posts, c.getString("wid"));
		if (post == null) {
			return StubServer.fail("01", "该动态已删除");
		}
		if (!post.getString("wkId").equals(c.getString("wkId"))) {
			return StubServer.fail("01", "只能删除自己的动态");
		}
		posts.remove(post);
		return StubServer.ok("删除成功", null);
	}

	/** A comment, or with replied a reply to that person's comment; told to the owner, the one replied to and the actor. */
	private JSONObject comment(JSONObject c, JSONObject replied) {
		JSONObject user = store.users.get(String.valueOf(c.getString("wkId")));
		JSONObject post = StubServer.find(posts, c.getString("wid"));
		if (user == null || post == null || !visible(post, user.getString("wkId"))) {
			return StubServer.fail("01", "该动态已删除");
		}
		String text = c.getString("text") == null ? "" : c.getString("text").trim();
		if (text.isEmpty()) {
			return StubServer.fail("01", "评论内容不能为空");
		}
		JSONObject com = new JSONObject();
		com.put("id", store.newId());
		com.put("wId", post.getString("id"));
		com.put("comId", user.getString("wkId"));
		com.put("name", user.getString("name"));
		com.put("picurl", user.getString("picUrl"));
		com.put("type", replied == null ? 0 : 1);
		com.put("text", text);
		com.put("createTime", now());
		if (replied != null) {
			com.put("replyId", replied.getString("wkId"));
			com.put("bereplyname", replied.getString("name"));
			com.put("bereplypicurl", replied.getString("picUrl"));
		}
		post.getJSONArray("neighborCircleComs").add(com);
		tell(replied == null ? "1" : "2", com, user.getString("wkId"), post.getString("wkId"),
				replied == null ? null : replied.getString("wkId"));
		return StubServer.ok(replied == null ? "评论成功" : "回复成功", copy(com));
	}

	private JSONObject praise(JSONObject c) {
		JSONObject user = store.users.get(String.valueOf(c.getString("wkId")));
		JSONObject post = StubServer.find(posts, c.getString("wid"));
		if (user == null || post == null || !visible(post, user.getString("wkId"))) {
			return StubServer.fail("01", "该动态已删除");
		}
		if (praiseOf(post, user.getString("wkId")) != null) {
			return StubServer.fail("01", "已经赞过了");
		}
		JSONObject praise = new JSONObject().fluentPut("id", store.newId()).fluentPut("zId", user.getString("wkId"))
				.fluentPut("wId", post.getString("id")).fluentPut("picurl", user.getString("picUrl"));
		post.getJSONArray("neighborCirclePraises").add(praise);
		tell("3", praise, user.getString("wkId"), post.getString("wkId"), null);
		return StubServer.ok("点赞成功", copy(praise));
	}

	private JSONObject unpraise(JSONObject c) {
		JSONObject post = StubServer.find(posts, c.getString("wid"));
		JSONObject praise = post == null ? null : praiseOf(post, c.getString("wkId"));
		if (praise == null) {
			return StubServer.fail("01", "还没有赞过");
		}
		post.getJSONArray("neighborCirclePraises").remove(praise);
		tell("6", praise, c.getString("wkId"), post.getString("wkId"), null);
		return StubServer.ok("取消点赞成功", null);
	}

	/** The comment's author or the post's owner may delete a comment. */
	private JSONObject deleteComment(JSONObject c) {
		JSONObject post = StubServer.find(posts, c.getString("wid"));
		JSONObject com = null;
		for (Object o : post == null ? new JSONArray() : post.getJSONArray("neighborCircleComs")) {
			if (((JSONObject) o).getString("id").equals(c.getString("id"))) {
				com = (JSONObject) o;
			}
		}
		if (com == null) {
			return StubServer.fail("01", "该评论已删除");
		}
		String actor = c.getString("wkId");
		if (!com.getString("comId").equals(actor) && !post.getString("wkId").equals(actor)) {
			return StubServer.fail("01", "只能删除自己的评论");
		}
		post.getJSONArray("neighborCircleComs").remove(com);
		return StubServer.ok("删除成功", null);
	}

	private synchronized JSONObject changeBlocks(JSONObject c, boolean add) {
		int type = c.getIntValue("type");
		JSONArray ids = c.getJSONArray("objwkIds");
		String wkId = c.getString("wkId");
		if (type != 0 && type != 1 || ids == null || ids.isEmpty()) {
			return StubServer.fail("01", "参数错误");
		}
		for (Object id : ids) {
			if (!store.users.containsKey(String.valueOf(id)) || id.equals(wkId)) {
				return StubServer.fail("01", "用户不存在");
			}
		}
		for (Object id : ids) {
			if (add) {
				blocks.add(block(wkId, type, String.valueOf(id)));
			} else {
				blocks.remove(block(wkId, type, String.valueOf(id)));
			}
		}
		return StubServer.ok("设置成功", null);
	}

	/** Whether the viewer may see the post: its author has not hidden the circle from him; friends-only posts only to friends. */
	private boolean visible(JSONObject post, String viewer) {
		String author = post.getString("wkId");
		if (author.equals(viewer)) {
			return true;
		}
		return !blocks.contains(block(author, 0, viewer)) && (post.getIntValue("power") == 0 || contacts.friends.getOrDefault(author, java.util.Collections.emptySet()).contains(viewer));
	}

	/** In the viewer's circle: visible, and not from someone whose posts the viewer chose not to see. */
	private boolean inCircle(JSONObject post, String viewer) {
		return visible(post, viewer) && !blocks.contains(block(viewer, 1, post.getString("wkId")));
	}

	private static String block(String wkId, int type, String objwkId) {
		return wkId + " " + type + " " + objwkId;
	}

	private static JSONObject praiseOf(JSONObject post, String wkId) {
		for (Object o : post.getJSONArray("neighborCirclePraises")) {
			if (((JSONObject) o).getString("zId").equals(wkId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Sends the command message from the actor to each of the others (and to the actor's own app), once each. */
	private void tell(String action, JSONObject obj, String actor, String... others) {
		Set<String> to = new LinkedHashSet<>();
		to.add(actor);
		for (String other : others) {
			if (other != null) {
				to.add(other);
			}
		}
		for (String receiver : to) {
			chat.command(actor, receiver, action, null, null, obj);
		}
	}

	/** Times in milliseconds, each later than the last, so that newest first and paging by time hold. */
	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static JSONObject copy(JSONObject o) {
		return JSON.parseObject(o.toJSONString());
	}
}
