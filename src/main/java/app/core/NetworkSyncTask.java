/*
 * Runnable that starts a SyncManager sync with the stored context, but only while NetworkManager
 * reports the device online; offline runs do nothing.
 */
package app.core;

import android.content.Context;

import com.instabug.library.network.NetworkManager;

import app.sdk.core.data.remote.sync.SyncManager;

public class NetworkSyncTask implements Runnable {
    public final Context appContext;

    public NetworkSyncTask(InstabugCore2 instabugDelegate, Context context) {
        this.appContext = context;
    }

    @Override
    public void run() {
        if (NetworkManager.isOnline(appContext))
            SyncManager.sync(appContext);
    }
}
