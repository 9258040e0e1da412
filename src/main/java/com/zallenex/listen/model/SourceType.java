/*
 * Origin of a book: fetched from a server or read from the SD card. DatabaseHelper stores NetBook
 * as 0 and SDCardFile as 1.
 */
package com.zallenex.listen.model;

public enum SourceType  { 
	/**
	 * 从服务器获取
	 */
	NetBook, 
	/**
	 * 从SD卡读取
	 */
	SDCardFile; 
}
