/*
 * Waits for the courses list to become idle. It then clears every scroll listener on that
 * RecyclerView, itself included, and switches the adapter into edit mode. As a result, edit mode
 * starts only after scrolling settles, and this listener acts at most once per registration.
 */
package app.course.ui;

import androidx.recyclerview.widget.RecyclerView;

public class CoursesScrollListener extends RecyclerView.OnScrollListener {

    public final CoursesMainFragment mainFragment;

    public CoursesScrollListener(CoursesMainFragment mainFragment) {
        super();
        this.mainFragment = mainFragment;
    }

    // Called when the scroll state changes; 0 means the list is idle
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == 0) {
            CoursesMainFragment.getCoursesRecycler(mainFragment).clearOnScrollListeners();
            CoursesMainFragment.getAdapter(mainFragment).enableEditMode();
        }
    }
}
