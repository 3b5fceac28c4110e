// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import android.os.Parcel;

/** Body of a command message: an action name; the data travels in the message attributes. */
public class CmdMessageBody extends MessageBody {
	public final String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	void writeTo(Parcel out) {
		out.writeString("cmd");
		out.writeString(action);
	}
}
