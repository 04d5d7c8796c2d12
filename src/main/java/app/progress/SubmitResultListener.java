/*
 * Handles completion of a callable-function submission for one course. It marks the course
 * uploaded under key 3 and reports the outcome to the owner's boolean callback, which is fetched
 * through SubscriptionManager at each use and skipped when absent. Any successful task with
 * non-null data sets the flag, while missing data and a failed task report false and leave the
 * flag unset.
 */
package app.progress;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResultListener
        implements OnCompleteListener<HttpsCallableResult> {
    public final SubscriptionManager owner;
    /**
     * Course id passed to setUploadedFlag on success.
     */
    public final int courseId;

    public SubmitResultListener(SubscriptionManager owner, int courseId) {
        this.owner = owner;
        this.courseId = courseId;
    }

    @Override
    public void onComplete(Task<HttpsCallableResult> task) {
        if (task.isSuccessful()) {
            if (task.getResult() != null && task.getResult().getData() != null) {
                try {
                    // Here the flag comes before the parse, so a parse error leaves it set; the
                    // callback hears true only once the data has parsed.
                    owner.setUploadedFlag(courseId, String.valueOf(3), 1);
                    // The parsed object serves only the log line below; getting past this parse is
                    // what lets the callback hear true.
                    JSONObject json = new JSONObject(task.getResult().getData().toString());
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(true);
                    }
                    Log.d("dsfagrtetbr", "upload: " + json.toString());
                } catch (JSONException e) {
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(false);
                    }
                    Log.d("dsfagrtetbr", "Error " + e.getMessage());
                }
            } else {
                // A successful task with a null result or null data reports false without setting
                // the flag.
                if (SubscriptionManager.callbacksOf(owner) != null
                        && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                    SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(false);
                }
                Log.d("dsfagrtetbr", "Error getData == null");
            }
        } else {
            // A failed task logs its exception, then reports false; no flag is set.
            Log.d("dsfagrtetbr", "getException: " + task.getException());
            if (SubscriptionManager.callbacksOf(owner) != null
                    && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(false);
            }
        }
    }
}
