/* The stand-in server's data, kept in memory (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
	// ids go on across servers in one process: the chat service stand-in keeps its accounts for the whole run
	private static final AtomicInteger ids = new AtomicInteger(10000);

	/** users by wkId; each holds the Auser fields the app reads */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	/** SMS codes by phone */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

	/** uploaded files by name */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** whether the code is the one last texted to the phone */
	boolean codeMatches(String phone, String code) {
		String sent = smsCodes.get(String.valueOf(phone));
		return sent != null && sent.equals(code);
	}

	public JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (mobile != null && mobile.equals(u.getString("mobile"))) {
				return u;
			}
		}
		return null;
	}
}
