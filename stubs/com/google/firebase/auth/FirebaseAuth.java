// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served; it needs
// Google's servers). E-mail and password accounts are kept in a JSON file under the app's files dir
// (firebase-stand-in/auth/accounts.json) with the signed-in user: sign-up adds an account and signs
// it in, sign-in checks the password, sign-out clears the user. A password reset for a known e-mail
// succeeds (no mail is sent). Anonymous sign-in adds an account with no e-mail and signs it in.
// Google, Facebook and the other providers fail.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Object app;
    private final File file;
    private JSONObject accounts = new JSONObject();
    private String currentEmail;

    private FirebaseAuth(Object app, File file) {
        this.app = app;
        this.file = file;
        if (file != null && file.exists()) {
            try {
                JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                accounts = stored.optJSONObject("accounts") != null ? stored.optJSONObject("accounts") : accounts;
                currentEmail = stored.optString("current", null);
            } catch (Exception ignored) {
                // an unreadable file starts with no accounts
            }
        }
    }

    /**
     * Builds a new instance whenever the current Application object changes, reading that app's
     * accounts file; when no Application is found the file stays null and accounts live only in
     * memory, whereas Firebase ties the instance to the default FirebaseApp.
     */
    public static synchronized FirebaseAuth getInstance() {
        Object app = null;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        if (instance == null || instance.app != app) {
            File file = null;
            if (app instanceof android.content.Context) {
                File dir = new File(((android.content.Context) app).getFilesDir(), "firebase-stand-in/auth");
                dir.mkdirs();
                file = new File(dir, "accounts.json");
            }
            instance = new FirebaseAuth(app, file);
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        JSONObject account = currentEmail == null ? null : accounts.optJSONObject(currentEmail);
        if (account == null) return null;
        return new User(account.optString("uid"), currentEmail, account.optBoolean("anonymous"));
    }

    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public synchronized void signOut() {
        currentEmail = null;
        save();
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    /**
     * Adds and signs in a fresh anonymous account on every call, even when one is already signed
     * in; Firebase returns the signed-in anonymous user instead.
     */
    public synchronized Task<AuthResult> signInAnonymously() {
        String uid = UUID.randomUUID().toString().replace("-", "");
        try {
            accounts.put("anonymous:" + uid, new JSONObject().put("uid", uid).put("anonymous", true));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return signIn("anonymous:" + uid, true);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return refuse();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = key(email);
        JSONObject account = accounts.optJSONObject(key);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (password == null || !password.equals(account.optString("password"))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signIn(key, false);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = key(email);
        if (accounts.has(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        // Only an empty password is refused as weak, and the e-mail format is never checked;
        // Firebase needs at least six characters and rejects a malformed e-mail with
        // ERROR_INVALID_EMAIL.
        if (password == null || password.isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid."));
        }
        try {
            accounts.put(key, new JSONObject().put("uid", UUID.randomUUID().toString().replace("-", "")).put("password", password));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return signIn(key, true);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.has(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        return refuse();
    }

    private Task<AuthResult> signIn(String key, final boolean newUser) {
        currentEmail = key;
        save();
        final FirebaseUser user = getCurrentUser();
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return new AdditionalUserInfo() {
                    @Override
                    public Map<String, Object> getProfile() {
                        return Collections.emptyMap();
                    }

                    @Override
                    public boolean isNewUser() {
                        return newUser;
                    }
                };
            }
        });
    }

    private synchronized Task<Void> delete(String email) {
        accounts.remove(email);
        if (email.equals(currentEmail)) currentEmail = null;
        save();
        return Tasks.forResult(null);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private void save() {
        if (file == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            JSONObject stored = new JSONObject().put("accounts", accounts);
            if (currentEmail != null) stored.put("current", currentEmail);
            out.write(stored.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // kept in memory only
        }
    }

    private static <T> Task<T> refuse() {
        return Tasks.forException(new FirebaseAuthException("sign-in-unavailable", "Signing in needs Google's servers, which this machine cannot reach"));
    }

    private class User extends FirebaseUser {

        private final String uid;
        private final String email;
        private final boolean anonymous;

        User(String uid, String email, boolean anonymous) {
            this.uid = uid;
            this.email = email;
            this.anonymous = anonymous;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public boolean isAnonymous() {
            return anonymous;
        }

        @Override
        public String getEmail() {
            return anonymous ? null : email;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public Task<Void> delete() {
            return FirebaseAuth.this.delete(email);
        }
    }
}
