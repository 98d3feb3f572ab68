// Stand-in for the fingerprint device library's hex helper (com.dk.android.impress): request
// formats carry templates as hex text.
package com.dk.android.impress;

public class HexString {
	public static String bufferToHex(byte[] buffer) {
		StringBuilder hex = new StringBuilder(buffer.length * 2);
		for (byte b : buffer)
			hex.append(String.format("%02X", b & 0xff));
		return hex.toString();
	}
}
