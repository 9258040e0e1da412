/*
 * Holds the ETag, Content-Type and Content-Disposition values from a response.
 */
package com.galritra.download;

/**
 * 返回header信息
 */
final class HeaderInfo {
	/**
	 * 返回的ETag
	 */
	public String eTag;

	/**
	 * 返回的文件类型
	 */
	public String contentType;

	/**
	 * 返回Content-Disposition信息，用于获取文件名
	 */
	public String contentDisposition;
	HeaderInfo() {
	}
}
