/*
 * After the container's first layout, sets up an overlay that enlarges a Lottie animation. It adds
 * a transparent full-size background and places a copy of the animation exactly over the original
 * view. After 200 ms it hands both to FlyAnimationRunnable, which dims the background and flies
 * the copy to a centered square. The copy starts at the original view's position, and the target
 * is a square centered in the container whose side is min(width, height).
 */
package app.game.animation;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;

public class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final String animationFile;

    public final RelativeLayout container;
    public final AbstractActivity activity;
    public final LottieAnimationView lottieView;

    public OverlayLayoutListener(AbstractActivity activity, RelativeLayout container, LottieAnimationView lottieView, String animationFile)
    {
        this.activity = activity;
        this.container = container;
        this.lottieView = lottieView;
        this.animationFile = animationFile;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so that the views added below do not run this setup
        // again on the next layout pass.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        ImageView background = new ImageView(activity);
        background.setBackgroundColor(activity.getResources().getColor(R.color.app_background));
        container.addView(background, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The background starts fully transparent. FlyAnimationRunnable later raises it to 0.7.
        background.setAlpha(0);

        int width = lottieView.getMeasuredWidth();
        int size = Math.min(container.getMeasuredWidth(), container.getMeasuredHeight());

        int[] fromPos = new int[2];
        int[] toPos = new int[2];

        fromPos[0] = (int)(lottieView.getX());
        fromPos[1] = (int)(lottieView.getY());

        // Centering example: a 1080x1920 container gives a size of 1080 and a target of (0, 420).
        toPos[0] = (int)((container.getMeasuredWidth() - size) / 2f);
        toPos[1] = (int)((container.getMeasuredHeight() - size) / 2f);

        LottieAnimationView fullScreenAnimationView = new LottieAnimationView(activity);
        fullScreenAnimationView.setAnimation(animationFile);
        // The copy is made clickable and focusable so that touches landing on it are taken by the
        // copy.
        fullScreenAnimationView.setClickable(true);
        fullScreenAnimationView.setFocusable(true);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        container.addView(fullScreenAnimationView, lp);

        fullScreenAnimationView.setX(fromPos[0]);
        fullScreenAnimationView.setY(fromPos[1]);
        fullScreenAnimationView.setVisibility(View.VISIBLE);

        fullScreenAnimationView.postDelayed(new FlyAnimationRunnable(this, background, fullScreenAnimationView, fromPos, toPos, width, size), 200);
    }
}
