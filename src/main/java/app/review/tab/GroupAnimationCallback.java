/*
 * Reacts to open and close events of a topic's expandable layout by animating the height of the
 * group's bottom view, swapping the last topic's bottom image, and scrolling near the end of the
 * list. It reads the clicked topic, its position, its holder and the fragment straight from the
 * GroupClickListener fields, so both classes must agree on those fields. The duration it receives
 * is the one the click listener gave the layout, and each phase takes a share of it.
 */
package app.review.tab;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

import app.animation.HeightAnimation;
import app.expandable.ExpandableCallback;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class GroupAnimationCallback implements ExpandableCallback {

    private final View groupView;
    private final int duration;
    private final GroupClickListener owner;

    public GroupAnimationCallback(GroupClickListener owner, int duration, View groupView) {
        this.owner = owner;
        this.duration = duration;
        this.groupView = groupView;
    }

    @Override
    public void onOpen() {

        long animationTime = duration;

        // Only topics with more than one child list animate the bottom view; a single list leaves
        // it untouched.
        if (owner.group.getGroups().size() > 1) {
            // Integer division runs first, so the result is truncated: 450 becomes 450 / 100 = 4,
            // times 70 = 280 ms, not 315. Any duration under 100 becomes 0.
            animationTime = animationTime / 100 * 70;
            groupView.setVisibility(View.VISIBLE);
            HeightAnimation a = new HeightAnimation(groupView, 100, 1);
            a.setDuration(animationTime);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            groupView.startAnimation(a);
        }
    }

    @Override
    public void onClose() {

        // On the last topic the bottom image is swapped when closing starts, and onOpened swaps it
        // again after opening ends.
        if(owner.position == ReviewTabFragment2.getTopicCount(owner.owner) - 1) {
            Drawable draw = ContextCompat.getDrawable(ReviewTabFragment2.getHostContext(owner.owner), R.drawable.top_top_start);
            owner.holder.getBottomTopicImage().setBackground(draw);
        }

        long dur = duration;

        if (owner.group.getGroups().size() > 1) {
            // Same truncation as in onOpen: 450 gives 4 × 40 = 160 ms.
            dur = dur / 100 * 40;
            HeightAnimation a = new HeightAnimation(groupView, 100, 0);
            a.setDuration(dur);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            groupView.startAnimation(a);
        }

        // For the last three topics, the scroll view is animated over 600 ms so that the item's
        // top reaches the top of the view.
        if (owner.position >= ReviewTabFragment2.getTopicCount(owner.owner) - 3) {
            ObjectAnimator b = ObjectAnimator.ofInt(ReviewTabFragment2.getScrollView(owner.owner), "scrollY", owner.holder.itemView.getTop());
            b.setInterpolator(new FastOutSlowInInterpolator());
            b.setDuration(600);
            b.start();
        }
    }

    @Override
    public void onCancel() {}

    @Override
    public void onOpened() {
        if (owner.position == ReviewTabFragment2.getTopicCount(owner.owner) - 1) {
            Drawable draw = ContextCompat.getDrawable(ReviewTabFragment2.getHostContext(owner.owner), R.drawable.topic_5);
            owner.holder.getBottomTopicImage().setBackground(draw);
        }
    }

    @Override
    public void onClosed() {}

    @Override
    public void onUpdate() {
        Log.d("ljgrnevre", owner.position + " " + ReviewTabFragment2.getTopicCount(owner.owner));

        // On the last topic each update forces the bottom view to a height of 100 and makes it
        // visible.
        if (owner.position == ReviewTabFragment2.getTopicCount(owner.owner) - 1) {
            groupView.getLayoutParams().height = 100;
            groupView.setVisibility(View.VISIBLE);
        }
    }
}
