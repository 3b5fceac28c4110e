// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import android.os.Parcel;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	void writeTo(Parcel out) {
		out.writeString("txt");
		out.writeString(message);
	}
}
