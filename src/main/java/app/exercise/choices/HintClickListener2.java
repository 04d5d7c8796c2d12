/*
 * Tap handler for an image in FindImageFragment: when the fragment accepts input and
 * wasMarked(202) holds, it updates the answer state, blocks further taps and passes the image to
 * handleImageClick.
 */
package app.exercise.choices;

import android.view.View;

import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener.OnTapListener;

public class HintClickListener2 implements OnTapListener {
    public final FindImageFragment outer;
    public final ImageViewer viewer;
    public final int position;
    public final TextViewCustom custom;

    public HintClickListener2(FindImageFragment outer, ImageViewer viewer, int position, TextViewCustom custom) {
        this.outer = outer;
        this.viewer = viewer;
        this.position = position;
        this.custom = custom;
    }

    @Override
    public boolean onTap(View view) {

        if (outer.isClickable() && outer.wasMarked(202)) {
            // A nonzero state becomes 2 and 0 stays 0, so 1 turns into 2.
            outer.setAnswerState(outer.getAnswerState() != 0 ? 2 : outer.getAnswerState());

            outer.setClickable(false);

            outer.handleImageClick(viewer, position, custom);
        }
        return false;
    }
}
