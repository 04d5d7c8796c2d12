/*
 * Compares the integer children rt and rv of the user node whenever the feature check passes and
 * the node exists. If rt is larger, the difference is added to the local referred count, rv is
 * written back as rt and an event is posted. The local total is then set to rt in either case.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import com.norvotix.pojo.MainActivityEventBus;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RewardListener implements ValueEventListener {
    public final Context context;
    public final DatabaseReference userRef;
    public final SyncManager owner;

    public RewardListener(SyncManager owner, Context context, DatabaseReference userRef) {
        this.owner = owner;
        this.context = context;
        this.userRef = userRef;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (AppUtils.isFeatureEnabled(context)) {
            Log.d("dfsgfdhdhtr", dataSnapshot.toString());

            Object container = dataSnapshot.getValue();

            if (container != null) {

                // A missing rt or rv counts as 0, so a node with rt=3 and no rv adds 3.
                int recordValue = (dataSnapshot.child("rt").getValue() != null) ? Integer.parseInt(String.valueOf(dataSnapshot.child("rt").getValue())) : 0;
                int rewardValue = (dataSnapshot.child("rv").getValue() != null) ? Integer.parseInt(String.valueOf(dataSnapshot.child("rv").getValue())) : 0;

                // Example: rt=5 and rv=2 add 3 to the referred count and write rv=5. The next read
                // then finds rt equal to rv and adds nothing. Without the write-back, the same 3
                // would be added again on every read.
                if (recordValue > rewardValue) {
                    PreferenceStore.addReferredCount(context, recordValue - rewardValue);

                    Map<String, Object> rv = new HashMap<>();
                    rv.put("/rv/", recordValue);

                    // The write is not awaited, so the event below is posted whatever its outcome.
                    userRef.updateChildren(rv);

                    EventBus.getDefault().post(new MainActivityEventBus(17));
                }

                // Runs even when nothing was added, so the local total always matches the latest
                // rt read.
                PreferenceStore.setReferredTotalCount(context, recordValue);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.d("settingsenvoev", "settings: onCancelled " + error.getCode() + " " + error.getMessage());
    }
}
