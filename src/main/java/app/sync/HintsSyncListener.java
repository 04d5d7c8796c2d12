/*
 * Copies hint counts from the server into the local "hints" table and free-hint preferences.
 * Counts under "hi" for types 1 and 2 become the easyHints and smartHints columns, defaulting to 0
 * when missing, with crownHints always set to 0. Free hints under "fh" are applied only when
 * isNeedResetFreeHints is false, and only positive values replace the stored ones. A Counter(6)
 * event is posted after the table is written.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.events.Counter;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.greenrobot.eventbus.EventBus;

public class HintsSyncListener implements ValueEventListener {

    public final Context context;
    public final SyncManager store;

    public HintsSyncListener(final SyncManager store, final Context context) {

        this.store = store;
        this.context = context;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            LearningDatabase db = UserDataDbHelper.getInstance(context);

            if (dataSnapshot.getValue() != null) {

                // Type 1 is stored as easyHints and type 2 as smartHints.
                int easyHints = 0;
                if (dataSnapshot.child("hi").child(String.valueOf(1)).getValue() != null) {

                    easyHints = Integer.parseInt(String.valueOf(dataSnapshot.child("hi").child(String.valueOf(1)).getValue()));
                }

                int smartHints = 0;
                if (dataSnapshot.child("hi").child(String.valueOf(2)).getValue() != null) {

                    smartHints = Integer.parseInt(String.valueOf(dataSnapshot.child("hi").child(String.valueOf(2)).getValue()));
                }

                Log.d("ferrfefer", " on get hints: easyHints " + easyHints + " smartHints " + smartHints);

                // When a free-hint reset is pending, the server's free-hint values are ignored.
                if (!PreferenceStore.isNeedResetFreeHints(context)) {
                    int easyFreeHintsOnDevice = 0;
                    if (dataSnapshot.child("fh").child(String.valueOf(1)).getValue() != null) {

                        easyFreeHintsOnDevice = Integer.parseInt(String.valueOf(dataSnapshot.child("fh").child(String.valueOf(1)).getValue()));
                    }

                    int smartFreeHintsOnDevice = 0;
                    if (dataSnapshot.child("fh").child(String.valueOf(2)).getValue() != null) {

                        smartFreeHintsOnDevice = Integer.parseInt(String.valueOf(dataSnapshot.child("fh").child(String.valueOf(2)).getValue()));
                    }

                    // A value of 0 or a missing one leaves the local free-hint setting unchanged.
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
                hints.put("crownHints", 0);

                // The null where clause updates every row, so the table is treated as a single
                // record. Insert runs only when the table is empty.
                int updated = db.update("hints", hints, null, null);
                if (updated == 0) {

                    db.insert("hints", null, hints);
                }

                EventBus.getDefault().post(new Counter(6));
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
