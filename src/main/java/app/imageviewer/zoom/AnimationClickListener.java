/*
 * Click handler that starts the main image's frame animation when its drawable is a
 * FrameAnimationDrawable that is not running; any other drawable is ignored, and a running
 * animation is not started again.
 */
package app.imageviewer.zoom;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norvotix.widgets.imageView.ImageViewer;

import android.graphics.drawable.Animatable;
import com.github.penfeizhou.animation.FrameAnimationDrawable;

public class AnimationClickListener implements View.OnClickListener {
    public final ImageViewer viewer;

    public AnimationClickListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {

        Drawable drawable = ImageViewer.getMainImage(viewer).getDrawable();
        if (drawable instanceof FrameAnimationDrawable) {
            Animatable animatedDrawable = (FrameAnimationDrawable) drawable;
            if (!animatedDrawable.isRunning())
                animatedDrawable.start();
        }
    }
}
