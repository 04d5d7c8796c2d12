/*
 * Handles a Firebase read for a ProgressSyncTask. When the feature check passes for the task's
 * context, it reads the ed value under the child named by key, stores it with
 * PreferenceStore.setTimeStamp for the task's language and mode, and starts the sync. When the
 * check fails nothing happens, and a cancelled read is ignored.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class TimestampReadListener implements com.google.firebase.database.ValueEventListener {

    //variables
    public final ProgressSyncTask owner;
    public final String key;

    //constructor
    public TimestampReadListener(ProgressSyncTask owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    //methods
    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        if (AppUtils.isFeatureEnabled(ProgressSyncTask.getContextRef(owner).get())) {
            Log.d("dfsdferfrerfe", "4: +++++++++++++++++++++ " + key);

            Log.d("ferrfefer", snapshot.toString());
            if (snapshot.child(String.valueOf(key)).child("ed").getValue() != null) {
                // The value is parsed through its string form, so a stored 1234 becomes 1234L.
                long lastTimestampSaved = Long.parseLong(String.valueOf(snapshot.child(String.valueOf(key)).child("ed").getValue()));

                PreferenceStore.setTimeStamp(ProgressSyncTask.getContextRef(owner).get(), ProgressSyncTask.getLanguageId(owner), ProgressSyncTask.getMode(owner), lastTimestampSaved);
                Log.d("ferrfefer", "uploadProgress insert: lastTimestampSaved = " + lastTimestampSaved);

            } else {
                Log.d("ferrfefer", "uploadProgress insert == null: " + key + " ");
            }

            // The sync starts whether or not a timestamp was found under the key.
            ProgressSyncTask.startSync(owner, ProgressSyncTask.getLanguageId(owner), ProgressSyncTask.getMode(owner), ProgressSyncTask.getSubtopicId(owner));
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError error) {

    }

}
