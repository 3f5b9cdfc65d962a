// Stand-in for the Easemob chat SDK's FileMessageBody: a file sent in chat (where it lies on the chat
// server, where it goes on the device, and its share secret); it travels in intents as a Parcelable.
// Only the members this app calls.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMessageBody extends MessageBody implements Parcelable {
	String localUrl;
	String remoteUrl;
	String secret;

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(secret);
	}

	public static final Parcelable.Creator<FileMessageBody> CREATOR = new Parcelable.Creator<FileMessageBody>() {
		@Override
		public FileMessageBody createFromParcel(Parcel in) {
			FileMessageBody body = new FileMessageBody();
			body.localUrl = in.readString();
			body.remoteUrl = in.readString();
			body.secret = in.readString();
			return body;
		}

		@Override
		public FileMessageBody[] newArray(int size) {
			return new FileMessageBody[size];
		}
	};
}
