package app.sync;

import android.content.Context;
import android.util.Log;

import app.events.Counter;
import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

import org.greenrobot.eventbus.EventBus;

/**
 * Copies the remote "fl" count into preferences.
 */
public class FlagsSyncListener implements z {

    public final Context context;
    public final SyncManager store;

    public FlagsSyncListener(final SyncManager store, final Context context) {

        this.store = store;
        this.context = context;
    }

    @Override
    public void a(final c_2 dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            // With no snapshot the count stays 0 and is still stored, which resets flowers to
            // zero.
            int numFlowers = 0;
            if (dataSnapshot.e() != null) {

                numFlowers = Integer.parseInt(String.valueOf(dataSnapshot.a("fl").e()));
            }

            // Negative values are ignored, leaving the previous count unchanged.
            if (numFlowers >= 0) {

                PreferenceStore.setFlowers(context, numFlowers);

                EventBus.getDefault().post(new Counter(6));
            }
        }
    }

    @Override
    public void a(final d_2 databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.b() + " " + databaseError.c());
    }
}
