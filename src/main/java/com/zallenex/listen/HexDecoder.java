package com.zallenex.listen;

import java.nio.charset.StandardCharsets;

/**
 * Reverses the hex encoding of the file URLs that the book server sends in listen_file_enc.jsp:
 * two hex digits a byte, the bytes read as UTF-8. Text that is not hex comes back unchanged.
 */
public final class HexDecoder {
	private HexDecoder() {
	}

	public static String decode(String text) {
		if (text == null || text.length() % 2 != 0) {
			return text;
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(text.charAt(2 * i), 16);
			int lo = Character.digit(text.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return text;
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
