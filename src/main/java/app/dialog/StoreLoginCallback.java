/*
 * Choice listener for the store login prompt. The positive choice does nothing here, while the
 * negative choice posts PostEventRunnable with a 1000 ms delay.
 */
package app.dialog;

import android.os.Handler;

public class StoreLoginCallback implements MessageDialog.ChoiceListener {
    public final SubscriptionDialog presenter;

    public StoreLoginCallback(SubscriptionDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new PostEventRunnable(this), 1000);
        return false;
    }
}
