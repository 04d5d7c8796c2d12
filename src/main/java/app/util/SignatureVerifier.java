/*
 * Checks a purchase signature against an RSA public key given as Base64 X.509 data. verifyPurchase
 * rejects empty inputs, decodePublicKey builds the key, and verifySignature runs SHA1withRSA over
 * the signed data.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // Any null or empty argument yields false without touching the key, so decoding errors
        // arise only for non-empty keys.
        if (TextUtils.isEmpty((CharSequence)signedData) || TextUtils.isEmpty((CharSequence)base64PublicKey) || TextUtils.isEmpty((CharSequence)signature)) {
            return false;
        }
        return SignatureVerifier.verifySignature(SignatureVerifier.decodePublicKey(base64PublicKey), signedData, signature);
    }

    public static PublicKey decodePublicKey(String base64PublicKey) throws IOException {
        try {
            // Flag 0 is Base64.DEFAULT; invalid Base64 here throws IllegalArgumentException, which
            // this method does not catch.
            byte[] keyBytes = Base64.decode((String)base64PublicKey, (int)0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            return keyFactory.generatePublic(x509EncodedKeySpec);
        }
        catch (NoSuchAlgorithmException e) {
            // A missing RSA provider is treated as unrecoverable, whereas a malformed key becomes
            // an IOException that verifyPurchase passes on to its caller.
            throw new RuntimeException((Throwable)e);
        }
        catch (InvalidKeySpecException e) {
            StringBuilder message = new StringBuilder();
            message.append("Invalid key specification: ");
            message.append((Object)e);
            throw new IOException(message.toString());
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // Unlike the key, a signature that is not valid Base64 simply counts as a failed
            // check.
            signatureBytes = Base64.decode((String)signature, (int)0);
        }
        catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signed data is hashed as bytes in the platform default charset, so it must match
            // the bytes the signature was made over.
            verifier.update(signedData.getBytes());
            boolean verified = verifier.verify(signatureBytes);
            return verified;
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException((Throwable)e);
        }
        catch (InvalidKeyException | SignatureException e) {
            return false;
        }
    }
}
