/*
 * When run, it fades the given image from opaque to invisible over 700 ms. setFillAfter keeps the
 * image transparent after the animation ends instead of letting it snap back.
 */
package app.animation;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class ImageFadeOut implements Runnable {

    public final HintShowTask owner;
    public final ImageView image;

    public ImageFadeOut(HintShowTask owner, ImageView image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void run() {
        AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
        fade_out.setDuration(700);
        fade_out.setFillAfter(true);
        image.startAnimation(fade_out);
    }
}
