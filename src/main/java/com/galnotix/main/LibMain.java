/*
 * Exposes native methods from the CryptMain library, which the static initializer loads when the
 * class is first used, next to a pure-Java rot13 helper.
 */
package com.galnotix.main;

public class LibMain {
	
	public static native String getAESEncryption();
	public static native int[] getAESKey();
	public static native String getAESEncryption2();
	public static native byte[] getKey2();
	public static native byte[] getIv0();
	public static native int[] getKey10();
	public static native int[] getKey11();
	public static native String getKey4();
	
	/**
	 * Shifts each ASCII letter 13 places within its case, so 'a' becomes 'n' and 'N' becomes 'A';
	 * other characters pass through unchanged, and applying it twice returns the input.
	 */
	public static String rot13(String string) {
		String rot13 = "";

		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);

			if (c >= 'a' && c <= 'm') {
				c += 13;
			} else if (c >= 'A' && c <= 'M') {
				c += 13;
			} else if (c >= 'n' && c <= 'z') {
				c -= 13;
			} else if (c >= 'N' && c <= 'Z') {
				c -= 13;
			}

			rot13 = rot13 + c;
		}
		return rot13;
	}
	
	static {
		System.loadLibrary( "CryptMain" );
	}

}
