/*
 * Listener for star one's zoom-in: when it ends, loads the bounce animation and starts it on star
 * one with an ElasticInterpolator of 0.2 and 25, values that differ from star two's.
 */
package app.arc.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvotix.R;

import app.util.ElasticInterpolator;

public class StarOneBounceListener implements Animation.AnimationListener {

    public final ArcProgressAnimation animation;

    public StarOneBounceListener(ArcProgressAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation parentAnimation) {
        // Here animation is the ArcProgressAnimation field, since the callback parameter is named
        // parentAnimation.
        Animation animStarBounce = AnimationUtils.loadAnimation(ArcProgressAnimation.getContext(animation), R.anim.bounce);

        animStarBounce.setInterpolator(new ElasticInterpolator(0.2f, 25));
        ArcProgressAnimation.getStarOne(animation).startAnimation(animStarBounce);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
