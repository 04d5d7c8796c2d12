/*
 * Returns the lowercase hex MD5 digest of a string's UTF-8 bytes. Null or empty input gives "",
 * and null is returned if the algorithm or encoding is unavailable.
 */
package app.ui.helpers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

    public static String md5(String s) {

        if(s == null || s.isEmpty()) {
            return "";
        }

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {

                // Masking turns the signed byte into 0..255, so -1 becomes 255 ("ff") rather than
                // a negative value.
                int b = (0xFF & aMessageDigest);

                // If it is a single digit, make sure it have 0 in
                // front (proper padding)
                if (b < 16) {
                    // Padding keeps each byte at two characters, for example 10 becomes "0a", so
                    // the result is always 32 characters long.
                    hexString.append("0");
                    hexString.append(Integer.toHexString(b));
                } else {
                    hexString.append(Integer.toHexString(b));
                }
            }
            return hexString.toString();

        } catch (UnsupportedEncodingException | java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
