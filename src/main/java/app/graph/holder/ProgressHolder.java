/*
 * Holds references to a list row's circular progress view, info button, locked container, tab
 * container and a CustomToolbar, all resolved once by id in the constructor. Fields are public and
 * each has a getter returning the same reference, so both access paths see one shared view.
 */
package app.graph.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.CustomToolbar;
import com.norvotix.widgets.circleProgress.CircleProgressView;

public class ProgressHolder extends RecyclerView.ViewHolder {

    public CircleProgressView circleProgress;
    public ImageView infoBtn;
    public LinearLayout lockedContainer;
    public CustomToolbar graphAppsPager;
    public LinearLayout tabContainer;

    public ProgressHolder(View itemView) {
        super(itemView);

        circleProgress = itemView.findViewById(R.id.circleProgress);
        // Looked up by the graphAppsViewPager id even though the widget type is CustomToolbar.
        graphAppsPager = itemView.findViewById(R.id.graphAppsViewPager);
        lockedContainer = itemView.findViewById(R.id.lockedContainer);
        infoBtn = itemView.findViewById(R.id.infoProgressBtn);
        tabContainer = itemView.findViewById(R.id.tabContainer);
    }

    public CircleProgressView getCircleProgress() {
        return circleProgress;
    }

    public CustomToolbar getGraphAppsPager() {
        return graphAppsPager;
    }

    public ImageView getInfoButton() {
        return infoBtn;
    }

    public LinearLayout getLockedContainer() {
        return lockedContainer;
    }

    public LinearLayout getTabContainer() {
        return tabContainer;
    }
}
