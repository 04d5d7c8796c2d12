/*
 * Applies a signed change to one integer counter inside a Firebase Realtime Database transaction,
 * never letting the stored result fall below zero. Once the server commits it, the local pending
 * amount in PreferenceStore is moved by the opposite of the change. The label "fl" routes that to
 * the flowers amount; any other label routes it to the bees amount for the stored language and
 * topic.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class EarningsTransaction implements com.google.firebase.database.Transaction.Handler {
    public final UserDataSync owner;
    public final String label;
    public final int delta;
    public final Context context;
    public final int languageId;
    public final int topicId;

    public EarningsTransaction(UserDataSync owner, String label, int value, Context context, int languageId, int topicId) {
        this.owner = owner;
        this.label = label;
        this.delta = value;
        this.context = context;
        this.languageId = languageId;
        this.topicId = topicId;
    }

    @Override
    public com.google.firebase.database.Transaction.Result doTransaction(com.google.firebase.database.MutableData mutableData) {
        Log.d("ferrfefer", this.label + " doTransaction: mutableDataEarnings " + mutableData.toString());
        int lastValue = 0;
        // A missing node counts as 0. An existing value is read through its string form, so it
        // must be integer text such as 12.
        if (mutableData.getValue() != null) {
            lastValue = Integer.parseInt(String.valueOf(mutableData.getValue()));
            Log.d("ferrfefer", this.label + " doTransaction: lastValue " + lastValue + " " + this.delta);
        }
        int newValue = lastValue + this.delta;
        // Results below zero are stored as 0: a last value of 3 with delta -5 gives -2, which is
        // stored as 0.
        mutableData.setValue(Integer.valueOf(newValue < 0 ? 0 : newValue));
        return com.google.firebase.database.Transaction.success(mutableData);
    }

    @Override
    public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean committed, com.google.firebase.database.DataSnapshot snapshot) {
        if (committed) {
            if (AppUtils.isFeatureEnabled(this.context)) {
                if (this.label.equalsIgnoreCase("fl")) {
                    Context context = this.context;
                    int value = this.delta;
                    // Both branches give the negation of delta: 5 becomes -5, -5 becomes 5 and 0
                    // stays 0.
                    PreferenceStore.addFlowersTemp(context, value > 0 ? -value : Math.abs(value));
                } else {
                    PreferenceStore.addBeesTemp(this.context, this.languageId, this.topicId, -this.delta);
                }
            }
        } else if (databaseError != null) {
            Log.d("ferrfefer", this.label + " doTransaction: databaseError " + databaseError.getMessage());
        }
    }
}
