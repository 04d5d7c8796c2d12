/*
 * A layout manager whose smooth scroll first measures the rows between the first visible item and
 * the target, then runs a scroller that aims by that measured height at a fixed per-pixel speed.
 * measureScrollRange must run before the scroller asks for its vector, because scrollDistanceFor
 * reads the fields it fills.
 */
package com.norvotix.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {


    public int initialScrollY;
    public int totalChildHeight;

    public int positionDelta;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        measureScrollRange(recyclerView, position);
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionSmoothScroller extends LinearSmoothScroller {

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            int dy = scrollDistanceFor(targetPosition);
            // When the target is above the first visible item, the distance is forced negative so
            // the scroll goes up, e.g. 300 becomes -300.
            if (targetPosition < LinearLayoutManagerWithSmoothScroller.this.findFirstVisibleItemPosition()) {
                dy = -Math.abs(dy);
            }
            Log.d("dffsfds", "yDelta: " + dy);
            return new PointF(0, dy);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

            // Gives 50 ms per inch, so at 440 dpi each pixel takes about 0.11 ms; the speed
            // depends only on screen density, not on distance.
            float speed = 50.0f / displayMetrics.densityDpi;

            float time = 100.0f / LinearLayoutManagerWithSmoothScroller.this.getPositionDelta() / LinearLayoutManagerWithSmoothScroller.this.getTotalChildHeight();

            Log.d("dffsfds", "displayMetrics:   " + getTotalChildHeight() + " " + displayMetrics.heightPixels + " " + displayMetrics.ydpi + " " + speed + " " + time);


            return speed;

        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    public void measureScrollRange(RecyclerView recyclerView, int position) {
        int firstVisibleItem = 0;
        if (recyclerView.getLayoutManager() != null) {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // The gap in items between the first visible item and the target, in either direction;
        // e.g. first 2 and target 7 give 5.
        positionDelta = Math.max(firstVisibleItem, position) - Math.min(firstVisibleItem, position);
        initialScrollY = recyclerView.getScrollY();
        int totalChildHeight=0;
        // getChildAt takes an index among attached children, not an adapter position, so indexes
        // with no attached child return null and add nothing.
        for(int i = Math.min(firstVisibleItem, position); i < Math.max(firstVisibleItem, position); i++) {
            if(recyclerView.getChildAt(i)!=null) {
                Log.d("gmkremrge", i + " " + recyclerView.getChildAt(i).getMeasuredHeight());
                totalChildHeight += recyclerView.getChildAt(i).getMeasuredHeight();
            }
        }

        // With nothing measured, 300 px per row is assumed, so scrollDistanceFor does not shrink
        // to just -initialScrollY.
        if(totalChildHeight==0)
            totalChildHeight=300;

        this.totalChildHeight = totalChildHeight;
    }

    private int getPositionDelta() {
        return positionDelta;
    }

    private int getTotalChildHeight() {
        return totalChildHeight;
    }

    /**
     * Treats every row as totalChildHeight tall; e.g. position 4 with 300 and initialScrollY 0
     * gives 1200.
     */
    public final int scrollDistanceFor(int position) {
        return position * totalChildHeight - initialScrollY;
    }

    protected LinearLayoutManagerWithSmoothScroller() {
        super(null);
    }
}
