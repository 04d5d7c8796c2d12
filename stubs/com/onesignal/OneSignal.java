// Stand-in for the OneSignal push SDK 3.x (com.onesignal, not served; it needs OneSignal's servers):
// init registers nothing, tags are sent nowhere, and no notification is ever opened here.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /**
     * Only Notification here; OneSignal also has None and InAppAlert.
     */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {

        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {

        Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
    }

    public static void cancelNotification(int id) {
    }
}
