// Stand-in for OneSignal's OSNotificationOpenResult (com.onesignal, not served).
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
}
