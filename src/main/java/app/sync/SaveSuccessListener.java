/*
 * After a successful write, clears the PreferenceStore flag for resetting free hints; a failed
 * write leaves the flag unchanged.
 */
package app.sync;

import android.content.Context;

import app.util.PreferenceStore;

public class SaveSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<Void> {
    public final UserDataSync owner;
    public final Context context;

    public SaveSuccessListener(UserDataSync owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess(Void aVoid) {
        PreferenceStore.setNeedResetFreeHints(this.context, false);
    }
}
