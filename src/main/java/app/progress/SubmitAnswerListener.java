/*
 * Handles completion of a callable-function submission for one course and reports the outcome to
 * the owner's boolean callback. The callback holder and callback are looked up through
 * SubscriptionManager at each use and skipped if either is null. Each of the four paths reports
 * exactly one value: success with parsable data, parse error, missing data and failed task. Only
 * the first path also marks the course uploaded under key 2 with value 1.
 */
package app.progress;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAnswerListener
        implements OnCompleteListener<HttpsCallableResult> {
    public final SubscriptionManager owner;
    /**
     * Course whose uploaded flag is set on success.
     */
    public final int courseId;

    public SubmitAnswerListener(SubscriptionManager owner, int courseId) {
        this.owner = owner;
        this.courseId = courseId;
    }

    @Override
    public void onComplete(Task<HttpsCallableResult> task) {
        if (task.isSuccessful()) {
            if (task.getResult() != null && task.getResult().getData() != null) {
                JSONObject json = null;
                try {
                    json = new JSONObject(task.getResult().getData().toString());
                    // Success is reported only once the data has parsed; a parse error reports
                    // false alone.
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(true);
                    }
                    // Runs after onResult(true) has returned, so callback code still sees the flag
                    // unwritten; a parse error skips this and leaves the flag untouched.
                    owner.setUploadedFlag(courseId, String.valueOf(2), 1);
                    Log.d("dsfagrtetbr", "upload: " + json.toString());
                } catch (JSONException e) {
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(false);
                    }
                    Log.d("dsfagrtetbr", "Error " + e.getMessage());
                }
            } else {
                // A successful task with a null result or null data counts as failure.
                if (SubscriptionManager.callbacksOf(owner) != null
                        && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                    SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(false);
                }
                Log.d("dsfagrtetbr", "Error getData == null");
            }
        } else {
            // A failed task logs its exception before reporting false, and sets no flag.
            Log.d("dsfagrtetbr", "getException: " + task.getException());
            if (SubscriptionManager.callbacksOf(owner) != null
                    && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onResult(false);
            }
        }
    }
}
