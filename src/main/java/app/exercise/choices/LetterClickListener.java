/*
 * Tap handler for one image position in FindImageFragment: while the fragment is clickable and the
 * position is not yet marked, it chooses that image, marks the position and detaches the viewer's
 * touch listener.
 */
package app.exercise.choices;

import android.util.Log;
import android.view.View;

import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener.OnTapListener;

public class LetterClickListener implements OnTapListener {
    public final FindImageFragment outer;
    public final int position;
    public final ImageViewer viewer;
    public final TextViewCustom custom;

    public LetterClickListener(FindImageFragment outer, int position, ImageViewer viewer, TextViewCustom custom) {
        this.outer = outer;
        this.position = position;
        this.viewer = viewer;
        this.custom = custom;
    }

    @Override
    public boolean onTap(View view) {
        Log.d("grnje", "clicked " + position);

        // The check comes before marking, so a second tap on the same position is ignored.
        if (FindImageFragment.getClickable(outer) && !FindImageFragment.isPositionMarked(outer, position)) {
            Log.d("grnje", "isClickable");
            FindImageFragment.chooseImage(outer, viewer, position, custom);
            FindImageFragment.addMarkedPosition(outer, position);
            viewer.setOnTouchListener(null);
        }
        return false;
    }
}
