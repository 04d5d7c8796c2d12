/*
 * Shows a horizontal, scrollable chart of activity log entries, with one column per entry and the
 * newest at the right. setData reshapes the entry list with rebuildItems. setUpGraph then turns
 * each entry into a GraphItem holding one bar height and three line heights, and hands them to
 * GraphAdapter. If the view has no width yet, onSizeChanged finishes that setup once it has one.
 * While scrolling or pinching, updateItemPositions finds the visible window, widens it to the
 * surrounding run of data, and rescales only those columns against that window's own maximums.
 */
package com.norvotix.widgets.graph;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.utils.SpeedyLinearLayoutManager;

import app.util.AppUtils;
import app.graph.widget.GraphAdapter;
import app.graph.widget.GraphClearListener;
import app.graph.widget.GraphFadeRunnable;
import app.graph.widget.GraphHideRunnable;
import app.graph.widget.GraphItem;
import app.graph.widget.GraphMaxClickListener;
import app.graph.widget.GraphMinClickListener;
import app.graph.widget.GraphScrollListener;
import app.graph.widget.GraphTouchListener;
import app.performance.model.ActivityLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GraphView extends RecyclerView {
    /**
     * After setData this is the very list the caller passed in, and rebuildItems clears and
     * refills it in place. Index i here matches index i of itemViews.
     */
    public ArrayList<ActivityLog> items = new ArrayList<>();
    /**
     * Column models built from items, one per index; entries past items.size() are trimmed in
     * setUpGraph.
     */
    public ArrayList<GraphItem> itemViews = new ArrayList<>();
    public GraphAdapter adapter;
    public LinearLayout controlsLayout;
    /**
     * Set only in onSizeChanged; while it is zero, setUpGraph does nothing.
     */
    public int viewWidth = 0;
    /**
     * Fixed from a dimension resource, not measured, and also forced on the superclass in
     * onSizeChanged.
     */
    public int viewHeight = 0;
    public ScaleGestureDetector scaleDetector;
    public boolean initialized = false;
    /**
     * Column width in pixels at scale 1; the pinch handler multiplies it by scale.
     */
    public int itemWidth = getResources().getDimensionPixelSize(R.dimen.graph_item_width);
    /**
     * Stays 10 until the first size change sets it to viewWidth / itemWidth, e.g. 1080 / 120 = 9.
     */
    public int visibleCount = 10;
    /**
     * After each rescale this holds the two-element result of getMaxValues: max count, then max
     * rating.
     */
    public float[] maxValues = new float[4];
    /**
     * Last rescaled window as start inclusive and end exclusive; {0, 0} means none yet, which
     * computeVisibleRange treats as a request for the tail.
     */
    public int[] visibleRange = new int[2];
    public int dataType;
    public int timeUnit;
    public int pendingIndex = -1;
    public float scale = 1f;
    /**
     * Lower zoom bound: 0.5 when the tablete integer resource is 1, otherwise 0.7.
     */
    public float minScale = getResources().getInteger(R.integer.tablete) == 1 ? 0.5f : 0.7f;
    public float maxScale = 2f;

    public Handler hideHandler;
    public Runnable hideRunnable;

    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor, so the height and the horizontal layout with item animations
     * off exist before any data arrives.
     */
    public final void init() {
        viewHeight = getResources().getDimensionPixelSize(R.dimen.graph_height);
        setLayoutManager(new SpeedyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setItemAnimator(null);
    }

    /**
     * Set data to show and build the graph
     */
    public void setData(int type, ArrayList<ActivityLog> _items, LinearLayout controlsLayout, int unitType) {
        // Order matters: rebuildItems must run before setUpGraph reads items, and controlsLayout
        // must be set, and non-null, before showZoomControls and findViewById use it. The scale
        // detector and touch listener are attached even if setUpGraph returned early for lack of
        // width.
        this.dataType = type;
        items = _items;
        this.controlsLayout = controlsLayout;
        this.timeUnit = unitType;

        rebuildItems();
        setUpGraph(getContext());
        showZoomControls();
        LinearLayout zoomInButton = (LinearLayout) controlsLayout.findViewById(R.id.zoomInBtn);
        LinearLayout zoomOutButton = (LinearLayout) controlsLayout.findViewById(R.id.zoomOutBtn);
        if (zoomInButton != null) {
            zoomInButton.setOnClickListener(new GraphMinClickListener(this));
        }
        if (zoomOutButton != null) {
            zoomOutButton.setOnClickListener(new GraphMaxClickListener(this));
        }

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        setOnTouchListener(new GraphTouchListener(this));
    }

    /**
     * Leaves initialized false when a dimension is still zero or there are no columns, so
     * onSizeChanged can try again. Heights are first scaled against the whole list;
     * updateItemPositions then rescales the visible window.
     */
    private void setUpGraph(Context context) {
        if (viewWidth > 0 && viewHeight > 0) {
            float[] maxes = getMaxValues(0, items.size());
            if (itemViews.size() > items.size()) {
                itemViews.subList(items.size(), itemViews.size()).clear();
            }
            updateItemViews(maxes, 0, items.size());

            if (itemViews.isEmpty()) {
                return;
            }

            // Each column gets an equal share of the width, e.g. 1080 / 9 = 120 px.
            int _width = viewWidth / visibleCount;
            adapter = new GraphAdapter(context, dataType, itemViews, timeUnit, _width);
            setAdapter(adapter);
            // Opens on the newest entry, the same tail window computeVisibleRange picks first.
            scrollToPosition(adapter.getItemCount() - 1);
            addOnScrollListener(new GraphScrollListener(this));
            updateItemPositions();
            adapter.setSelectListener(new GraphClearListener(this));
            initialized = true;
        }
    }

    /**
     * Drops empty entries before the first one with data, and cuts each inner run of four or more
     * empty entries down to three columns, with the middle one noted "..." (shorter runs stay
     * whole). Example: data at 2, empties at 3 to 7, data at 8 gives 2, 3, 4 ("..."), 7, 8. If
     * fewer than visibleCount entries remain, empty placeholders are put in front.
     */
    public final void rebuildItems() {
        if (items != null) {
            List<ActivityLog> fullList = new ArrayList<>(items);
            if (!fullList.isEmpty()) {
                // items is the caller's list, so from here on the copy is the only source.
                items.clear();

                boolean momentsStarted = false;
                int itemIndex = -1;
                int dotCount = 0;

                // itemIndex is the first index of the current empty run, or -1, and dotCount is
                // its length. Runs are counted only once something has been added.
                for (int i = 0; i < fullList.size(); i++) {
                    if (momentsStarted) {
                        if (!hasData(fullList.get(i))) {
                            if (itemIndex == -1) {
                                // dots have started
                                itemIndex = i;
                            }
                            dotCount++;
                        }
                    }

                    // The last index also closes a run, so trailing empties are flushed. In that
                    // case i is itself the run's last member, and the checks below keep it from
                    // being added twice.
                    if (hasData(fullList.get(i)) || i == fullList.size() - 1) {
                        // new data found
                        if (dotCount >= 4) {
                            // we have some items before and new data is found
                            // add 2 items
                            items.add(fullList.get(itemIndex));
                            // setNote below changes this entry object itself, which the caller's
                            // data shares.
                            items.add(fullList.get(itemIndex + 1));

                            // add dots
                            items.get(items.size() - 1).setNote("...");
                            // The run's last empty entry stays, so the next data column has a
                            // "..." neighbour only on one side.
                            items.add(fullList.get(itemIndex + dotCount - 1));

                            // Compared case-insensitively; every note must be non-null here.
                            if (!items.get(items.size() - 1).note.equalsIgnoreCase(fullList.get(i).note)) {
                                // add last time when no empty areas
                                items.add(fullList.get(i));
                            }
                        } else if (dotCount > 0) {
                            for (int j = itemIndex; j < itemIndex + dotCount; j++) {
                                items.add(fullList.get(j));
                            }

                            // When the run ended at the last index, i is already the run's final
                            // member.
                            if (itemIndex + dotCount - 1 != i) {
                                items.add(fullList.get(i));
                            }
                        } else {
                            items.add(fullList.get(i));
                        }

                        itemIndex = -1;
                        dotCount = 0;
                    }

                    if (!items.isEmpty()) {
                        momentsStarted = true;
                    }
                }
            }
        }

        // Placeholders fill the units just before the first entry, up to visibleCount; with no
        // entries they lead up to now.
        if (items == null || items.size() < visibleCount) {
            if (items == null) {
                items = new ArrayList<>();
            }

            List<ActivityLog> tempItems = new ArrayList<>(items);
            Date firstDate = new Date();
            if (!tempItems.isEmpty()) {
                firstDate = tempItems.get(0).date;
            }

            Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
            Calendar endCalendar = Calendar.getInstance(Locale.getDefault());

            startCalendar.setTime(firstDate);
            // Goes back by the shortfall, e.g. 3 entries with visibleCount 10 moves the start 7
            // units earlier. The end is one unit before the first entry.
            startCalendar.add(timeUnit, tempItems.size() - visibleCount);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);

            endCalendar.setTime(firstDate);
            endCalendar.add(timeUnit, -1);

            // The day-granular strings go to the day and month helpers, while the week helper gets
            // startCalendar itself.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            String fromDate = formatter.format(startCalendar.getTime());
            String toDate = formatter.format(endCalendar.getTime());

            List<Date[]> points;

            if (timeUnit == Calendar.DAY_OF_MONTH) {
                points = AppUtils.getDateRange(fromDate, toDate);
            } else if (timeUnit == Calendar.WEEK_OF_MONTH) {
                points = AppUtils.getWeekRanges(startCalendar);
            } else {
                points = AppUtils.getMonthRanges(fromDate, toDate);
            }

            items.clear();

            for (Date[] date : points) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                c.setTime(date[0]);
                // Calendar.MONTH is zero-based, so month placeholders are labelled 1 to 12; other
                // units use their own field value.
                String timeUnitName = String.valueOf(timeUnit == Calendar.MONTH ? c.get(Calendar.MONTH) + 1 : c.get(timeUnit));
                ActivityLog item = new ActivityLog(0, 0f, date[0], timeUnitName);
                items.add(item);
            }

            // Real entries go after the placeholders, so the oldest stay on the left.
            items.addAll(tempItems);
        }
    }

    /**
     * Builds GraphItems for indexes start to end - 1. The bar height is count over maxes[0]; the
     * three line heights use the ratings of the previous, current and next entry over maxes[1]. A
     * line height is topPadding + (1 - rating / maxRating) * space, e.g. height 200, paddings 20
     * and 30, rating 5 of 10 gives 20 + 0.5 * 150 = 95.
     */
    public final void updateItemViews(float[] maxes, int start, int end) {
        float topPadding = getResources().getDimensionPixelSize(R.dimen.graph_height_top);
        float bottomPadding = getResources().getDimensionPixelSize(R.dimen.graph_height_bottom);
        float space = (float) viewHeight - (topPadding + bottomPadding);

        for (int i = start; i < end; i++) {
            ActivityLog item = items.get(i);
            // At either end the entry itself stands in for the missing neighbour.
            ActivityLog prevItem = i - 1 >= 0 ? items.get(i - 1) : items.get(i);
            ActivityLog nextItem = i + 1 < items.size() ? items.get(i + 1) : items.get(i);
            // This is float division: with a zero maximum it gives NaN, which the int cast below
            // turns into 0.
            float totalHeightPercent = item.count / maxes[0];
            float leftHeightPercent = maxes[1] > 0 ? prevItem.rating / maxes[1] : 0;
            float centerHeightPercent = maxes[1] > 0 ? item.rating / maxes[1] : 0;
            float rightHeightPercent = maxes[1] > 0 ? nextItem.rating / maxes[1] : 0;
            int widthPx = (int) (totalHeightPercent * space);
            int[] newSizes = new int[3];

            float leftHeightPx = topPadding + ((1 - leftHeightPercent) * space);
            // -1 marks the first column's missing left side; a "..." neighbour drops the line to
            // viewHeight, below the bottom padding.
            int left = i == 0 ? -1 : prevItem.note.contains("...") ? viewHeight : (int) leftHeightPx;

            float centerHeightPx = topPadding + ((1 - centerHeightPercent) * space);
            // A "..." column gets -1, which TimeGraphItemView draws as nothing. A column next to
            // one sits on the baseline at viewHeight - bottomPadding.
            int center = item.note.contains("...") ? -1 : (prevItem.note.contains("...") || nextItem.note.contains("...")) ? (int) (viewHeight - bottomPadding) : (int) centerHeightPx;

            float rightHeightPx = topPadding + ((1 - rightHeightPercent) * space);
            int right = i == items.size() - 1 ? -1 : nextItem.note.contains("...") ? viewHeight : (int) rightHeightPx;

            newSizes[0] = left;
            newSizes[1] = center;
            newSizes[2] = right;

            // New indexes get the new values in both places; existing ones keep their previous
            // total and sizes next to the new ones.
            if (i >= itemViews.size()) {
                GraphItem graphItem = new GraphItem(i, widthPx, newSizes, item, widthPx, newSizes);
                itemViews.add(graphItem);
            } else {
                int[] oldSizes = itemViews.get(i).getSizes();
                itemViews.set(i, new GraphItem(i, widthPx, newSizes, item, itemViews.get(i).getTotal(), oldSizes));
            }
        }
    }

    /**
     * Pushes the whole itemViews list to the adapter, but only the window's columns are
     * recomputed.
     */
    public final void updateItemPositions() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null && adapter != null) {
            int[] indexes = computeVisibleRange(layoutManager);
            // Rescaling runs only when the visible window changes, which keeps scrolling cheap.
            if (visibleRange[0] != indexes[0] || visibleRange[1] != indexes[1]) {
                visibleRange[0] = indexes[0];
                visibleRange[1] = indexes[1];

                float[] maxes = getMaxValues(indexes[0], indexes[1]);
                updateItemViews(maxes, indexes[0], indexes[1]);
                adapter.updateItems(itemViews);
                maxValues = maxes;
            }
        }
    }

    /**
     * Both maximums start at 0, so an empty or all-zero range returns zeros.
     */
    public final float[] getMaxValues(int startPos, int endPos) {
        float[] maxes = new float[2];

        for (int i = startPos; i < endPos; i++) {
            ActivityLog item = items.get(i);

            maxes[0] = Math.max(item.count, maxes[0]);
            maxes[1] = Math.max(item.rating, maxes[1]);
        }

        return maxes;
    }

    /**
     * Start is the first visible position, or items.size() - visibleCount before any window is
     * stored. Both ends then grow outward until isEmptyItem is hit. Example: view at 10 to 19,
     * entries 5 and 6 both zero: start falls 10, 9, 8, 7, 6 and stops at 6.
     */
    public final int[] computeVisibleRange(LinearLayoutManager lm) {
        int[] indexes = new int[2];

        indexes[0] = visibleRange[0] == 0 && visibleRange[1] == 0 ? items.size() - visibleCount : lm.findFirstVisibleItemPosition();
        indexes[0] = Math.max(indexes[0], 0);

        indexes[1] = lm.findLastVisibleItemPosition();
        // findLastVisibleItemPosition gives -1 before layout, so the end falls back to start +
        // visibleCount + 1.
        indexes[1] = indexes[1] > 0 ? indexes[1] : indexes[0] + visibleCount + 1;
        indexes[1] = Math.min(items.size(), indexes[1]);

        if (indexes[0] > 0) {
            for (int i = indexes[0]; i > 0; i--) {
                if (!isEmptyItem(i)) {
                    indexes[0]--;
                } else {
                    break;
                }
            }
        }

        if (indexes[1] < items.size()) {
            for (int i = indexes[1]; i < items.size(); i++) {
                if (!isEmptyItem(i)) {
                    indexes[1]++;
                } else {
                    break;
                }
            }
        }

        indexes[1] = Math.min(items.size(), indexes[1]);

        return indexes;
    }

    /**
     * Empty means this entry and its left neighbour both have zero count and rating; index 0
     * checks its right neighbour instead. A lone zero between data entries is not empty.
     */
    public final boolean isEmptyItem(int i) {
        if (items.get(i).count == 0 && items.get(i).rating == 0) {
            int index = i - 1;
            if (index >= 0 && index < items.size()) {
                return items.get(index).count == 0 && items.get(index).rating == 0;
            } else {
                index = i + 1;
                return index < items.size() && items.get(index).count == 0 && items.get(index).rating == 0;
            }
        }

        return false;
    }

    public final boolean hasData(ActivityLog item) {
        return item.count > 0 || item.rating > 0f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes viewHeight rather than h to the superclass. A new non-zero width recomputes
        // visibleCount and, if setData came before any width, completes the setup it skipped.
        super.onSizeChanged(w, viewHeight, oldw, oldh);

        if (w != 0 && viewWidth != w) {
            viewWidth = w;
            visibleCount = viewWidth / itemWidth;

            if (!items.isEmpty() && !initialized) {
                setUpGraph(getContext());
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper. When the controls are not fully opaque,
     * they fade in over 300 ms and a GraphHideRunnable is posted for 3 s later. Otherwise the
     * pending task is removed and a GraphFadeRunnable is posted instead, restarting the countdown.
     */
    public final void showZoomControls() {
        if (controlsLayout != null) {
            int controlsState = 1;

            if (controlsLayout.getAlpha() < controlsState) {
                // fade in
                controlsLayout.animate().alpha(1.0f).setDuration(300).start();
                hideHandler = new Handler();
                hideRunnable = new GraphHideRunnable(this);
                hideHandler.postDelayed(hideRunnable, 3000);
            } else {
                // reset fade out delay
                if (hideHandler != null && hideRunnable != null) {
                    hideHandler.removeCallbacks(hideRunnable);
                }
                hideHandler = new Handler();
                hideRunnable = new GraphFadeRunnable(this);
                hideHandler.postDelayed(hideRunnable, 3000);
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts the gesture, so onScale calls follow.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true from onScale makes each factor relative to the previous event, so
            // multiplying accumulates the total zoom, clamped to minScale..maxScale.
            scale *= detector.getScaleFactor();

            if (scale > maxScale) {
                scale = maxScale;
            } else if (scale < minScale) {
                scale = minScale;
            }

            int _width = (int) (itemWidth * scale);
            // Example: itemWidth 100, scale 1.25, viewWidth 1000 gives 125 px and 8 columns. The
            // adapter, which must already exist, is updated only when that count changes.
            int visibleItemsCount = viewWidth / _width;

            if (visibleItemsCount != visibleCount) {
                visibleCount = visibleItemsCount;
                adapter.setColumnWidth(_width);
                updateItemPositions();
            }

            return true;
        }
    }

    // Used by the zoom buttons, the touch and scroll listeners and the hide tasks.
    @Override
    public GraphAdapter getAdapter() {
        return adapter;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Returns the count from before the change.
     */
    public int postIncrementVisibleCount() {
        return visibleCount++;
    }

    public int postDecrementVisibleCount() {
        return visibleCount--;
    }

    public void showControls() {
        showZoomControls();
    }

    public void refreshItems() {
        updateItemPositions();
    }

    public LinearLayout getControlsLayout() {
        return controlsLayout;
    }

    /**
     * showZoomControls removes whatever this points to when it resets the countdown.
     */
    public void setHideRunnable(Runnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }
}
