package com.ixvivel;

/** Stand-in for the update SDK's description of a new version. */
public class UpdateInfo {
	public String version;
	public String downloadUrl;
}
