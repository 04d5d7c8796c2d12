/*
 * Handles the broadcasts from notifications posted by AlarmReceiver. Both branches read the type,
 * id and notificationID extras. When type is present and id is not -1 they log an event named
 * type_id, and then they cancel the notification by notificationID. The close_notification action
 * stops there. Any other action also starts SplashActivity in a fresh task with the original
 * action and the action extra. For open_dashboard it then copies the stored expression value to
 * expression_prefer and sets daily_state to 2.
 */
package com.norvotix.utils.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvotix.activities.SplashActivity;

import app.notification.NotificationScheduler;
import app.notification.NotificationScheduler2;

public class ButtonsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("vooienrvlev", " " + (intent != null && intent.getAction() != null));
        if (intent != null && intent.getAction() != null) {
            final String type = intent.getStringExtra("type");
            final int id = intent.getIntExtra("id", -1);
            // A missing notificationID defaults to 0, so cancel then targets notification id 0.
            int scheduleID = intent.getIntExtra("notificationID", 0);
            final int action = intent.getIntExtra("action", -1);

            if (intent.getAction().equalsIgnoreCase("close_notification")) {
                if (type != null && id != -1) {
                    new NotificationScheduler().logNotificationEvent(context, "appnotification_dismiss  ", type + "_" + id, type.toLowerCase());
                }

                Log.d("vooienrvlev", "close notificationId: " + scheduleID);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.cancel(scheduleID);
                }
            } else {
                final NotificationScheduler2 notificationScheduler = new NotificationScheduler();


                if (type != null && id != -1) {
                    notificationScheduler.logNotificationEvent(context, "appnotification_open  ", type + "_" + id, type.toLowerCase());
                }
                Log.d("vooienrvlev", "open intent: " + scheduleID);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.cancel(scheduleID);
                }

                Intent i = new Intent(context, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The splash screen receives the notification's action unchanged, such as
                // open_dashboard, along with action 1 or 2 from REVIEW notifications and -1 for
                // all others.
                i.setAction(intent.getAction());
                i.putExtra("action", action);
                context.startActivity(i);



                if (intent.getAction().equalsIgnoreCase("open_dashboard")) {
                    final int category = notificationScheduler.getDailyRemainder(context, "expression");
                    notificationScheduler.setDailyRemainder(context, "expression_prefer", category);
                    notificationScheduler.setDailyRemainder(context, "daily_state", 2);
                }
            }
        }
    }
}
