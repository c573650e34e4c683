/*
 * Computes checksums: a CRC32 over the bytes of one or more strings, and a lowercase hex digest of
 * a file's contents. The digest uses MessageDigest objects built once in the static block and
 * shared by every caller, so fileDigest is synchronized to keep one call's update and digest steps
 * from mixing with another's.
 */
package com.netease.download.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class FileDigest {
	private static Map<String, MessageDigest> digests;
	static {
		digests = new HashMap<String, MessageDigest>();
		try {
			digests.put("MD5", MessageDigest.getInstance("MD5"));
			digests.put("SHA1", MessageDigest.getInstance("SHA1"));
			digests.put("SHA256", MessageDigest.getInstance("SHA256"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static int crc32(String... data) {
		if (data == null) {
			return 0;
		}
		CRC32 crc32 = new CRC32();
		for (String s : data) {
			crc32.update(s.getBytes());
		}
		return (int) crc32.getValue();
	}

	public static synchronized String fileDigest(String algorithm, String path) {
		if (algorithm == null) {
			return null;
		}
		// Keys are stored in upper case, so "md5" and "MD5" both match.
		MessageDigest digest = digests.get(algorithm.toUpperCase());
		if (digest == null) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			byte[] buf = new byte[32768];
			int readLen = -1;
			while ((readLen = fis.read(buf)) != -1) {
				digest.update(buf, 0, readLen);
			}
			byte[] rawDigest = digest.digest();
			StringBuilder buffer = new StringBuilder("");
			for (byte b : rawDigest) {
				// Adding 0x100 forces three hex digits before the first is cut off, for example
				// 0x0a becomes "10a" and then "0a".
				buffer.append(Integer.toString((b & 0xff) + 0x100, 16)
						.substring(1));
			}
			return buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
