package app.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Flies a square view from one position of its parent to another (x, y as set with setX/setY)
 * while its side grows or shrinks from fromSize to toSize. The end listener gets the view once the
 * flight is over.
 */
public class FlyAnimator {

    public interface EndListener {
        void onEnd(View view);
    }

    public final View view;
    /**
     * Both arrays hold x at index 0 and y at index 1. They are kept as passed, not copied, so
     * changing them later changes the flight.
     */
    public final int[] fromPos, toPos;
    public final int fromSize, toSize;
    public ValueAnimator animator;
    public EndListener listener;

    public FlyAnimator(View view, int[] fromPos, int[] toPos, int fromSize, int toSize) {
        this.view = view;
        this.fromPos = fromPos;
        this.toPos = toPos;
        this.fromSize = fromSize;
        this.toSize = toSize;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction has already been through the interpolator. With
                // AccelerateDecelerateInterpolator it stays within 0..1.
                apply((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The last update may stop short of 1, so the end is set exactly here. A cancel()
                // also lands here, which jumps the view to the end and calls the listener.
                apply(1f);
                if (listener != null)
                    listener.onEnd(FlyAnimator.this.view);
            }
        });
    }

    /** Places the view at the given fraction of the flight. */
    public final void apply(float fraction) {
        if (view == null)
            return;
        // For example, fromPos[0] 100 and toPos[0] 300 at fraction 0.5 give x 200.
        view.setX(fromPos[0] + (toPos[0] - fromPos[0]) * fraction);
        view.setY(fromPos[1] + (toPos[1] - fromPos[1]) * fraction);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Width and height are always set together, so the view stays square. For example,
            // sizes 40 to 80 at 0.25 round to 50.
            lp.width = lp.height = Math.round(fromSize + (toSize - fromSize) * fraction);
            view.setLayoutParams(lp);
        }
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }

    public void setListener(EndListener listener) {
        this.listener = listener;
    }

    /** Stops the flight without calling the end listener. */
    public void release() {
        // The listeners are removed before cancel(), because cancel() would run onAnimationEnd,
        // jump the view to the end and call the listener.
        listener = null;
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.cancel();
    }
}
