/*
 * Fades the graph's controls layout to fully transparent over 300 ms, then clears the view's
 * stored hide runnable.
 */
package app.graph.widget;

import com.norvotix.widgets.graph.GraphView;

public class GraphFadeRunnable implements Runnable {
    private final GraphView view;

    public GraphFadeRunnable(GraphView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.getControlsLayout().animate().alpha(0.0f).setDuration(300).start();
        view.setHideRunnable(null);
    }
}
