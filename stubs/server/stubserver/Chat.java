/*
 * The stand-in server's handlers for chat: reports (Accusation); and command(), the server's
 * command messages to a user through the chat service stand-in (com.easemob.chat), for the areas
 * whose notices reach the app that way (see StubServer).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Chat {
	private static final List<String> ACCUSATION_TYPES = Arrays.asList("1", "2", "3", "4", "5");
	/** objectType of a report on a person */
	private static final String PERSON = "0";
	/** objectType of a report on a circle post */
	private static final String POST = "2";

	private final Store store;
	/** reports as received, oldest first, each with its id, reporter (wkId) and time */
	public final List<JSONObject> accusations = new CopyOnWriteArrayList<>();

	Chat(StubServer s) {
		store = s.store;
		// a reported circle post (objectType "2") must still be there
		s.on("Accusation", (c, h) -> {
			if (!store.users.containsKey(String.valueOf(c.getString("wkId")))) {
				return StubServer.fail("01", "用户不存在");
			}
			if (!ACCUSATION_TYPES.contains(c.getString("accusationType"))) {
				return StubServer.fail("01", "请选择举报类型");
			}
			String object = c.getString("objectWkId");
			if (PERSON.equals(c.getString("objectType"))
					&& (!store.users.containsKey(String.valueOf(object)) || object.equals(c.getString("wkId")))) {
				return StubServer.fail("01", "被举报的用户不存在");
			}
			if (POST.equals(c.getString("objectType")) && StubServer.find(s.circle.posts, object) == null) {
				return StubServer.fail("01", "该动态已删除");
			}
			JSONObject accusation = new JSONObject();
			for (String key : new String[] { "wkId", "accusationType", "description", "objectType", "objectWkId" }) {
				accusation.put(key, c.getString(key));
			}
			JSONArray evidence = c.getJSONArray("chatContents");
			accusation.put("chatContents", evidence == null ? new JSONArray() : evidence);
			accusation.put("id", store.newId());
			accusation.put("time", System.currentTimeMillis());
			accusations.add(accusation);
			return StubServer.ok("举报成功", null);
		});
	}

	/**
	 * Sends a command message through the chat service: action as its body, the note as attribute
	 * "message", and when given "groupId" and the notice object "obj" (what the app's command
	 * handler reads).
	 */
	void command(String from, String to, String action, String message, String groupId, JSONObject obj) {
		EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmd.setFrom(from);
		cmd.setReceipt(to);
		cmd.addBody(new CmdMessageBody(action));
		cmd.setAttribute("message", message == null ? "" : message);
		if (groupId != null) {
			cmd.setAttribute("groupId", groupId);
		}
		if (obj != null) {
			try {
				cmd.setAttribute("obj", new org.json.JSONObject(obj.toJSONString()));
			} catch (org.json.JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
		EMChatManager.getInstance().sendMessage(cmd, null);
	}
}
