package app.sync;

import android.content.Context;
import android.util.Log;

import com.norvotix.pojo.MainActivityEventBus;

import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.i_2;
import d.i.e.e.z;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Reconciles the server referral count rt with the count already rewarded, rv, and credits the
 * difference locally.
 */
public class RewardListener implements z {
    public final Context context;
    public final i_2 userRef;
    public final SyncManager owner;

    public RewardListener(SyncManager owner, Context context, i_2 userRef) {
        this.owner = owner;
        this.context = context;
        this.userRef = userRef;
    }

    @Override
    public void a(c_2 dataSnapshot) {
        if (AppUtils.isFeatureEnabled(context)) {
            Log.d("dfsgfdhdhtr", dataSnapshot.toString());

            Object container = dataSnapshot.e();

            if (container != null) {

                // A missing field counts as 0.
                int recordValue = (dataSnapshot.a("rt").e() != null) ? Integer.parseInt(String.valueOf(dataSnapshot.a("rt").e())) : 0;
                int rewardValue = (dataSnapshot.a("rv").e() != null) ? Integer.parseInt(String.valueOf(dataSnapshot.a("rv").e())) : 0;

                // Only a positive gap is credited, for example rt 5 and rv 3 add 2, and rv is
                // raised to 5 so the same referrals are not credited twice.
                if (recordValue > rewardValue) {
                    PreferenceStore.addReferredCount(context, recordValue - rewardValue);

                    Map<String, Object> rv = new HashMap<>();
                    rv.put("/rv/", recordValue);

                    userRef.a(rv);

                    EventBus.getDefault().post(new MainActivityEventBus(17));
                }

                // The total is stored even when nothing new was credited.
                PreferenceStore.setReferredTotalCount(context, recordValue);
            }
        }
    }

    @Override
    public void a(d_2 error) {
        Log.d("settingsenvoev", "settings: onCancelled " + error.b() + " " + error.c());
    }
}
