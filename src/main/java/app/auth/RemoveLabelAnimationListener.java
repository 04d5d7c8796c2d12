/*
 * Removes a temporary label from the container passed in once its view animation ends, so finished
 * labels do not stay in the layout. The game reference is stored but not used by these callbacks,
 * and start and repeat do nothing.
 */
package app.auth;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norvotix.activities.RestGame;
import com.norvotix.widgets.textview.TextViewCustom;

public class RemoveLabelAnimationListener implements Animation.AnimationListener {
    public final RestGame game;
    public final ViewGroup container;
    public final TextViewCustom label;

    public RemoveLabelAnimationListener(RestGame game, ViewGroup container, TextViewCustom label) {
        this.game = game;
        this.container = container;
        this.label = label;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        container.removeView(label);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
