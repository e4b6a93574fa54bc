/*
 * Loads the CryptMain native library when the class is first used and exposes its native getters,
 * along with a pure Java ROT13 helper.
 */
package com.galnotix.mybbjni;

public class LibMain {
    static {
        System.loadLibrary("CryptMain");
    }

    public static native String getKey2();
    public static native int[] getKey10();
    public static native int[] getAESKey();
    public static native int[] getKey11();
    public static native String getKey4();
    public static native String getAESEncryption ();
    public static native String getAESEncryption2 ();
    public static native byte[] getIv0();

    // ROT13 over ASCII letters, other characters are kept
    public static String convert(String arg) {
        StringBuilder newString = new StringBuilder();
        for (int i = 0; i < arg.length(); i++) {
            int c = (int) arg.charAt(i);
            // Adding or subtracting 13 maps each half of the alphabet onto the other, so 'a'
            // becomes 'n' and 'N' becomes 'A'. Applying convert twice returns the original input.
            if (c >= 'a' && c <= 'm') c += 13;
            else if (c >= 'A' && c <= 'M') c += 13;
            else if (c >= 'n' && c <= 'z') c -= 13;
            else if (c >= 'N' && c <= 'Z') c -= 13;
            newString.append((char) c);
        }
        return newString.toString();
    }
}
