/*
 * Receives the boolean outcome of a request made for one store card with a given action string. On
 * success it logs an analytics event when the host is AuthActivity, and for "subscribe" it also
 * opens the purchase helper's web dialog if that is hidden. On failure it reverts the card at the
 * stored adapter position and redraws only that card.
 */
package app.store.callback;

import android.util.Log;

import app.auth.AuthActivity;
import app.progress.SubscriptionManager;
import app.store.model.catalog.StoreItemDetails;

public class SubscriptionResultListener implements SubscriptionManager.BoolCallback {
    public final CoursesTabFragment store;
    public final StoreItemDetails item;
    public final String action;
    public final int position;

    public SubscriptionResultListener(CoursesTabFragment store, StoreItemDetails item, String action, int position) {
        this.store = store;
        this.item = item;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onResult(boolean value) {

        Log.d("lkrejnoivhneolvr", item.getPosition() + " " + action + " " + value + " " + (CoursesTabFragment.getHostContext(store) instanceof AuthActivity) + " " + CoursesTabFragment.getPurchaseHelper(store).isShowing());

        if (value) {

            if (CoursesTabFragment.getHostContext(store) instanceof AuthActivity) {

                // Action names are matched ignoring case, and any other action string logs
                // nothing.
                if (action.equalsIgnoreCase("subscribe")) {
                    ((AuthActivity) CoursesTabFragment.getHostContext(store)).logFlowerSubscribe(CoursesTabFragment.getRegionId(store));
                } else if (action.equalsIgnoreCase("unsubscribe")) {
                    ((AuthActivity) CoursesTabFragment.getHostContext(store)).logFlowerUnsubscribe(CoursesTabFragment.getRegionId(store));
                }
            }

            // Only a successful subscribe opens the web dialog; unsubscribe just logs.
            if (action.equalsIgnoreCase("subscribe") && !CoursesTabFragment.getPurchaseHelper(store).isShowing()) {
                CoursesTabFragment.getPurchaseHelper(store).showWebDialog(2);
            }

        } else {

            // the request failed: put the card back into its subscribable state
            CoursesTabFragment.getSections(store).get(position).getInfo().setPosition(5);
            // The icon URL is reset together with the position before the card is redrawn.
            CoursesTabFragment.getSections(store).get(position).getInfo().setIconUrl("");
            // position must be a valid index into the sections list, or get throws
            // IndexOutOfBoundsException.
            CoursesTabFragment.getCoursesAdapter(store).updateCard(CoursesTabFragment.getSections(store).get(position), position);
        }
    }
}
