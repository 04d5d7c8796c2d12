/*
 * Keeps a hints counter in a Firebase transaction and, after a commit, moves the local pending
 * hints for the mode by the negated delta. An existing value gets delta added with no floor. A
 * missing node is seeded from levels, chosen by mode.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class HintsTransaction implements com.google.firebase.database.Transaction.Handler {
    public final UserDataSync owner;
    public final int mode;
    public final int delta;
    public final int[] levels;
    public final Context context;

    public HintsTransaction(UserDataSync owner, int mode, int value, int[] levels, Context context) {
        this.owner = owner;
        this.mode = mode;
        this.delta = value;
        this.levels = levels;
        this.context = context;
    }

    @Override
    public com.google.firebase.database.Transaction.Result doTransaction(com.google.firebase.database.MutableData mutableData) {
        Log.d("ferrfefer", this.mode + " doTransaction: mutableDataHints " + mutableData.toString());
        int lastValue = 0;
        int newValue = 0;
        if (mutableData.getValue() != null) {
            lastValue = Integer.parseInt(String.valueOf(mutableData.getValue()));
            newValue = lastValue + this.delta;
        } else if (this.mode == 1) {
            newValue = this.levels[0];
        } else {
            newValue = this.levels[1];
        }
        Log.d("ferrfefer", this.mode + " doTransaction: lastValue " + lastValue + " " + this.delta + " newValue: " + newValue);
        // No clamp is applied here: a last value of 2 with delta -4 stores -2.
        mutableData.setValue(Integer.valueOf(newValue));
        return com.google.firebase.database.Transaction.success(mutableData);
    }

    @Override
    public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean committed, com.google.firebase.database.DataSnapshot snapshot) {
        if (committed) {
            if (AppUtils.isFeatureEnabled(this.context)) {
                Log.d("ferrfefer", this.mode + " onComplete: value " + this.delta);
                Context context = this.context;
                int mode = this.mode;
                int value = this.delta;
                // The expression always yields -delta, so a committed gain of 3 lowers the pending
                // hints for this mode by 3.
                PreferenceStore.addHintsTemp(context, mode, value > 0 ? -value : Math.abs(value));
            }
        } else if (databaseError != null) {
            Log.d("ferrfefer", this.mode + " doTransaction: databaseError " + databaseError.getMessage());
        }
    }
}
