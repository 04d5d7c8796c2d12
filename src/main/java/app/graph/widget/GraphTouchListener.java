/*
 * Passes every touch on the graph to its scale gesture detector and shows the controls when a
 * finger lifts.
 */
package app.graph.widget;

import android.view.MotionEvent;
import android.view.View;

import com.norvotix.widgets.graph.GraphView;

public class GraphTouchListener implements View.OnTouchListener {
    private final GraphView view;

    public GraphTouchListener(GraphView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View _view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.showControls();
        }

        view.scaleDetector.onTouchEvent(event);
        // Returning false lets the touched view still handle the event itself, so scrolling keeps
        // working alongside pinch scaling.
        return false;
    }
}
