/*
 * Receives expand and collapse callbacks from a topic's expandable layout set up by
 * TabClickListener and animates the bottom view under it. When the topic has more than one
 * subtopic, expand start and collapse start run a height animation taking 70% or 40% of the layout
 * duration. The topic one or two positions before the dashboard's scroll position gets its bottom
 * image swapped and its bottom view preset. Collapsing a topic near the end of the list also
 * scrolls the dashboard to that row's top.
 */
package app.progress;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.norvotix.R;

import app.animation.HeightAnimation;
import app.expandable.ExpandableCallbacks;

public class TabAnimationListener implements ExpandableCallbacks {

    /**
     * Layout duration in ms, 150 per subtopic as set by TabClickListener.
     */
    public final int duration;
    public final View itemView;
    public final TabClickListener host;

    public TabAnimationListener(TabClickListener host, int duration, View itemView) {
        this.host = host;
        this.duration = duration;
        this.itemView = itemView;
    }

    @Override
    public void onExpandStart() {
        // Dividing by 100 before multiplying drops the remainder: 450 gives 4 * 70 = 280 ms, and
        // any duration under 100 becomes 0.
        long time = duration;
        if (host.tab.getSubtopicTotal() > 1) {
            time = (time / 100) * 70;
            itemView.setVisibility(View.VISIBLE);
            Animation animation = new HeightAnimation(itemView, 100, 1);
            animation.setDuration(time);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            itemView.startAnimation(animation);
        }
    }

    @Override
    public void onExpanded() {
        // The same position test as onStart: offset 1 for course type 1 and 2 otherwise, so scroll
        // position 10 with type 3 matches only position 8.
        if(host.position == DashboardManager.getScrollPosition(host.owner) - (DashboardManager.getCourseType(host.owner) != 1? 2: 1)){
            //get bottom drawable
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(DashboardManager.getContextRef(host.owner).get(), R.drawable.topic_5);
            //pass resource to imageview
            host.holder.getBottomTopicImage().setBackground(drawable);
        }
    }

    @Override
    public void onCollapseStart() {

        // The matched topic gets a different drawable when it starts collapsing, replacing the one
        // set on expansion.
        if(host.position == DashboardManager.getScrollPosition(host.owner) - (DashboardManager.getCourseType(host.owner) == 1? 1: 2)){
            //get bottom drawable
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(DashboardManager.getContextRef(host.owner).get(), R.drawable.top_top_start);
            //pass resource to imageview
            host.holder.getBottomTopicImage().setBackground(drawable);
        }

        //collapse
        long time = duration;
        if (host.tab.getSubtopicTotal() > 1) {
            // Collapse uses 40% of the duration: 450 gives 4 * 40 = 160 ms.
            time = (time / 100) * 40;
            Animation animation = new HeightAnimation(itemView, 100, 0);
            animation.setDuration(time);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            itemView.startAnimation(animation);
        }

        // Any row at or beyond the scroll position minus 3 (type 1) or minus 4 (other types)
        // animates the scroll view to the row's top over 600 ms.
        if(host.position >= DashboardManager.getScrollPosition(host.owner) - (DashboardManager.getCourseType(host.owner) == 1? 3: 4)){
            //scroll down...
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(DashboardManager.getScrollViewRef(host.owner).get(), "scrollY", host.holder.itemView.getTop());
            objectAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            objectAnimator.setDuration(600);
            objectAnimator.start();
        }
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onCollapsed() {
    }

    @Override
    public void onStart() {
        Log.d("ljgrnevre", host.position + " " + DashboardManager.getScrollPosition(host.owner));
        // For the matched topic, the bottom view gets height 100 and is made visible before the
        // layout starts expanding.
        if(host.position == DashboardManager.getScrollPosition(host.owner) - (DashboardManager.getCourseType(host.owner) != 1? 2: 1)){
            itemView.getLayoutParams().height = 100;
            itemView.setVisibility(View.VISIBLE);
        }
    }

}
