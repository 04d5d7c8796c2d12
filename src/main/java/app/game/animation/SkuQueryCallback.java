/*
 * Receives the result of a SKU query from BillingManager. For a non-empty list, it dismisses the
 * progress dialog, builds a hints dialog from the SKUs, preselects the current hints mode,
 * attaches a PurchaseCallback and marks hints as shown by dialog. On error, it dismisses the
 * progress dialog and shows an error dialog that includes the message.
 */
package app.game.animation;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;

import app.dialog.HintsDialog;
import app.dialog.InfoDialogs;
import app.dialog.ProgressDialog;
import app.util.BillingManager;

import java.util.ArrayList;

public class SkuQueryCallback implements BillingManager.SkuListener
{
    public final ProgressDialog progressDialog;
    public final BillingManager billingManager;
    public final AbstractActivity activity;

    public SkuQueryCallback(AbstractActivity activity, ProgressDialog progressDialog, BillingManager billingManager)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.billingManager = billingManager;
    }

    @Override
    public void onSkus(java.util.List<SkuDetails> list)
    {
        // A null or empty list is only logged.
        if(list != null && !list.isEmpty())
        {
            Log.d("hintDialogBuy", "onQueryInAppEnd: " + list.size());

            progressDialog.dismiss();

            // The SKUs are copied into a new ArrayList, so the dialog holds its own list.
            AbstractActivity.setHintsState(activity, new HintsDialog(activity, new ArrayList<>(list), activity.isUnlocked));
            AbstractActivity.getHintsState(activity).onHintSelected(AbstractActivity.getHintsMode(activity));
            AbstractActivity.getHintsState(activity).setCallback(new PurchaseCallback(this));
            AbstractActivity.setHintsByDialog(activity, true);
        } else {
            Log.d("hintDialogBuy", "onQueryInAppEnd: inAppList == null or empty");
        }
    }

    @Override
    public void onError(String error)
    {
        progressDialog.dismiss();

        // The error text is inserted into the localized message as a format argument.
        new InfoDialogs().showInfoDialog(activity, activity.getResources().getString(R.string.dialog_wrong_title),
                activity.getResources().getString(R.string.dialog_wrong_message, error));
        Log.d("hintDialogBuy", "onQueryError: " + error);
    }
}
