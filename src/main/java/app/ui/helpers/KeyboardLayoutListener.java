/*
 * Layout listener owned by KeyboardWatcher that turns global layout passes into keyboard shown or
 * hidden events. It fires only when visibility differs from the last known state.
 */
package app.ui.helpers;

import android.app.Activity;
import android.view.ViewTreeObserver;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardWatcher watcher;

    public final Activity activity;

    public boolean wasKeyboardVisible;

    public KeyboardLayoutListener(KeyboardWatcher watcher, Activity activity) {
        this.watcher = watcher;
        this.activity = activity;
        // Seeding from the current state keeps the first layout pass from reporting a change that
        // did not happen.
        this.wasKeyboardVisible = watcher.isKeyboardVisible(activity);
    }

    @Override
    public void onGlobalLayout() {
        boolean isVisible = watcher.isKeyboardVisible(activity);
        if (isVisible != wasKeyboardVisible) {
            KeyboardWatcher.dispatchState(watcher, isVisible);
            wasKeyboardVisible = isVisible;
        }
    }

}
