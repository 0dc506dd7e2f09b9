/*
 * Static wrapper over android.util.Base64 that decodes with the DEFAULT flags and encodes with the
 * NO_WRAP flag.
 */
package de.renmeno.mobile.autoversicherung.util;

/**
 * Base64 in the form UrlSigner uses: standard alphabet with padding, no line breaks.
 */
public final class Base64 {

	private Base64() {
	}

	public static byte[] decode(String string) {
		return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
	}

	/**
	 * NO_WRAP keeps line terminators out of the output, so the result is a single line.
	 */
	public static String encode(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}
}
