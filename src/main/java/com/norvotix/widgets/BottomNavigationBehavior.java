/*
 * Lets a BottomNavigationView inside a CoordinatorLayout slide down out of view as content scrolls
 * down and back up as it scrolls up. Each vertical nested-scroll delta shifts its translationY,
 * kept between 0 and its own height, and hideView and showView animate the same translation to
 * those two ends.
 */
package com.norvotix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public boolean enabled = false;

    public BottomNavigationBehavior() {
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        // Any FrameLayout sibling counts as a dependency, so changes to such a view are reported
        // to this behavior.
        return dependency instanceof FrameLayout;
    }

    @Override public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View directTargetChild, View target, int axes, int type) {
        // Only a purely vertical nested scroll is joined, so horizontal scrolls never reach
        // onNestedPreScroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dx, int dy, int[] consumed, int type) {
        // Clamps translation plus dy to the range 0 to height: with height 56, translation 50 and
        // dy 10 the result is 56, fully hidden. The consumed array is left untouched, so the
        // content still scrolls by the full dy.
        float thresh = Math.max(0.0f, Math.min(child.getHeight(), child.getTranslationY() + dy));
        child.setTranslationY(thresh);
    }

    public void hideView(BottomNavigationView view) {
        view.animate().translationY(view.getHeight());
    }

    public void showView(BottomNavigationView view) {
        view.animate().translationY(0);
    }
}
