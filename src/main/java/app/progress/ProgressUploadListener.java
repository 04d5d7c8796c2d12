package app.progress;

import android.util.Log;

import app.lang.course.AppUtils;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;
import d.i.e.k.q;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressUploadListener
        implements e_2<q> {
    public final SubscriptionManager owner;
    public final String payload;

    public ProgressUploadListener(SubscriptionManager owner,
                           String payload
    ) {
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Access updates are restarted first, whatever the outcome, so they resume even when the
     * upload failed.
     */
    @Override
    public void a(k_2<q> task) {
        SubscriptionManager.startAccessUpdates(owner);
        if (task.e()) {
            if (task.b() != null && task.b().a() != null) {
                JSONObject json = null;
                try {
                    // The uploaded flag is set only after the response parses as JSON. A parse
                    // error leaves the flag unset.
                    json = new JSONObject(task.b().a().toString());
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
            Log.d("hgddghtrrttrt", "getException: " + task.a());
        }
    }
}
