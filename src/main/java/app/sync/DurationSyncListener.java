/*
 * Checks whether a just-written in-app duration entry shows up in the server query result. The
 * expected child key is built from timestamps[0], an underscore, and timestamps[1] formatted with
 * the parent's Format. When that child exists, the local duration row is marked synced and its
 * "ed" is saved as the "gd" timestamp.
 */
package app.sync;

import android.util.Log;

import app.progress.InAppDurationRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;

public class DurationSyncListener implements ValueEventListener {

    public final DurationCompleteListener parent;

    public DurationSyncListener(final DurationCompleteListener parent) {

        this.parent = parent;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(parent.parent.context)) {

            Log.d("sdfsdfdsduration", "dataSnapshot " + dataSnapshot.toString());
            if (dataSnapshot.getValue() != null) {

                // Example: timestamps {7, t} give key "7_" followed by t formatted; it must match
                // the key used when writing.
                String endDate = parent.format.format(new Date(parent.timestamps[1]));
                DataSnapshot child = dataSnapshot.child(parent.timestamps[0] + "_" + endDate);
                // The query returns at most one entry, so this matches only when the newest entry
                // after the old timestamp is this one.
                if (child.getValue() != null) {

                    long timeStamp = Long.parseLong(String.valueOf(child.child("ed").getValue()));
                    Log.d("sdfsdfdsduration", "on courseState saved: " + timeStamp);

                    InAppDurationRepository repository = new InAppDurationRepository();
                    // timestamps[0] is narrowed to int for the repository call.
                    repository.markDurationSynced(parent.parent.context, (int) parent.timestamps[0], parent.timestamps[1]);

                    PreferenceStore.setCnlTimestamp(parent.parent.context, "gd", timeStamp);
                }
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        Log.d("sdfsdfdsduration", "getUserSettings: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
