package app.util.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Flips the tapped result panel of the end screen over (a turn around its vertical axis) and, by
 * the animation type, dims the other panel (1 and 3: the tapped panel's list opens) or brings it
 * back (0 and 2: the list closes). The remaining sizes describe the screen and are kept for the
 * panels' layout.
 */
public class FlipAnimation extends Animation {
    public final Context context;
    public final View root;
    public final RelativeLayout front, back, extraFront, extraBack;
    public final int listHeight, startOffset, animType, position, width, height, offset;

    public FlipAnimation(Context context, View root, RelativeLayout front, RelativeLayout back, RelativeLayout extraFront, RelativeLayout extraBack,
                         int listHeight, int startOffset, int animType, int position, int width, int height, int offset) {
        this.context = context;
        this.root = root;
        this.front = front;
        this.back = back;
        this.extraFront = extraFront;
        this.extraBack = extraBack;
        this.listHeight = listHeight;
        this.startOffset = startOffset;
        this.animType = animType;
        this.position = position;
        this.width = width;
        this.height = height;
        this.offset = offset;
    }

    /**
     * Types 1 and 3 open the list. Every other type, including 0 and 2, counts as closing.
     */
    public final boolean opens() {
        return animType == 1 || animType == 3;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (front != null) {
            // A full 360-degree turn, so the panel ends facing the way it started.
            front.setRotationY(360f * interpolatedTime);
            // Alpha is reset to fully opaque on every frame.
            front.setAlpha(1f);
        }
        if (back != null)
            back.setAlpha(opens() ? 1f - 0.5f * interpolatedTime : 0.5f + 0.5f * interpolatedTime);
    }

    /**
     * Only rotation and alpha change, never size or position, so no relayout is requested.
     */
    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
