/*
 * Reacts to the add-course dialog. The negative choice records the course in the repository and
 * asks the main activity to refresh its courses and close the course screens; the positive choice
 * does nothing.
 */
package app.levels;

import com.norvotix.activities.MainActivity;

import app.dialog.MessageDialog;
import app.progress.CourseRepository;

public class AddCourseCallback implements MessageDialog.ChoiceListener {
    public final CourseAdapter adapter;
    public final int position;

    public AddCourseCallback(CourseAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onNegative() {
        // The repository is built on first use and stored on the adapter, so later dialogs reuse
        // it.
        if( CourseAdapter.getProgressStore(adapter) == null )
            CourseAdapter.setProgressStore(adapter, new CourseRepository(CourseAdapter.getContext(adapter)));
        CourseAdapter.getProgressStore(adapter).addCourse(position);
        ((MainActivity) CourseAdapter.getContext(adapter)).refreshCourses();
        ((MainActivity) CourseAdapter.getContext(adapter)).closeCoursesFragments();
        return false;
    }

    @Override
    public boolean onPositive() {
        return false;
    }
}
