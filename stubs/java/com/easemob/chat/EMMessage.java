// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/** One chat message: a body plus named attributes (String, int, boolean, JSONObject). */
public class EMMessage implements Parcelable {
	/**
	 * Only text, image and command messages exist in this stub, unlike the SDK, whose Type also
	 * has voice, video, location and file messages.
	 */
	public enum Type { TXT, IMAGE, CMD }

	public enum ChatType { Chat, GroupChat }

	public enum Direct { SEND, RECEIVE }

	/**
	 * This stub has no INPROGRESS state, unlike the SDK. Here sendMessage completes synchronously
	 * under the server lock, so a message goes straight from CREATE to SUCCESS or FAIL.
	 */
	public enum Status { SUCCESS, FAIL, CREATE }

	private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

	private final String msgId;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	public Direct direct;
	public Status status = Status.CREATE;
	private String from;
	private String to;
	private long msgTime;
	private boolean unread;
	private MessageBody body;
	private JSONObject attributes = new JSONObject();

	private EMMessage(String msgId, Type type, Direct direct) {
		this.msgId = msgId;
		this.type = type;
		this.direct = direct;
		this.msgTime = System.currentTimeMillis();
	}

	/** A message to send, from the logged-in user; set the receiver with setTo/setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(String.valueOf(NEXT_ID.incrementAndGet()), type, Direct.SEND);
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage m = new EMMessage(String.valueOf(NEXT_ID.incrementAndGet()), type, Direct.RECEIVE);
		m.unread = true;
		return m;
	}

	/** The receiver's copy of a sent message (same id, body and attributes). */
	EMMessage receivedCopy() {
		EMMessage m = new EMMessage(msgId, type, Direct.RECEIVE);
		m.chatType = chatType;
		m.status = Status.SUCCESS;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.unread = true;
		m.body = body;
		try {
			m.attributes = new JSONObject(attributes.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return m;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** Same as setTo: the user or group the message goes to. */
	public void setReceipt(String to) {
		this.to = to;
	}

	/** The conversation the message belongs to: the group, or the other user. */
	public String getUserName() {
		if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
			return to;
		}
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setAttribute(String key, String value) {
		put(key, value);
	}

	public void setAttribute(String key, int value) {
		put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		put(key, value);
	}

	public void setAttribute(String key, JSONObject value) {
		put(key, value);
	}

	private void put(String key, Object value) {
		try {
			attributes.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private Object get(String key, Class<?> kind) throws EaseMobException {
		Object v = attributes.opt(key);
		if (!kind.isInstance(v)) {
			throw new EaseMobException("attribute " + key + (v == null ? " not found" : " is not a " + kind.getSimpleName()));
		}
		return v;
	}

	public String getStringAttribute(String key) throws EaseMobException {
		return (String) get(key, String.class);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object v = attributes.opt(key);
		return v instanceof String ? (String) v : defaultValue;
	}

	public int getIntAttribute(String key) throws EaseMobException {
		return ((Integer) get(key, Integer.class)).intValue();
	}

	public int getIntAttribute(String key, int defaultValue) {
		Object v = attributes.opt(key);
		return v instanceof Integer ? (Integer) v : defaultValue;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object v = attributes.opt(key);
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}

	public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
		return (JSONObject) get(key, JSONObject.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(type.name());
		out.writeString(chatType.name());
		out.writeString(direct.name());
		out.writeString(status.name());
		out.writeString(from);
		out.writeString(to);
		out.writeLong(msgTime);
		out.writeInt(unread ? 1 : 0);
		out.writeString(attributes.toString());
		out.writeInt(body == null ? 0 : 1);
		if (body != null) {
			body.writeTo(out);
		}
	}

	public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage(in.readString(), Type.valueOf(in.readString()), null);
			m.chatType = ChatType.valueOf(in.readString());
			m.direct = Direct.valueOf(in.readString());
			m.status = Status.valueOf(in.readString());
			m.from = in.readString();
			m.to = in.readString();
			m.msgTime = in.readLong();
			m.unread = in.readInt() == 1;
			try {
				m.attributes = new JSONObject(in.readString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			if (in.readInt() == 1) {
				m.body = MessageBody.readFrom(in);
			}
			return m;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
