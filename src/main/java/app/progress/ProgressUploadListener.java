/*
 * Handles completion of a Firebase callable-function upload whose payload string it holds. It
 * restarts access updates on the owning SubscriptionManager first. Then, only if the call
 * succeeded and returned data that parses as JSON, it records the payload as uploaded under the
 * current language id with value 1. Every other outcome is only logged.
 */
package app.progress;

import android.util.Log;

import app.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressUploadListener
        implements OnCompleteListener<HttpsCallableResult> {
    public final SubscriptionManager owner;
    public final String payload;

    public ProgressUploadListener(SubscriptionManager owner,
                           String payload
    ) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onComplete(Task<HttpsCallableResult> task) {
        // Runs before any outcome check, so access updates restart whether the upload succeeded or
        // failed.
        SubscriptionManager.startAccessUpdates(owner);
        if (task.isSuccessful()) {
            if (task.getResult() != null && task.getResult().getData() != null) {
                JSONObject json = null;
                try {
                    json = new JSONObject(task.getResult().getData().toString());
                    Log.d("hgddghtrrttrt", "upload: " + json.toString());
                    owner.setUploadedFlag(AppUtils.getLanguageId(SubscriptionManager.contextOf(owner).get()
                                    ),
                            payload,
                            1
                    );

                } catch (JSONException e) {
                    Log.d("hgddghtrrttrt", "Error " + e.getMessage());
                }
            } else {
                Log.d("dsfagrtetbr", "Error getData == null");
            }
        } else {
            Log.d("hgddghtrrttrt", "getException: " + task.getException());
        }
    }
}
