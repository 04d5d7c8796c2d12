/*
 * Schedules local notifications through AlarmManager and keeps them in step with a remote JSON
 * config in Firebase Storage. fetchRemoteNotifications asks for the config's metadata, and the
 * listener classes route the result to applyRemoteConfig. That method downloads the file only when
 * it is newer than the stored time, and then, through a listener or directly, calls
 * scheduleDefaultNotifications. That method fans out to the per-type schedulers, which all end in
 * scheduleAlarm. scheduleAlarm and cancelNotification build the same PendingIntent shape, and they
 * record each slot's time, or 0 on cancel, through setNotificationState.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvotix.utils.notifications.AlarmReceiver;

import app.progress.CourseRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;

public class NotificationScheduler extends NotificationScheduler2 {


    // -------------------------------------------------------------------------
    // Public API – Schedule, cancel and fetch notifications
    // -------------------------------------------------------------------------

    /**
     * Schedules an "expired" notification based on the provided trigger time.
     */
    public void scheduleExpiredNotification(Context context, long notificationTime) {
        // EXPIRED always uses course 0 and identifier 1, so every call targets the same request
        // code; if isNotificationPending reports that slot, scheduleAlarm only logs.
        String type = "EXPIRED";
        int courseId = 0;
        int identifier = 1;
        String action = getNotificationAction(type);
        scheduleAlarm(context, type, courseId, identifier, action, notificationTime);
    }

    /**
     * Cancels any scheduled notification for the given type and identifier.
     */
    public void cancelNotification(Context context, String type, int courseId, int identifier) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // When the alarm service is unavailable, nothing is cancelled and the stored state is left
        // unchanged.
        if (alarmManager != null) {
            String action = getNotificationAction(type);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(action);
            intent.putExtra("type", type);
            intent.putExtra("id", identifier);
            if (courseId != 0) intent.addCategory("course_" + courseId);
            // The request code, action and course category must match those used in scheduleAlarm
            // for the cancel to hit the same alarm; the course extra does not take part in the match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getNotificationId(type, identifier), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                // Stores 0 for this type, course and identifier, in place of the trigger time that
                // scheduleAlarm records.
                setNotificationState(context, type, courseId, identifier, 0L);
            }
        }
    }

    /**
     * Requests the metadata of the remote notification config; on failure the fallback config is requested.
     */
    public void fetchRemoteNotifications(Context context) {
        // The config name is the UI language id plus .json; for example, language id 3 gives
        // pushnotifications/android/3.json.
        String fileName = "pushnotifications/android/" + AppUtils.getUiLanguageId(context) + ".json";
        StorageReference storageRef = FirebaseStorage.getInstance("gs://media-bucket.example").getReference();
        StorageReference fileRef = storageRef.child(fileName);
        OnSuccessListener<StorageMetadata> successListener = new ConfigSuccessListener(this, context, fileRef);
        fileRef.getMetadata().addOnSuccessListener(successListener);
        // The failure listener receives the bucket root rather than fileRef, since it appends the
        // full fallback path itself.
        fileRef.getMetadata().addOnFailureListener(new ConfigFetchFailureListener(this, storageRef, context));
    }

    // -------------------------------------------------------------------------
    // Scheduling methods for each notification type (daily, course, discount, etc.)
    // -------------------------------------------------------------------------
    public final void scheduleCourseReminders(Context context) {
        String type = "COURSE";
        // Server time, not the device clock, is the reference for the one-day lead check below.
        long currentTime = AppUtils.getServerTime();
        CourseRepository repo = new CourseRepository(context);
        // Each course from the repository gets up to two reminders, identifiers 1 and 2, and each
        // is checked on its own.
        for (int courseId : repo.getCourseIds()) {
            long notificationTime = computeNotificationTime(context, type, courseId, 1, 1);
            long notificationTime2 = computeNotificationTime(context, type, courseId, 2, 1);

            // only alarms more than a day ahead are scheduled
            if ( (notificationTime - currentTime) > 86400000L) {
                scheduleAlarm(context, type, courseId, 1, getNotificationAction(type), notificationTime);
            }
            if ( (notificationTime2 - currentTime) > 86400000L) {
                scheduleAlarm(context, type, courseId, 2, getNotificationAction(type), notificationTime2);
            }
        }
    }

    public void scheduleDailyReminder(Context context) {
        String type = "DAILYREMINDER";
        int courseId = 0;
        // The identifier comes from getNextCurrentId, so the daily reminder may use a different
        // identifier on each call; scheduleAlarm later stores it under a current_id key.
        int identifier = getNextCurrentId(context);
        // Cancels the DAILYREMINDER slot under identifier 0, not the identifier just taken, before
        // the new alarm is set.
        cancelNotification(context, type, courseId, 0);
        long notificationTime = computeNotificationTime(context, type, 0, identifier, 1);
        scheduleAlarm(context, type, 0, identifier, getNotificationAction(type), notificationTime);
    }

    public final void scheduleDiscountReminders(Context context) {
        String type = "DISCOUNT";
        int courseId = 0;
        long currentTime = AppUtils.getServerTime();
        // Discount identifiers run from 1 to 25, and each is scheduled only when it lies more than
        // a day past server time.
        for (int i = 1; i < 26; i++) {
            long notificationTime = computeNotificationTime(context, type, courseId, i, 1);
            if ((notificationTime - currentTime) > 86400000L) {
                scheduleAlarm(context, type, 0, i, getNotificationAction(type), notificationTime);
            }
        }
    }

    public void scheduleRateNotification(Context context) {
        String type = "RATE_NOTIFICATION";
        int courseId = 0;
        int identifier = 0;
        // The single rate notification uses identifier 0; a computed time of 0 or less is dropped
        // by scheduleAlarm.
        long notificationTime = computeNotificationTime(context, type, courseId, identifier, 1);
        scheduleAlarm(context, type, 0, identifier, getNotificationAction(type), notificationTime);
    }




    // -------------------------------------------------------------------------
    // Additional helper methods for each notification type
    // -------------------------------------------------------------------------
    public final void scheduleDefaultNotifications(Context context) {
        // For SHARE and TRIAL, the last argument of computeNotificationTime is 1 on the first
        // start-up and 2 afterwards; scheduleNotificationIfDue also passes 2, while the other
        // schedulers pass 1.
        boolean firstStartup = PreferenceStore.isFirstApplicationStartUp(context);
        String type = "SHARE";
        int lastOs = firstStartup ? 1 : 2;
        scheduleAlarm(context, type, 0, 1, getNotificationAction(type), computeNotificationTime(context, type, 0, 1, lastOs));
        type = "TRIAL";
        scheduleAlarm(context, type, 0, 1, getNotificationAction(type), computeNotificationTime(context, type, 0, 1, firstStartup ? 1 : 2));
        // Review, discount and course reminders follow, and each applies its own conditions and
        // identifiers.
        scheduleReviewNotifications(context);
        scheduleDiscountReminders(context);
        scheduleCourseReminders(context);
    }

    public void scheduleReviewNotifications(Context context) {
        String type = "REVIEW";
        // Index 0 of either count array being non-zero enables REVIEW 1, and index 1 reaching 10
        // in either enables REVIEW 2. For example, {0, 12} and {0, 4} schedule only identifier 2.
        int[] informations1 = getProgressCounts(context, 2);
        int[] informations2 = getProgressCounts(context, 3);

        if (informations1[0] != 0 || informations2[0] != 0) {
            scheduleAlarm(context, type, 0, 1, getNotificationAction(type), computeNotificationTime(context, type, 0, 1, 1));
        }
        if (informations1[1] >= 10 || informations2[1] >= 10) {
            scheduleAlarm(context, type, 0, 2, getNotificationAction(type), computeNotificationTime(context, type, 0, 2, 1));
        }
    }

    public void scheduleSubscriptionNotifications(Context context) {
        String type = "SUBSCRIPTION";
        // Each subscription identifier is scheduled independently, only when isOfferEligible
        // approves it.
        if (isOfferEligible(context, 1)) {
            scheduleAlarm(context, type, 0, 1, getNotificationAction(type), computeNotificationTime(context, type, 0, 1, 1));
        }
        if (isOfferEligible(context, 2)) {
            scheduleAlarm(context, type, 0, 2, getNotificationAction(type), computeNotificationTime(context, type, 0, 2, 1));
        }
    }

    /**
     * Static entry point through which the listener classes reach applyRemoteConfig with the
     * scheduler they hold.
     */
    public static void onConfigFetched(NotificationScheduler notificationScheduler, Context context, StorageReference fileRef, StorageMetadata storageMetadata) {
        notificationScheduler.applyRemoteConfig(context, fileRef, storageMetadata);
    }

    // Downloads the config when the remote file is newer than the stored one, otherwise reschedules directly
    public final void applyRemoteConfig(Context context, StorageReference fileRef, StorageMetadata storageMetadata) {
        // Channels are created on both branches, before any alarm can be set.
        createNotificationChannels(context);
        long previousTime = getNotificationJsonTime(context);
        long fileDate = storageMetadata.getUpdatedTimeMillis();
        Log.d("iorehveudsfdsiv", previousTime + " " + fileDate);
        // The comparison is strict, so an equal time means the local copy is current. For example,
        // stored 1000 and remote 2000 downloads, while stored 2000 and remote 2000 reschedules
        // directly.
        if (previousTime < fileDate) {
            String localPath = context.getFilesDir().getAbsolutePath() + "/notifications/";
            AppUtils.createDirectory(localPath);
            // The local file is named by the UI language id without an extension, inside
            // files/notifications.
            File localFile = new File(localPath, String.valueOf(AppUtils.getUiLanguageId(context)));
            StorageTask downloadTask = fileRef.getFile(localFile);
            OnSuccessListener<FileDownloadTask.TaskSnapshot> successListener = new MetadataSuccessListener(this, context, fileDate);
            downloadTask.addOnSuccessListener(successListener);
            // A failed download still reschedules through ResourceFailureListener, but the stored
            // time is not updated, so the next fetch tries the download again.
            downloadTask.addOnFailureListener(new ResourceFailureListener(this, context));
            // Returning here leaves rescheduling to whichever download listener fires, so it runs
            // once per fetch on this branch.
            return;
        }
        scheduleDefaultNotifications(context);
    }

    /**
     * Static helper for the listeners that calls scheduleDefaultNotifications on the given
     * instance.
     */
    public static void rescheduleAll(NotificationScheduler notificationScheduler, Context context) {
        notificationScheduler.scheduleDefaultNotifications(context);
    }

    /**
     * Sets one RTC_WAKEUP alarm for a type, course and identifier. A null context or a
     * non-positive time is ignored silently, so callers can pass computeNotificationTime results
     * unchecked.
     */
    public void scheduleAlarm(Context context, String type, int courseId, int identifier, String action, long notificationTime) {
        if (context == null) return;
        if (notificationTime <= 0) return;
        // If isNotificationPending reports this slot, nothing is set and only a log line is
        // written, so an existing alarm keeps its time.
        if (!isNotificationPending(context, type, courseId, identifier)) {
            int id = getNotificationId(type, identifier);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(action);
            intent.putExtra("type", type);
            intent.putExtra("course", courseId);
            intent.putExtra("id", identifier);
            if (courseId != 0) intent.addCategory("course_" + courseId);
            // FLAG_CANCEL_CURRENT replaces any earlier intent with the same request code,
            // action and course category.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Without the alarm service, the PendingIntent is created but no alarm or state is
            // stored.
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, pendingIntent);
                String formattedTime = AppUtils.formatTimeMillis(notificationTime, "HH:mm:ss, dd.MM.yyyy");
                Log.d("iorehveudsfdsiv", "new alarm created on " + formattedTime + " " + describe(type, identifier));
                setNotificationState(context, type, courseId, identifier, notificationTime);
                // Daily reminders remember the chosen expression: a non-zero expression_prefer
                // wins. When it is 0, the last expression decides, with 0 or 2 giving 1 and any
                // other value giving 2. For example, prefer 0 and expression 1 store 2.
                if (type.equalsIgnoreCase("DAILYREMINDER")) {
                    int pref = getDailyRemainder(context, "expression_prefer");
                    int pref2 = getDailyRemainder(context, "expression");
                    if (pref == 0) {
                        if (pref2 == 0 || pref2 == 2) {
                            pref = 1;
                        } else {
                            pref = 2;
                        }
                    }
                    setDailyRemainder(context, "expression", pref);
                    // The identifier is saved under a key built from the activity bucket and the
                    // expression, such as current_id_<bucket>_2.
                    setDailyRemainder(context, "current_id_" + getActivityBucket(context) + "_" + pref, identifier);
                }
            }
        } else {
            String formattedTime = AppUtils.formatTimeMillis(notificationTime, "HH:mm:ss, dd.MM.yyyy");
            Log.d("iorehveudsfdsiv", "alarm " + describe(type, identifier) + " action: " + action + " exist on " + formattedTime);
        }
    }

    public void scheduleNotificationIfDue(Context context, String type, int courseId, int identifier, String action) {
        // DISCOUNT ignores the given identifier and runs the whole 1 to 25 range again.
        if (type.equalsIgnoreCase("DISCOUNT")) {
            scheduleDiscountReminders(context);
        } else {
            // Other types compute their time with last argument 2 and go through the same pending
            // check in scheduleAlarm.
            long notificationTime = computeNotificationTime(context, type, courseId, identifier, 2);
            scheduleAlarm(context, type, courseId, identifier, action, notificationTime);
        }
    }



}
