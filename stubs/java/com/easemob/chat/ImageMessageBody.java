// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

/**
 * Body of an image message. Sender and receiver share this process and its files, so the
 * "uploaded" remote and thumbnail addresses are the sent file's own path.
 */
public class ImageMessageBody extends MessageBody {
	private final String localUrl;
	private final String remoteUrl;
	private final String thumbnailUrl;

	public ImageMessageBody(File imageFile) {
		this(imageFile.getAbsolutePath(), imageFile.getAbsolutePath(), imageFile.getAbsolutePath());
	}

	ImageMessageBody(String localUrl, String remoteUrl, String thumbnailUrl) {
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getFileName() {
		return new File(localUrl).getName();
	}

	@Override
	void writeTo(Parcel out) {
		out.writeString("img");
		out.writeString(localUrl);
		out.writeString(remoteUrl);
		out.writeString(thumbnailUrl);
	}
}
