/*
 * Returns the MD5 digest of the UTF-8 bytes of a string as 32 lowercase hex characters, or "" for
 * null input or when MD5 is unavailable.
 */
package com.pelrovia.supplier.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Util {

	public static String md5(String str) {
		if (str == null)
			return "";
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		byte[] byteArray = str.getBytes(Charset.forName("UTF-8"));
		byte[] output = md.digest(byteArray);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < output.length; i++) {
			// Masking turns the signed byte into 0..255, e.g. -1 becomes 255, giving "ff".
			int num = output[i] & 0xFF;
			// Values below 16 need a leading zero, so 10 yields "0a", not "a".
			if (num < 0x10) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(num));
		}
		return buf.toString();
	}

}
