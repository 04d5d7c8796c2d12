/*
 * Serializable wrapper around a list of CircleProgressView.ProgressItem entries, which
 * UserProgress can carry.
 */
package app.performance.model;

import com.norvotix.widgets.circleProgress.CircleProgressView;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgressList implements Serializable  {


    public ProgressList(ArrayList<CircleProgressView.ProgressItem> progressItemList) {
        this.progressItemList = progressItemList;
    }

    public ArrayList<CircleProgressView.ProgressItem> progressItemList;

    /**
     * Returns the stored list reference itself, so callers that modify it change this object's
     * contents.
     */
    public ArrayList<CircleProgressView.ProgressItem> getItems() {
        return progressItemList;
    }
}
