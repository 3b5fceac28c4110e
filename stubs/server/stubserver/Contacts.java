/* The stand-in server's handlers for friends, friend requests, blacklists, groups, phone book (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Contacts {
	/** friends of each user (both ways) */
	final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
	/** friend requests waiting for each user: who asked */
	final Map<String, Set<String>> requests = new ConcurrentHashMap<>();
	/** each user's chat blacklist */
	final Map<String, Set<String>> blacks = new ConcurrentHashMap<>();
	/** phone numbers each user invited by SMS */
	final Map<String, Set<String>> invited = new ConcurrentHashMap<>();
	/** group owners by group id (the groups themselves live at the chat service) */
	final Map<String, String> groupOwners = new ConcurrentHashMap<>();

	private final Store store;

	private final Chat chat;

	Contacts(StubServer s) {
		store = s.store;
		chat = s.chat;
		s.on("UsrFriendList", (c, h) -> {
			List<JSONObject> items = new ArrayList<>();
			for (String id : set(friends, c.getString("wkId"))) {
				JSONObject u = store.users.get(id);
				if (u != null) {
					// FriendFragment keys the stored rows by the user's id
					items.add(friendItem(u).fluentPut("id", id));
				}
			}
			return StubServer.list(items);
		});
		// Adds at once when the other needs no validation, or when agreeing to the other's request.
		s.on("UsrFriendAdd", (c, h) -> {
			String me = c.getString("wkId"), other = c.getString("ObjectId");
			JSONObject u = store.users.get(other);
			if (u == null || other.equals(me)) {
				return StubServer.fail("01", "用户不存在");
			}
			boolean asked = set(requests, me).contains(other);
			if (!asked && Me.setting(u).getIntValue("addFriendCheck") != 0 && !set(friends, me).contains(other)) {
				return StubServer.fail("02", "对方需要验证，请先发送好友申请");
			}
			set(friends, me).add(other);
			set(friends, other).add(me);
			set(requests, me).remove(other);
			set(requests, other).remove(me);
			return StubServer.ok("添加好友成功", null);
		});
		s.on("UsrFriendDel", (c, h) -> {
			String me = c.getString("wkId"), other = c.getString("ObjectId");
			if (!set(friends, me).remove(other)) {
				return StubServer.fail("01", "对方不是你的好友");
			}
			set(friends, other).remove(me);
			return StubServer.ok("删除好友成功", null);
		});
		s.on("UsrFriendBlackAdd", (c, h) -> {
			if (!store.users.containsKey(c.getString("ObjectId"))) {
				return StubServer.fail("01", "用户不存在");
			}
			set(blacks, c.getString("wkId")).add(c.getString("ObjectId"));
			return StubServer.ok("已加入黑名单", null);
		});
		s.on("UsrFriendBlackDel", (c, h) -> set(blacks, c.getString("wkId")).remove(c.getString("ObjectId"))
				? StubServer.ok("已移出黑名单", null) : StubServer.fail("01", "此人不在黑名单中"));
		// The server hands these on as command messages of the chat service (action, sender, "message").
		s.on("SendContactMessage", (c, h) -> {
			String action = c.getString("action"), to = c.getString("target_id"), from = c.getString("from");
			if (!store.users.containsKey(to)) {
				return StubServer.fail("01", "用户不存在");
			}
			if ("AddContactApply".equals(action)) {
				if (to.equals(from) || set(friends, from).contains(to)) {
					return StubServer.fail("02", to.equals(from) ? "不能添加自己" : "对方已是你的好友");
				}
				if (set(blacks, to).contains(from)) {
					return StubServer.fail("03", "对方拒绝接收你的申请");
				}
				set(requests, to).add(from);
			}
			chat.command(from, to, action, c.getString("message"), null, null);
			return StubServer.ok("发送成功", null);
		});
		// To the group's owner, e.g. a request to join ("ApplyJoinGroupChat").
		s.on("SendGroupNoticeMessage", (c, h) -> {
			String owner = groupOwners.get(String.valueOf(c.getString("groupId")));
			if (owner == null) {
				return StubServer.fail("01", "群不存在");
			}
			chat.command(c.getString("from"), owner, c.getString("action"), c.getString("message"), c.getString("groupId"), null);
			return StubServer.ok("发送成功", null);
		});
		// Each number's state for the asking user: 1 may be asked, 2 friend, 3 asked, 4 may be invited, 5 invited.
		s.on("Phonebook", (c, h) -> {
			String me = c.getString("wkId");
			List<JSONObject> items = new ArrayList<>();
			for (String phone : c.getJSONArray("userPhones").toJavaList(String.class)) {
				JSONObject u = store.userByMobile(phone);
				JSONObject item = new JSONObject().fluentPut("mobile", phone);
				if (u == null) {
					items.add(item.fluentPut("displayStatus", set(invited, me).contains(phone) ? 5 : 4));
				} else if (!u.getString("wkId").equals(me) && friendItem(u).getJSONObject("usetting").getIntValue("telAddFriend") != 0) {
					String id = u.getString("wkId");
					item.put("wkId", id);
					item.put("name", u.getString("name"));
					item.put("picUrl", u.getString("picUrl"));
					item.put("displayStatus", set(friends, me).contains(id) ? 2 : set(requests, id).contains(me) ? 3 : 1);
					items.add(item);
				}
			}
			return StubServer.list(items);
		});
		// The SMS gateway can't be had: the invitation is printed to the log instead of texted.
		s.on("InviteFriends", (c, h) -> {
			for (String phone : c.getJSONArray("userPhones").toJavaList(String.class)) {
				set(invited, c.getString("wkId")).add(phone);
				StubServer.log("SMS to " + phone + ": invitation from " + c.getString("wkId"));
			}
			return StubServer.ok("邀请已发送", null);
		});
		// The app server makes the group at the chat service; its members are the owner and the picked ones.
		s.on("GroupCreate", (c, h) -> {
			String owner = c.getString("ownerId");
			String[] members = c.getJSONArray("member").toArray(new String[0]);
			String name = c.getString("groupName");
			if (name == null || name.isEmpty()) {
				StringBuilder sb = new StringBuilder(String.valueOf(c.getString("ownerName")));
				for (int i = 0; i < members.length && i < 2; i++) {
					JSONObject u = store.users.get(members[i]);
					sb.append("、").append(u == null ? members[i] : u.getString("name"));
				}
				name = sb.toString();
			}
			EMGroup g = EMGroupManager.getInstance().createGroup(owner, name, members);
			groupOwners.put(g.getGroupId(), owner);
			return StubServer.ok("创建群聊成功", group(g.getGroupId(), owner));
		});
		s.on("GroupsBaseInfo", (c, h) -> {
			String me = h.getString("wkId");
			List<JSONObject> items = new ArrayList<>();
			for (String id : groupOwners.keySet()) {
				EMGroup g = EMGroupManager.getInstance().getGroup(id);
				if (g != null && g.getMembers().contains(me)) {
					items.add(group(id, me));
				}
			}
			return StubServer.list(items);
		});
		s.on("GroupAction", (c, h) -> {
			String action = c.getString("action"), me = h.getString("wkId");
			if ("get_groupsInfo".equals(action)) {
				List<JSONObject> items = new ArrayList<>();
				for (String id : c.getString("groupIds").replace("'", "").split(",")) {
					if (groupOwners.containsKey(id)) {
						items.add(group(id, me));
					}
				}
				return StubServer.list(items);
			} else if ("add_userToGroup".equals(action)) {
				String id = c.getString("groupId");
				EMGroup g = EMGroupManager.getInstance().getGroup(id);
				if (g == null || !g.getMembers().contains(me)) {
					return StubServer.fail("01", "你不在此群中");
				}
				EMGroupManager.getInstance().addUsersToGroup(id, c.getJSONArray("member").toArray(new String[0]));
				return StubServer.ok("已加入群聊", null);
			}
			return StubServer.fail("99", "未知的群操作: " + action);
		});
		// The group's members as GMember reads them, in the group's order (id).
		s.on("MemersBaseInfo", (c, h) -> {
			EMGroup g = EMGroupManager.getInstance().getGroup(c.getString("group_id"));
			if (g == null) {
				return StubServer.fail("01", "群不存在");
			}
			List<JSONObject> items = new ArrayList<>();
			for (String id : g.getMembers()) {
				JSONObject u = store.users.get(id);
				if (u != null) {
					items.add(new JSONObject().fluentPut("id", items.size() + 1).fluentPut("groupId", g.getGroupId())
							.fluentPut("wkId", id).fluentPut("name", u.getString("name")).fluentPut("usrPic", u.getString("picUrl")));
				}
			}
			return StubServer.list(items);
		});
	}

	/**
	 * A user as the friend list carries it: profile, userinfo[] (each with its parent wkId), udept[]
	 * (each with the wkId) and usetting, empty or default where the user has none; no password.
	 */
	static JSONObject friendItem(JSONObject user) {
		String wkId = user.getString("wkId");
		JSONObject item = (JSONObject) user.clone();
		for (String list : new String[] { "userinfo", "udept" }) {
			JSONArray copy = new JSONArray();
			if (user.getJSONArray(list) != null) {
				for (Object o : user.getJSONArray(list)) {
					copy.add(((JSONObject) o).clone().fluentPut("userinfo".equals(list) ? "parent" : "wkId", wkId));
				}
			}
			item.put(list, copy);
		}
		item.put("usetting", Me.setting(user));
		item.remove("psw");
		item.remove("thirdParty");
		return item;
	}

	/** A group as UGroup reads it: tag 0 for its owner, 1 for a member. */
	private JSONObject group(String id, String wkId) {
		return new JSONObject().fluentPut("groupId", id).fluentPut("tag", wkId != null && wkId.equals(groupOwners.get(id)) ? 0 : 1);
	}


	private static Set<String> set(Map<String, Set<String>> map, String key) {
		return map.computeIfAbsent(String.valueOf(key), k -> ConcurrentHashMap.newKeySet());
	}
}
