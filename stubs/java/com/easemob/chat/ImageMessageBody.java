// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

/**
 * Body of an image message. Sender and receiver share this process and its files, so the
 * "uploaded" thumbnail is the sent file itself.
 */
public class ImageMessageBody extends MessageBody {
	private final String localUrl;

	public ImageMessageBody(File imageFile) {
		this(imageFile.getAbsolutePath());
	}

	ImageMessageBody(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getThumbnailUrl() {
		return localUrl;
	}

	@Override
	void writeTo(Parcel out) {
		out.writeString("img");
		out.writeString(localUrl);
	}
}
