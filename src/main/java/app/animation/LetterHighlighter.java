/*
 * Starts the letter sequence. It measures one character of the text view tagged tag + 100 (the
 * last one for kind 7, otherwise the first) and finds that character's centre in host coordinates.
 * For kinds 7 and 8 it also locates a second tagged view, stores that view's position and size on
 * the host and packs them into an offsets array. If the host's targetX is not -1 afterwards, it
 * moves the pointer and a circle onto the character and posts LetterRevealStep. It destroys the
 * host if the host is no longer showing.
 */
package app.animation;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.alphabet.model.search.Highlight;
import com.norvotix.R;

public class LetterHighlighter implements Runnable {

    public final TutorialManager host;
    public final boolean muted;
    public final int tag;
    public final int kind;
    public final int index;
    public final Highlight spans;

    /**
     * On storage, bubble becomes tag and key becomes kind. The index value is handed to
     * onSceneStep later by LetterNotifier.
     */
    public LetterHighlighter(TutorialManager owner, int bubble, int key, Highlight span, boolean muted, int index) {
        this.host = owner;
        this.tag = bubble;
        this.kind = key;
        this.spans = span;
        this.muted = muted;
        this.index = index;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.host)) {
            TextView text_view = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 100);
            if (text_view != null) {
                String text = text_view.getText().toString();
                Rect bounds = new Rect();
                Paint p = text_view.getPaint();
                // Kind 7 highlights the last character, any other kind the first one
                int offset_hs = 0;
                int offset_he = 0;
                if (this.kind == 7) {
                    offset_hs = text.length() - 1;
                    offset_he = text.length();
                } else {
                    offset_hs = 0;
                    offset_he = 1;
                }
                // Empty text is skipped here. For kind 7, empty text would also give offset_hs =
                // -1, which this check rejects as well.
                if (text.length() > 0 && offset_hs >= 0) {
                    Paint.FontMetrics fontMetrics = p.getFontMetrics();
                    int ch_height = 0;
                    int ch_width = 0;
                    p.getTextBounds(text, offset_hs, offset_he, bounds);
                    int offset = 0;
                    // For kind 7, offset is the pen position where the last character starts,
                    // taken midway between the prefix's ink end and its advance. For example,
                    // prefix left 2, width 40 and advance 46 give 42 + 6/2 = 45.
                    if (this.kind == 7) {
                        Rect prefix_bounds = new Rect();
                        Paint dummy = text_view.getPaint();
                        dummy.getTextBounds(text, 0, offset_hs, prefix_bounds);
                        float width = dummy.measureText(text, 0, offset_hs);
                        int prefix_end = Math.abs(prefix_bounds.left) + prefix_bounds.width();
                        int gap = (int) width - prefix_bounds.width();
                        offset = prefix_end + gap/2;
                    }
                    ch_width = bounds.width();
                    ch_height = bounds.height();
                    // This is the distance from the top of the line box to the top of the glyph
                    // ink. For example, fontMetrics.top -30 and bounds.top -22 give 8.
                    int baseline_delta = (int) Math.abs(fontMetrics.top) - Math.abs(bounds.top);
                    int left_delta = Math.abs(bounds.left);
                    int[] location = new int[2];
                    text_view.getLocationOnScreen(location);
                    // The anchor is the character's centre, moved into host coordinates by
                    // subtracting the host's x offset and the status bar height.
                    int anchor_x = location[0] + ch_width / 2 + left_delta + offset - TutorialManager.getOffsetX(this.host);
                    int anchor_y = location[1] - TutorialManager.getStatusBarHeight(this.host) + baseline_delta + ch_height / 2;

                    // Slots 0 to 3 receive the second view's left, top, width and height, slot 4
                    // the kind, and slots 5 and 6 the text measurements. All slots stay zero when
                    // the kind is neither 7 nor 8 or the view is missing.
                    int[] offsets = new int[7];

                    switch (this.kind) {

                        case 8:
                            View bench_view = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 500);
                            if(bench_view != null) {

                                // The host setters are used crosswise here: targetX and targetY
                                // get the view's measured size, while targetWidth and targetHeight
                                // get its left and top in host coordinates.
                                TutorialManager.setTargetX(this.host, bench_view.getMeasuredWidth());
                                TutorialManager.setTargetY(this.host, bench_view.getMeasuredHeight());

                                int[] tl = new int[2];
                                bench_view.getLocationOnScreen(tl);
                                TutorialManager.setTargetWidth(this.host, tl[0] - TutorialManager.getOffsetX(this.host));
                                TutorialManager.setTargetHeight(this.host, tl[1] - TutorialManager.getStatusBarHeight(this.host));

                                offsets[0] = TutorialManager.getTargetWidth(this.host);
                                offsets[1] = TutorialManager.getTargetHeight(this.host);
                                offsets[2] = TutorialManager.getTargetX(this.host);
                                offsets[3] = TutorialManager.getTargetY(this.host);

                                // Measures the span text from the bold start to the end, using the
                                // paint of the view tagged tag + 300. target_x is the measured
                                // advance plus the ink left bearing.
                                String new_text = this.spans.getText();
                                int rs = this.spans.getBoldRange()[0];
                                int rend = new_text.length();

                                TextView highlight = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 300);
                                Rect lb = new Rect();
                                Paint np = highlight.getPaint();
                                Paint.FontMetrics mnp = np.getFontMetrics();
                                np.getTextBounds(new_text, rs, rend, lb);
                                int target_x = (int) np.measureText(new_text, rs, rend) + lb.left;
                                // target_y is the gap between the font's top line and its ascent
                                // line.
                                int target_y = (int) Math.abs(mnp.top) - (int) Math.abs(mnp.ascent);

                                // Moves the stored left position so it ends 20 px before the
                                // measured text stops inside the view. For example, left 100,
                                // width 300 and target_x 180 give 100 + (300 - 180 - 20) = 200.
                                TutorialManager.setTargetWidth(this.host, TutorialManager.getTargetWidth(this.host) + (TutorialManager.getTargetX(this.host) - target_x - 20));

                                offsets[4] = this.kind;
                                offsets[5] = target_x;
                                offsets[6] = target_y;
                            }
                            break;

                        case 7:
                            View view = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 400);
                            if(view != null) {

                                TutorialManager.setTargetX(this.host, view.getMeasuredWidth());
                                TutorialManager.setTargetY(this.host, view.getMeasuredHeight());

                                int[] tl = new int[2];
                                view.getLocationOnScreen(tl);
                                TutorialManager.setTargetWidth(this.host, tl[0] - TutorialManager.getOffsetX(this.host));
                                TutorialManager.setTargetHeight(this.host, tl[1] - TutorialManager.getStatusBarHeight(this.host));

                                offsets[0] = TutorialManager.getTargetWidth(this.host);
                                offsets[1] = TutorialManager.getTargetHeight(this.host);
                                offsets[2] = TutorialManager.getTargetX(this.host);
                                offsets[3] = TutorialManager.getTargetY(this.host);

                                String new_text = this.spans.getText();
                                // Kind 7 instead measures from the span start up to the bold range
                                // end.
                                int rs = 0;
                                int rend = this.spans.getBoldRange()[1];

                                TextView highlight = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 300);
                                Rect lb = new Rect();
                                Paint np = highlight.getPaint();
                                Paint.FontMetrics mnp = np.getFontMetrics();
                                np.getTextBounds(new_text, rs, rend, lb);
                                int target_x = (int) np.measureText(new_text, rs, rend) + lb.left;
                                int target_y = (int) Math.abs(mnp.top) - (int) Math.abs(mnp.ascent);

                                // Kind 7 only shifts the stored left position 20 px to the right.
                                TutorialManager.setTargetWidth(this.host, TutorialManager.getTargetWidth(this.host) + 20);

                                offsets[4] = this.kind;
                                offsets[5] = target_x;
                                offsets[6] = target_y;
                            }
                            break;
                    }

                    // When kind 7 or 8 found its view, targetX was just set to a measured width,
                    // which is never negative.
                    if (TutorialManager.getTargetX(this.host) != -1) {
                        TutorialManager.getHighlightView(this.host).reset();
                        // The pointer ends at the character's bottom-right corner, half a width
                        // and half a height beyond the centre.
                        TutorialManager.PointerAnimation pointer_anim = this.host.new PointerAnimation(TutorialManager.getPointerView(this.host).getX(), anchor_x+ch_width/2, TutorialManager.getPointerView(this.host).getY(), anchor_y+ch_height/2, 0f, false);
                        pointer_anim.setDuration(1000);
                        pointer_anim.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                        TutorialManager.getPointerView(this.host).startAnimation(pointer_anim);
                        // Passed on as 1 only when the overlay colour equals the transparent
                        // colour resource, otherwise as 0.
                        boolean animate_alpha = TutorialManager.getHighlightView(this.host).getBackgroundOverlayColor() == androidx.core.content.ContextCompat.getColor(TutorialManager.getActivity(this.host), R.color.transparent);
                        // The radius is one and a half times the smaller character side, in
                        // integer math. For example, width 20 and height 28 give 20 + 10 = 30.
                        TutorialManager.HighlightAnimation anim = this.host.new HighlightAnimation(TutorialManager.getHighlightView(this.host), 1, anchor_x, anchor_y, Math.min(ch_width, ch_height) + Math.min(ch_width, ch_height) / 2, animate_alpha ? 1 : 0, 1);
                        anim.setDuration(700);
                        TutorialManager.getOverlayView(this.host).startAnimation(anim);
                        TutorialManager.setPendingRunnable(this.host, new LetterRevealStep(this, offsets));
                        if (TutorialManager.getHandler(this.host) == null) TutorialManager.setHandler(this.host, new Handler());
                        // LetterRevealStep runs 1600 ms later, after both animations have
                        // finished.
                        TutorialManager.getHandler(this.host).postDelayed(TutorialManager.getPendingRunnable(this.host), 600 + Math.max(1000, 700));
                    }
                }
            }
        }else TutorialManager.destroy(this.host);
    }
}
