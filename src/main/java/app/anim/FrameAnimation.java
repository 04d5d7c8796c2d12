package app.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Plays a numbered drawable sequence on an ImageView: over one run it shows the drawables
 * "<prefix>_1" to "<prefix>_<frames>" in turn. A frame that has no drawable leaves the image as it
 * is.
 */
public class FrameAnimation extends Animation {

    public final Context context;
    public final ImageView image;
    public final String prefix;
    public final int frames;
    /**
     * Starts at -1 so the first tick always sets an image. With frames 0 the frame is always -1,
     * so nothing is ever shown.
     */
    public int currentFrame = -1;

    public FrameAnimation(Context context, ImageView image, String prefix, int frames) {
        this.context = context;
        this.image = image;
        this.prefix = prefix;
        this.frames = frames;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Clamping keeps interpolatedTime 1.0 on the last frame. For example, 8 frames at 0.5 give
        // frame 4, shown as <prefix>_5.
        int frame = Math.min(frames - 1, (int) (interpolatedTime * frames));
        // Skips the resource lookup and the image reset on ticks that stay on the same frame.
        if (frame == currentFrame) {
            return;
        }
        currentFrame = frame;
        int id = context.getResources().getIdentifier(prefix + "_" + (frame + 1), "drawable", context.getPackageName());
        if (id != 0) {
            image.setImageResource(id);
        }
    }
}
