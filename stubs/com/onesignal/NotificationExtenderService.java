// Stand-in for OneSignal's NotificationExtenderService (com.onesignal, not served): a service that
// nothing sends notifications to here.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    /** Returns true when the app has handled the notification itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
