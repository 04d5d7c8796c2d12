// Stand-in for OneSignal's OSNotification (com.onesignal, not served).
package com.onesignal;

public class OSNotification {

    public int androidNotificationId;
    public OSNotificationPayload payload;
}
