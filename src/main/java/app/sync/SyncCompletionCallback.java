/*
 * Routes the two answers of a MessageDialog into UserDataSync. Positive starts a restore for the
 * topic; negative starts the login sync with the topic and mode.
 */
package app.sync;

import android.content.Context;

import app.dialog.MessageDialog;

public class SyncCompletionCallback implements MessageDialog.ChoiceListener {
    public final UserDataSync owner;
    public final Context context;
    public final String topic;
    public final int mode;

    public SyncCompletionCallback(UserDataSync owner, Context context, String topic, int mode) {
        this.owner = owner;
        this.context = context;
        this.topic = topic;
        this.mode = mode;
    }

    @Override
    public boolean onPositive() {
        UserDataSync.startRestore(this.owner, this.context, this.topic);
        return false;
    }

    @Override
    public boolean onNegative() {
        UserDataSync.startLoginSync(this.owner, this.context, this.topic, this.mode);
        return false;
    }
}
