/*
 * Watches an activity's window for the soft keyboard appearing or disappearing, and for focus
 * moves. The constructor registers a KeyboardLayoutListener and the watcher itself on the root
 * view's ViewTreeObserver. On each layout pass, isKeyboardVisible measures the keyboard; a change
 * goes through dispatchState to the KeyboardStateListener. The activity is held only weakly, so
 * unregister does nothing once the activity has been collected.
 */
package app.ui.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.instabug.library.view.ViewUtils;

import java.lang.ref.WeakReference;

import com.instabug.library.visualusersteps.h;

public class KeyboardWatcher implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public final WeakReference<Activity> activityRef;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public final KeyboardStateListener listener;

    public KeyboardWatcher(Activity activity, KeyboardStateListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;

        // This must be assigned before registerLayoutListener, which registers this field. The
        // listener's constructor already calls isKeyboardVisible, which relies only on the
        // activity passed in.
        this.layoutListener = new KeyboardLayoutListener(this, activity);

        // Register listeners
        registerLayoutListener(activity);
        registerFocusListener(activity);
    }

    public static void dispatchState(KeyboardWatcher watcher, boolean isVisible) {
        watcher.notifyListener(isVisible);
    }

    public final boolean isKeyboardVisible(Activity activity) {
        Rect r = new Rect();

        View rootView = rootView(activity);
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        // The part of the root height that the visible display frame does not cover is taken as
        // the keyboard. Example: a 2000 px root with a 1200 px frame gives 800 px, which counts as
        // visible when 100 dp converts to fewer pixels than that.
        int keypadHeight = screenHeight - r.height();

        return keypadHeight > ViewUtils.convertDpToPx(activity, 100.0f);
    }

    public final void registerFocusListener(Activity activity) {
        rootView(activity).getViewTreeObserver().addOnGlobalFocusChangeListener(KeyboardWatcher.this);
    }

    public final void registerLayoutListener(Activity activity) {
        rootView(activity).getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            return;
        }


        if (newFocus instanceof EditText) {
            // Refocusing the same view is skipped, so only a real move onto an EditText is passed
            // on.
            if (oldFocus == null || oldFocus != newFocus) {
                h.d().a = new WeakReference<>(newFocus);
                h.d().a(oldFocus, newFocus);
            }
        } else {
            // Focus on any view that is not an EditText clears the stored reference.
            h.d().a = null;
            h.d().a(false);
        }
    }

    public final void notifyListener(boolean isVisible) {
        listener.onStateChanged(isVisible);
    }

    public final void unregister() {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices keep both
        // listeners. A collected activity also skips removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && activityRef.get() != null) {

            Activity activity = activityRef.get();

            if (activity != null) {
                rootView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                rootView(activity).getViewTreeObserver().removeOnGlobalFocusChangeListener(KeyboardWatcher.this);
            }
        }
    }

    public View rootView(Activity activity) {
        if (activity != null) {
            return activity.getWindow().getDecorView().getRootView();
        }
        return null;
    }

    public interface KeyboardStateListener {
        void onStateChanged(boolean isVisible);
    }
}
