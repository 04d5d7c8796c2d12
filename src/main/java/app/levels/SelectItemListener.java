/*
 * On tap of a course row, toggles the row's expandable layout and reports the row position to the
 * adapter's selection listener. Neither step happens while the adapter is in edit mode.
 */
package app.levels;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SelectItemListener implements TouchFeedbackListener.OnTapListener {
    /**
     * Fixed when the listener is built; this is the index passed to onItemSelected.
     */
    public final int position;
    public final CoursesAdapter.CompactViewHolder itemHolder;
    public final CoursesAdapter owner;


    public SelectItemListener(CoursesAdapter owner, CoursesAdapter.CompactViewHolder itemHolder, int position) {
        this.owner = owner;
        this.itemHolder = itemHolder;
        this.position = position;
    }


    @Override
    public boolean onTap(View v) {
        // In edit mode the tap is ignored, so the row neither expands nor becomes selected.
        if(!CoursesAdapter.getEditMode(owner)) {
            CoursesAdapter.CompactViewHolder.getExpandableLayout(itemHolder).toggle();
            CoursesAdapter.getSelectionListener(owner).onItemSelected(position);
        }
        return false;
    }
}
