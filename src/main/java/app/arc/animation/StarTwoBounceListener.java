/*
 * Listener for star two's zoom-in: when it ends, loads the bounce animation and starts it on star
 * two with an ElasticInterpolator of 0.3 and 15, values that differ from star one's.
 */
package app.arc.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvotix.R;

import app.util.ElasticInterpolator;

public class StarTwoBounceListener implements Animation.AnimationListener {

    public final ArcProgressAnimation animation;

    public StarTwoBounceListener(ArcProgressAnimation animation) {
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
        animStarBounce.setInterpolator(new ElasticInterpolator(0.3f, 15));
        ArcProgressAnimation.getStarTwo(animation).startAnimation(animStarBounce);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
