/*
 * Works out when each kind of local notification should fire and keeps the scheduling state for
 * those notifications in one private SharedPreferences file. computeNotificationTime turns a type
 * string plus small integer selectors into an epoch-millisecond fire time. The preference getters
 * and setters store per-type fire times, counters, a discount index, a holiday SKU and a
 * per-language JSON time under the key prefixes held in the fields. Other helpers map a type
 * string to a notification id, channel id and action string, check offer and daily-reminder
 * conditions, count due review items from the learning database, and log analytics events. On
 * Android O and later, createNotificationChannels must register the "General" and "Reminders"
 * channels before anything is posted to the ids that getNotificationChannelId returns.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.norvotix.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.course.model.LevelRecord;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.model3.Marker;
import app.progress.LevelStateStore;
import app.progress.ProgressQueries;
import app.progress.SubscriptionManager;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The class holds only constant key strings, and every piece of mutable state lives in the shared
 * preferences file or the database, so separate instances see the same data.
 */
public class NotificationScheduler2 {
    /**
     * Name of the private preferences file that every getter and setter here opens through
     * getPreferences; renaming it hides all values stored earlier.
     */
    public final String settingsFileName = "notifications_settings";
    /**
     * The UI language id is appended to this prefix, so each interface language keeps its own JSON
     * time.
     */
    public final String jsonTimeKeyPrefix = "notificationJsonTime_";
    /**
     * getNotificationState and setNotificationState both build keys from this prefix, and the two
     * methods must keep the same key layout to read back what was written.
     */
    public final String notificationStateKeyPrefix = "notification_state_";
    public final String discountIndexKey = "discount_index";
    public final String holidaySkuKey = "holiday_sku";
    /**
     * Prefix for the int counters read and written by getDailyRemainder and setDailyRemainder, for
     * example "expression", "expression_prefer", "daily_state" and the "current_id_" keys.
     */
    public final String dailyReminderKeyPrefix = "daily_remainder_";

    /**
     * Builds a short label such as "type: COURSE id: 3" from the two arguments.
     */
    public String describe(String type, int id) {
        return "type: " + type + " id: " + id;
    }

