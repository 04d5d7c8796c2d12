/*
 * Reacts to a row click in the search results by expanding or collapsing that row. It reads the
 * result list and idle flag from the host fragment, flips the course's locked flag, which the
 * adapter reads when it rebinds the row, and toggles the expandable layout. It then runs two 500
 * ms animations together: a ValueAnimator on a layout's bottom margin through the margin
 * listeners, and a slide transition on the other layout.
 */
package app.search.filter;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.search.ExpandableRelativeLayout;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Direction;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.util.AppUtils;

public class ResultActionHandler implements SearchResultAdapter.ItemActionListener {

    public final SearchAlphabetFragment host;

    public ResultActionHandler(SearchAlphabetFragment host) {
        this.host = host;
    }

    @Override
    public void onItemAction(final View currentView, int position, ExpandableRelativeLayout expandLayout, LinearLayout itemsLayout, LinearLayout buttonLayout) {
        // Clicks are ignored while the fragment is not idle, when there are no results, or when
        // the clicked course is completed.
        if(!SearchAlphabetFragment.isIdle(host) || SearchAlphabetFragment.getResults(host) == null || SearchAlphabetFragment.getResults(host).size() <= 0 || SearchAlphabetFragment.getResults(host).get(position).isCompleted()) {


        }else{
            new AppUtils().flashView(buttonLayout);
            // Only courses with at least one lesson or extra lesson expand; others just flash.
            if ((SearchAlphabetFragment.getResults(host).get(position).getLessons() != null && SearchAlphabetFragment.getResults(host).get(position).getLessons().size() > 0)
                    || (SearchAlphabetFragment.getResults(host).get(position).getExtraLessons() != null && SearchAlphabetFragment.getResults(host).get(position).getExtraLessons().size() > 0)) {
                // Flipping locked keeps the stored state in step with the toggle, so a rebound row
                // comes back expanded or collapsed as the user left it.
                SearchAlphabetFragment.getResults(host).get(position).setLocked(SearchAlphabetFragment.getResults(host).get(position).isLocked() ? false : true);
                expandLayout.toggle();

                // The branch is chosen by isExpanded as read right after toggle, and false runs
                // the expand path.
                if (!expandLayout.isExpanded()) { //if expand
                    if (host.listView != null) {
                        host.listView.smoothScrollToPosition(position);
                    }

                    // A single-value ofInt runs from zero up to the dimension, so the margin grows
                    // from 0 to it.
                    ValueAnimator anim = ValueAnimator.ofInt((int) host.getResources().getDimension(R.dimen.search_margin_positive));
                    anim.setDuration(500);
                    anim.addUpdateListener(new ExpandMarginListener(this, buttonLayout));
                    anim.start();

                    itemsLayout.setVisibility(View.VISIBLE);
                    Animations.TransitionBuilder trasitionBuilder = new Animations.TransitionBuilder(itemsLayout);
                    Transition t = new DefaultTransition(Direction.RIGHT);
                    t.setDuration(500);
                    t.setMode(TransitionMode.IN);

                    trasitionBuilder.addTransition(t);
                    Animations animation = trasitionBuilder.build();
                    animation.start();
                } else { // if collapse
                    // The same dimension is both the animator's end and the listener's height, so
                    // height minus value runs from height down to 0.
                    int height = (int) host.getResources().getDimension(R.dimen.search_margin_positive);
                    ValueAnimator anim = ValueAnimator.ofInt(height);
                    anim.setDuration(500);
                    anim.addUpdateListener(new CollapseMarginListener(this, buttonLayout, height));
                    anim.start();

                    // The layout slides out to the right but its visibility is not changed here.
                    Animations.TransitionBuilder trasitionBuilder = new Animations.TransitionBuilder(itemsLayout);
                    Transition t = new DefaultTransition(Direction.RIGHT);
                    t.setDuration(500);
                    t.setMode(TransitionMode.OUT);
                    trasitionBuilder.addTransition(t);

                    Animations animation = trasitionBuilder.build();
                    animation.start();
                }
            }

        }
    }
}
