/*
 * On a row selection, shows the graph controls and returns false, a value ItemClickListener does
 * not read.
 */
package app.graph.widget;

import com.norvotix.widgets.graph.GraphView;

public class GraphClearListener implements GraphAdapter.OnItemSelectListener {
    private final GraphView view;

    public GraphClearListener(GraphView view) {
        this.view = view;
    }

    @Override
    public boolean onItemSelect(int position) {
        view.showControls();
        return false;
    }
}
