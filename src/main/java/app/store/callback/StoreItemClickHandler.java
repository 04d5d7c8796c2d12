/*
 * Turns store list actions into billing purchases, subscription dialogs or list refreshes for one
 * courses fragment. Record clicks and SkuDetails requests fetch the BillingManager instance and
 * store it on the fragment. They then start the purchase and attach a listener that completes the
 * flow; when offline they show the no-internet dialog instead. Subscription actions branch on the
 * item's position value and build dialogs whose listeners later call startPurchase with an action
 * string.
 */
package app.store.callback;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.progress.EarningsManager;
import app.store.adapter.StoreAdapter;
import app.store.model.PurchaseRecord;
import app.store.model.catalog.StoreItemDetails;
import app.util.AppUtils;
import app.util.BillingManager;

public class StoreItemClickHandler implements StoreAdapter.StoreListener {

    public final CoursesTabFragment store;

    public StoreItemClickHandler(CoursesTabFragment store) {
        this.store = store;
    }

    @Override
    public void onItemAction(PurchaseRecord item) {

        // Any nonzero network state counts as online, and zero falls through to the no-internet
        // dialog.
        if (AppUtils.getNetworkState(CoursesTabFragment.getHostContext(store)) != 0) {
            // The manager is stored on the fragment before each purchase, so the getBillingHelper
            // calls that follow see it.
            CoursesTabFragment.setBillingHelper(store, BillingManager.getInstance(CoursesTabFragment.getHostContext(store)));
            CoursesTabFragment.getBillingHelper(store).purchase(item.getDetails());
            // The listener is attached after purchase() is called. It carries the clicked record
            // so its SKU can be marked later.
            CoursesTabFragment.getBillingHelper(store).addPurchaseListener(new PurchaseSuccessListener(this, item));
        } else {

            CoursesTabFragment.showNoInternetDialog(store);
        }

    }

    @Override
    public void onPurchaseRequested(SkuDetails details) {

        if (AppUtils.getNetworkState(CoursesTabFragment.getHostContext(store)) != 0) {

            CoursesTabFragment.setBillingHelper(store, BillingManager.getInstance(CoursesTabFragment.getHostContext(store)));
            CoursesTabFragment.getBillingHelper(store).purchase(details);
            CoursesTabFragment.getBillingHelper(store).addPurchaseListener(new SkuPurchaseListener(this, details));
        } else {
            CoursesTabFragment.showNoInternetDialog(store);
        }
    }

    @Override
    public void onSubscriptionAction(int position, StoreItemDetails item) {

        // Position 5 leads to a subscribe confirmation, 6 to an unsubscribe confirmation and 7 to
        // an immediate resubscribe. Any other value does nothing.
        if (item.getPosition() == 5) {

            // Only bees[0] is used: it is compared with the 20000 threshold and shown in the info
            // dialog.
            int[] bees = new EarningsManager().getCurrentCourseBees(CoursesTabFragment.getHostContext(store));

            // Readiness is checked before the balance, so a host that is not ready gets the
            // register dialog even with enough bees.
            if (!AppUtils.isHostActivityReady(CoursesTabFragment.getHostContext(store))) {
                CoursesTabFragment.showRegisterDialog(store);
            } else if (bees[0] >= 20000) {

                // The network is checked only once the balance is enough. For example, bees[0] =
                // 25000 while offline shows the no-internet dialog.
                if (AppUtils.getNetworkState(CoursesTabFragment.getHostContext(store)) != 0) {

                    MessageDialog dialog = new MessageDialog(CoursesTabFragment.getHostContext(store));
                    // The message is formatted with the item title and its flags. The final
                    // argument is true here, whereas the unsubscribe dialog passes false.
                    dialog.showDialog(store.getResources().getString(R.string.dialog_store_subscribe_flowers_title),
                            store.getResources().getString(R.string.dialog_store_subscribe_flowers_message, item.getTitle(), String.valueOf(item.getFlags())),
                            store.getResources().getString(R.string.dialog_store_subscribe_flowers_left_btn),
                            store.getResources().getString(R.string.dialog_store_subscribe_flowers_right_btn), true);
                    // The listener is set after showDialog and keeps the item and adapter position
                    // for startPurchase.
                    dialog.setListeners(new SubscribeDialogListener(this, item, position));
                } else {
                    CoursesTabFragment.showNoInternetDialog(store);
                }
            } else {
                // Below the threshold, for example with bees[0] = 12000, the message is formatted
                // with 20000 and 12000.
                new InfoDialogs().showInfoDialog(CoursesTabFragment.getHostContext(store),
                        store.getResources().getString(R.string.dialog_store_subscribe_flowers_title),
                        store.getResources().getString(R.string.dialog_subscribe_flowers_message, String.valueOf(20000), String.valueOf(bees[0])));
            }

        } else if (item.getPosition() == 6) {

            MessageDialog dialog = new MessageDialog(CoursesTabFragment.getHostContext(store));
            dialog.showDialog(store.getResources().getString(R.string.dialog_store_unsubscribe_flowers_title),
                    store.getResources().getString(R.string.dialog_store_unsubscribe_flowers_message, item.getTitle()),
                    store.getResources().getString(R.string.dialog_store_unsubscribe_flowers_left_btn),
                    store.getResources().getString(R.string.dialog_store_unsubscribe_flowers_right_btn), false);
            // Unsubscribing needs no balance or network check before its dialog appears.
            dialog.setListeners(new UnsubscribeDialogListener(this, item, position));

        } else if (item.getPosition() == 7) {

            // Resubscribing skips both the confirmation dialog and the balance check.
            CoursesTabFragment.startPurchase(store, item, position, "resubscribe");
        }
    }

    @Override
    public void onManageRequested() {

        // A manage request only refreshes the list.
        CoursesTabFragment.refreshList(store);
    }
}