    /**
     * Returns the stored fire time for one type and bucket, or 0 when nothing is stored or the
     * context is null.
     */
    public long getNotificationState(Context context, String type, int activityBucket, int languageVariant) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // DAILYREMINDER keys leave out the language suffix. For example, ("REVIEW", 2, 1)
            // reads notification_state_REVIEW_2_1, while ("DAILYREMINDER", 0, 5) reads
            // notification_state_DAILYREMINDER_0. The type is matched here without regard to case,
            // but it is copied into the key exactly as given.
            String keySuffix = !type.equalsIgnoreCase("DAILYREMINDER") ? "_" + languageVariant : "";
            return preferences.getLong(notificationStateKeyPrefix + type + "_" + activityBucket + keySuffix, 0);
        }
        return 0;
    }

    /**
     * Decides whether a discount offer applies. It combines the subscription record for the
     * current language, the flower count as a fraction of 20000, and the whole days left until the
     * subscription timestamp.
     */
    public boolean isOfferEligible(Context context, int option) {
        LevelRecord subscription = SubscriptionManager.getInstance(context).getSubscriptionStatus(AppUtils.getLanguageId(context));
        boolean isFree = subscription.getPosition() == 0;
        boolean isLevel2 = subscription.getLevel() == 2;
        // Integer division truncates toward zero, so a timestamp 2.5 days ahead gives 2. A
        // timestamp already in the past gives 0 or a negative number, and either one passes the
        // endDate <= 3 test.
        int endDate = (int) ((subscription.getTimestamp() - AppUtils.getServerTime()) / AlarmManager.INTERVAL_DAY);
        int flowers = PreferenceStore.getFlowers(context);
        // The float cast keeps the fraction. The range 0.7 to just under 1 matches 14000 to 19999
        // flowers, for example 15000 / 20000 = 0.75.
        float percent = (float) flowers / 20000;

        Log.d("frehrijne", !isFree + " " + isLevel2 + " " + flowers + " " + percent + " " + option + " " + endDate);

        // Option 1 requires position 0 on the subscription record. Any other option requires a
        // non-zero position, level 2, the same flower range and at most 3 days left.
        if (option == 1) {
            return isFree && percent >= 0.7f && percent < 1f;
        } else {
            return !isFree && isLevel2 && percent >= 0.7f && percent < 1f && endDate <= 3;
        }
    }

    /**
     * Reads the stored discount index, or 0 when nothing is stored or the context is null.
     */
    public int getDiscountIndex(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            return preferences.getInt(discountIndexKey, 0);
        }
        return 0;
    }

    /**
     * Returns the stored holiday SKU. The same fixed SKU string is returned when nothing is stored
     * and when the context is null.
     */
    public String getHolidaySku(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            return preferences.getString(holidaySkuKey, "com.fel.all.subscription.12month.50off");
        }
        return "com.fel.all.subscription.12month.50off";
    }

    /**
     * Reads the JSON time for the current UI language, or 0 when it has never been stored.
     */
    public long getNotificationJsonTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            return preferences.getLong(jsonTimeKeyPrefix + AppUtils.getUiLanguageId(context), 0);
        }
        return 0;
    }

    /**
     * A null context yields null, and every caller in this class then falls back to its default
     * value or skips the write instead of failing.
     */
    public final SharedPreferences getPreferences(Context context) {
        return context != null ? context.getSharedPreferences(settingsFileName, Context.MODE_PRIVATE) : null;
    }

    /**
     * Does nothing below API level 26, because notification channels exist only from Android O
     * onward.
     */
    public void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                ArrayList<String> notificationChannelList = new ArrayList<>();
                notificationChannelList.add("General");
                notificationChannelList.add("Reminders");

                List<NotificationChannel> notificationChannels = new ArrayList<>();

                Resources res = context.getResources();

                for (String channelId : notificationChannelList) {
                    // "Notifications" and importance 0 are fallbacks for an id that matches no
                    // case. Every id in the list above does match a case, so each channel gets a
                    // localized name and description.
                    String title = "Notifications", description = "";
                    int importance = 0;
                    switch (channelId) {
                        case "General":
                            title = res.getString(R.string.notification_channel_general_name);
                            description = res.getString(R.string.notification_channel_general_description);
                            importance = NotificationManager.IMPORTANCE_HIGH;
                            break;
                        case "Reminders":
                            title = res.getString(R.string.notification_channel_reminders_name);
                            description = res.getString(R.string.notification_channel_reminders_description);
                            importance = NotificationManager.IMPORTANCE_DEFAULT;
                            break;
                    }
                    // An existing channel is only renamed and re-described. Its importance is left
                    // alone, because the platform keeps the importance the user or the first
                    // registration set.
                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel(String.valueOf(channelId));

                    if (notificationChannel != null) {
                        notificationChannel.setName(title);
                        notificationChannel.setDescription(description);
                    } else {
                        // A new channel takes the importance chosen above: high for "General",
                        // default for "Reminders".
                        notificationChannel = new NotificationChannel(String.valueOf(channelId), title, importance);
                        notificationChannel.setDescription(description);
                    }
                    notificationChannels.add(notificationChannel);
                }

                // Registers the new channels and updates the existing ones in one batch. These ids
                // must match the ones that getNotificationChannelId returns.
                if (!notificationChannels.isEmpty()) {
                    notificationManager.createNotificationChannels(notificationChannels);
                }
            }
        }
    }

    /**
     * Returns true only while a stored fire time is still ahead of server time. Once that time is
     * reached, it resets the stored value to 0 as a side effect, so the next check also reports
     * false until a new time is written.
     */
    public boolean isNotificationPending(Context context, String type, int activityBucket, int languageVariant) {
        long notificationTime = getNotificationState(context, type, activityBucket, languageVariant);
        long currentServerTime = AppUtils.getServerTime();
        boolean isPending = false;
        // A stored 0, meaning nothing is scheduled, is never greater than the server time, so this
        // branch also rewrites 0 over an empty key.
        if (currentServerTime >= notificationTime) {
            setNotificationState(context, type, activityBucket, languageVariant, 0);
        } else if (notificationTime > 0) {
            isPending = true;
        }
        return isPending;
    }

    /**
     * Stores the discount index asynchronously with apply(), so a read right after this call in
     * the same process still sees the new value.
     */
    public void setDiscountIndex(Context context, int index) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt(discountIndexKey, index);
                editor.apply();
            }
        }
    }

    /**
     * Returns an epoch-millisecond fire time for the type. The Calendar starts at the device
     * clock, while several branches compare against or add to AppUtils.getServerTime(). The two
     * int selectors mean different things per type: activityBucket picks a COURSE date table
     * entry, startDate picks between dates, and activityBucket1 picks TRIAL, SHARE, REVIEW,
     * EXPIRED and SUBSCRIPTION variants.
     */
    public long computeNotificationTime(Context context, String type, int activityBucket, int startDate, int activityBucket1) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        switch (type) {
            case "DAILYREMINDER": {
                Calendar calGoogle = Calendar.getInstance(Locale.getDefault());
                calGoogle.setTimeInMillis(PreferenceStore.getLastRunAppTime(context));

                // Reads hour and minute before adding a day and writes them back afterward, so the
                // result is the same local clock time tomorrow. For example, 18:42 today becomes
                // 18:42 tomorrow, with the current seconds kept.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                break;
            }

            case "RATE_NOTIFICATION":
                // Exactly 24 hours after server time, regardless of the local clock.
                calendar.setTimeInMillis(AppUtils.getServerTime() + AlarmManager.INTERVAL_DAY);
                break;

            case "EXPIRED":
                // Variant 3 fires today at 7, 8 or 9 o'clock, keeping the current minute, so the
                // result can already be in the past. Any other variant fires ten days after server
                // time.
                if (activityBucket1 == 3) {
                    calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(3) + 7);
                } else {
                    calendar.setTimeInMillis(AppUtils.getServerTime() + AlarmManager.INTERVAL_DAY * 10);
                }
                break;

            // Picks a fixed month and day from the table by activityBucket. startDate == 1 takes
            // the first date and any other value takes the second. An unlisted bucket leaves
            // today's date. The year is always the current one; it is never rolled forward.
            case "COURSE": {
                switch (activityBucket) {
                    case 3:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                            calendar.set(Calendar.DATE, 2);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                            calendar.set(Calendar.DATE, 18);
                        }
                        break;
                    case 4:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MAY);
                            calendar.set(Calendar.DATE, 28);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 1);
                        }
                        break;
                    case 6:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 26);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 15);
                        }
                        break;
                    case 8:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 3);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 22);
                        }
                        break;
                    case 9:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 23);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 11);
                        }
                        break;
                    case 10:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 20);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 1);
                        }
                        break;
                    case 11:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 20);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 1);
                        }
                        break;
                    case 12:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.AUGUST);
                            calendar.set(Calendar.DATE, 5);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 8);
                        }
                        break;
                    case 13:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 28);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 28);
                        }
                        break;
                    case 14:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 2);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 5);
                        }
                        break;
                    case 15:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 27);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JULY);
                            calendar.set(Calendar.DATE, 15);
                        }
                        break;
                    case 16:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 23);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 4);
                        }
                        break;
                    case 19:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 12);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                            calendar.set(Calendar.DATE, 30);
                        }
                        break;
                    case 20:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                            calendar.set(Calendar.DATE, 6);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 9);
                        }
                        break;
                    case 21:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 20);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JULY);
                            calendar.set(Calendar.DATE, 14);
                        }
                        break;
                    case 24:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 14);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 14);
                        }
                        break;
                    case 25:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 9);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 25);
                        }
                        break;
                    case 28:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JANUARY);
                            calendar.set(Calendar.DATE, 19);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 29);
                        }
                        break;
                    case 29:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.AUGUST);
                            calendar.set(Calendar.DATE, 15);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 14);
                        }
                        break;
                    case 30:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 15);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                            calendar.set(Calendar.DATE, 13);
                        }
                        break;
                    case 32:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.AUGUST);
                            calendar.set(Calendar.DATE, 17);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 1);
                        }
                        break;
                    case 34:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 2);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 9);
                        }
                        break;
                    case 35:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 18);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 11);
                        }
                        break;
                    case 37:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 1);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 9);
                        }
                        break;
                    case 44:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 6);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.MAY);
                            calendar.set(Calendar.DATE, 17);
                        }
                        break;
                    case 45:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MAY);
                            calendar.set(Calendar.DATE, 18);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 30);
                        }
                        break;
                    case 46:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                            calendar.set(Calendar.DATE, 11);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 20);
                        }
                        break;
                    case 47:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.MAY);
                            calendar.set(Calendar.DATE, 5);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                            calendar.set(Calendar.DATE, 5);
                        }
                        break;
                    case 48:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.AUGUST);
                            calendar.set(Calendar.DATE, 31);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.MARCH);
                            calendar.set(Calendar.DATE, 1);
                        }
                        break;
                    case 49:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 6);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 24);
                        }
                        break;
                    case 51:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 1);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JULY);
                            calendar.set(Calendar.DATE, 5);
                        }
                        break;
                    case 53:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 23);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.AUGUST);
                            calendar.set(Calendar.DATE, 26);
                        }
                        break;
                    case 55:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JUNE);
                            calendar.set(Calendar.DATE, 6);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                            calendar.set(Calendar.DATE, 10);
                        }
                        break;
                    case 58:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                            calendar.set(Calendar.DATE, 10);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.JULY);
                            calendar.set(Calendar.DATE, 29);
                        }
                        break;
                    case 59:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 26);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 23);
                        }
                        break;
                    case 60:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.AUGUST);
                            calendar.set(Calendar.DATE, 24);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                            calendar.set(Calendar.DATE, 9);
                        }
                        break;
                    case 62:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.APRIL);
                            calendar.set(Calendar.DATE, 30);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 2);
                        }
                        break;
                    case 65:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                            calendar.set(Calendar.DATE, 21);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                            calendar.set(Calendar.DATE, 7);
                        }
                        break;
                    case 80:
                        if (startDate == 1) {
                            calendar.set(Calendar.MONTH, Calendar.JULY);
                            calendar.set(Calendar.DATE, 4);
                        } else {
                            calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                            calendar.set(Calendar.DATE, 26);
                        }
                        break;
                    default:
                        break;
                }
                Calendar lastRunCalendar = Calendar.getInstance(Locale.getDefault());
                lastRunCalendar.setTimeInMillis(PreferenceStore.getLastRunAppTime(context));
                int hour = lastRunCalendar.get(Calendar.HOUR_OF_DAY);
                // Keep the hour of the last app start if it lies between 7 and 21, otherwise use 7
                calendar.set(Calendar.HOUR_OF_DAY, hour >= 7 && hour < 21 ? hour : 7);
                // The minute comes from the last app start, while the seconds and milliseconds
                // stay those of the current moment. For example, a last start at 22:15 gives 07:15
                // on the chosen date, because hour 22 falls outside the kept range.
                calendar.set(Calendar.MINUTE, lastRunCalendar.get(Calendar.MINUTE));
                // A date earlier in the current year than server time gives 0 instead of next
                // year's date. For example, bucket 3 with startDate 1 (December 2) returns 0 if
                // checked on December 5.
                if (calendar.getTimeInMillis() < AppUtils.getServerTime()) {
                    calendar.setTimeInMillis(0);
                }
                break;
            }

            // Here startDate selects one of 25 fixed or computed dates in the current year. Values
            // outside 1 to 25 keep today's date, which then gets the same hour, minute and
            // past-date handling below.
            case "DISCOUNT": {
                switch (startDate) {
                    case 1:
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        calendar.set(Calendar.DATE, 11);
                        break;
                    case 2:
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        calendar.set(Calendar.DATE, 24);
                        break;
                    case 3:
                        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                        calendar.set(Calendar.DATE, 14);
                        break;
                    case 4:
                        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                        calendar.set(Calendar.DATE, 21);
                        break;
                    case 5:
                        calendar.set(Calendar.MONTH, Calendar.MARCH);
                        calendar.set(Calendar.DATE, 8);
                        break;
                    case 6:
                        calendar.set(Calendar.MONTH, Calendar.MARCH);
                        calendar.set(Calendar.DATE, 20);
                        break;
                    case 7:
                        calendar.set(Calendar.MONTH, Calendar.APRIL);
                        calendar.set(Calendar.DATE, 1);
                        break;
                    case 8:
                        calendar.set(Calendar.MONTH, Calendar.APRIL);
                        calendar.set(Calendar.DATE, 15);
                        break;
                    case 9:
                        calendar.set(Calendar.MONTH, Calendar.MAY);
                        calendar.set(Calendar.DATE, 15);
                        break;
                    case 10:
                        calendar.set(Calendar.MONTH, Calendar.MAY);
                        calendar.set(Calendar.DATE, 20);
                        break;
                    case 11:
                        calendar.set(Calendar.MONTH, Calendar.JUNE);
                        calendar.set(Calendar.DATE, 1);
                        break;
                    case 12:
                        calendar.set(Calendar.MONTH, Calendar.JUNE);
                        calendar.set(Calendar.DATE, 20);
                        break;
                    case 13:
                        calendar.set(Calendar.MONTH, Calendar.JULY);
                        calendar.set(Calendar.DATE, 17);
                        break;
                    case 14:
                        calendar.set(Calendar.MONTH, Calendar.JULY);
                        calendar.set(Calendar.DATE, 11);
                        break;
                    case 15:
                        calendar.set(Calendar.MONTH, Calendar.AUGUST);
                        calendar.set(Calendar.DATE, 4);
                        break;
                    case 16:
                        calendar.set(Calendar.MONTH, Calendar.AUGUST);
                        calendar.set(Calendar.DATE, 12);
                        break;
                    case 17:
                        calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                        calendar.set(Calendar.DATE, 1);
                        break;
                    case 18:
                        calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                        calendar.set(Calendar.DATE, 29);
                        break;
                    case 19:
                        calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                        calendar.set(Calendar.DATE, 5);
                        break;
                    case 20:
                        calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                        calendar.set(Calendar.DATE, 29);
                        break;
                    case 21:
                        calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                        calendar.set(Calendar.DATE, 16);
                        break;
                    case 22: {
                        // Last Friday of November
                        Calendar calendarTemp = Calendar.getInstance(Locale.getDefault());
                        calendarTemp.set(Calendar.MONTH, Calendar.NOVEMBER);
                        calendarTemp.set(Calendar.DATE, calendarTemp.getActualMaximum(Calendar.DATE));
                        // Starts from the last day of November. Days before Friday (Sunday to
                        // Thursday) step back into the previous week; Saturday steps back one day.
                        // For example, if November 30 is a Tuesday (3), the date becomes 30 - 7 +
                        // (6 - 3) = 26, a Friday. A Friday last day moves by 0.
                        int dayOfWeek = calendarTemp.get(Calendar.DAY_OF_WEEK);
                        if (dayOfWeek < Calendar.FRIDAY) {
                            calendarTemp.set(Calendar.DATE, calendarTemp.get(Calendar.DATE) - 7 + (Calendar.FRIDAY - dayOfWeek));
                        } else {
                            calendarTemp.set(Calendar.DATE, calendarTemp.get(Calendar.DATE) + (Calendar.FRIDAY - dayOfWeek));
                        }
                        // Copies the whole instant, including the current year and time of day.
                        // The hour and minute are replaced after the switch.
                        calendar.setTimeInMillis(calendarTemp.getTimeInMillis());
                        break;
                    }
                    case 23: {
                        // First Monday of December
                        Calendar calendarTemp = Calendar.getInstance(Locale.getDefault());
                        // With DAY_OF_WEEK, DAY_OF_WEEK_IN_MONTH and MONTH set, GregorianCalendar
                        // resolves the date to the first Monday of December of the current year
                        // when DAY_OF_MONTH is read. Only that day number is copied into calendar.
                        calendarTemp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        calendarTemp.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
                        calendarTemp.set(Calendar.MONTH, Calendar.DECEMBER);
                        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                        calendar.set(Calendar.DAY_OF_MONTH, calendarTemp.get(Calendar.DAY_OF_MONTH));
                        break;
                    }
                    case 24:
                        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                        calendar.set(Calendar.DATE, 25);
                        break;
                    case 25:
                        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                        calendar.set(Calendar.DATE, 35);
                        break;
                    default:
                        break;
                }
                // Applies the same hour rule, minute copy and past-date reset as the COURSE
                // branch, so a discount date already passed this year returns 0.
                Calendar lastRunCalendar = Calendar.getInstance(Locale.getDefault());
                lastRunCalendar.setTimeInMillis(PreferenceStore.getLastRunAppTime(context));
                int hour = lastRunCalendar.get(Calendar.HOUR_OF_DAY);
                // Keep the hour of the last app start if it lies between 7 and 21, otherwise use 7
                calendar.set(Calendar.HOUR_OF_DAY, hour >= 7 && hour < 21 ? hour : 7);
                calendar.set(Calendar.MINUTE, lastRunCalendar.get(Calendar.MINUTE));
                if (calendar.getTimeInMillis() < AppUtils.getServerTime()) {
                    calendar.setTimeInMillis(0);
                }
                break;
            }

            // Variant 1 moves 5 days ahead and variant 2 moves 30 days ahead. Whatever hour a
            // variant sets, the hour is then fixed at 12 with a random minute from 0 to 59. Any
            // other variant stays on today.
            case "TRIAL":
                switch (activityBucket1) {
                    case 1:
                        calendar.add(Calendar.DATE, 5);
                        break;
                    case 2:
                        calendar.add(Calendar.DATE, 30);
                        break;
                    case 3:
                        calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(3) + 7);
                        break;
                }
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, new Random().nextInt(60));
                break;

            // Uses the same day offsets as TRIAL, but the hour is always fixed at 20, with a
            // random minute from 0 to 59.
            case "SHARE":
                switch (activityBucket1) {
                    case 1:
                        calendar.add(Calendar.DATE, 5);
                        break;
                    case 2:
                        calendar.add(Calendar.DATE, 30);
                        break;
                    case 3:
                        calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(3) + 7);
                        break;
                }
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, new Random().nextInt(60));
                break;

            // Variant 3 fires today at 7, 8 or 9 o'clock, keeping the current minute. Any other
            // variant fires 5 days ahead at 10 or 11 with a random minute.
            case "REVIEW":
                if (activityBucket1 == 3) {
                    calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(3) + 7);
                } else {
                    calendar.add(Calendar.DATE, 5);
                    calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(2) + 10);
                    calendar.set(Calendar.MINUTE, new Random().nextInt(60));
                }
                break;

            // Variant 1 targets 11 o'clock today, or tomorrow once the current hour is past 11.
            // Variant 2 targets 11 o'clock ten days ahead. Variant 3 targets 7 to 9 o'clock today.
            // Any other variant keeps the current time.
            case "SUBSCRIPTION":
                switch (activityBucket1) {
                    case 1:
                        if (calendar.get(Calendar.HOUR_OF_DAY) > 11) {
                            calendar.add(Calendar.DATE, 1);
                            Log.d("jenrvenverv", "next day " + AppUtils.formatDate(calendar.getTimeInMillis(), "HH:mm:ss, yyyy-MM-dd"));
                        }
                        calendar.set(Calendar.HOUR_OF_DAY, 11);
                        break;
                    case 2:
                        calendar.add(Calendar.DATE, 10);
                        calendar.set(Calendar.HOUR_OF_DAY, 11);
                        break;
                    case 3:
                        calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(3) + 7);
                        Log.d("jenrvenverv", "current is canceled " + AppUtils.formatDate(calendar.getTimeInMillis(), "HH:mm:ss, yyyy-MM-dd"));
                        break;
                }
                // Adds to the current minute rather than setting it, so the time can move into the
                // next hour. For example, 11:40 plus 45 minutes becomes 12:25.
                calendar.add(Calendar.MINUTE, new Random().nextInt(60));
                break;

            default:
                // Any type not listed fires five seconds after server time.
                calendar.setTimeInMillis(AppUtils.getServerTime() + 5000);
                break;
        }

        // The result is in epoch milliseconds. In the branches shown, a 0 comes only from COURSE
        // or DISCOUNT dates that have already passed.
        return calendar.getTimeInMillis();
    }

    /**
     * Computes the next id in a rotating sequence from the activity bucket and a type preference,
     * then returns it without storing it. The caller has to write the result back under
     * "current_id_<bucket>_<type>" for the rotation to advance.
     */
    public int getNextCurrentId(Context context) {
        int activityState = getActivityBucket(context);
        int typeState = getDailyRemainder(context, "expression_prefer");
        int expressionIndex = getDailyRemainder(context, "expression");

        // Without a stored preference, the type comes from the stored expression index: 0 or 2
        // choose 1, and any other value chooses 2.
        if (typeState == 0) {
            typeState = expressionIndex == 0 || expressionIndex == 2 ? 1 : 2;
        }

        // Reads the previous id for this bucket and type pair. A missing key reads as 0.
        int lastId = getDailyRemainder(context, "current_id_" + activityState + "_" + typeState);

        switch (activityState) {
            case 1:
                switch (typeState) {
                    case 1:
                        lastId++;
                        // Each bucket and type pair cycles through three ids: bucket 1 uses 1–3 or
                        // 4–6, bucket 2 uses 7–9 or 10–12, and bucket 3 uses 13–15 or 16–18. For
                        // example, a stored 3 for bucket 1, type 1 gives 4, which is above 3, so
                        // the result wraps to 1.
                        lastId = lastId > 3 ? 1 : lastId;
                        break;
                    case 2:
                        lastId++;
                        lastId = lastId > 6 ? 4 : lastId;
                        break;
                }
                break;

            case 2:
                switch (typeState) {
                    case 1:
                        lastId++;
                        lastId = lastId > 9 ? 7 : lastId;
                        break;
                    case 2:
                        lastId++;
                        lastId = lastId > 12 ? 10 : lastId;
                        break;
                }
                break;

            case 3:
                switch (typeState) {
                    case 1:
                        lastId++;
                        lastId = lastId > 15 ? 13 : lastId;
                        break;
                    case 2:
                        lastId++;
                        lastId = lastId > 18 ? 16 : lastId;
                        break;
                }
                break;

            // Any bucket other than 1 to 3 returns 1.
            default:
                lastId = 1;
                break;
        }

        Log.d("iorehveudsfdsiv", activityState + " " + typeState + " " + lastId);

        return lastId;
    }

    /**
     * Stores the SKU that getHolidaySku returns, replacing its fixed fallback.
     */
    public void setHolidaySku(Context context, String sku) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString(holidaySkuKey, sku);
                editor.apply();
            }
        }
    }

    /**
     * Maps a type string to a fixed notification id. The match is case-sensitive. SUBSCRIPTION,
     * DISCOUNT and COURSE add the given id to a base, for example COURSE with id 5 gives 1205,
     * while the other types ignore id.
     */
    public int getNotificationId(String notificationType, int id) {
        switch (notificationType) {
            case "DAILYREMINDER":
                return 1001;
            case "REVIEW":
                return 1003;
            case "TRIAL":
                return 1007;
            case "EXPIRED":
                return 1002;
            case "SUBSCRIPTION":
                return 1003 + id;
            case "SHARE":
                return 1006;
            case "RATE_NOTIFICATION":
                return 1008;
            case "DISCOUNT":
                return 1100 + id;
            case "COURSE":
                return 1200 + id;
        }
        // An unknown type, or one in a different case, returns 0.
        return 0;
    }

    /**
     * Buckets users by whole days since the first app start: 0–7 days gives 1, 8–23 gives 2, and
     * 24 or more gives 3. For example, 10 days gives 2.
     */
    public int getActivityBucket(Context context) {
        long firstRun = (PreferenceStore.getFirstRunAppTime(context));

        // The difference is truncated to whole days, so 7.9 days still counts as 7. A first-run
        // time later than server time gives a negative value, which lands in bucket 1.
        int daysAgo = (int) ((AppUtils.getServerTime() - firstRun) / AlarmManager.INTERVAL_DAY);

        if (daysAgo <= 7) {
            return 1;
        } else if (daysAgo <= 23) {
            return 2;
        }

        return 3;
    }

    /**
     * Below API level 26 this always returns "General". From O onward, only DAILYREMINDER and
     * REVIEW go to "Reminders".
     */
    public String getNotificationChannelId(String type) {
        String channelId = "General";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (type) {
                case "DAILYREMINDER":
                case "REVIEW":
                    channelId = "Reminders";
                    break;
            }
        }
        return channelId;
    }

    /**
     * Uses server time in the device's default time zone. The strict bounds cover 08:00 to 20:59,
     * so 07:30 and 21:00 both return false.
     */
    public boolean isDaytime() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(AppUtils.getServerTime());
        Log.d("rkeonrveo", calendar.get(Calendar.HOUR_OF_DAY) + " ");
        return calendar.get(Calendar.HOUR_OF_DAY) > 7 && calendar.get(Calendar.HOUR_OF_DAY) < 21;
    }

    /**
     * Writes under the same language-specific key that getNotificationJsonTime reads, so both
     * calls must see the same UI language id.
     */
    public void setNotificationJsonTime(Context context, long time) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putLong(jsonTimeKeyPrefix + AppUtils.getUiLanguageId(context), time);
                editor.apply();
            }
        }
    }

    /**
     * Mirrors the key layout of getNotificationState. DAILYREMINDER keys drop the language suffix,
     * so every language variant shares one daily reminder time.
     */
    public void setNotificationState(Context context, String type, int activityState, int activityLanguage, long value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            int suffixIndex = type.equalsIgnoreCase("DAILYREMINDER") ? 0 : activityLanguage;
            SharedPreferences.Editor editor = preferences.edit();
            String keySuffix = !type.equalsIgnoreCase("DAILYREMINDER") ? "_" + suffixIndex : "";
            if (editor != null) {
                editor.putLong(notificationStateKeyPrefix + type + "_" + activityState + keySuffix, value);
                editor.apply();
            }
        }
    }

    /**
     * Reads a counter stored under dailyReminderKeyPrefix plus the given name, or 0 when it is
     * missing.
     */
    public int getDailyRemainder(Context context, String type) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            return preferences.getInt(dailyReminderKeyPrefix + type, 0);
        }
        return 0;
    }

    /**
     * The counterpart of getDailyRemainder. The value is applied asynchronously under the same
     * prefixed key.
     */
    public void setDailyRemainder(Context context, String type, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt(dailyReminderKeyPrefix + type, value);
                editor.apply();
            }
        }
    }

    /**
     * Maps a type string to the action string attached to its notification. DAILYREMINDER and
     * COURSE share an action, and so do TRIAL and SUBSCRIPTION.
     */
    public String getNotificationAction(String notificationType) {
        switch (notificationType) {
            case "DAILYREMINDER":
            case "COURSE":
                return "open_dashboard";
            case "REVIEW":
                return "open_review";
            case "TRIAL":
            case "SUBSCRIPTION":
                return "open_store";
            case "SHARE":
                return "open_share";
            case "EXPIRED":
                return "open_deep_link";
            case "DISCOUNT":
                return "open_deep_discount";
            case "RATE_NOTIFICATION":
                return "rate_offer";
        }
        // An unknown type, or a known one in a different case, gets "nothing".
        return "nothing";
    }

    /**
     * Checks whether the stored daily reminder time lies about one day after the last app start.
     */
    public boolean isDailyReminderDue(Context context) {
        long lastOpenApp = PreferenceStore.getLastRunAppTime(context);
        long notificationTime = getNotificationState(context, "DAILYREMINDER", 0, 0);
        // Reads the key notification_state_DAILYREMINDER_0, the same key that setNotificationState
        // writes for any DAILYREMINDER call with bucket 0.
        long difference = notificationTime - lastOpenApp;

        // Both bounds are exclusive, allowing 23 to 25 hours. For example, a last start at 08:00
        // and a reminder at 08:30 the next day differ by 24.5 hours, which passes. With no
        // reminder stored, the difference is negative and fails.
        boolean isAvailable = difference > AlarmManager.INTERVAL_HOUR * 23 && difference < AlarmManager.INTERVAL_HOUR * 25;

        Log.d("iorehveudsfdsiv", "DAILY_REMAINDER lastOpenedApp: " + lastOpenApp + ", notificationTime: " + notificationTime + ", difference: " + difference + ", isAvailable: " + isAvailable);

        // A passing check also sets the "daily_state" counter to 1. A failing check leaves the
        // counter unchanged.
        if (isAvailable) {
            setDailyRemainder(context, "daily_state", 1);
        }

        return isAvailable;
    }

    /**
     * Returns two counts for one language variant: index 0 holds items whose last correct answer
     * is at least 5 days old, and index 1 holds all items that ProgressQueries gives a non-zero
     * interval level.
     */
    public int[] getProgressCounts(Context context, int languageVariant) {
        int[] counts = new int[]{0, 0};
        long currentTime = AppUtils.getServerTime();

        int languageId = AppUtils.getLanguageId(context);

        LevelStateStore levelStateStore = new LevelStateStore(context);
        // The completed level ids from LevelStateStore limit the search to groups in those levels.
        String enabledIds = levelStateStore.getCompletedLevelIds(languageVariant);

        LearningDatabase learningDatabase = UserDataDbHelper.getInstance(context);

        // Variant 2 uses the word tables and columns. Any other value uses the phrase tables.
        boolean isWord = languageVariant == 2;

        String currentTable = isWord ? "progressWords" : "progressPhrases";
        String currentId = isWord ? "WordID" : "PhraseID";

        // First pass: ids still being learned in this language, meaning a non-zero activity state,
        // a cycle above 0 and not marked known.
        String learningQuery = "Select p_WP_ID from " + currentTable + " where languageID = " + languageId
                + " and activityState != 0 and activityCycle > 0 and isKnow != 1";

        Marker idSet = AppUtils.queryIdList(context, learningQuery);

        // Second pass: keeps only the word or phrase ids from the first pass whose presentations
        // belong to groups in the enabled levels. The first pass's text is placed inside the IN
        // (...) list as it is.
        String idQuery = "Select " + currentId + " from " + (isWord ? "Words" : "Phrases") + " where " + currentId + " in (Select " + currentId
                + " from Presentations where PresentationID in (Select PresentationID from GroupRelations where PresentationID in (Select PresentationID from Presentations where "
                + currentId + " in (" + idSet.getText() + ")) and GroupID in (Select GroupID from Groups where LevelID in (" + enabledIds + "))))";

        idSet = AppUtils.loadCommaSeparated(context, languageVariant, idQuery);

        // Third pass: fetches the last correct-answer date and cycle for the filtered ids in the
        // current language.
        String totalQuery = "Select p_WP_ID, activityCorrectAnswerDate, activityCycle from " + currentTable
                + " where languageID = " + languageId + " and p_WP_ID in (" + idSet.getText() + ")";

        Cursor cursor = learningDatabase.query(totalQuery);
        // A null or empty cursor leaves both counts at 0.
        if (cursor != null && cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                // Rows with no recorded correct-answer date are skipped and count toward neither
                // total.
                if (cursor.getInt(1) != 0) {
                    long correctDate = cursor.getLong(1);
                    int cycle = cursor.getInt(2);

                    // Whole days since the last correct answer, truncated. For example, 4.9 days
                    // gives 4, which counts only toward counts[1], and then only if the level is
                    // non-zero.
                    int daysDiff = (int) ((currentTime - correctDate) / AlarmManager.INTERVAL_DAY);
                    // A new ProgressQueries is created for each row. Its interval level for the
                    // cycle and day gap decides whether the row counts at all.
                    int level = new ProgressQueries().getIntervalLevel(cycle, daysDiff);
                    if (level != 0) {
                        if (daysDiff >= 5) {
                            counts[0]++;
                        }
                        counts[1]++;
                    }
                }
            }
        }

        Log.d("kjenrvukerv", "battery " + counts[0] + " " + counts[1] + " " + languageId + " " + languageVariant);

        return counts;
    }

    /**
     * Sends one Firebase Analytics event. The bundle carries the notification id and type, the
     * current server time and the UI language id.
     */
    public void logNotificationEvent(Context context, String eventName, String notificationId, String notificationType) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("message_id", notificationId);
        bundle.putString("message_name", notificationType);
        bundle.putLong("message_device_time", AppUtils.getServerTime());
        bundle.putInt("message_language", AppUtils.getUiLanguageId(context));
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
