// Stand-in for OneSignal's OSNotificationReceivedResult (com.onesignal, not served).
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
}
