/*
 * Shows the notification that keeps a screen-recording service in the foreground, and cancels it
 * by the same id. createNotificationBuilder picks the builder for the running API level. On
 * Android 8.0 and later, it first makes sure the notification channel exists.
 */
package app.ui.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.util.LocaleUtils;

public class ScreenRecordingNotifications {

    /**
     * message is a string resource id, resolved in the locale Instabug reports for the app.
     * screenRecordingId must be non-zero, because startForeground rejects 0, and
     * cancelNotification needs the same id.
     */
    public static void showForegroundNotification(Service service, int message, int screenRecordingId) {
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(service, "ibg-screen-recording", NotificationManager.IMPORTANCE_LOW);

        // Auto-cancel removes the notification when the user taps it.
        notificationBuilder.setOngoing(false)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_instabug_logo)
                .setContentText(LocaleUtils.getLocaleStringResource(Instabug.getLocale(service.getApplicationContext()),
                        message, service.getApplicationContext()));

        service.startForeground(screenRecordingId, notificationBuilder.build());
    }

    /**
     * Requires API 26, since NotificationChannel does not exist on earlier versions;
     * createNotificationBuilder calls it only there.
     */
    public static void createNotificationChannel(Context context, String channelId, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            // An existing channel is reused as it is, so importance takes effect only when the
            // channel is first created here.
            if (channel == null) {
                channel = new NotificationChannel(channelId, "Screen Recording Service", importance);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context, String channelId, int importance) {
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, channelId, importance);
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            // Channels do not exist before Android 8.0, so this builder takes no channel id.
            notificationBuilder = new NotificationCompat.Builder(context);
        }

        return notificationBuilder;
    }

    public static void cancelNotification(Context context, int screenRecordingId) {

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(screenRecordingId);
        }
    }
}
