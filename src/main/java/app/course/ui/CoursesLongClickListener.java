/*
 * Tap callback for TouchFeedbackListener that opens the all-courses list on CoursesMainFragment,
 * and always returns false from onTap.
 */
package app.course.ui;

import android.view.View;

import app.util.TouchFeedbackListener;

public class CoursesLongClickListener implements TouchFeedbackListener.OnTapListener {
    public final CoursesMainFragment mainFragment;

    public CoursesLongClickListener(CoursesMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public boolean onTap(View sender) {
        mainFragment.showAllCoursesList();
        return false;
    }
}
