/*
 * Handles the snapshot requested by DurationCompletion. When the feature check passes and the node
 * has an ed child, it stores that value as the cg timestamp in PreferenceStore. Cancellation is
 * only logged.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class DurationListener implements ValueEventListener {
    public final DurationCompletion parent;

    public DurationListener(DurationCompletion owner) {
        this.parent = owner;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (AppUtils.isFeatureEnabled(parent.context)) {
            Log.d("sdfsdfdsduration", "dataSnapshot " + dataSnapshot.toString());

            Object container = dataSnapshot.getValue();

            // Unlike AllSettingsListener, ed is read on the fetched node itself and not on its
            // children. The null container check skips a node that does not exist.
            if (container != null && dataSnapshot.child("ed").getValue() != null) {
                long timeStamp = Long.parseLong(String.valueOf(dataSnapshot.child("ed").getValue()));
                PreferenceStore.setCnlTimestamp(parent.context, "cg", timeStamp);
                Log.d("sdfsdfdsduration", "timeStamp =: " + timeStamp);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.d("sdfsdfdsduration", "getUserSettings: onCancelled " + error.getCode() + " " + error.getMessage());
    }
}
