package app.animation;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Full-screen layer the tutorial adds over the content: it holds the highlight, the pointer and
 * the bees, and takes the touches meant for the screen below while the tutorial shows.
 */
public class OverlayView extends RelativeLayout {

    public OverlayView(Context context) {
        super(context);
        // Clickable, so touches stop here instead of reaching the screen below.
        setClickable(true);
    }
}
