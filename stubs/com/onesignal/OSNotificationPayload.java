// Stand-in for OneSignal's OSNotificationPayload (com.onesignal, not served).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;
    public String launchURL;
}
