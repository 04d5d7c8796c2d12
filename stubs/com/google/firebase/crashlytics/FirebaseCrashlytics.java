// Stand-in for Firebase Crashlytics (firebase-crashlytics; it reports to Google's servers): keys are
// taken and sent nowhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Keys are dropped here, where Crashlytics records them.
     */
    public void setCustomKey(String key, String value) {
    }
}
