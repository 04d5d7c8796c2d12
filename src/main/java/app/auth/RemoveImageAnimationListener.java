/*
 * Removes the given image from game.explodeContainer when its view animation ends, so each played
 * image is detached from the layout. Start and repeat do nothing.
 */
package app.auth;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.norvotix.activities.RestGame;

public class RemoveImageAnimationListener implements Animation.AnimationListener {
    public final RestGame game;
    public final ImageView image;

    public RemoveImageAnimationListener(RestGame game, ImageView image) {
        this.game = game;
        this.image = image;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        game.explodeContainer.removeView(image);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
