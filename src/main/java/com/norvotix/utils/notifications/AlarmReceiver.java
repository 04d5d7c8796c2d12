/*
 * Decides whether a locally scheduled notification should appear, and builds it if so. onReceive
 * handles two kinds of broadcast. On boot it asks NotificationScheduler to fetch and reschedule
 * notifications. For any other action it reads the type, course and id extras, logs a receive
 * event and calls showNotification. showNotification filters by remote NotificationSettings, the
 * subscription level held in the level field and purchase state, then takes the title and message
 * from buildNotificationTexts. The tap and button intents of the posted notification go to
 * ButtonsReceiver with the same notification id, so it can cancel that notification.
 */
package com.norvotix.utils.notifications;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;

import app.course.model.LevelRecord;
import app.model3.NotificationSettings;
import app.notification.NotificationScheduler;
import app.notification.NotificationScheduler2;
import app.progress.SubscriptionManager;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Subscription status for the current language. showNotification reads its level and position,
     * so onReceive must set it before showNotification runs.
     */
    public LevelRecord level;
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        level = SubscriptionManager.getInstance(context)
                .getSubscriptionStatus(AppUtils.getLanguageId(context));
        // An intent without an action is ignored entirely.
        if (intent.getAction() != null) {
            NotificationScheduler notificationScheduler = new NotificationScheduler();
            // Boot completion is recognised by its action string; every other action is treated as
            // a scheduled alarm.
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                Log.d("iorehveudsfdsiv", "ACTION_BOOT_COMPLETED");
                notificationScheduler.fetchRemoteNotifications(context);
                notificationScheduler.scheduleSubscriptionNotifications(context);


                // The stored EXPIRED time t is re-armed only while it still lies ahead of the
                // server time; a time that has already passed is not scheduled again.
                final long t = notificationScheduler.getNotificationState(context, "EXPIRED", 0, 1);

                if (AppUtils.getServerTime() < t) {
                    notificationScheduler.scheduleExpiredNotification(context, t);
                }

            } else {
                // Alarm details travel as extras. getInt yields 0 for a missing course or id, and
                // an intent with no extras bundle shows nothing.
                Bundle b = intent.getExtras();
                if (b != null) {
                    String type = b.getString("type");
                    int courseId = b.getInt("course");
                    int id = b.getInt("id");

                    String pushAction = intent.getAction();

                    Log.d("iorehveudsfdsiv", "alarm received " + new NotificationScheduler().describe(type, id));
                    if (type != null) {
                        // Events are labelled type_id with the lowercase type as category. For
                        // example, REVIEW with id 2 logs "REVIEW_2" under "review". A second event
                        // is logged when the app's process is in the foreground.
                        notificationScheduler.logNotificationEvent(context, "appnotification_receive", type + "_" + id, type.toLowerCase());
                        if (isAppInForeground(context)) {
                            notificationScheduler.logNotificationEvent(context, "appnotification_foreground", type + "_" + id, type.toLowerCase());
                        }
                    }

                    // The alarm's action is passed on as pushAction and later becomes the action
                    // of the tap intent sent to ButtonsReceiver.
                    showNotification(context, type, courseId, id, pushAction);
                }
            }

        }
    }



    /**
     * Outside daytime nothing is shown, and the same notification is scheduled again for a time
     * from computeNotificationTime. In daytime shouldShow starts true and each type's case may
     * clear it. The notification is posted only if shouldShow stays true and both texts are
     * non-null.
     */
    public final void showNotification(Context context, String type, int courseId, int id, String pushAction) {
        NotificationScheduler notificationScheduler = new NotificationScheduler();
        if (notificationScheduler.isDaytime()) {
            // scheduleID is both the Android notification id and the extra ButtonsReceiver uses to
            // cancel it, so a later notification with the same id replaces this one.
            int scheduleID = notificationScheduler.getNotificationId(type, id);
            NotificationSettings settings = new RemoteConfigReader().getNotificationSettings(context);
            boolean shouldShow = true;
            // action stays -1 except for REVIEW, where 1 or 2 records which progress count
            // qualified. It is passed to ButtonsReceiver and from there to SplashActivity.
            int action = -1;


            // Maps the type string to a numeric case. An unrecognised type keeps -1, hits the
            // empty default and is shown with no filtering.
            int t = -1;
            switch (type) {
                case "SHARE":
                    t = 8;
                    break;
                case "DAILYREMINDER":
                    t = 1;
                    break;
                case "SUBSCRIPTION":
                    t = 2;
                    break;
                case "TRIAL":
                    t = 3;
                    break;
                case "REVIEW":
                    t = 4;
                    break;
                case "EXPIRED":
                    t = 5;
                    break;
                case "DISCOUNT":
                    t = 6;
                    break;
                case "COURSE":
                    t = 7;
                    break;
                case "RATE_NOTIFICATION":
                    t = 0;
                    break;
            }


            switch (t) {
                case 8:
                    shouldShow = settings.shareApp;
                    break;
                case 1:
                    if (settings.dailyReminder) {
                        // A daily reminder needs both the remote switch and isDailyReminderDue.
                        shouldShow = notificationScheduler.isDailyReminderDue(context);
                    } else {
                        shouldShow = false;
                    }
                    break;
                case 2:
                    if (settings.subscriptionFree) {
                        shouldShow = notificationScheduler.isOfferEligible(context, id);
                        if (shouldShow) {
                            // SUBSCRIPTION, TRIAL, REVIEW and EXPIRED call
                            // scheduleNotificationIfDue with the same arguments only when they are
                            // about to be shown.
                            notificationScheduler.scheduleNotificationIfDue(context, type, courseId, id, pushAction);
                        }
                    } else {
                        shouldShow = false;
                    }
                    break;
                case 3:
                    // TRIAL has no settings switch. It is shown for any level other than 5 or 1,
                    // and only while isNotPurchased holds for the 12-month SKU.
                    shouldShow = level.getLevel() != 5 && level.getLevel() != 1
                            && PreferenceStore.isNotPurchased(context, "com.fel.all.subscription.12month");


                    if (shouldShow) {
                        notificationScheduler.scheduleNotificationIfDue(context, type, courseId, id, pushAction);
                    }
                    break;
                case 4:
                    if (settings.review) {
                        int[] stepsCounts = notificationScheduler.getProgressCounts(context, 2);
                        int[] cardsCounts = notificationScheduler.getProgressCounts(context, 3);

                        // For id 1 the first count must be nonzero; for id 2 the second must reach
                        // 10. Step counts (group 2) are tried before card counts (group 3).
                        // Example: id 2 with steps {0, 4} and cards {0, 12} fails the step test
                        // and sets action 2. Any other id is not shown.
                        if ((id == 1 && stepsCounts[0] != 0)
                                ||
                                (id == 2 && stepsCounts[1] >= 10)) {

                            notificationScheduler.scheduleNotificationIfDue(context, type, courseId, id, pushAction);
                            action = 1;
                        } else if ((id == 1 && cardsCounts[0] != 0)
                                ||
                                (id == 2 && cardsCounts[1] >= 10)) {

                            notificationScheduler.scheduleNotificationIfDue(context, type, courseId, id, pushAction);
                            action = 2;
                        } else {
                            shouldShow = false;
                        }
                    } else {
                        shouldShow = false;
                    }
                    break;
                case 5:
                    // This reduces to: hidden only when level is 1 and position is at or after the
                    // server time. Every other level is shown.
                    shouldShow = !(level.getLevel() == 1 && (level.getLevel() != 1 || level.getPosition() >= AppUtils.getServerTime()));

                    Log.d("iorehveudsfdsiv", "TYPE_EXPIRED: " + level.getLevel() + " " + level.getStatus());

                    if (shouldShow) {
                        notificationScheduler.scheduleNotificationIfDue(context, type, courseId, id, pushAction);
                    }
                    break;
                case 6:
                    if (settings.showHolidayDiscount) {
                        // Levels 5 and 1 never get discount notifications, and the else branch
                        // below also resets the rotation index to 0 for them.
                        shouldShow = level.getLevel() != 5 && level.getLevel() != 1;
                        if (shouldShow) {

                            // Ids 22 and 23 always offer the 12-month 50off SKU and leave the
                            // rotation index untouched. The chosen SKU is saved with setHolidaySku
                            // so buildNotificationTexts can price it.
                            if (id == 22 || id == 23) {
                                if (PreferenceStore.isNotPurchased(context, "com.fel.all.subscription.12month.50off")) {
                                    notificationScheduler.setHolidaySku(context, "com.fel.all.subscription.12month.50off");
                                } else {
                                    shouldShow = false;
                                }
                            } else {
                                int currentNotificationIndex = notificationScheduler.getDiscountIndex(context);
                                String discountSku = null;

                                // When remote config supplies no list, these four SKUs are used in
                                // this order.
                                if (settings.holidayDiscountSkus == null) {
                                    settings.holidayDiscountSkus = new String[4];
                                    settings.holidayDiscountSkus[0] = "com.fel.premium.lifetime.30off";
                                    settings.holidayDiscountSkus[1] = "com.fel.premium.lifetime.50off";
                                    settings.holidayDiscountSkus[2] = "com.fel.all.subscription.12month.30off";
                                    settings.holidayDiscountSkus[3] = "com.fel.all.subscription.6month.50off";
                                }


                                // Searches forward from the saved index for the first SKU that
                                // isNotPurchased accepts; an index past the end restarts the
                                // search at 0. Example with 4 SKUs and index 2: only entries 2 and
                                // 3 are checked, so if both are purchased nothing is shown, even
                                // when entry 0 or 1 is not.
                                if (currentNotificationIndex < settings.holidayDiscountSkus.length) {
                                    for (int f = currentNotificationIndex; f < settings.holidayDiscountSkus.length; f++) {
                                        if (PreferenceStore.isNotPurchased(context, settings.holidayDiscountSkus[f])) {
                                            discountSku = settings.holidayDiscountSkus[f];
                                            break;
                                        }
                                    }
                                } else {
                                    for (int f = 0; f < settings.holidayDiscountSkus.length; f++) {
                                        if (PreferenceStore.isNotPurchased(context, settings.holidayDiscountSkus[f])) {
                                            discountSku = settings.holidayDiscountSkus[f];
                                            break;
                                        }
                                    }
                                }

                                if (discountSku != null) {
                                    notificationScheduler.setHolidaySku(context, discountSku);
                                } else {
                                    shouldShow = false;
                                }

                                // The index advances by one whether or not a SKU was found, and
                                // wraps to 0 after the last entry: index 3 of 4 becomes 0, index 1
                                // becomes 2. It steps from the saved index, not from the SKU
                                // actually chosen.
                                int nextIndex = (currentNotificationIndex + 1);
                                if (nextIndex >= settings.holidayDiscountSkus.length) {
                                    nextIndex = 0;
                                }
                                notificationScheduler.setDiscountIndex(context, nextIndex);
                            }
                        } else {
                            notificationScheduler.setDiscountIndex(context, 0);
                        }
                    } else {
                        shouldShow = false;
                    }
                    break;
                case 7:
                    if (settings.holidayCourse) {
                        // COURSE needs the holidayCourse switch and a level other than 5 or 1.
                        shouldShow = level.getLevel() != 5 && level.getLevel() != 1;
                    } else {
                        shouldShow = false;
                    }
                    break;
                case 0:
                    // RATE_NOTIFICATION has no settings switch. It needs a level other than 5 or 1
                    // and the 12-month 50off SKU still unpurchased; buildNotificationTexts prices
                    // that same SKU.
                    shouldShow = (level.getLevel() != 5 && level.getLevel() != 1) && PreferenceStore.isNotPurchased(context, "com.fel.all.subscription.12month.50off");
                    break;
                default:
            }

            // Texts are built only after the filtering because DISCOUNT texts read the SKU that
            // case 6 saved with setHolidaySku.
            String[] data = buildNotificationTexts(context, type, courseId, id);

            // A null array, or a null title or message, stops the notification even when
            // shouldShow is true.
            if (shouldShow && data != null && data[0] != null && data[1] != null) {
                final PendingIntent pending;

                // Tapping the notification, or pressing a positive button, broadcasts to
                // ButtonsReceiver with pushAction as the action, plus the ids needed to log the
                // open and cancel the notification.
                Intent notificationIntent = new Intent(context, ButtonsReceiver.class);
                notificationIntent.setAction(pushAction);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra("notificationID", scheduleID);
                notificationIntent.putExtra("type", type);
                notificationIntent.putExtra("id", id);
                notificationIntent.putExtra("action", action);
                // Both pending intents use request code 0 with FLAG_CANCEL_CURRENT. An earlier
                // pending intent with the same receiver and action is therefore cancelled and
                // replaced, and the two are told apart by their actions.
                pending = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);




                final PendingIntent closePending;

                // The close intent reaches ButtonsReceiver's close_notification branch, which logs
                // a dismiss and only cancels the notification.
                Intent notificationClosedIntent = new Intent(context, ButtonsReceiver.class);
                notificationClosedIntent.setAction("close_notification");
                notificationClosedIntent.putExtra("type", type);
                notificationClosedIntent.putExtra("id", id);
                notificationClosedIntent.putExtra("notificationID", scheduleID);
                closePending = PendingIntent.getBroadcast(context, 0, notificationClosedIntent, PendingIntent.FLAG_CANCEL_CURRENT);



                Uri soundUri = RingtoneManager. getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);



                // If the system returns no NotificationManager, nothing is posted and no error is
                // raised.
                if (mNotificationManager != null) {
                    Log.d("iorehveudsfdsiv", data[0] + " | " + data[1]);
                    // NotificationScheduler chooses the channel id per type.
                    NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, notificationScheduler.getNotificationChannelId(type));
                    // addInvisibleAction attaches the tap intent as an action that is not drawn as
                    // a button.
                    notBuilder.setAutoCancel(true)
                            .setContentTitle(data[0])
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(data[1]))
                            .setSmallIcon(R.drawable.notification_icon)
                            .setColor(ContextCompat.getColor(context, R.color.orange_app_base_color))
                            .setColorized(true)
                            .setSound(soundUri)
                            .addInvisibleAction(0, "", pending);


                    // A second mapping picks the buttons. TRIAL, EXPIRED, COURSE and unknown types
                    // keep -1 and get only the tap intent.
                    int localType = -1;
                    switch (type) {
                        case "SHARE":
                            localType = 0;
                            break;
                        case "DAILYREMINDER":
                            localType = 1;
                            break;
                        case "SUBSCRIPTION":
                            localType = 2;
                            break;
                        case "REVIEW":
                            localType = 3;
                            break;
                        case "DISCOUNT":
                            localType = 4;
                            break;
                        case "RATE_NOTIFICATION":
                            localType = 5;
                            break;
                    }

                    switch (localType) {
                        case 0:
                            notBuilder.setContentIntent(pending);

                            // SHARE gets a "later" button that only dismisses, and a "now" button
                            // that behaves like tapping.
                            notBuilder.addAction(0, context.getResources().getString(R.string.notifications_button_share_later), closePending);
                            notBuilder.addAction(0, context.getResources().getString(R.string.notifications_button_share_now), pending);
                            break;
                        case 3:
                        case 1:
                        case 2:
                            notBuilder.setContentIntent(pending);
                            // REVIEW, DAILYREMINDER and SUBSCRIPTION get a single "remind later"
                            // button that dismisses.
                            notBuilder.addAction(0, context.getResources().getString(R.string.notifications_button_remind_later), closePending);
                            break;
                        case 5:
                        case 4:
                            notBuilder.setContentIntent(pending);
                            // DISCOUNT and RATE_NOTIFICATION get one button that sends the same
                            // intent as tapping.
                            notBuilder.addAction(0, context.getResources().getString(R.string.nps_notification_button), pending);
                            break;
                        default:
                            notBuilder.setContentIntent(pending);
                    }

                    Log.d("iorehveudsfdsiv", "showNotification: " + type + " " + id);
                    mNotificationManager.notify(scheduleID, notBuilder.build());
                }
            }
        } else {
            notificationScheduler.scheduleAlarm(context, type, courseId, id, pushAction, notificationScheduler.computeNotificationTime(context, type, courseId, id, 3));
        }
    }

    /**
     * Returns {title, message}. The array itself becomes null only for DISCOUNT or EXPIRED, when
     * the priced SKU fails isNotPurchased or its store records cannot be loaded. In other failures
     * the entries stay null, which showNotification treats the same way.
     */
    public String[] buildNotificationTexts(Context context, String type, int courseId, int id) {
        String[] data = new String[2];
        if (type.equalsIgnoreCase("RATE_NOTIFICATION")) {
            ArrayList<String> skusList = new ArrayList<>();
            skusList.add("com.fel.all.subscription.12month.50off");
            skusList.add("com.fel.all.subscription.1month");

            ArrayList<PurchaseRecord> subscriptions = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(skusList);

            // Needs exactly the two requested records, in either order: the 1-month record is
            // always passed to getDiscountPercent first and the 50off one second. The percentage
            // is inserted as text, so 50 becomes "50%".
            if (subscriptions != null && subscriptions.size() == 2) {
                data[0] = decodeEntities(context.getString(R.string.nps_notification_title));
                data[1] = decodeEntities(context.getString(R.string.nps_notification_message));
                int discount = AppUtils.getDiscountPercent(context, (subscriptions.get(0).getSku().equalsIgnoreCase("com.fel.all.subscription.1month") ? subscriptions.get(0) : subscriptions.get(1)).getDetails(), (subscriptions.get(0).getSku().equalsIgnoreCase("com.fel.all.subscription.1month") ? subscriptions.get(1) : subscriptions.get(0)).getDetails());

                data[0] = String.format(Locale.getDefault(), data[0], discount + "%");
                data[1] = String.format(Locale.getDefault(), data[1], discount + "%");
            }

        } else {
            // Texts come from a JSON file under the app's files directory at notifications/<ui
            // language id>. readJsonFile returns null when that file is missing or cannot be
            // parsed.
            final String path = context.getFilesDir().getAbsolutePath() + "/notifications/" + AppUtils.getUiLanguageId(context);
            JSONObject jsonObject = readJsonFile(new File(path));

            if (jsonObject != null) {
                try {

                    // Keys combine type and ids. REVIEW with id 2 reads REVIEW_2_TITLE and
                    // REVIEW_2_MESSAGE. COURSE with course 7 and id 1 reads COURSE_7_1_TITLE and a
                    // message picked by install age, such as COURSE_MESSAGE_3. optString returns
                    // an empty string for an absent key, so a readable file always yields non-null
                    // texts.
                    data[0] = decodeEntities(jsonObject.optString(type + (
                            type.equalsIgnoreCase("COURSE") ? "_" + courseId : "") + "_" + id + "_TITLE"));
                    if (type.equalsIgnoreCase("COURSE")) {
                        data[1] = decodeEntities(jsonObject.optString(type + "_MESSAGE_" + getInstallAgeBucket(context)));
                    } else {
                        data[1] = decodeEntities(jsonObject.optString(type + "_" + id + "_MESSAGE"));
                    }
                    Log.d("iorehveudsfdsiv", data[0] + "\n" + data[1]);
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("iorehveudsfdsiv", e.getMessage());
                    }
                }
            } else {
                Log.d("iorehveudsfdsiv", "jsonObject == null");
            }

            // Placeholders are filled only when both texts exist.
            if (data[0] != null && data[1] != null) {

                NotificationScheduler2 dataProvider = new NotificationScheduler();
                int localType = -1;

                switch (type) {
                    case "SHARE":
                        localType = 1;
                        break;
                    case "DISCOUNT":
                        localType = 2;
                        break;
                    case "SUBSCRIPTION":
                        localType = 0;
                        break;
                    case "EXPIRED":
                        localType = 3;
                        break;
                }

                switch (localType) {
                    case 0:
                        // SUBSCRIPTION texts get 20000 minus the stored flower count; the title is
                        // formatted only for id 2. Example: 15000 flowers gives 5000.
                        int flowers = PreferenceStore.getFlowers(context);

                        if (id == 2) {
                            data[0] = String.format(data[0], 20000 - flowers);
                        }

                        data[1] = String.format(data[1], 20000 - flowers);
                    case 1:
                        // SHARE texts get the referrer reward string from remote config.
                        String amount = new RemoteConfigReader().getReferrerReward(context);
                        data[0] = String.format(Locale.getDefault(), data[0], amount);
                        data[1] = String.format(Locale.getDefault(), data[1], amount);
                        break;
                    case 2:
                    case 3:
                        final String sku;

                        // EXPIRED always prices the 12-month 30off SKU. DISCOUNT prices whatever
                        // showNotification last saved through setHolidaySku.
                        if (type.equalsIgnoreCase("EXPIRED")) {
                            sku = "com.fel.all.subscription.12month.30off";
                        } else {
                            sku = dataProvider.getHolidaySku(context);
                        }

                        if (PreferenceStore.isNotPurchased(context, sku)) {
                            ArrayList<String> skusList = new ArrayList<>();
                            skusList.add(sku);
                            skusList.add("com.fel.all.subscription.1month");

                            ArrayList<PurchaseRecord> subscriptions = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(skusList);

                            // At least two records are needed. Whatever their order, the 1-month
                            // record becomes monthSku and the other becomes currentSku.
                            if (subscriptions != null && subscriptions.size() >= 2) {
                                final SkuDetails monthSku = (subscriptions.get(0).getSku().equalsIgnoreCase("com.fel.all.subscription.1month") ? subscriptions.get(0) : subscriptions.get(1)).getDetails(), currentSku = (subscriptions.get(0).getSku().equalsIgnoreCase("com.fel.all.subscription.1month") ? subscriptions.get(1) : subscriptions.get(0)).getDetails();

                                int discount;

                                // The 6-month 50off SKU is priced with getDiscountPercent2; every
                                // other SKU uses getDiscountPercent.
                                if (currentSku.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off")) {
                                    discount = AppUtils.getDiscountPercent2(context, monthSku, currentSku);
                                } else {
                                    discount = AppUtils.getDiscountPercent(context, monthSku, currentSku);
                                }

                                data[0] = String.format(Locale.getDefault(), data[0], discount + "%");
                                data[1] = String.format(Locale.getDefault(), data[1], discount + "%");
                            } else {
                                // Without both prices the whole array is set to null, so no
                                // notification is posted.
                                data = null;
                            }
                        } else {
                            data = null;
                        }
                        break;
                }
            }
        }

        // Turns any "&amp;" still left after decoding into "&".
        if (data != null && data[0] != null && data[1] != null) {
            data[0] = data[0].replace("&amp;", "&");
            data[1] = data[1].replace("&amp;", "&");
        }

        return data;
    }


    // Groups the days elapsed since the stored run time into message buckets 1..5
    public final int getInstallAgeBucket(Context context) {
        // Whole days are truncated. 71 hours counts as 2 days and gives bucket 1. Exactly 3 days
        // gives 2, 4 to 14 days gives 3, 15 to 30 gives 4, and more gives 5. A stored time in the
        // future makes the age negative, which gives bucket 1.
        final long installTime = PreferenceStore.getLastRunAppTime(context);
        final Calendar timeCalendar = Calendar.getInstance(Locale.getDefault());
        timeCalendar.setTimeInMillis(installTime);

        // The Calendar round trip leaves the stored milliseconds unchanged; age is measured
        // against AppUtils.getServerTime.
        final long age = (AppUtils.getServerTime() - timeCalendar.getTimeInMillis());
        final int days = (int) (age / DateUtils.DAY_IN_MILLIS);

        if (days < 3) {
            return 1;
        } else if (days == 3) {
            return 2;
        } else if (days <= 14) {
            return 3;
        } else if (days <= 30) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * True only when a running process named exactly like the app's package has
     * IMPORTANCE_FOREGROUND. A missing ActivityManager, a null process list or any exception gives
     * false, and a process named with a ":" suffix does not match.
     */
    public final boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
                if (runningAppProcesses == null) {
                    return false;
                }

                final String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.processName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Unescapes HTML 4 entities with Apache Commons Lang, so "&eacute;" becomes "é". A null input
     * returns null.
     */
    public final String decodeEntities(String encodedStr) {
        return org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(encodedStr);
    }

    /**
     * Reads the file as UTF-8 and parses it as one JSON object. Returns null when the file is
     * absent or when reading or parsing throws.
     */
    public JSONObject readJsonFile(File mainFile) {
        JSONObject resultJSONObject = null;
        if (mainFile.exists()) {
            try {
                BufferedInputStream stream = new BufferedInputStream(new FileInputStream(mainFile));
                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                String stringResult = new String(buffer, "UTF-8");
                resultJSONObject = new JSONObject(stringResult);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("roneoirinrer", e.getMessage());
                resultJSONObject = null;
            }
        }
        return resultJSONObject;
    }
}
