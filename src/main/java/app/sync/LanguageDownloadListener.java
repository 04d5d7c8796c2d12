/*
 * Callback for a language download started for one language id. onComplete does nothing and
 * returns false. onError acts only when the reported language differs from the UI language: it
 * disables the dash-tab app for this listener's language, resets app data, posts
 * MainActivityEventBus(8) and refetches remote notifications.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.notification.NotificationScheduler;
import app.util.AppUtils;
import app.util.DownloadHelper;
import app.util.PreferenceStore;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class LanguageDownloadListener implements DownloadHelper.DownloadCallback {

    /**
     * Language this download was started for. It is the one passed to disableDashTabApp, while the
     * reported languageID is only compared and logged.
     */
    public final int languageId;
    public final Context context;
    public final CourseSyncTask owner;

    public LanguageDownloadListener(final CourseSyncTask owner, final Context context, int languageId) {

        this.owner = owner;
        this.context = context;
        this.languageId = languageId;
    }

    @Override
    public boolean onComplete(final int type, final int languageID) {

        return false;
    }

    @Override
    public boolean onError(final int type, final int languageID) {

        Log.d("dsfsfdsgerew", "languageID " + languageID + " getLanguageParent " + AppUtils.getUiLanguageId(context));
        // An error reported for the UI language itself changes nothing.
        if (languageID != AppUtils.getUiLanguageId(context)) {

            Log.d("dsfsfdsgerew", "DownloadHelper: onComplete " + type + " " + languageID + " " + languageId);
            PreferenceStore.disableDashTabApp(context, languageId);

            AppUtils.resetData(context);
            EventBus.getDefault().post(new MainActivityEventBus(8));

            new NotificationScheduler().fetchRemoteNotifications(context);
        }

        return false;
    }
}
