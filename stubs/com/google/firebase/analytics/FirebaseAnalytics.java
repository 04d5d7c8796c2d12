// Stand-in for Google Analytics for Firebase (firebase-analytics; it reports to Google's servers):
// events and properties are taken and sent nowhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * This and the setters below have empty bodies, so nothing is recorded, unlike Firebase
     * Analytics, which logs these events and properties and uploads them.
     */
    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void setUserId(String id) {
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void resetAnalyticsData() {
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String LOGIN = "login";
        public static final String PRESENT_OFFER = "present_offer";
        public static final String SEARCH = "search";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
        public static final String SIGN_UP = "sign_up";
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String METHOD = "method";
        public static final String SEARCH_TERM = "search_term";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }
}
