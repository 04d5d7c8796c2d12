/*
 * Handles push messages and tokens. Each data message is first scanned for an offer entry, which
 * is stored as an action link, and is then shown by the Instabug chat library if it belongs to
 * that library. New tokens go to the same library. Both library calls are skipped when AppUtils
 * reports a separate app.
 */
package com.norvotix.utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.instabug.chat.Replies;

import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.Map;

public class FireBaseMessageExtend extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        handleOfferMessage(remoteMessage);
        if(!AppUtils.isSeparateApp(this) && Replies.isInstabugNotification(remoteMessage.getData())) {
            Replies.showNotification(remoteMessage.getData());
        }

    }

    @Override
    public void onNewToken(String zendeskToken) {
        super.onNewToken(zendeskToken);

        if(!AppUtils.isSeparateApp(this)) {
            Replies.setPushNotificationRegistrationToken(zendeskToken);
        }

    }

    public final void handleOfferMessage(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> map = remoteMessage.getData();
                // A key matches if it equals "offer" ignoring case or contains lowercase "offer".
                // Only the first match in the map's iteration order is stored; e.g. key
                // "spring_offer" with value "20" gives a link ending in "?spring_offer=20".
                for (String key : map.keySet()) {
                    if (key.equalsIgnoreCase("offer") || key.contains("offer")) {
                        String value = map.get(key);
                        PreferenceStore.setFirebaseMessageActionUrl(FireBaseMessageExtend.this, "https://www.lessons.example/?" + key + "=" + value);

                        break;
                    }
                }
            }

        } catch (Exception e) {

        }
    }

}
