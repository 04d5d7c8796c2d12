/*
 * A broadcast receiver that posts the Notification carried in its intent extras under the id also
 * carried there, with the id defaulting to 0. For id 111 only, the notification is posted just
 * when SubscriptionManager reports no active subscription for the current language and
 * PreferenceStore reports the product as not purchased.
 */
package com.norvotix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.progress.SubscriptionManager;

public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationKey = "notification";
    public static String notificationIdKey = "notification-id";


    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(notificationKey);
        int id = intent.getIntExtra(notificationIdKey, 0);
        boolean canSave = true;
        if(id == 111){
            try {
                canSave = !SubscriptionManager.getInstance(context).isActiveFor(AppUtils.getLanguageId(context)) && PreferenceStore.isNotPurchased(context, "com.fel.all.subscription.12month");

            }catch (Exception e){


            }
        }

        if(canSave&&notificationManager!=null) {
            notificationManager.notify(id, notification);
        }
    }
}
