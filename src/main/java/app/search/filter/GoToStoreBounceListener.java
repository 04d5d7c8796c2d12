/*
 * Plays the bounce animation, driven by an elastic interpolator, on the views tagged go_to_store_2
 * and go_to_store_3 inside the given container, skipping either one if it is absent. Any exception
 * while loading or starting the animation is caught and ignored, so a tap never ends in a crash.
 */
package app.search.filter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norvotix.R;

import app.util.ElasticInterpolator;

public class GoToStoreBounceListener implements View.OnClickListener {

    private final SearchFragment fragment;
    private final View container;

    public GoToStoreBounceListener(SearchFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        try {
            final Animation myAnim;

            myAnim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.bounce_anim);

            // Use custom animation interpolator to achieve the bounce effect
            ElasticInterpolator interpolator = new ElasticInterpolator(0.2, 40.0);

            myAnim.setInterpolator(interpolator);

            // Both views share one Animation instance, so they bounce together.
            LinearLayout item_2 = container.findViewWithTag("go_to_store_2");
            LinearLayout item_3 = container.findViewWithTag("go_to_store_3");

            if (item_2 != null) {
                item_2.startAnimation(myAnim);
            }

            if (item_3 != null) {
                item_3.startAnimation(myAnim);
            }

        } catch (Exception e) {
            // ignored
        }
    }
}
