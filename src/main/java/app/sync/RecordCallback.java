package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

/**
 * Stores the "ed" value under "tr" as the local "tr" timestamp; nothing happens when the snapshot
 * or its "tr" child is empty.
 */
public class RecordCallback implements d.i.e.e.z {
    public final RecordUploadListener parent;

    public RecordCallback(RecordUploadListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(d.i.e.e.c_2 snapshot) {
        if (AppUtils.isFeatureEnabled(this.parent.context)) {
            if (!(snapshot.e() == null || snapshot.a("tr").e() == null)) {
                // Throws NumberFormatException if "ed" is missing or not a number.
                long cnsNum = Long.parseLong(String.valueOf(snapshot.a("tr").a("ed").e()));
                PreferenceStore.setCnlTimestamp(this.parent.context, "tr", cnsNum);
            }
        }
    }

    @Override
    public void a(d.i.e.e.d_2 error) {
        Log.d("ferrfefer", "getUserSettings: onCancelled " + error.b() + " " + error.c());
    }
}
