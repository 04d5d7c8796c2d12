package app.progress;

import android.util.Log;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;
import d.i.e.k.q;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResultListener
        implements e_2<q> {
    public final SubscriptionManager owner;
    public final int courseId;

    public SubmitResultListener(SubscriptionManager owner, int courseId) {
        this.owner = owner;
        this.courseId = courseId;
    }

    /**
     * Same flow as SubmitAnswerListener, except the flag is set for type "3".
     */
    @Override
    public void a(k_2<q> task) {
        if (task.e()) {
            if (task.b() != null && task.b().a() != null) {
                try {
                    if (SubscriptionManager.callbacksOf(owner) != null
                            && SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                        // Here both the callback and the flag come before the parse, so a parse
                        // error leaves the flag set and the callback sees true then false.
                        SubscriptionManager.CallbackHolder.getBoolCallback(SubscriptionManager.callbacksOf(owner)).onUploadResult(true);
                    }
                    owner.setUploadedFlag(courseId, String.valueOf(3), 1);
                    JSONObject json = new JSONObject(task.b().a().toString());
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
