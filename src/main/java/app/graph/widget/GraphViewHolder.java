/*
 * Looks up a graph row's child views once, when the holder is created, so binds only go through
 * the getters.
 */
package app.graph.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.graph.TimeGraphItemView;

/**
 * GraphAdapter.setViewHeight casts the itemImg view's layout params to LinearLayout.LayoutParams,
 * and animateWidth casts the row's params to RecyclerView.LayoutParams, so the layout must place
 * them accordingly.
 */
public class GraphViewHolder extends RecyclerView.ViewHolder {
    // region Variables
    private LinearLayout container;
    private TimeGraphItemView graph;
    private View image;
    private TextView dayText;
    private TextView monthText;
    private LinearLayout topContainer;
    private TextView itemsText;
    private TextView timeText;
    // endregion

    // region Constructor
    public GraphViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.graphContainer);
        graph = itemView.findViewById(R.id.timeGraph);
        // Bar whose height GraphAdapter animates from a GraphItem's current value to its total.
        image = itemView.findViewById(R.id.itemImg);
        dayText = itemView.findViewById(R.id.dayTxt);
        monthText = itemView.findViewById(R.id.monthTxt);

        // Holds the count and time texts; GraphAdapter shows it only for the selected row.
        topContainer = itemView.findViewById(R.id.topContainer);
        itemsText = itemView.findViewById(R.id.itemsTxt);
        timeText = itemView.findViewById(R.id.timeTxt);
    }
    // endregion

    // region Getters
    public TextView getDayText() {
        return dayText;
    }

    public View getImage() {
        return image;
    }

    public TextView getItemsText() {
        return itemsText;
    }

    public TextView getMonthText() {
        return monthText;
    }

    public TimeGraphItemView getGraph() {
        return graph;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public LinearLayout getTopContainer() {
        return topContainer;
    }
    // endregion
}
