/*
 * Sets up process-wide services when the app process starts, and holds two flags that other code
 * can read or change. onCreate stops before anything else if required splits are missing.
 * Otherwise it initializes app utilities, notification-open handling, the file downloader, the
 * chosen locale, the WebView data directory and bug reporting, in that order. The foreground and
 * dataSyncing flags are plain fields set by the mark and sync methods, with no synchronization
 * around them.
 */
package com.norvotix.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.norvotix.R;
import com.norvotix.utils.LocaleUtils;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.visualusersteps.State;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.database.NoDatabaseImpl;

import java.util.List;
import java.util.Locale;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.notification.OfferNotificationHandler;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;

public class Application extends android.app.Application {

    /**
     * Both flags start false, and since they are public, callers can also write them directly
     * without going through the methods below.
     */
    public boolean foreground, dataSyncing;

    /**
     * Finds this process by matching its pid in the running-process list. It returns an empty
     * string when the service is unavailable, when no entry matches, or when any exception is
     * thrown (including a null list), so callers must treat "" as unknown.
     */
    public String getCurrentProcessName() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public boolean isForeground() {
        return foreground;
    }

    public void endDataSync() {
        Log.d("iiorjelreg", "setAppDataSyncEnd");
        dataSyncing = false;
    }

    public void startDataSync() {
        Log.d("iiorjelreg", "setAppDataSyncStart");
        dataSyncing = true;
    }

    public void markBackground() {
        this.foreground = false;
    }

    public void markForeground() {
        this.foreground = true;
    }


    @Override
    public void onCreate() {

        // When required splits are missing, the factory call disables the app and onCreate returns
        // before super.onCreate, so none of the setup below runs.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            return;
        }

        super.onCreate();

        AppUtils.init(this);
        new OfferNotificationHandler().registerOpenHandler(this);
        // The downloader keeps no persistent task database, and it uses connect and read timeouts
        // of 30000 ms (30 seconds) each.
        FileDownloader.setupOnApplicationOnCreate(this).database(NoDatabaseImpl.createMaker()).connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration().connectTimeout(30000).readTimeout(30000)));

        // apply the app's chosen locale
        if (!PreferenceStore.usesSystemLocale(this)) {
            // Runs only when the user has not chosen the system locale: the stored UI language id
            // is turned into a Locale, adjusted, and then applied.
            Locale ll = AppUtils.getLocale(this, AppUtils.getUiLanguageId(this));
            ll = AppUtils.adjustLocale(ll);
            LocaleUtils.setLocale(ll);
        }

        // give WebView a separate data directory in secondary processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName();
            // The main process is named after the package. Any other process, for example
            // "package:remote", gets its own name as a WebView suffix, because from Android P on,
            // WebView data directories cannot be shared across processes.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Instabug setup
        if (!AppUtils.isInstabugDisabled(this)) {
            // With only NONE set, no user gesture opens the reporter on its own.
            InstabugInvocationEvent[] InvocationEvents = {InstabugInvocationEvent.NONE};
            State state = State.ENABLED_WITH_NO_SCREENSHOTS;
            new Instabug.Builder(this, "YOUR_INSTABUG_TOKEN")
                    .setInvocationEvents(InvocationEvents)
                    // record repro steps without screenshots
                    .setReproStepsState(state)
                    .build();
            Instabug.setPrimaryColor(getResources().getColor(R.color.zendesk_toolbar_color));
        }
    }
}
