/*
 * Turns a value from the API server back into text: the Base64 is decoded, its first 16 bytes
 * become the CBC IV, and the remaining bytes are decrypted with the fixed AES key and read as
 * UTF-8.
 */
package adids;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the values the API server sends encrypted: the ad unit ids and the server list. Each
 * value is Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding cipher text under the key the
 * app shares with the server. A value that does not decrypt throws IllegalArgumentException.
 */
public class AdIdResolver {
    private static final byte[] KEY = "vK3p9QzT7wLm2RxB".getBytes(StandardCharsets.UTF_8);

    public String resolve(String value) {
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // If fewer than 16 bytes decode, the IV spec itself throws IllegalArgumentException
            // before any cipher work starts.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, 16));
            // A wrong key or damaged bytes usually fail the padding check here, and that failure
            // is wrapped below.
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("The value does not decrypt", e);
        }
    }
}
