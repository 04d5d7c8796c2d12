/*
 * Points the tutorial at the glyphs of a text view rather than at the view's box. It measures the
 * rendered text, places a fading bee image above it and moves the pointer and highlight there. It
 * also fills the shared location buffer for BeeRepeatTask and records scene 14 or 9. It then posts
 * ImageFadeOut after 1300 ms and ImageNotifier after 1000 ms, both plus the start delay.
 */
package app.animation;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.util.PreferenceStore;

/**
 * Shows the mute bee above the text view tagged {@code tagIndex + 600},
 * moves the pointer and the highlight onto that text and records the
 * tutorial scene.
 */
public class HintShowTask implements Runnable {

    public final TutorialManager overlay;
    public final int tagIndex;
    public final boolean muted;
    public final int bubbleKind;

    public HintShowTask(TutorialManager host, int tagIndex, boolean muted, int bubbleKind) {
        overlay = host;
        this.tagIndex = tagIndex;
        this.muted = muted;
        this.bubbleKind = bubbleKind;
    }

    @Override
    public void run() {
        if (TutorialManager.isShowingOf(overlay)) {
            View anchor = TutorialManager.getContentView(overlay).findViewWithTag(tagIndex + 600);
            // A missing anchor does nothing at all: nothing is scheduled and the tutorial is not
            // destroyed.
            if (anchor != null) {
                Rect textBounds = new Rect();
                // The tagged view must be a TextView; any other view throws ClassCastException
                // here.
                Paint paint = ((TextView) anchor).getPaint();
                String label = ((TextView) anchor).getText().toString();
                paint.getTextBounds(label, 0, label.length(), textBounds);

                Paint.FontMetrics metrics = paint.getFontMetrics();

                int w = textBounds.width();
                int h = textBounds.height();

                // Gap between the top of the line box and the top of the glyphs, e.g. a font top
                // of -40 and a bounds top of -30 give 10.
                int topOffset = (int) Math.abs(metrics.top) - Math.abs(textBounds.top);
                int leftOffset = Math.abs(textBounds.left);

                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);

                // x and y are the centre of the drawn glyphs in overlay coordinates. They take the
                // screen position, shift it by half the ink size, the left bearing and the top
                // gap, and subtract the insets LayoutListener stored.
                int x = loc[0] + w / 2 + leftOffset - TutorialManager.getOffsetX(overlay);
                int y = loc[1] - TutorialManager.getStatusBarHeight(overlay) + h / 2 + topOffset;

                ImageView bee = new ImageView(TutorialManager.getActivity(overlay));
                bee.setBackground(ContextCompat.getDrawable(TutorialManager.getActivity(overlay), R.drawable.mute_bee));
                TutorialManager.getOverlayView(overlay).addView(bee, -2, -2);

                // The bee is 30% wider than the text and centred over it: w 100 gives size 130 and
                // a left edge 65 left of the centre. Its bottom sits h/2.5 above the centre.
                int beeSize = Math.round(w * 1.3f);
                bee.getLayoutParams().width = beeSize;
                bee.getLayoutParams().height = beeSize;
                bee.setX(x - (w / 2f + (beeSize - w) / 2f));
                bee.setY(y - beeSize - Math.round((double) h / 2.5));

                AlphaAnimation fade = new AlphaAnimation(0, 1);
                fade.setDuration(600);
                bee.startAnimation(fade);

                TutorialManager.getHighlightView(overlay).refresh();

                // The pointer lands right of and below the text centre by w/2.4 and h/2.4, e.g. w
                // 100 gives an x shift of 42.
                Animation move = overlay.new PointerAnimation(TutorialManager.getPointerView(overlay).getX(),
                        Math.round((float) w / 2.4f) + x,
                        TutorialManager.getPointerView(overlay).getY(),
                        Math.round((float) h / 2.4f) + y, 0, false);
                move.setDuration(1000);
                move.setInterpolator(new FastOutSlowInInterpolator());
                TutorialManager.getPointerView(overlay).startAnimation(move);

                // True when the overlay colour is currently transparent; passed to the highlight
                // as 1, otherwise 0.
                boolean wasVisible = TutorialManager.getHighlightView(overlay).getBackgroundOverlayColor() ==
                        ContextCompat.getColor(TutorialManager.getActivity(overlay), R.color.transparent);

                TutorialManager.getLocationBuffer(overlay)[0] = x;
                TutorialManager.getLocationBuffer(overlay)[1] = y;
                TutorialManager.getLocationBuffer(overlay)[2] = w;
                TutorialManager.getLocationBuffer(overlay)[3] = h;
                // Slot 5 = 1 makes BeeRepeatTask take its circle branch for this point.
                TutorialManager.getLocationBuffer(overlay)[4] = 1;
                TutorialManager.getLocationBuffer(overlay)[5] = 1;

                Animation scale = overlay.new HighlightAnimation(TutorialManager.getHighlightView(overlay), 1,
                        x, y, Math.min(w, h), wasVisible ? 1 : 0, 1);
                scale.setDuration(700);
                TutorialManager.getOverlayView(overlay).startAnimation(scale);

                TutorialManager.setPendingRunnable(overlay, new ImageFadeOut(this, bee));
                if (TutorialManager.getHandler(overlay) == null) {
                    TutorialManager.setHandler(overlay, new Handler());
                }
                TutorialManager.getHandler(overlay).postDelayed(TutorialManager.getPendingRunnable(overlay),
                        TutorialManager.getStartDelay(overlay) + 1300L);

                // Scene 14 is recorded for muted runs, scene 9 otherwise.
                if (muted) {
                    PreferenceStore.setTutorialScene(TutorialManager.getActivity(overlay), 14, true);
                } else {
                    PreferenceStore.setTutorialScene(TutorialManager.getActivity(overlay), 9, true);
                }

                // Overwrites the pending runnable, so afterwards the field holds ImageNotifier
                // while the ImageFadeOut post is still queued on the handler.
                TutorialManager.setPendingRunnable(overlay, new ImageNotifier(this));
                TutorialManager.getHandler(overlay).postDelayed(TutorialManager.getPendingRunnable(overlay),
                        TutorialManager.getStartDelay(overlay) + Math.max(1000L, 700L));
            }
        } else {
            TutorialManager.destroy(overlay);
        }
    }
}
