/*
 * Runnable that starts the main image's frame animation when run, doing the same check as
 * AnimationClickListener: other drawables and an animation already running are left alone.
 */
package app.imageviewer.zoom;

import android.graphics.drawable.Drawable;

import com.norvotix.widgets.imageView.ImageViewer;

import android.graphics.drawable.Animatable;
import com.github.penfeizhou.animation.FrameAnimationDrawable;

public class PlayRunnable implements Runnable {
    public final ImageViewer viewer;

    public PlayRunnable(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {
        Drawable currentDrawable = ImageViewer.getMainImage(viewer).getDrawable();
        if (currentDrawable instanceof FrameAnimationDrawable) {
            Animatable animatedDrawable = (FrameAnimationDrawable) currentDrawable;
            if (!animatedDrawable.isRunning())
                animatedDrawable.start();
        }


    }
}
