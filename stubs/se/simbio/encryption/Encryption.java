// Stand-in for the string encryption library's Encryption (se.simbio.encryption). In this program it
// only serves to rebuild the hidden billing key, so the stand-in refuses: encrypt() computes
// nothing and throws, which the caller catches.
package se.simbio.encryption;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Encryption {
    private Encryption() {
    }

    /**
     * The real getDefault sets up AES from key, salt and iv; here all three are ignored.
     */
    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    public String encrypt(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException {
        throw new NoSuchAlgorithmException("encryption is not available in this build");
    }
}
