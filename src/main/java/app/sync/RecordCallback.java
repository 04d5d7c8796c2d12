/*
 * Handles a one-time read started by RecordUploadListener. When the feature is enabled and the
 * snapshot has a "tr" child, its "ed" value is parsed as a long and saved as the "tr" timestamp in
 * PreferenceStore.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class RecordCallback implements com.google.firebase.database.ValueEventListener {
    public final RecordUploadListener parent;

    public RecordCallback(RecordUploadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        if (AppUtils.isFeatureEnabled(this.parent.context)) {
            if (!(snapshot.getValue() == null || snapshot.child("tr").getValue() == null)) {
                // "ed" must hold integer text. A missing value becomes the string "null", which
                // Long.parseLong rejects.
                long cnsNum = Long.parseLong(String.valueOf(snapshot.child("tr").child("ed").getValue()));
                PreferenceStore.setCnlTimestamp(this.parent.context, "tr", cnsNum);
            }
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError error) {
        Log.d("ferrfefer", "getUserSettings: onCancelled " + error.getCode() + " " + error.getMessage());
    }
}
