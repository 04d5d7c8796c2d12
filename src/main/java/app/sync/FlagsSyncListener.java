/*
 * Stores the server's "fl" count in preferences through setFlowers and posts a Counter(6) event. A
 * missing "fl" counts as 0, so the stored value is reset to 0 rather than kept.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.events.Counter;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.greenrobot.eventbus.EventBus;

public class FlagsSyncListener implements ValueEventListener {

    public final Context context;
    public final SyncManager store;

    public FlagsSyncListener(final SyncManager store, final Context context) {

        this.store = store;
        this.context = context;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            int numFlowers = 0;
            if (dataSnapshot.child("fl").getValue() != null) {

                // A present but non-numeric value throws here.
                numFlowers = Integer.parseInt(String.valueOf(dataSnapshot.child("fl").getValue()));
            }

            // Only negative server values are ignored, and those keep the current local count.
            if (numFlowers >= 0) {

                PreferenceStore.setFlowers(context, numFlowers);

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
