package com.valberia.sdk.tools;

/**
 * Helpers of the SDK's logs.
 */
public class Utils {

	/** The bytes as lower-case hex digits, two a byte: {0x80, 0x0a} gives "800a"; null gives "". */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				builder.append(String.format("%02x", b & 0xff));
			}
		}
		return builder.toString();
	}
}
