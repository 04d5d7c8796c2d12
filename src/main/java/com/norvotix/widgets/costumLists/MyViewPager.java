/*
 * Provides a ViewPager whose swiping can be switched off. Below API 28 it also swaps the pager's
 * internal scroller through reflection, so page scrolls run over a fixed 700 ms with an
 * accelerate-decelerate curve.
 */
package com.norvotix.widgets.costumLists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager {
    public boolean scrollEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < 28) {
            replaceScroller();
        }
    }

    // Swaps ViewPager's internal scroller for one with a fixed scroll duration
    public final void replaceScroller() {
        // If the private field is missing or inaccessible, the exception is printed and the pager
        // keeps its own scroller.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context) {
            super(context, new AccelerateDecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration requested by the pager is ignored, so every page change animates over
            // 700 ms.
            super.startScroll(startX, startY, dx, dy, 700);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is disabled, neither this method nor onTouchEvent consumes the event, so
        // swipes never move pages and touches stay with children or parents.
        if (this.scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scrollEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setScrollstate(boolean scrollstate) {
        this.scrollEnabled = scrollstate;
    }
}
