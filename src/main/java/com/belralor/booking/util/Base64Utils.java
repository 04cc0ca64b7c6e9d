/*
 * Converts between bytes and standard Base64 text with '=' padding. Encoding packs each three
 * input bytes into a 24-bit int and emits four 6-bit indices into BASE64_CHARS. Decoding reverses
 * that, turning each four-character group back into up to three bytes through base64Value. The
 * byte-array methods wrap the stream and buffer variants.
 */
package com.belralor.booking.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Utils {
	public static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Maps a Base64 character to its 6-bit value, for example 'a' to 26 and '9' to 61. '=' counts
	 * as 0 so that a padded group can still be packed, and any other character throws.
	 */
	static public int base64Value(char ch) {
		if (ch >= 'A' && ch <= 'Z')
			return ch - 'A';
		if (ch >= 'a' && ch <= 'z')
			return ch - 'a' + 26;
		if (ch >= '0' && ch <= '9')
			return ch - '0' + 52;
		switch (ch) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + ch);
		}
	}

	/**
	 * Decodes the given Base64 encoded String to a new byte array.
	 *
	 * @param s A Base64 String to be decoded.
	 * @return A byte array containing the decoded data.
	 */
	static public byte[] decodeBase64(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeBase64ToStream(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		return bos.toByteArray();
	}

	/**
	 * Skips whitespace and control characters (any char at or below ' ') between groups, then
	 * reads four characters at a time. Input must come in complete four-character groups, because
	 * charAt(i + 3) is read without a length check.
	 */
	static public void decodeBase64ToStream(String s, OutputStream os) throws IOException {
		int i = 0;
		int len = s.length();
		while (true) {
			while (i < len && s.charAt(i) <= ' ')
				i++;
			if (i == len)
				break;
			// Example: for "TWE=" the values 19, 22, 4 and 0 give 0x4C0000 + 0x16000 + 0x100 =
			// 0x4D6100. Bytes 0x4D and 0x61 are written, then the '=' in the fourth slot stops the
			// loop before the third byte.
			int tri = (base64Value(s.charAt(i)) << 18)
					+ (base64Value(s.charAt(i + 1)) << 12)
					+ (base64Value(s.charAt(i + 2)) << 6)
					+ (base64Value(s.charAt(i + 3)));
			os.write((tri >> 16) & 255);
			if (s.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);
			i += 4;
		}
	}

	/**
	 * Appends the Base64 form of length bytes starting at pos. A new buffer is created when buf is
	 * null, and the buffer is returned so that calls can chain.
	 */
	static public StringBuffer encodeBase64To(byte[] base64Data, int pos, int length, StringBuffer buf) {
		if (buf == null)
			buf = new StringBuffer((base64Data.length * 3) / 2);
		// end is the last offset at which a full three-byte group still fits. With length 5, end
		// is 2, so one group is encoded and two bytes are left for the padded tail.
		int end = length - 3;
		int i = 0;
		int n = 0;
		while (i <= end) {
			int d = ((((int) base64Data[pos + i]) & 0x0ff) << 16)
					| ((((int) base64Data[pos + i + 1]) & 0x0ff) << 8) //打包方式要与解包保持统一
					| (((int) base64Data[pos + i + 2]) & 0x0ff);

			buf.append(BASE64_CHARS[(d >> 18) & 63]);
			buf.append(BASE64_CHARS[(d >> 12) & 63]);
			buf.append(BASE64_CHARS[(d >> 6) & 63]);
			buf.append(BASE64_CHARS[d & 63]);
			i += 3;

			if (n++ >= 14) {
				n = 0;
			}
		}

		// Two leftover bytes carry 16 bits and give three characters plus one '='. One leftover
		// byte gives two characters plus "==". When nothing is left over, nothing is appended.
		if (i == length - 2) {
			int d = ((((int) base64Data[pos + i]) & 0x0ff) << 16)
					| ((((int) base64Data[pos + i + 1]) & 255) << 8); //打包方式要与解包保持统一
			buf.append(BASE64_CHARS[(d >> 18) & 63]);
			buf.append(BASE64_CHARS[(d >> 12) & 63]);
			buf.append(BASE64_CHARS[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == length - 1) {
			int d = (((int) base64Data[pos + i]) & 0x0ff) << 16;
			buf.append(BASE64_CHARS[(d >> 18) & 63]);
			buf.append(BASE64_CHARS[(d >> 12) & 63]);
			buf.append("==");
		}
		return buf;
	}

	static public String encodeBase64(byte[] base64Data) {
		return encodeBase64To(base64Data, 0, base64Data.length, null).toString();
	}
}
