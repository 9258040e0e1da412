package com.galritra.download;

import java.io.FileOutputStream;

final class DownloadState {
	/** 目标uri下载地址 */
	public String uri;
	/** 文件临时存放路径 */
	public String tempFileName;
	/** 文件存放路径 */
	public String filePath;
	/** 数据流写入文件 */
	public FileOutputStream outputStream;
	/** 是否取消下载 */
	public boolean cancelled = false;
	/** 重定向次数 */
	public int redirectCount = 0;
	/** 网络请求返回码 */
	public int responseCode = 0;
	/** 是否已完成 */
	public boolean done = false;
	/** 文件总长度 */
	public long totalBytes = -1;
	/** 文件当前长度 */
	public long currentBytes = 0;
	/** 写文件异常 */
	public boolean writeFailed = false;
	/** 网络请求返回ETag */
	public String etag;
	/** 网络请求返回Content-Type */
	public String mimeType;
	/** 开始下载时间 */
	public long startTime=0;
	/** 上次数据库更新时间 */
	public long lastUpdateTime=0;

	/**
	 * 初始化状态
	 */
	public DownloadState(DownloadInfo info) {
		this.uri = info.mUri;
		// The temp name is the hint plus ".temp": "a.apk" becomes "a.apk.temp". Without a hint the
		// download id takes its place: "12.temp".
		this.tempFileName = (info.mHint != null ? info.mHint : String.valueOf(info.mId)) + ".temp";
		this.filePath = info.mFilePath;
		// The -1 and 0 field initializers are always replaced here, so progress starts from the
		// stored values.
		this.totalBytes = info.mTotalBytes;
		this.currentBytes = info.mCurrentBytes;
	}
}
