/*
 * Holds one graph row: the ActivityLog it shows, the bar's start and target heights, and the
 * arrays passed to the row's TimeGraphItemView.
 */
package app.graph.widget;

import java.io.Serializable;

import app.performance.model.ActivityLog;

/**
 * Serializable so it can travel in a Bundle payload; serializing it also needs ActivityLog to be
 * serializable.
 */
public class GraphItem implements Serializable {
    // region Variables
    private int count;
    /**
     * Target bar height in pixels; GraphAdapter animates toward it and treats 0 or less as an
     * empty bar.
     */
    private int total;
    /**
     * Starting bar height for the next animation; when it equals total, the bar is set without
     * animating.
     */
    private int current;
    /**
     * Coordinates handed to the graph view's animateTo; the array is held by reference, not
     * copied.
     */
    private int[] points;
    private int[] sizes;
    private ActivityLog stats;
    // endregion

    // region Constructor
    public GraphItem(int _count, int _total, int[] _sizes, ActivityLog _stats, int _currentItemCount, int[] _points) {
        count = _count;
        total = _total;
        sizes = _sizes;
        stats = _stats;
        current = _currentItemCount;
        points = _points;
    }
    // endregion

    // region Public Methods
    public int getCount() {
        return count;
    }

    public ActivityLog getStats() {
        return stats;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int[] getPoints() {
        return points;
    }
    // endregion

    // region Getters
    public int[] getSizes() {
        return sizes;
    }
    // endregion

    public void setCurrent(int _current) {
        current = _current;
    }

    public void setPoints(int[] points) {
        this.points = points;
    }
}
