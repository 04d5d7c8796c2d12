package app.util.animation;

import android.view.View;

/**
 * Fades a view in from transparent to opaque over the duration, after the delay (both in ms). The
 * view is made visible at once, fully transparent, so it takes its place before the fade starts.
 */
public class ViewFadeAnimator {

    public void fadeIn(View view, long duration, long delay) {
        if (view == null)
            return;
        // A fade still running is cancelled first, so its remaining steps cannot change the alpha
        // set below.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }
}
