/*
 * Drives ButtonsReceiver with the intents sent by a notification's buttons and checks that the
 * notification is cancelled. "open_dashboard" must also start SplashActivity with the same action
 * and extras and store daily-reminder values. "close_notification" must start nothing. Each button
 * intent first posts notification 42 so that its cancellation can be observed.
 */
package com.norvotix.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvotix.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notification.NotificationScheduler;

@RunWith(RobolectricTestRunner.class)
public class ButtonsReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Posts notification 42 before building the intent, whose extras name that id, the type
     * "DAILYREMINDER", an id of 1 and an action of 2.
     */
    private Intent tap(String action) {
        manager.notify(42, new Notification());
        return new Intent(action).putExtra("notificationID", 42).putExtra("type", "DAILYREMINDER").putExtra("id", 1).putExtra("action", 2);
    }

    @Test
    public void openingAReminderCancelsItAndOpensTheSplashWithItsAction() {
        // Stores 5 under "expression" before the tap, to check that it is kept as
        // "expression_prefer".
        new NotificationScheduler().setDailyRemainder(context, "expression", 5);
        new ButtonsReceiver().onReceive(context, tap("open_dashboard"));

        assertNull(shadowOf(manager).getNotification(42));
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The splash is started with the button's action and its "action" extra, 2, so it can act
        // on the tap.
        assertEquals("open_dashboard", started.getAction());
        assertEquals(2, started.getIntExtra("action", -1));
        assertEquals(5, new NotificationScheduler().getDailyRemainder(context, "expression_prefer"));
        // The tapped action, 2, is stored as "daily_state".
        assertEquals(2, new NotificationScheduler().getDailyRemainder(context, "daily_state"));
    }

    @Test
    public void closingOnlyCancels() {
        new ButtonsReceiver().onReceive(context, tap("close_notification"));
        assertNull(shadowOf(manager).getNotification(42));
        // Closing leaves nothing queued to start.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
