package app.util;

import android.content.Context;
import android.util.Log;

import com.norvotix.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.util.dialog.InfoDialog;

/**
 * Shows failures in a dialog. On success, if the response JSON holds a reward key, it marks the
 * user not informed and calls the success callback.
 */
public class RewardResponseListener implements d.i.a.d.n.e_2<d.i.e.k.q> {
    public final ReferralManager owner;
    public final Context context;

    public RewardResponseListener(ReferralManager manager, Context context) {
        this.owner = manager;
        this.context = context;
    }

    @Override
    public void a(d.i.a.d.n.k_2<d.i.e.k.q> task) {
        if (!task.e()) {
            Exception ex = task.a();
            if (ex != null) {
                InfoDialog infoDialog = new InfoDialog();
                infoDialog.showInfoDialog(context,
                        context.getResources().getString(R.string.dialog_wrong_title),
                        ex.toString());
            } else {
                Log.d("oirehvihreov", "Exception");
            }
        } else {
            if (task.b() != null) {
                if (task.b().a() != null) {
                    Log.d("venorvrev", task.b().a().toString());
                    try {
                        // Invalid JSON is only logged, and no callback fires.
                        JSONObject object = new JSONObject(task.b().a().toString());
                        if (object.has("reward")) {
                            owner.markNotInformed(context);
                            // The holder is checked for null, but the callback inside it is not.
                            if (ReferralManager.getCallbackHolder(owner) != null) {
                                ReferralManager.CallbackHolder.getCallback(ReferralManager.getCallbackHolder(owner)).onSuccess();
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
