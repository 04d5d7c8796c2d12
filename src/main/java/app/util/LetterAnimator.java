/*
 * Builds a floating copy of a letter tile over a RelativeLayout, then recolours and resizes it to
 * show whether a choice was right. In animateLetter, mode 0 creates the copy and keeps it in
 * currentTile, and mode 1 runs showResult against that stored copy, so mode 0 must come first.
 * Sizes come from the source's measured width, with padding_normal added around the inner letter
 * container.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class LetterAnimator {

    public Context context;
    public Typeface typeface;
    public RelativeLayout container;
    /**
     * Tile made by the last mode 0 call; showResult does nothing while it is null.
     */
    public LinearLayout currentTile;

    public LetterAnimator(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Regular.ttf");
    }

    public void animateLetter(View sourceView, int mode, int animationMode) {
        Log.d("dfsgtrhrh", mode + " " + animationMode);
        if (sourceView == null) return;

        // Mode 0 uses a 100 ms entrance time and mode 1 a 200 ms result time; any other mode is
        // ignored.
        switch (mode) {
            case 0:
                currentTile = createLetterTile(sourceView, 100);
                break;
            case 1:
                // Mode 1 needs a LinearLayout source, and its measured width is the size the
                // stored tile ends at.
                LinearLayout tile = (LinearLayout) sourceView;
                showResult(tile, sourceView.getMeasuredWidth(), 200, animationMode);
                break;
        }
    }

    public final LinearLayout createLetterTile(View source, long animationTime) {
        if (source == null || container == null) return null;

        // Inflated without a parent and hidden until it is sized and placed.
        LinearLayout tile = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_write_word, null, false);
        LinearLayout tileContainer = tile.findViewById(R.id.letter_container);
        tileContainer.setVisibility(View.INVISIBLE);
        tile.setVisibility(View.INVISIBLE);
        tileContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_background));

        TextView tileText = (TextViewCustom) tileContainer.findViewById(R.id.letter_text);
        tileText.setText(((TextViewCustom) source.findViewById(R.id.letter_text)).getText());
        if (typeface != null) {
            tileText.setTypeface(typeface);
        }

        tileContainer.setVisibility(View.INVISIBLE);
        container.addView(tile);
        container.invalidate();

        int paddingPx = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        int initialSizeContainer = source.getMeasuredWidth();
        // The outer tile is the source width plus padding on both sides: a 100 px source with 16
        // px padding gives a 132 px tile around a 100 px container.
        int initialSizeTile = Math.round((float) initialSizeContainer + paddingPx * 2);
        tile.getLayoutParams().width = initialSizeTile;
        tile.getLayoutParams().height = initialSizeTile;
        tileContainer.getLayoutParams().width = initialSizeContainer;
        tileContainer.getLayoutParams().height = initialSizeContainer;

        // Half the added padding, 16 px in that example, is taken off the position so the inner
        // container lines up with the source.
        int paddingCompensation = (initialSizeTile - initialSizeContainer) / 2;

        int[] sourceXY = new int[2];
        source.getLocationOnScreen(sourceXY);
        int[] parentXY = new int[2];
        container.getLocationOnScreen(parentXY);
        int pointX = sourceXY[0] - parentXY[0];
        int pointY = sourceXY[1] - parentXY[1];

        tile.animate().x(pointX - paddingCompensation).y(pointY - paddingCompensation).setDuration(0).start();

        // Registered on the tile's tree observer, so it runs on global layout after the tile is
        // added, with the sizes and time computed above.
        tile.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAnimator(this, tile, initialSizeContainer, initialSizeTile, paddingPx, animationTime));

        return tile;
    }


    public final void showResult(LinearLayout selectedTile, int initialSizeContainer, long animationTime, int animationMode) {
        if (currentTile == null) return;
        int paddingPx = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        LinearLayout tile = currentTile.findViewById(R.id.letter_container);


        if (animationMode == 2) {
            // Animation mode 2 moves both tiles toward the true background and any other value
            // toward the wrong one, over twice the resize time: 400 ms for a 200 ms result.
            AppUtils.transitionBackground(context, tile, R.drawable.rectangle_background, R.drawable.rectangle_background_true, (int) animationTime * 2);
            AppUtils.transitionBackgroundIfNotNull(context, selectedTile, R.drawable.rectangle_background_true, R.drawable.rectangle_background_true, R.drawable.rectangle_background, (int) animationTime * 2);
        } else {
            AppUtils.transitionBackground(context, tile, R.drawable.rectangle_background, R.drawable.rectangle_background_wrong, (int) animationTime * 2);
            AppUtils.transitionBackgroundIfNotNull(context, selectedTile, R.drawable.rectangle_background_wrong, R.drawable.rectangle_background_wrong, R.drawable.rectangle_background, (int) animationTime * 2);
        }

        // Mode 0 shrinks the tile
        Animation a = new LetterResizeAnimation(currentTile, initialSizeContainer, currentTile.getLayoutParams().width - paddingPx, 0);
        // The container goes from the tile width minus one padding to the selected width: a 140 px
        // tile, 20 px padding and 100 px selection give 120, then 110, then 100.
        a.setDuration(animationTime);
        a.setInterpolator(new AccelerateInterpolator());
        currentTile.startAnimation(a);

        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main thread.
        new Handler().postDelayed(new HolderRunnable(this), animationTime);
    }

    public final void removeAllLetters() {
        // removeAllViewsInLayout does not request a new layout, so the invalidate after it asks
        // for a redraw.
        container.removeAllViewsInLayout();
        container.invalidate();

    }

    /**
     * Sets the container's width and height together; mode 1 blends from startSize to endSize,
     * mode 0 runs the same blend backwards, other modes change nothing.
     */
    class LetterResizeAnimation extends Animation {
        // Two modes, one scaling up, the other down
        public int expandMode = 1;
        public int shrinkMode = 0;
        // The two sizes to scale between
        public int startSize, endSize, mode;
        public LinearLayout tile;

        public LetterResizeAnimation(LinearLayout v, int newWidth, int newHeight, int mode) {
            startSize = newWidth;
            endSize = newHeight;
            this.mode = mode;
            tile = v;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (mode == expandMode) {
                LinearLayout tileContainer = (LinearLayout) tile.findViewById(R.id.letter_container);
                // Linear blend: startSize 100, endSize 120 and time 0.25 give 105.
                int neededWidth = Math.round(startSize + ((float) endSize - startSize) * interpolatedTime);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tileContainer.getLayoutParams();
                params.width = neededWidth;
                params.height = neededWidth;

                tileContainer.setLayoutParams(params);

                // The first frame reveals both the tile and its container, which were hidden when
                // created.
                if (tileContainer.getVisibility() == View.INVISIBLE) {
                    tileContainer.setVisibility(View.VISIBLE);
                    tile.setVisibility(View.VISIBLE);
                }

            } else if (mode == shrinkMode) {
                LinearLayout tileContainer = (LinearLayout) tile.findViewById(R.id.letter_container);
                // Using 1 - time reverses the blend, so with the same 100 and 120, time 0.25 gives
                // 115.
                int neededWidth = Math.round(startSize + ((float) endSize - startSize) * (1 - interpolatedTime));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tileContainer.getLayoutParams();
                params.width = neededWidth;
                params.height = neededWidth;

                tileContainer.setLayoutParams(params);

                if (tileContainer.getVisibility() == View.INVISIBLE) {
                    tileContainer.setVisibility(View.VISIBLE);
                    tile.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void clearContainer(LetterAnimator animator) {
        animator.removeAllLetters();
    }
}
