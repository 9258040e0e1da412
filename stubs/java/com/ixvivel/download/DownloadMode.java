package com.ixvivel.download;

/** Stand-in for the update SDK's download mode. */
public enum DownloadMode {
	Normal
}
