package app.util.encoding;

import android.util.Base64;

import com.instabug.library.util.InstabugSDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for URL encoding, gzip, MD5 hex and HMAC-SHA256 Base64; every text input is
 * turned into bytes before hashing or compressing.
 */
public final class StringEncoder {

    public static final String TAG = "a";

    public static String urlEncode(String str){
        try {
            // Returns null only if UTF-8 were unsupported, so callers must handle a null result.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            InstabugSDKLogger.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    public static byte[] gzipCompress(String str) throws IOException {
        // The string length is only an initial buffer size; the buffer grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        byte[] bytes = str.getBytes("UTF-8");
        gos.write(bytes);
        // Closing the gzip stream writes the trailer; reading the buffer before this would give an
        // incomplete archive.
        gos.close();
        bytes = baos.toByteArray();
        baos.close();

        return bytes;
    }

    /**
     * This utility method to calculate the MD5 hash value of any given string
     * @param str
     *         is the string to calculate the MD5 hash value for
     * @return
     *         the calculated MD5 hash value for the specified string
     *         on error, this is {@code null}
     * @throws java.io.UnsupportedEncodingException
     *         if UTF-8 is not supported
     */
    public static String md5Hex(String str) throws UnsupportedEncodingException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte h : hash) {
                // Masking with 0xFF stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits, e.g. -1 becomes "ff" and 10 becomes "0a".
                hexString.append(String.format("%02x", 0xFF & h));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            InstabugSDKLogger.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Computes the HMAC-SHA256 of a message and encodes it as Base64 without line wraps.
     *
     * @param key     the US-ASCII key of the HMAC
     * @param message the US-ASCII message to sign
     * @return the Base64 encoded HMAC
     */
    public static String hmacSha256Base64(String key, String message) throws Exception {
        Charset charset = Charset.forName("US-ASCII");
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        // The encoded buffer's backing array may be longer than the encoded bytes, so padding
        // bytes could end up in the key.
        SecretKeySpec secret_key = new SecretKeySpec(charset.encode(key).array(),
                "HmacSHA256");
        sha256_HMAC.init(secret_key);
        // The message goes through the same array() call, with the same possible padding as the
        // key.
        return Base64.encodeToString(sha256_HMAC.doFinal(charset.encode(message).array()), Base64.NO_WRAP);
    }
}
