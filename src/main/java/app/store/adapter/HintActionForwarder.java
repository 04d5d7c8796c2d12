/*
 * When the HotOfferTimer it is registered with finishes, it calls onManageRequested on the
 * StoreAdapter's listener, and does nothing if no listener is set.
 */
package app.store.adapter;

import app.util.HotOfferTimer;

public class HintActionForwarder implements HotOfferTimer.OnFinishListener {

    public final StoreAdapter owner;

    public HintActionForwarder(StoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        if (owner.listener != null) {
            owner.listener.onManageRequested();
        }
    }
}
