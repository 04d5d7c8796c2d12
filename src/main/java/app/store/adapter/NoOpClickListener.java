/*
 * Tap handler that does nothing and returns false. StoreHintsAdapter attaches it so the shield
 * button is still wrapped in a TouchFeedbackListener, with no action on tap.
 */
package app.store.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

public class NoOpClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreHintsAdapter adapter;

    public NoOpClickListener(StoreHintsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTap(View v) {
        return false;
    }
}
