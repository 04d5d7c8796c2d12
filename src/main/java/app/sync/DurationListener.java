package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

/**
 * Reads the ed timestamp from the node the completion step just wrote and saves it under the cg
 * key.
 */
public class DurationListener implements z {
    public final DurationCompletion parent;

    public DurationListener(DurationCompletion owner) {
        this.parent = owner;
    }

    @Override
    public void a(c_2 dataSnapshot) {
        if (AppUtils.isFeatureEnabled(parent.context)) {
            Log.d("sdfsdfdsduration", "dataSnapshot " + dataSnapshot.toString());

            Object container = dataSnapshot.e();

            // An empty node or a missing ed leaves the stored timestamp unchanged.
            if (container != null && dataSnapshot.a("ed").e() != null) {
                long timeStamp = Long.parseLong(String.valueOf(dataSnapshot.a("ed").e()));
                PreferenceStore.setCnlTimestamp(parent.context, "cg", timeStamp);
                Log.d("sdfsdfdsduration", "timeStamp =: " + timeStamp);
            }
        }
    }

    @Override
    public void a(d_2 error) {
        Log.d("sdfsdfdsduration", "getUserSettings: onCancelled " + error.b() + " " + error.c());
    }
}
