package net.drasato.mbcramadan.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes request URLs for the channel grid API, whose api_key parameter is the hash of the
 * request path and query (ServiceConnector.buildUrl).
 */
public class HashingHelper {

    private HashingHelper() {
    }

    /**
     * SHA-256 of the UTF-8 text, as 64 lower-case hex digits.
     */
    public static String hashUrl(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(url.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime ships SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
