/*
 * Swaps one image for the next with a bounce. When run, it removes the current image from its
 * layout and starts the bounce animation resource on the next image, paced by an elastic
 * interpolator.
 */
package app.game.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.ElasticInterpolator;

public class BounceAnimationRunnable implements Runnable
{
    public final ImageView image;
    public final ImageView nextImage;
    public final RelativeLayout layout;
    public final AbstractActivity activity;

    public BounceAnimationRunnable(AbstractActivity activity, RelativeLayout layout, ImageView image, ImageView nextImage)
    {
        this.activity = activity;
        this.layout = layout;
        this.image = image;
        this.nextImage = nextImage;
    }

    @Override
    public void run()
    {
        layout.removeView(image);

        Animation bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.1, 10.0);

        // The duration is set after the resource is loaded, so it overrides any duration the
        // animation resource declares.
        bounceAnimation.setDuration(1200);
        bounceAnimation.setInterpolator(interpolator);

        nextImage.startAnimation(bounceAnimation);
    }
}
