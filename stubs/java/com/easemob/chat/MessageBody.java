// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import android.os.Parcel;

/** Content of an EMMessage: text, command or image. */
public abstract class MessageBody {
	/** Writes a kind tag and the fields, for EMMessage's Parcelable form. */
	abstract void writeTo(Parcel out);

	static MessageBody readFrom(Parcel in) {
		String kind = in.readString();
		if ("txt".equals(kind)) {
			return new TextMessageBody(in.readString());
		} else if ("cmd".equals(kind)) {
			return new CmdMessageBody(in.readString());
		} else if ("img".equals(kind)) {
			return new ImageMessageBody(in.readString());
		}
		return null;
	}
}
