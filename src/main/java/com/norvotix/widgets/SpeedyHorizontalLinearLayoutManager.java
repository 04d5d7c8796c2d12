/*
 * A LinearLayoutManager whose smooth scrolls are run by a SpeedyScroller instead of the default
 * scroller; plain jumps and layout are unchanged.
 */
package com.norvotix.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.levels.tabs.SpeedyScroller;

public class SpeedyHorizontalLinearLayoutManager extends LinearLayoutManager
{
    /**
     * This field is static, so one value is shared by every instance and a change affects all of
     * them at once; getScrollSpeed exposes it.
     */
    public static float scrollSpeed = 3500f;

    public static float getScrollSpeed() {
        return scrollSpeed;
    }

    public SpeedyHorizontalLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    public SpeedyHorizontalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each request builds a new SpeedyScroller from this manager and the RecyclerView's
        // context, aimed at the requested position.
        RecyclerView.SmoothScroller smoothScroller = new SpeedyScroller(this,recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
