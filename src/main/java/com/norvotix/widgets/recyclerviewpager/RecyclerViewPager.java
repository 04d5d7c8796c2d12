package com.norvotix.widgets.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView that shows one page (item) at a time: flings stop on a page when single page
 * fling is on, the pages can be moved by code even while its layout is suppressed (the games freeze
 * it so that only a right answer moves on), and the listeners hear of each page change.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    public final ArrayList<OnPageChangedListener> pageListeners = new ArrayList<>();
    public PagerSnapHelper snapHelper;
    public int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        if (singlePageFling && snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(this);
        } else if (!singlePageFling && snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Moves to the page at once. */
    public void jumpToPage(int position) {
        if (getLayoutManager() != null) {
            getLayoutManager().scrollToPosition(position);
            pageChanged(position);
        }
    }

    /** Scrolls smoothly to the page. */
    public void scrollToPage(int position) {
        smoothScrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getLayoutManager() == null) return;
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
        pageChanged(position);
    }

    /** A swipe settles on the page that the single page fling stops on: the listeners hear of it too. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && snapHelper != null) {
            View page = snapHelper.findSnapView(getLayoutManager());
            if (page != null) pageChanged(getChildAdapterPosition(page));
        }
    }

    public final void pageChanged(int position) {
        if (position == currentPosition) return;
        int old = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<>(pageListeners))
            listener.onPageChanged(old, position);
    }
}
