package com.obnolia.download;

/**
 * The encoding of the scenic databases' map calibration columns (scenic_map.sc_vp_a1..b3), keyed by
 * the area's key (see MapVectorQuery).
 */
public final class CryptoUtil {

	/**
	 * Keyed character reflection: digit d -> (k - d) mod 10, letter -> (k - c) mod 26 within its
	 * case, anything else unchanged; k is the key's char at i % key length. Applying it twice with
	 * the same key gives the text back. A null text or a null or empty key returns text unchanged.
	 */
	public static String encrypt(String key, String text) {
		if (text == null || key == null || key.length() == 0) {
			return text;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int k = key.charAt(i % key.length());
			if (c >= '0' && c <= '9') {
				c = (char) ('0' + ((k - (c - '0')) % 10 + 10) % 10);
			} else if (c >= 'a' && c <= 'z') {
				c = (char) ('a' + ((k - (c - 'a')) % 26 + 26) % 26);
			} else if (c >= 'A' && c <= 'Z') {
				c = (char) ('A' + ((k - (c - 'A')) % 26 + 26) % 26);
			}
			out.append(c);
		}
		return out.toString();
	}
}
