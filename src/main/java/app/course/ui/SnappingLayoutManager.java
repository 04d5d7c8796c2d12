package app.course.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SnappingLayoutManager extends LinearSmoothScroller {
    public final CoursesMainFragment mainFragment;

    public SnappingLayoutManager(CoursesMainFragment mainFragment, Context context) {
        super(context);
        this.mainFragment = mainFragment;
    }

    // Snap the target item to the start of the list
    @Override
    public int getVerticalSnapPreference() {
        // -1 places the target at the top of the list when scrolling.
        return -1;
    }
}
