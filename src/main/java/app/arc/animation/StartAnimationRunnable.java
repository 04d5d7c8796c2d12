/*
 * Posted by ArcProgressHelper to attach an ArcProgressAnimation to its ArcView once the delay has
 * passed, so the arc's animated frames begin only then; nothing starts when the layout is null.
 */
package app.arc.animation;

import android.widget.RelativeLayout;

import com.norvotix.widgets.CircularDoubleProgress.ArcView;

public class StartAnimationRunnable implements Runnable {

    public final ArcProgressHelper owner;
    public final RelativeLayout layout;
    public final ArcView view;
    public final ArcProgressAnimation animation;

    public StartAnimationRunnable(ArcProgressHelper owner, RelativeLayout layout, ArcView view, ArcProgressAnimation animation) {
        this.owner = owner;
        this.layout = layout;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (layout != null) {
          view.startAnimation(animation);
        }
    }
}
