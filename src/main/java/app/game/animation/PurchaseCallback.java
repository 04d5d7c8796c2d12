/*
 * Handles the hints dialog's choices. Both choices set the hints mode to 1 and clear the
 * shown-by-dialog flag. Choosing a SKU also starts its purchase through the parent's billing
 * manager.
 */
package app.game.animation;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.activities.baseGames.AbstractActivity;

import app.dialog.HintsDialog;

public class PurchaseCallback implements HintsDialog.HintsCallback
{
    public final SkuQueryCallback parent;

    public PurchaseCallback(SkuQueryCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public boolean onSkuSelected(SkuDetails sku)
    {
        AbstractActivity.setHintsMode(parent.activity, 1);
        AbstractActivity.setHintsByDialog(parent.activity, false);

        parent.billingManager.purchase(sku);

        return false;
    }

    @Override
    public boolean onPrimary()
    {
        AbstractActivity.setHintsMode(parent.activity, 1);
        AbstractActivity.setHintsByDialog(parent.activity, false);

        return false;
    }
}
