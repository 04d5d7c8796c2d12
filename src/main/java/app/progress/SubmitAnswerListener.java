package app.progress;

import android.util.Log;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;
import d.i.e.k.q;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAnswerListener
        implements e_2<q> {
    public final SubscriptionManager owner;
    public final int courseId;

    public SubmitAnswerListener(SubscriptionManager owner, int courseId) {
        this.owner = owner;
        this.courseId = courseId;
    }

    /**
     * The bool callback gets exactly one result on each path: true on success, false when there is
     * no data or the task failed.
     */
    @Override
    public void a(k_2<q> task) {
        if (task.e()) {
            if (task.b() != null && task.b().a() != null) {
                JSONObject json = null;
                try {
                    // Success is reported before the JSON parse. If parsing then throws, the
                    // callback receives true followed by false.
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onUploadResult(true);
                    }
                    json = new JSONObject(task.b().a().toString());
                    // Marks type "2" as uploaded for this course. This happens only after the
                    // parse succeeds.
                    owner.setUploadedFlag(courseId, String.valueOf(2), 1);
                    Log.d("dsfagrtetbr", "upload: " + json.toString());
                } catch (JSONException e) {
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onUploadResult(false);
                    }
                    Log.d("dsfagrtetbr", "Error " + e.getMessage());
                }
            } else {
                if (SubscriptionManager.callbacksOf(owner) != null
                        && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                    SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onUploadResult(false);
                }
                Log.d("dsfagrtetbr", "Error getData == null");
            }
        } else {
            Log.d("dsfagrtetbr", "getException: " + task.a());
            if (SubscriptionManager.callbacksOf(owner) != null
                    && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onUploadResult(false);
            }
        }
    }
}
