/*
 * Handles the single read started by AllSettingsCompletion. When the feature check passes, it
 * stores the ed value of each returned child as the cg timestamp in PreferenceStore. Cancellation
 * is only logged.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class AllSettingsListener implements ValueEventListener {
    public final AllSettingsCompletion parent;

    public AllSettingsListener(AllSettingsCompletion owner) {
        this.parent = owner;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (AppUtils.isFeatureEnabled(parent.context)) {
            Log.d("allSettingsnfvoe", "dataSnapshot " + dataSnapshot.toString());

            // limitToLast(1) in AllSettingsCompletion gives the loop at most one child, so at most
            // one timestamp is stored per read.
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                if (child.child("ed").getValue() != null) {
                    // The value is parsed from its string form, so a stored 42 parses to 42L; a
                    // value such as 4.2 gives "4.2" and Long.parseLong throws
                    // NumberFormatException.
                    long timestamp = Long.parseLong(String.valueOf(child.child("ed").getValue()));
                    PreferenceStore.setCnlTimestamp(parent.context, "cg", timestamp);
                    Log.d("allSettingsnfvoe", "timestamp: " + timestamp);
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.d("allSettingsnfvoe", "getUserSettings: onCancelled " + error.getCode() + " " + error.getMessage());
    }
}
