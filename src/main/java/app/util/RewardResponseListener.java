/*
 * Handles the reply from a Firebase callable function. A failed call that carries an exception
 * shows an error dialog with the exception text. A successful reply is parsed as a JSON object,
 * and only a reply with a "reward" field calls markNotInformed and then the success callback.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.norvotix.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.InfoDialogs;

public class RewardResponseListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.functions.HttpsCallableResult> {
    public final RewardManager owner;
    public final Context context;

    public RewardResponseListener(RewardManager manager, Context context) {
        this.owner = manager;
        this.context = context;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.functions.HttpsCallableResult> task) {
        if (!task.isSuccessful()) {
            Exception ex = task.getException();
            // A failure without an exception is only logged.
            if (ex != null) {
                InfoDialogs infoDialog = new InfoDialogs();
                infoDialog.showInfoDialog(context,
                        context.getResources().getString(R.string.dialog_wrong_title),
                        ex.toString());
            } else {
                Log.d("oirehvihreov", "Exception");
            }
        } else {
            if (task.getResult() != null) {
                if (task.getResult().getData() != null) {
                    Log.d("venorvrev", task.getResult().getData().toString());
                    try {
                        // The data's toString() text is what gets parsed; text that is not a JSON
                        // object ends in the JSONException branch and is only logged.
                        JSONObject object = new JSONObject(task.getResult().getData().toString());
                        if (object.has("reward")) {
                            // Runs even when no callback holder is set; only onSuccess depends on
                            // the holder.
                            owner.markNotInformed(context);
                            if (RewardManager.getCallbackHolder(owner) != null) {
                                RewardManager.CallbackHolder.getCallback(RewardManager.getCallbackHolder(owner)).onSuccess();
                            }
                        }
                    } catch (JSONException ex) {
                        Log.d("oirehvihreov", "Error " + ex.getMessage());
                    }
                }
            }
        }
    }
}
