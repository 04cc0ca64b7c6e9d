/*
 * Produces lowercase hexadecimal MD5 digests of byte arrays, UTF-8 strings and file contents using
 * the JDK MessageDigest, plus a table-based hex encoder for any byte array. Failures print the
 * stack trace and return an empty string for files, or null for byte and string input.
 */
package com.tortelix.imservice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {

	public static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

	/**
	 * 转换字节数组为16进制字串
	 *
	 * @param b
	 *            字节数组
	 * @return 16进制字串
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Java bytes are signed, so adding 256 maps -1 to 255, giving d1 15 and d2 15, i.e.
			// "ff".
			int n = b[i];
			if (n < 0)
				n = 256 + n;
			int d1 = n / 16;
			int d2 = n % 16;
			resultSb.append(hexDigits[d1] + hexDigits[d2]);
		}
		return resultSb.toString();
	}

	/**
	 * 计算文件的MD5, 失败返回空串
	 */
	public static String encode(File file) {
		try {
			try (FileInputStream in = new FileInputStream(file)) {
				// 拿到一个MD5转换器
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				// 将这个文件的数据输入进去
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					messageDigest.update(buffer, 0, len);
				}
				StringBuilder rsb = new StringBuilder();
				byte[] array = messageDigest.digest();
				for (int i = 0; i < array.length; ++i) {
					// OR-ing 0x100 forces three hex digits, so substring(1) keeps a leading zero:
					// byte 0x0A becomes "10a", then "0a".
					rsb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1));
				}
				return rsb.toString();
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 32位加密
	public static synchronized String encrypt(byte[] b) {
		try {
			MessageDigest alga = MessageDigest.getInstance("MD5");
			alga.update(b);
			byte[] digesta = alga.digest();
			StringBuilder aa = new StringBuilder();
			for (int i = 0; i < digesta.length; i++) {
				// & binds before |, so the low byte is OR-ed into 0xFFFFFF00, whose toHexString
				// has eight digits; substring(6) keeps the last two, e.g. 0x0A gives "ffffff0a",
				// then "0a".
				aa.append(Integer.toHexString(0xFF & digesta[i] | 0xFFFFFF00).substring(6));
			}
			return aa.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toMD5(String str) {
		if (str != null) {
			try {
				// A null str skips hashing and returns null.
				return encrypt(str.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
