package com.galritra.download;

/**
 * The downloads table: its columns, the control values and the status codes. Status codes follow
 * HTTP: 1xx in progress, 200 done, 4xx and 5xx failed.
 */
public final class Downloads {
	public static final String TABLE = "downloads";

	public static final String _ID = "_id";
	public static final String URI = "uri";
	/** 文件名，为空时由服务器返回的信息决定 */
	public static final String HINT = "hint";
	/** 文件存放目录 */
	public static final String FILE_PATH = "file_path";
	/** 下载完成后的文件名 */
	public static final String FILE_NAME = "file_name";
	public static final String TITLE = "title";
	/** 附加信息，这里是书名 */
	public static final String EXTRAS = "extras";
	public static final String CONTROL = "control";
	public static final String STATUS = "status";
	public static final String TOTAL_BYTES = "total_bytes";
	public static final String CURRENT_BYTES = "current_bytes";
	public static final String ETAG = "etag";

	public static final int CONTROL_RUN = 0;
	public static final int CONTROL_PAUSED = 1;

	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_PAUSED = 193;
	public static final int STATUS_WAITING_FOR_NETWORK = 195;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_UNKNOWN_ERROR = 491;
	public static final int STATUS_FILE_ERROR = 492;
	public static final int STATUS_HTTP_DATA_ERROR = 495;

	private Downloads() {
	}

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}
}
