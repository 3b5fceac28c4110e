/* The stand-in server's sign-up and login handlers (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class Accounts {
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;

	Accounts(StubServer s) {
		Store store = this.store = s.store;
		// The SMS gateway can't be had: the code is printed to the log instead of texted.
		s.on("SMSCode", (c, h) -> {
			String phone = c.getString("phone");
			if (phone == null || phone.length() != 11) {
				return StubServer.fail("01", "手机号码格式不正确");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.smsCodes.put(phone, code);
			StubServer.log("SMS to " + phone + ": " + code);
			return StubServer.ok("验证码已发送", null);
		});
		s.on("CheckSMSCode", (c, h) -> store.codeMatches(c.getString("phone"), c.getString("code"))
				? StubServer.ok("验证成功", null) : StubServer.fail("01", "验证码错误"));
		s.on("Regist", (c, h) -> {
			String phone = c.getString("userPhone");
			if (!store.codeMatches(phone, c.getString("code"))) {
				return StubServer.fail("01", "验证码错误");
			}
			if (store.userByMobile(phone) != null) {
				return StubServer.fail("03", "该手机号已注册");
			}
			JSONObject user = register(phone, c.getString("password"));
			store.smsCodes.remove(phone);
			return StubServer.ok("注册成功", user);
		});
		s.on("ResetPassword", (c, h) -> {
			String phone = c.getString("userPhone");
			JSONObject user = store.userByMobile(phone);
			if (user == null) {
				return StubServer.fail("01", "该手机号未注册");
			}
			if (!store.codeMatches(phone, c.getString("code"))) {
				return StubServer.fail("01", "验证码错误");
			}
			user.put("psw", c.getString("password"));
			// the chat account's password follows (the app logs in to chat with it)
			com.easemob.chat.EMChatManager.getInstance().resetPasswordOnServer(user.getString("wkId"), c.getString("password"));
			store.smsCodes.remove(phone);
			return StubServer.ok("密码已重置", null);
		});
		s.on("Login", (c, h) -> {
			JSONObject user = store.userByMobile(c.getString("userPhone"));
			if (user == null) {
				return StubServer.fail("01", "用户不存在");
			}
			if (!user.getString("psw").equals(c.getString("password"))) {
				return StubServer.fail("01", "密码错误");
			}
			return StubServer.ok("登录成功", user);
		});
		// One user per platform and uid, made at the first login (answered "02": a new account).
		s.on("ThirdPartyLogin", (c, h) -> {
			String key = c.getString("type") + ":" + c.getString("userId");
			JSONObject user = null;
			for (JSONObject u : store.users.values()) {
				if (key.equals(u.getString("thirdParty"))) {
					user = u;
				}
			}
			if (user == null) {
				user = newUser(store);
				user.put("thirdParty", key);
				user.put("psw", UUID.randomUUID().toString());
				user.put("name", c.getString("name"));
				user.put("picUrl", c.getString("picUrl"));
				if (c.containsKey("sex")) {
					user.put("sex", c.getString("sex"));
				}
				JSONObject created = StubServer.ok("已为您创建新账号", user);
				created.put("errorcode", "02");
				return created;
			}
			return StubServer.ok("登录成功", user);
		});
	}

	/** A new user with this phone and password (the profile still empty). */
	JSONObject register(String phone, String password) {
		JSONObject user = newUser(store);
		user.put("mobile", phone);
		user.put("psw", password);
		return user;
	}

	private static JSONObject newUser(Store store) {
		JSONObject user = new JSONObject();
		user.put("wkId", store.newId());
		// main-unit details: none yet (the app iterates them)
		user.put("userinfo", new JSONArray());
		Me.setting(user);
		store.users.put(user.getString("wkId"), user);
		return user;
	}
}
