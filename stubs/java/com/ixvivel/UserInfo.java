package com.ixvivel;

/** Stand-in for the account SDK's user record (no account here: id 0). */
public class UserInfo {
	public int getId() {
		return 0;
	}

	public void setAdVersion(int version) {
	}
}
