/*
 * Stores strings, ints, longs and booleans in a named private SharedPreferences file, each value
 * converted to text, AES-encrypted and saved as Base64. A passphrase is hashed with SHA-256 into
 * the key, and initCiphers sets up the three ciphers once, so every later read and write reuses
 * them. Each accessor first maps its key through toStorageKey, which, when key encryption is on,
 * turns the name into the same Base64 string every time. Getters return null, 0 or false when an
 * entry is absent or unreadable and log the failure to Crashlytics. Setters remove the entry on
 * null and write with apply or commit.
 */
package com.galnotix.mybb.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.Game;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Secure key-value store with AES encryption using
 * SharedPreferences.
 */
public class EncryptedPreferences {

    /**
     * Every value is stored as Base64 of AES ciphertext. When encryptKeys is true, the key
     * names are stored that way too.
     */
    public final SharedPreferences preferences;

    public final Cipher encryptCipher;
    public final Cipher decryptCipher;
    /**
     * ECB takes no IV, so a key name always encrypts to the same Base64 string, which is what lets
     * contains, remove and the getters find entries written earlier.
     */
    public final Cipher keyCipher;

    public final boolean encryptKeys;

    /**
     * Initializes encrypted preferences using AES/CBC/PKCS5Padding.
     *
     * @param name              Name for SharedPreferences storage
     * @param key               Passphrase the AES key is derived from
     * @param encryptKeys       Whether the preference keys are encrypted as well
     * @throws CryptoException on cipher initialization error
     */
    public EncryptedPreferences(String name, String key, boolean encryptKeys) {
        try {
            // The ciphers must exist before initCiphers runs, since createIv reads encryptCipher's
            // block size.
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            initCiphers(key);

            // Game.getInstance() must already hold an application context when this object is
            // constructed.
            this.preferences = Game.getInstance()
                    .getApplicationContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE);

            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // Checked crypto errors leave the constructor as the unchecked CryptoException, so
            // callers need no try block.
            throw new CryptoException(e);
        }
    }

    public void setString(String key, String value) {
        if (value == null) {
            // A null value removes the entry, so a later getString returns null and contains
            // returns false.
            preferences.edit().remove(toStorageKey(key)).apply();
        } else {
            putEncrypted(toStorageKey(key), value);
        }
    }

    public void setStringSync(String key, String value) {
        if (value == null) {
            // Removal here still goes through apply, so only non-null values are written
            // synchronously.
            preferences.edit().remove(toStorageKey(key)).apply();
        } else {
            commitEncrypted(toStorageKey(key), value);
        }
    }

    public int getInt(Object key) {
        // key.toString() throws NullPointerException on a null key; the String overload is chosen
        // because the argument is a String.
        return getInt(key.toString());
    }

    public long getLong(Object key) {
        return getLong(key.toString());
    }

    public String getString(Object key) {
        return getString(key.toString());
    }

    public void remove(Object key) {
        // String.valueOf turns a null key into "null" instead of throwing, unlike the other Object
        // overloads.
        removeKey(String.valueOf(key));
    }

    public final SecretKeySpec deriveKey(String keyString) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so any passphrase gives a 256-bit key and equal
        // passphrases give equal keys.
        byte[] hash = sha256(keyString);
        return new SecretKeySpec(hash, "AES/CBC/PKCS5Padding");
    }

    public String getString(String key) {
        String storageKey = toStorageKey(key);
        String value = null;

        try {
            // Checking contains first lets an absent entry return null without logging; the ""
            // default is then never used.
            if (preferences.contains(storageKey)) {
                value = decrypt(preferences.getString(storageKey, ""));
            }
        } catch (Exception e) {
            Crashlytics.log("Exception key: " + key + " " + storageKey);
            Crashlytics.logException(e);
        }

        return value;
    }

    public final void initCiphers(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException {

        IvParameterSpec iv = createIv();
        SecretKeySpec keySpec = deriveKey(key);

        encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        // Both CBC ciphers share key and IV, so decrypt reverses encrypt.
        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        keyCipher.init(Cipher.ENCRYPT_MODE, keySpec);
    }

    public void removeKey(String key) {
        preferences.edit().remove(toStorageKey(key)).apply();
    }

    public String toStorageKey(String key) {
        // Example: with encryptKeys on, "clicks" (6 bytes) pads to one 16-byte block and is stored
        // under a 24-character Base64 name; with it off the plain name is used.
        return encryptKeys ? encrypt(key, keyCipher) : key;
    }

    public final void putEncrypted(String key, String value) {
        String encryptedVal = encrypt(value, encryptCipher);
        // apply writes to disk in the background but updates the in-memory map at once, so a
        // following get sees the value.
        preferences.edit().putString(key, encryptedVal).apply();
    }

    public boolean getBoolean(String key) {
        String storageKey = toStorageKey(key);
        boolean value = false;

        try {
            if (preferences.contains(storageKey)) {
                // Stored text other than "true" (ignoring case) parses as false, as does an absent
                // or undecryptable entry.
                value = Boolean.parseBoolean(decrypt(preferences.getString(storageKey, "false")));
            }
        } catch (Exception e) {
            Crashlytics.log("Exception key: " + key + " " + storageKey);
            Crashlytics.logException(e);
        }

        return value;
    }

    public int getInt(String key) {
        String storageKey = toStorageKey(key);
        int value = 0;

        try {
            if (preferences.contains(storageKey)) {
                // Non-numeric or out-of-range text makes parseInt throw, which is caught below and
                // leaves 0.
                value = Integer.parseInt(decrypt(preferences.getString(storageKey, "0")));
            }
        } catch (Exception e) {
            Crashlytics.log("Exception key: " + key + " " + storageKey);
            Crashlytics.logException(e);
        }

        return value;
    }

    public long getLong(String key) {
        String storageKey = toStorageKey(key);
        long value = 0;

        try {
            if (preferences.contains(storageKey)) {
                value = Long.parseLong(decrypt(preferences.getString(storageKey, "0")));
            }
        } catch (Exception e) {
            Crashlytics.log("Exception key: " + key + " " + storageKey);
            Crashlytics.logException(e);
        }

        return value;
    }

    public void setString(Object key, String value) {
        setString(key.toString(), value);
    }

    public void setStringSync(Object key, String value) {
        setStringSync(key.toString(), value);
    }

    public void setInt(String key, Integer value) {
        if (value == null) {
            preferences.edit().remove(toStorageKey(key)).apply();
        } else {
            putEncrypted(toStorageKey(key), String.valueOf(value));
        }
    }

    public void setIntSync(String key, Integer value) {
        if (value == null) {
            preferences.edit().remove(toStorageKey(key)).apply();
        } else {
            commitEncrypted(toStorageKey(key), String.valueOf(value));
        }
    }

    public final String decrypt(String input) {
        // A wrong key or altered text usually fails in doCipher with CryptoException, which the
        // getters catch.
        byte[] data = doCipher(decryptCipher, Base64.decode(input, Base64.NO_WRAP));

        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    public void setInt(Object key, Integer value) {
        setInt(key.toString(), value);
    }

    public void setIntSync(Object key, Integer value) {
        setIntSync(key.toString(), value);
    }

    public void setLong(String key, Long value) {
        if (value == null) {
            preferences.edit().remove(toStorageKey(key)).apply();
        } else {
            // Unlike setInt, the non-null case commits synchronously.
            commitEncrypted(toStorageKey(key), String.valueOf(value));
        }
    }

    public void setBooleanSync(String key, boolean value) {
        // There is no null case: a boolean is always written, as "true" or "false".
        commitEncrypted(toStorageKey(key), String.valueOf(value));
    }

    public void setBooleanSync(Object key, boolean value) {
        setBooleanSync(key.toString(), value);
    }

    /**
     * Persists a key-value pair synchronously to local storage.
     */
    @SuppressLint("ApplySharedPref")
    public final void commitEncrypted(String key, String value) {
        String encryptedVal = encrypt(value, encryptCipher);
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        preferences.edit().putString(key, encryptedVal).commit();
    }

    public void setLong(Object key, Long value) {
        setLong(key.toString(), value);
    }

    public boolean getBoolean(Object key) {
        return getBoolean(key.toString());
    }

    public void setBoolean(String key, boolean value) {
        putEncrypted(toStorageKey(key), String.valueOf(value));
    }

    public final IvParameterSpec createIv() {
        // The AES block size is 16, so 16 bytes are copied; the constant string must be at least
        // that long or arraycopy throws.
        byte[] iv = new byte[encryptCipher.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    public void setBoolean(Object key, boolean value) {
        setBoolean(key.toString(), value);
    }

    public boolean contains(String key) {
        // A lookup finds an entry only because toStorageKey gives the same name that was used when
        // writing.
        return preferences.contains(toStorageKey(key));
    }

    public boolean contains(Object key) {
        return contains(key.toString());
    }

    public final byte[] sha256(String input)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(input.getBytes("UTF-8"));
    }

    /**
     * Clears all preferences from local storage.
     */
    @SuppressLint("ApplySharedPref")
    public void clear() {
        // Every entry in the file is removed, including any written without this class, and commit
        // waits for the write.
        preferences.edit().clear().commit();
    }

    public final String encrypt(String input, Cipher cipher) {
        byte[] encryptedBytes;

        try {
            encryptedBytes = doCipher(cipher, input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

        // Example: "42" is 2 bytes, pads to 16, and Base64 gives 24 characters; NO_WRAP keeps it
        // on one line.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    public static byte[] doCipher(Cipher cipher, byte[] input) {
        try {
            // doFinal resets the cipher to its initialized state for the next call; any exception
            // becomes CryptoException.
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Exception thrown when encryption or decryption fails.
     */
    public static class CryptoException extends RuntimeException {
        /**
         * The cause is kept, so its type and message stay reachable through getCause.
         */
        public CryptoException(Throwable t) {
            super(t);
        }
    }
}
