package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.events.Counter;
import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

import org.greenrobot.eventbus.EventBus;

/**
 * Syncs hint counts from "hi" into the single-row hints table, and free hints from "fh" into
 * preferences.
 */
public class HintsSyncListener implements z {

    public final Context context;
    public final SyncManager store;

    public HintsSyncListener(final SyncManager store, final Context context) {

        this.store = store;
        this.context = context;
    }

    @Override
    public void a(final c_2 dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            LearningDatabase db = UserDataDbHelper.getInstance(context);

            if (dataSnapshot.e() != null) {

                int easyHints = 0;
                // Keys 1 and 2 are the easy and smart hint types. A missing key counts as 0.
                if (dataSnapshot.a("hi").a(String.valueOf(1)).e() != null) {

                    easyHints = Integer.parseInt(String.valueOf(dataSnapshot.a("hi").a(String.valueOf(1)).e()));
                }

                int smartHints = 0;
                if (dataSnapshot.a("hi").a(String.valueOf(2)).e() != null) {

                    smartHints = Integer.parseInt(String.valueOf(dataSnapshot.a("hi").a(String.valueOf(2)).e()));
                }

                Log.d("ferrfefer", " on get hints: easyHints " + easyHints + " smartHints " + smartHints);

                // Free hints are copied only when no reset is pending. Otherwise the device values
                // are kept.
                if (!PreferenceStore.isNeedResetFreeHints(context)) {
                    int easyFreeHintsOnDevice = 0;
                    if (dataSnapshot.a("fh").a(String.valueOf(1)).e() != null) {

                        easyFreeHintsOnDevice = Integer.parseInt(String.valueOf(dataSnapshot.a("fh").a(String.valueOf(1)).e()));
                    }

                    int smartFreeHintsOnDevice = 0;
                    if (dataSnapshot.a("fh").a(String.valueOf(2)).e() != null) {

                        smartFreeHintsOnDevice = Integer.parseInt(String.valueOf(dataSnapshot.a("fh").a(String.valueOf(2)).e()));
                    }

                    // Zero or missing free-hint values do not overwrite the stored ones.
                    if (easyFreeHintsOnDevice > 0) {

                        PreferenceStore.setFreeHintsValues(context, 1, easyFreeHintsOnDevice);
                    }

                    if (smartFreeHintsOnDevice > 0) {

                        PreferenceStore.setFreeHintsValues(context, 2, smartFreeHintsOnDevice);
                    }
                }

                ContentValues hints = new ContentValues();
                hints.put("easyHints", easyHints);
                hints.put("smartHints", smartHints);
                // crownHints is always reset to 0 on every sync.
                hints.put("crownHints", 0);

                // The update has no where clause, so it changes every row. The insert runs only
                // when the table is empty.
                int updated = db.update("hints", hints, null, null);
                if (updated == 0) {

                    db.insert("hints", null, hints);
                }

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
