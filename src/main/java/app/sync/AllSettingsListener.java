package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

/**
 * Stores the ed value of each child under the cg key; with several children the last one read
 * wins.
 */
public class AllSettingsListener implements z {
    public final AllSettingsCompletion parent;

    public AllSettingsListener(AllSettingsCompletion owner) {
        this.parent = owner;
    }

    @Override
    public void a(c_2 dataSnapshot) {
        if (AppUtils.isFeatureEnabled(parent.context)) {
            Log.d("allSettingsnfvoe", "dataSnapshot " + dataSnapshot.toString());

            // The query is limited to one child, so this loop runs at most once.
            for (c_2 child : dataSnapshot.a()) {
                if (child.a("ed").e() != null) {
                    long timestamp = Long.parseLong(String.valueOf(child.a("ed").e()));
                    PreferenceStore.setCnlTimestamp(parent.context, "cg", timestamp);
                    Log.d("allSettingsnfvoe", "timestamp: " + timestamp);
                }
            }
        }
    }

    @Override
    public void a(d_2 error) {
        Log.d("allSettingsnfvoe", "getUserSettings: onCancelled " + error.b() + " " + error.c());
    }
}
