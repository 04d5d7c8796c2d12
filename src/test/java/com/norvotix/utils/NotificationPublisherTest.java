/*
 * Posts notifications through NotificationPublisher by calling onReceive directly with the intent
 * an alarm would deliver, a built notification and its id as extras. The shadow
 * NotificationManager then shows whether anything was posted under that id. The second test shows
 * that id 111 is posted normally but suppressed once the yearly subscription is recorded as
 * bought.
 */
package com.norvotix.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.norvotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent scheduled(int id) {
        // Built on the channel "General" with a small icon, under the extra keys
        // NotificationPublisher itself defines, so that onReceive finds both values.
        Notification notification = new NotificationCompat.Builder(context, "General")
                .setContentTitle("reminder").setSmallIcon(R.drawable.notification_icon).build();
        return new Intent(context, NotificationPublisher.class)
                .putExtra(NotificationPublisher.notificationKey, notification)
                .putExtra(NotificationPublisher.notificationIdKey, id);
    }

    private Notification shown(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void scheduledReminderIsPostedUnderItsId() {
        // The id in the intent becomes the posting id, so 7 in gives a notification under 7.
        new NotificationPublisher().onReceive(context, scheduled(7));
        assertNotNull(shown(7));
    }

    @Test
    public void offerNotificationSkipsUsersWhoBoughtTheYearlyPlan() {
        new NotificationPublisher().onReceive(context, scheduled(111));
        assertNotNull(shown(111));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll above clears the first posting, so that the null below proves that this second
        // receive posted nothing.
        PreferenceStore.addAllUserPurchase(context, "com.fel.all.subscription.12month");
        new NotificationPublisher().onReceive(context, scheduled(111));
        assertNull(shown(111));
    }
}
