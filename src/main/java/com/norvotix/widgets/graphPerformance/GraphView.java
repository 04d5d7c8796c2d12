/*
 * GraphView is a horizontally scrolling RecyclerView that draws a bar-and-line chart of DataPoint
 * items. Calling setGraphData stores the points, and prepareData then collapses long empty runs
 * and pads short series with zero points. setUpGraph turns every point into a GraphBar through
 * computeMaxValues and layoutBars, and hands those bars to a GraphAdapter. Scrolling, the zoom
 * buttons and pinch gestures all end in updateVisibleRange, which rescales only the bars in the
 * visible stretch to that stretch's own maxima. An info panel fades in on touch and fades out
 * three seconds later.
 */
package com.norvotix.widgets.graphPerformance;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chart.GraphBar;
import com.norvotix.R;
import com.norvotix.utils.SpeedyLinearLayoutManager;
import app.util.AppUtils;
import model.DataPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GraphView extends RecyclerView {
    //data
    public ArrayList<DataPoint> dataPoints = new ArrayList<>();
    /**
     * One bar per data point, at the same index; a bar is replaced in place when it is laid out
     * again, and extra bars are trimmed in setUpGraph.
     */
    public ArrayList<GraphBar> graphBars = new ArrayList<>();
    /**
     * Zero until onSizeChanged reports a real width, and setUpGraph refuses to build anything
     * until then.
     */
    public int viewWidth = 0;
    /**
     * Set from the graph_height dimension in initLayout, not from the measured height.
     */
    public int viewHeight = 0;
    /**
     * Passed unchanged to the GraphAdapter.
     */
    public int graphType;
    /**
     * Becomes true only once setUpGraph has created an adapter, so onSizeChanged builds the graph
     * at most once.
     */
    public boolean graphReady = false;

    /**
     * A java.util.Calendar field constant. It is used both to step dates when padding and to read
     * bar labels: DATE and WEEK_OF_MONTH pick their own range helpers, and any other value falls
     * back to month ranges.
     */
    public int dateField;

    public GraphAdapter adapter;
    /**
     * Base bar width. zoom is measured against this value, and it is never changed by zooming.
     */
    public int itemWidth = getResources().getDimensionPixelSize(R.dimen.graph_item_width);
    /**
     * Number of bars that should fit across viewWidth. onSizeChanged resets it to viewWidth /
     * itemWidth, and zooming moves it up or down.
     */
    public int visibleCount = 10;
    /**
     * After updateVisibleRange this holds two entries: the largest count and the largest value in
     * the visible range.
     */
    public float[] maxValues = new float[4];
    /**
     * Half-open index range [start, end) of the bars that are currently scaled. A value of {0, 0}
     * means no range has been computed yet.
     */
    public int[] visibleRange = new int[2];
    /**
     * Last RecyclerView scroll state. It stays -1 until the first state change arrives.
     */
    public int scrollState = -1;
    /**
     * Ratio of the current bar width to itemWidth. It is kept between minZoom and maxZoom.
     */
    public float zoom = 1f;
    /**
     * The lower limit is 0.5 when the R.integer.tablete resource equals 1, and 0.7 otherwise.
     */
    public float minZoom = getResources().getInteger(R.integer.tablete) == 1 ? 0.5f : 0.7f;
    public float maxZoom = 2f;

    //info panel
    public LinearLayout infoPanel;

    /**
     * Handler and runnable for the pending fade-out. They are kept so that a new touch can cancel
     * the pending fade-out and restart it.
     */
    public Handler hideHandler;

    public Runnable hideRunnable;



    /**
     * Created in setGraphData and fed every touch event by the touch listener.
     */
    public ScaleGestureDetector scaleDetector;


    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Builds the bars and the adapter. If either view dimension is still zero it returns silently,
     * and onSizeChanged calls it again once the width is known.
     */
    private void setUpGraph(Context context) {
        //create graph bars model
        if (viewWidth <= 0 || viewHeight <= 0) return;

        // The first layout scales every bar against the maxima of the whole data set.
        // updateVisibleRange rescales the visible part later.
        layoutBars(computeMaxValues(0, dataPoints.size()), 0, dataPoints.size());
        // Drops bars left over from an earlier, longer data set, so the bar list is never longer
        // than the point list.
        graphBars.subList(dataPoints.size(), graphBars.size()).clear();

        //create adapter
        if (graphBars.isEmpty()) return;

        // Local width that fits exactly visibleCount bars. For example, 1080 / 10 gives 108 px per
        // bar.
        int itemWidth = viewWidth / visibleCount;

        adapter = new GraphAdapter(context, this.graphType, this.graphBars, dateField, itemWidth);
        setAdapter(adapter);
        // Starts at the newest point, which matches the tail range that computeVisibleRange
        // assumes on its first call.
        scrollToPosition(adapter.getItemCount() - 1);
        //scroll listener here
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // When a fling or drag has come to rest, the visible range is recomputed once.
                if (scrollState == SCROLL_STATE_IDLE) {
                    updateVisibleRange();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the user drags, the range is recomputed on every scroll step so the
                // scaling follows the finger. Flings wait for the idle state.
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    updateVisibleRange();
                }
            }
        });

        // Rescales the bars to the initial visible range before anything is shown.
        updateVisibleRange();

        adapter.setItemClickListener(new GraphAdapter.ItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                showInfoPanel();
                return false;
            }
        });

        graphReady = true;


    }


    /**
     * Fades the panel in over 300 ms when it is not fully visible and schedules a fade-out after
     * 3000 ms. If the panel is already opaque, the pending fade-out is cancelled and rescheduled,
     * so each call keeps it visible for another three seconds.
     */
    public final void showInfoPanel() {
        if (infoPanel != null) {
            if (infoPanel.getAlpha() < 1f) {
                infoPanel.animate().alpha(1f).setDuration(300).start();
                hideHandler = new Handler();
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        infoPanel.animate().alpha(0f).setDuration(300).start();
                        // Clearing the reference tells the next call that no fade-out is pending.
                        hideRunnable = null;
                    }
                };
                hideHandler.postDelayed(hideRunnable, 3000);
            } else {
                if (hideHandler != null && hideRunnable != null)
                    hideHandler.removeCallbacks(hideRunnable);

                hideHandler = new Handler();
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        infoPanel.animate().alpha(0f).setDuration(300).start();
                        hideRunnable = null;
                    }
                };
                hideHandler.postDelayed(hideRunnable, 3000);
            }
        }

    }

    /**
     * Called from the constructor, so viewHeight is known before the first size change.
     */
    public final void initLayout() {
        viewHeight = getResources().getDimensionPixelSize(R.dimen.graph_height);

        //set up layout manager for this recycler
        SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // With no item animator, adapter updates after each rescale redraw at once instead of
        // running RecyclerView's default change animation.
        setItemAnimator(null);

    }

    /**
     * A point counts as having data only when its count is positive. Its value is not checked.
     */
    public final boolean hasValue(DataPoint p) {
        return p.count > 0;
    }

    /**
     * Rebuilds dataPoints in two passes. The first pass drops leading empty points and shortens
     * each run of four or more empty points to three points, with the middle one labelled "...".
     * The second pass pads any series shorter than visibleCount with placeholder points dated
     * before the first real point. Example: counts [5,0,0,0,0,0,7] become 5, first empty, second
     * empty labelled "...", last empty, 7.
     */
    public final void prepareData() {

        if (dataPoints != null) {

            // This is a shallow copy, so setLabel("...") below changes the same DataPoint objects
            // the caller passed in.
            ArrayList<DataPoint> g = new ArrayList<>(dataPoints);
            if (!g.isEmpty()) {
                dataPoints.clear();
                boolean haveValue = false;
                int start = -1;
                int counter = 0;


                // Empty points are only counted once haveValue is true. Empty points before the
                // first non-empty one are therefore discarded, except when the last element is
                // reached.
                for (int i = 0; i < g.size(); i++) {

                    //if there is no value add sequence
                    if (haveValue && !hasValue(g.get(i))) {
                        if (start == -1) start = i;
                        counter++;
                    }

                    //if the value is no empty or we reach final element
                    if (hasValue(g.get(i)) || i == g.size() - 1) {
                        //if we get sequence bigger thn 4 we add only 3 end elements
                        if (counter >= 4) {
                            // Keeps the first, second and last empty point of the run. The second
                            // one becomes the gap marker that layoutBars recognises.
                            dataPoints.add(g.get(start));
                            dataPoints.add(g.get(start + 1));
                            dataPoints.get(dataPoints.size() - 1).setLabel("...");
                            dataPoints.add(g.get(start + counter - 1));

                            //check if the dates are the same
                            boolean sameDate = dataPoints.get(dataPoints.size() - 1).label.equalsIgnoreCase(g.get(i).label);

                            if (!sameDate) {
                                dataPoints.add(g.get(i));
                            }

                            //if the counter is bigger than 0 and smaller than 4 we need to add all elements at the end
                        } else if (counter > 0) {
                            for (int j = start; j < start + counter; j++) {
                                dataPoints.add(g.get(j));
                            }

                            //check if the current element was already added with the sequence
                            boolean sameDate = (start + counter - 1) == i;

                            if (!sameDate) {
                                dataPoints.add(g.get(i));
                            }

                            //else we add all elements
                        } else {
                            // Also reached when every point is empty: only the final element
                            // survives.
                            dataPoints.add(g.get(i));
                        }
                        start = -1;
                        counter = 0;
                    }

                    // Once anything has been added, later empty points begin counting as a run.
                    if (!dataPoints.isEmpty()) {
                        haveValue = true;
                    }

                }
            }
        }

        //check if the data is big enogth
        if (dataPoints == null || dataPoints.size() < visibleCount) {
            //if the data points are null initialize them
            if (dataPoints == null) {
                dataPoints = new ArrayList<>();
            }

            //get data points
            ArrayList<DataPoint> g = new ArrayList<>(dataPoints);

            Date start;

            if (g.isEmpty()) {
                start = new Date();
            } else {
                start = g.get(0).date;
            }

            Calendar startDate = Calendar.getInstance(Locale.getDefault());

            Calendar endDate = Calendar.getInstance(Locale.getDefault());

            startDate.setTime(start);

            // Moves back from the first real date by the number of missing slots. For example,
            // with 3 points and visibleCount 10, it moves back 7 days when dateField is DATE, and
            // the end is set one unit before the first real date.
            startDate.add(dateField, g.size() - visibleCount);
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);

            endDate.setTime(start);
            endDate.add(dateField, -1);

            List<Date[]> ranges;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String startD = format.format(startDate.getTime());
            String endD = format.format(endDate.getTime());

            if (dateField == Calendar.DATE) {
                ranges = AppUtils.getDayRanges(startD, endD);
            } else if (dateField == Calendar.WEEK_OF_MONTH) {
                ranges = AppUtils.getWeekRanges(getContext(), startDate);
            } else {
                ranges = AppUtils.getMonthRanges(startD, endD);
            }

            //create enough 0 elements
            dataPoints.clear();

            for (Date[] range : ranges) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                c.setTime(range[0]);
                //get label for that value based on date field
                String value;

                // Calendar.MONTH is zero-based, so 1 is added to get a 1–12 label.
                if (dateField == Calendar.MONTH) {
                    value = String.valueOf(c.get(Calendar.MONTH) + 1);
                } else {
                    value = String.valueOf((int) c.get(dateField));
                }

                // Placeholder point built with zeros for the start of the range. The real points
                // are appended after it, so the placeholders come first in time order.
                dataPoints.add(new DataPoint(0, 0f, range[0], value));
            }

            //add the g back to the data points
            dataPoints.addAll(g);
        }
    }

    /**
     * True when the point and its previous neighbour both have zero count and zero value. At index
     * 0 the next neighbour is checked instead. A single point at index 0 with no neighbours is
     * never treated as empty.
     */
    public final boolean isEmptyPoint(int pos) {
        if (dataPoints.get(pos).count == 0 && dataPoints.get(pos).value == 0.0f) {
            //check previous
            int prev = pos - 1;
            int next = pos + 1;
            if (prev >= 0 && prev < dataPoints.size()) {
                return dataPoints.get(prev).count == 0 && dataPoints.get(prev).value == 0.0f;
            } else if (next < dataPoints.size()) {
                return dataPoints.get(next).count == 0 && dataPoints.get(next).value == 0.0f;
            }
        }

        return false;
    }

    /**
     * Starts from the layout manager's visible positions and widens the range in both directions
     * until it reaches a pair of zero points or an end of the list. The result is [start, end),
     * clamped to the size of dataPoints.
     */
    public final int[] computeVisibleRange(LinearLayoutManager layoutManager) {
        int[] range = new int[2];

        // Before any range exists, the layout manager may not have laid out yet, so the tail is
        // assumed. Example: 30 points with visibleCount 10 start at index 20.
        range[0] = visibleRange[0] == 0 && visibleRange[1] == 0
                ? dataPoints.size() - visibleCount
                : layoutManager.findFirstVisibleItemPosition(); // first visible

        range[0] = Math.max(range[0], 0);

        range[1] = layoutManager.findLastVisibleItemPosition(); // last visible

        // findLastVisibleItemPosition returns a negative value when nothing is laid out yet. In
        // that case an estimate one bar past a full screen is used.
        if (range[1] <= 0) {
            range[1] = range[0] + visibleCount + 1;
        }

        range[1] = Math.min(dataPoints.size(), range[1]);

        // Walks backwards, lowering the start by one for each point that is not an empty pair.
        // Without a gap the range reaches index 0.
        if (range[0] > 0) {
            for (int i = range[0]; i > 0; i--) {
                if (isEmptyPoint(i)) {
                    break;
                }

                range[0]--;
            }
        }

        //update end item
        if (range[1] < dataPoints.size()) {
            // Walks forward in the same way, so the end stops at the first gap after the visible
            // area or at the end of the list.
            for (int i = range[1]; i < dataPoints.size(); i++) {
                if (isEmptyPoint(i)) {
                    break;
                }

                range[1]++;
            }
        }

        range[1] = Math.min(dataPoints.size(), range[1]);

        return range;
    }


    /**
     * Returns {largest count, largest value} over [start, end). Both start at zero, so an empty
     * range gives {0, 0}.
     */
    public final float[] computeMaxValues(int start, int end) {

        float m_count = 0f;
        float m_value = 0f;

        for (int i = start; i < end; i++) {
            DataPoint pt = dataPoints.get(i);
            m_count = Math.max(pt.count, m_count);
            m_value = Math.max(pt.value, m_value);
        }

        return new float[]{m_count, m_value};

    }

    /**
     * Converts each point in [start, end) into a GraphBar. Every bar carries three y-positions:
     * one for the previous point, one for itself and one for the next. Those positions come from y
     * = (1 − fraction) × rangeSpace + top margin, so a point at the maximum sits at the top margin
     * and a zero point sits at viewHeight − bottom margin. Example: viewHeight 300, top 20, bottom
     * 40 gives rangeSpace 240, and a half-maximum point lands at y = 140.
     */
    public final void layoutBars(float[] maxValues, int start, int end) {
        //max height
        float hHeightTop = getResources().getDimensionPixelSize(R.dimen.graph_height_top);
        float hHeightBottom = getResources().getDimensionPixelSize(R.dimen.graph_height_bottom);
        float rangeSpace = (float) viewHeight - (hHeightTop + hHeightBottom);
        float bottomHeight = viewHeight - hHeightBottom;


        for (int i = start; i < end; i++) {

            DataPoint prev, current, next;

            // At the first and last index the point stands in for its own missing neighbour.
            prev = i - 1 >= 0 ? dataPoints.get(i - 1) : dataPoints.get(i);
            current = dataPoints.get(i);
            next = i + 1 < dataPoints.size() ? dataPoints.get(i + 1) : dataPoints.get(i);

            //set up bar
            float p_count = current.count / maxValues[0];
            float p_value_prev = maxValues[1] > 0 ? prev.value / maxValues[1] : 0;
            float p_value_current = maxValues[1] > 0 ? current.value / maxValues[1] : 0;
            float p_value_next = maxValues[1] > 0 ? next.value / maxValues[1] : 0;

            // This local shadows the field. It holds the bar length scaled by count, not a pixel
            // width across the screen.
            int itemWidth = (int) (rangeSpace * p_count);

            int[] hPrev = new int[]{0, 0, 0};
            float hCurrent = 0;
            int barTop = viewHeight;
            int barBottom = (int) bottomHeight;
            hPrev[0] = (int) ((1f - p_value_prev) * rangeSpace + hHeightTop);
            hCurrent = prev.label.contains("...") || next.label.contains("...") ? 0 : (1f - p_value_current) * rangeSpace + hHeightTop;
            hPrev[2] = (int) ((1f - p_value_next) * rangeSpace + hHeightTop);

            // The value -1 marks the missing neighbour at either end of the list. A neighbour
            // labelled "..." is placed at viewHeight, and a bar next to a gap is drawn at the
            // baseline.
            hPrev[0] = i == 0 ? -1 : (prev.label.contains("...") ? barTop : (int) hPrev[0]);
            hPrev[1] = current.label.contains("...") ? -1 : (prev.label.contains("...") || next.label.contains("...") ? barBottom : (int) hCurrent);
            hPrev[2] = i == dataPoints.size() - 1 ? -1 : (next.label.contains("...") ? barTop : (int) hPrev[2]);

            // A new bar takes its current width and heights as its previous ones. A replaced bar
            // keeps the old bar's getPrevX() and getPrevHeights().
            if (i >= graphBars.size()) {
                graphBars.add(new GraphBar(i,
                        (int) itemWidth,
                        hPrev,
                        dataPoints.get(i),
                        (int) itemWidth,
                        hPrev));
            } else {
                int[] prevValues = graphBars.get(i).getPrevHeights();

                graphBars.set(i, new GraphBar(i,
                        (int) itemWidth,
                        hPrev,
                        dataPoints.get(i),
                        graphBars.get(i).getPrevX(),
                        prevValues));
            }
        }
    }

    /**
     * Does nothing until an adapter exists, or when the visible range has not changed since the
     * last call. Otherwise it rescales only the bars in the new range, to that range's own maxima,
     * and pushes the whole bar list to the adapter.
     */
    public final void updateVisibleRange() {
        // The cast needs the layout manager set in initLayout to be a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        if (layoutManager == null || adapter == null) return;

        int[] newRange = computeVisibleRange(layoutManager);

        if (visibleRange[0] == newRange[0] && visibleRange[1] == newRange[1]) {
            return;
        }

        visibleRange[0] = newRange[0];
        visibleRange[1] = newRange[1];

        float[] maxVals = computeMaxValues(visibleRange[0], visibleRange[1]);

        layoutBars(maxVals, visibleRange[0], visibleRange[1]);
        adapter.setGraphBars(graphBars);
        // This is stored after layoutBars, so it always holds the maxima the bars were last
        // drawn with.
        this.maxValues = maxVals;

    }

    /**
     * Function to set graph data points and graph type
     */
    public void setGraphData(int gType, ArrayList<DataPoint> data, LinearLayout infoPanel, int dateField) {
        //set graph type and data points;
        graphType = gType;
        // The list is kept by reference, and prepareData changes it in place.
        dataPoints = data;
        this.infoPanel = infoPanel;
        this.dateField = dateField;

        //check graph data and modify parameters if necessary
        prepareData();

        //set up graph and adapter
        setUpGraph(getContext());

        //show info panel
        showInfoPanel();

        //get zoom button references
        LinearLayout zoomInLayout = infoPanel.findViewById(R.id.zoomInBtn);
        LinearLayout zoomOutLayout = infoPanel.findViewById(R.id.zoomOutBtn);

        if (zoomInLayout != null) {
            zoomInLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //compute visibility
                    int min = (int) (viewWidth / (itemWidth * maxZoom));

                    new StringBuilder().append("min:").append(min).append(" ").append(viewWidth)
                            .append(" ").append(itemWidth);

                    if (adapter != null && visibleCount > min) {
                        showInfoPanel();
                        visibleCount--;
                        int newItemWidth = viewWidth / visibleCount;
                        adapter.setItemWidth(newItemWidth);
                        updateVisibleRange();
                        // zoom is kept in step with the button steps so that a later pinch
                        // continues from the same scale.
                        zoom = (float) newItemWidth / itemWidth;
                    }
                }
            });
        }


        if (zoomOutLayout != null) {
            zoomOutLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //compute visibility
                    int max = (int) (viewWidth / (itemWidth * minZoom));

                    new StringBuilder().append("max: ").append(max).append(" ").append(viewWidth)
                            .append(" ").append(itemWidth);

                    if (adapter != null && visibleCount < max) {
                        showInfoPanel();
                        visibleCount++;
                        int newItemWidth = viewWidth / visibleCount;

                        adapter.setItemWidth(newItemWidth);
                        updateVisibleRange();
                        zoom = (float) newItemWidth / itemWidth;
                    }
                }
            });
        }

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());


        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Show info panel on touch
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showInfoPanel();
                }
                scaleDetector.onTouchEvent(event);
                // Returning false lets the RecyclerView go on handling scrolls after the pinch
                // detector has seen the event.
                return false;// false -> scroll still works
            }
        });

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fixed viewHeight is passed up instead of the measured height.
        super.onSizeChanged(w, viewHeight, oldw, oldh);

        if (w != 0 && viewWidth != w) {
            viewWidth = w;
            // Resets the bar count to the base width. For example, a width of 1080 with itemWidth
            // 108 gives 10 bars.
            visibleCount = (int) (viewWidth / itemWidth);

            // compute visible count and adjust item width
            if (!dataPoints.isEmpty() && !graphReady) {
                setUpGraph(getContext());
            }
        }
    }


    /*Listeners*/
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts the gesture, so onScale receives the scaling events that
            // follow.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // The scale factor is relative to the previous event, so multiplying builds up the
            // total pinch scale.
            zoom *= scaleFactor;
            //Before modify item width we check if we are under max or min zoom
            if (zoom > maxZoom) {
                zoom = maxZoom;
            } else if (zoom < minZoom) {
                zoom = minZoom;
            }
            //compute itemWidth
            int newItemWidth = (int) (itemWidth * zoom);

            // Example: itemWidth 50 with zoom 1.2 gives bars of 60 px, and a width of 1000 fits 16
            // of them.
            int newVisibleCount = viewWidth / newItemWidth;

            // Small pinches that do not change the whole-number bar count leave the adapter
            // unchanged.
            if (newVisibleCount != visibleCount) {
                visibleCount = newVisibleCount;
                adapter.setItemWidth(newItemWidth);
                updateVisibleRange();
            }

            return true;
        }

    }

}
