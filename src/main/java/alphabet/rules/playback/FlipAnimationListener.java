/*
 * Completes the fade-out started by PopupCloseCallback: when that animation ends it swaps which
 * content views are visible according to the owner's info-clicked flag, inverts the flag, and
 * fades contentLayout back in over 200 ms, giving a fade-out, swap, fade-in sequence. All views
 * come from the InfoPopupTouchListener held by the callback.
 */
package alphabet.rules.playback;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FlipAnimationListener implements Animation.AnimationListener {
    public final PopupCloseCallback callback;

    public FlipAnimationListener(PopupCloseCallback cb){
        callback = cb;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Flag true shows the secondary text and layout and clears the flag; false shows the
        // primary text and sets it, so successive runs alternate between the two views.
        if (callback.touchListener.owner.isInfoClicked()) {
            callback.touchListener.primaryLayout.setVisibility(View.VISIBLE);
            callback.touchListener.primaryText.setVisibility(View.INVISIBLE);
            callback.touchListener.secondaryText.setVisibility(View.VISIBLE);
            callback.touchListener.secondaryLayout.setVisibility(View.VISIBLE);
            callback.touchListener.owner.setInfoClicked(false);
        } else {
            callback.touchListener.primaryLayout.setVisibility(View.INVISIBLE);
            callback.touchListener.primaryText.setVisibility(View.VISIBLE);
            callback.touchListener.secondaryText.setVisibility(View.INVISIBLE);
            callback.touchListener.secondaryLayout.setVisibility(View.INVISIBLE);
            callback.touchListener.owner.setInfoClicked(true);
        }
        AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
        anim.setDuration(200L);
        callback.touchListener.contentLayout.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
