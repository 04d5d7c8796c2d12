package app.sync;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

/**
 * Adds delta to a remote hints count; an empty node is seeded with levels[0] for mode 1 or
 * levels[1] otherwise, and delta is not applied to the seed.
 */
public class HintsTransaction implements d.i.e.e.y.a_2 {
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
    public d.i.e.e.y.b_2 a(d.i.e.e.p mutableData) {
        Log.d("ferrfefer", this.mode + " doTransaction: mutableDataHints " + mutableData.toString());
        int lastValue = 0;
        int newValue = 0;
        if (mutableData.b() != null) {
            lastValue = Integer.parseInt(String.valueOf(mutableData.b()));
            newValue = lastValue + this.delta;
        } else if (this.mode == 1) {
            // levels must hold at least two entries when mode is not 1.
            newValue = this.levels[0];
        } else {
            newValue = this.levels[1];
        }
        Log.d("ferrfefer", this.mode + " doTransaction: lastValue " + lastValue + " " + this.delta + " newValue: " + newValue);
        mutableData.a(Integer.valueOf(newValue));
        return d.i.e.e.y.a(mutableData);
    }

    @Override
    public void a(d.i.e.e.d_2 databaseError, boolean committed, d.i.e.e.c_2 snapshot) {
        if (committed) {
            if (AppUtils.isFeatureEnabled(this.context)) {
                Log.d("ferrfefer", this.mode + " onComplete: value " + this.delta);
                Context context = this.context;
                int mode = this.mode;
                int value = this.delta;
                // Removes the committed delta from the local pending hints; the expression always
                // equals -value.
                PreferenceStore.addHintsTemp(context, mode, value > 0 ? -value : Math.abs(value));
            }
        } else if (databaseError != null) {
            Log.d("ferrfefer", this.mode + " doTransaction: databaseError " + databaseError.c());
        }
    }
}
