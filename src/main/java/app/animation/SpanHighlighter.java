/*
 * Starts the span sequence. It measures a range of the text view tagged tag + 100 to get the
 * top-left corner and size of the bold text in host coordinates, then measures a related part of
 * the span text in the view tagged tag + 300. It resets the highlight, moves the pointer into the
 * bold box, animates a rectangle onto that box and posts SpanRevealStep with the second part's
 * position and size. It destroys the host if the second view is missing.
 */
package app.animation;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import app.alphabet.model.search.Highlight;
import com.norvotix.R;

public class SpanHighlighter implements Runnable {

    public final TutorialManager host;
    public final int tag;
    public final Highlight spans;
    public final boolean muted;
    public final int kind;

    public SpanHighlighter(TutorialManager owner, int bubble, Highlight span, boolean mute, int type) {
        this.host = owner;
        this.tag = bubble;
        this.spans = span;
        this.muted = mute;
        this.kind = type;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.host)) {
            TextView text_view = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 100);
            if (text_view != null) {
                Rect bounds = new Rect();
                Paint p = text_view.getPaint();
                int[] ranges = this.spans.getBoldRange();
                int[] title_r = this.spans.findFirstRange();
                int t_len = title_r[1] - title_r[0];
                int len = this.spans.getBoldRange()[1] - this.spans.getBoldRange()[0];
                String title = this.spans.getText().substring(title_r[0], title_r[1]);
                String text = text_view.getText().toString();
                int[] range = TutorialManager.computeBoldRange(this.host, text, title);

                Paint.FontMetrics fontMetrics = p.getFontMetrics();
                int offset = 0;
                // This is the pen position where the range starts, midway between the prefix's ink
                // end and its advance. It stays 0 when the range starts at the first character.
                if(range[0] > 0) {
                    Rect prefix_bounds = new Rect();
                    Paint dummy = text_view.getPaint();
                    dummy.getTextBounds(text, 0, range[0], prefix_bounds);
                    float width = dummy.measureText(text, 0, range[0]);
                    int prefix_end = Math.abs(prefix_bounds.left) + prefix_bounds.width();
                    int gap = (int)width - prefix_bounds.width();
                    offset = prefix_end + gap/2;
                }
                // The end passed is range[1] + 1, so range[1] counts as the last included index.
                p.getTextBounds(text, range[0], range[1]+1, bounds);
                int bold_width = bounds.width();
                int bold_height = bounds.height();
                // This is the distance from the line box top to the ink top, so anchor_y becomes
                // the bold text's top edge.
                int baseline_delta = (int)Math.abs(fontMetrics.top) - Math.abs(bounds.top);
                int left_delta = Math.abs(bounds.left);

                int[] location = new int[2];
                text_view.getLocationOnScreen(location);

                // The anchor is the top-left corner of the range's ink, shifted into host
                // coordinates.
                int anchor_x = location[0] + left_delta + offset - TutorialManager.getOffsetX(this.host);
                int anchor_y = location[1] - TutorialManager.getStatusBarHeight(this.host) + baseline_delta;

                TextView second_line = TutorialManager.getContentView(this.host).findViewWithTag(this.tag + 300);
                if(second_line != null) {

                    Rect second_bounds = new Rect();
                    Paint second_paint = second_line.getPaint();
                    Paint dummy = second_line.getPaint();
                    Rect prefix_bounds = new Rect();
                    Paint.FontMetrics second_metrics = second_paint.getFontMetrics();

                    // The measured part depends on whether the title comes before the bold range
                    int start_offset = 0;
                    int end_offset = 0;
                    // Two worked cases: title [0, 5] within bold [0, 12] gives len 12 and t_len 5,
                    // so the part is [5, 12]. Title [8, 15] after bold start 3 gives the part [3,
                    // 8].
                    if(title_r[0] <= ranges[0]) {
                        start_offset = title_r[1];
                        end_offset = title_r[1] + (len - t_len);
                    }else {
                        start_offset = ranges[0];
                        end_offset = title_r[0];
                    }
                    int second_offset = 0;
                    // The part's left offset is measured in the span text, up to the title end in
                    // the first case or up to the bold start in the second. It stays 0 when the
                    // bold range starts at index 0.
                    if(title_r[0] <= ranges[0]) {
                        float width = dummy.measureText(this.spans.getText(), 0, title_r[1]);
                        dummy.getTextBounds(this.spans.getText(), 0, title_r[1], prefix_bounds);
                        int prefix_end = Math.abs(prefix_bounds.left) + prefix_bounds.width();
                        int gap = (int) width - prefix_bounds.width();
                        second_offset = prefix_end + gap / 2;
                    }
                    else {
                        if (start_offset > 0) {
                            float width = dummy.measureText(this.spans.getText(), 0, ranges[0]);
                            dummy.getTextBounds(this.spans.getText(), 0, ranges[0], prefix_bounds);
                            second_offset = Math.abs(prefix_bounds.left) + prefix_bounds.width();
                            int gap = (int) width - prefix_bounds.width();
                            second_offset += gap / 2;
                        }
                    }
                    second_paint.getTextBounds(this.spans.getText(), start_offset, end_offset, second_bounds);

                    // Logs the measured part's text under the tag SP_LOG.
                    Log.d("SP_LOG", this.spans.getText().substring(start_offset, end_offset));

                    int target_width = second_bounds.width();
                    int target_height = second_bounds.height();
                    int baseline = (int)Math.abs(second_metrics.top) - Math.abs(second_bounds.top);
                    int first_delta = Math.abs(second_bounds.left);

                    int[] second = new int[2];
                    second_line.getLocationOnScreen(second);

                    // These are the top-left coordinates of the part in host coordinates, passed
                    // with its size to SpanRevealStep.
                    int tap_x = first_delta + second_offset + second[0] - TutorialManager.getOffsetX(this.host);
                    int tap_y = baseline + second[1] - TutorialManager.getStatusBarHeight(this.host);

                    TutorialManager.getHighlightView(this.host).reset();
                    // The pointer stops 20 percent of the bold height short of the box's
                    // bottom-right corner on both axes. For example, bold_height 30 gives delta 6.
                    int delta = (int)(bold_height*0.2f);
                    TutorialManager.PointerAnimation pointer_anim = this.host.new PointerAnimation(TutorialManager.getPointerView(this.host).getX(), anchor_x+bold_width-delta, TutorialManager.getPointerView(this.host).getY(), anchor_y +bold_height-delta, 0f, false);
                    pointer_anim.setDuration(1000);
                    pointer_anim.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                    TutorialManager.getPointerView(this.host).startAnimation(pointer_anim);
                    boolean animate_alpha = TutorialManager.getHighlightView(this.host).getBackgroundOverlayColor() == androidx.core.content.ContextCompat.getColor(TutorialManager.getActivity(this.host), R.color.transparent);
                    // Passes 2 and the bold box (anchor, bold_width, bold_height). The
                    // second-to-last argument is 1 only when the overlay colour equals the
                    // transparent colour resource.
                    TutorialManager.HighlightAnimation anim = this.host.new HighlightAnimation(TutorialManager.getHighlightView(this.host), 2, anchor_x, anchor_y, bold_width, bold_height, animate_alpha ? 1 : 0, 1);
                    anim.setDuration(700);
                    TutorialManager.getOverlayView(this.host).startAnimation(anim);
                    TutorialManager.setPendingRunnable(this.host, new SpanRevealStep(this, tap_x, tap_y, target_height, target_width));
                    if (TutorialManager.getHandler(this.host) == null) TutorialManager.setHandler(this.host, new Handler());
                    // SpanRevealStep runs 1600 ms later, 600 ms after the 1000 ms pointer
                    // animation ends. The handler is created here if the host has none yet.
                    TutorialManager.getHandler(this.host).postDelayed(TutorialManager.getPendingRunnable(this.host), 600 + Math.max(1000, 700));
                }else TutorialManager.destroy(this.host);
            }
        }
    }
}
