/*
 * On tap, makes the given course the active one. It hides the dashboard fragments, sets the
 * adapter's selected position to -1, adds the course's value to CourseRepository and marks it
 * active, refreshes the premium state, then reloads the adapter and the courses fragment.
 */
package app.levels;

import android.view.View;

import com.norvotix.activities.MainActivity;

import app.events.Option;
import app.progress.CourseRepository;
import app.util.TouchFeedbackListener;

public class ResetCourseListener implements TouchFeedbackListener.OnTapListener {
    public final Option course;
    public final CoursesAdapter owner;


    public ResetCourseListener(CoursesAdapter owner, Option course) {
        this.owner = owner;
        this.course = course;
    }


    @Override
    public boolean onTap(View v) {
        ((MainActivity) CoursesAdapter.getActivity(owner)).hideDashFragments();
        // The selection is cleared before the data is reloaded, so the stored selection does not
        // carry over to the reloaded rows.
        CoursesAdapter.setSelectedPosition(owner, -1);
        CourseRepository repository = new CourseRepository(CoursesAdapter.getActivity(owner));
        repository.addCourse(course.getValue());
        repository.setActiveCourse(course.getValue());
        ((MainActivity) CoursesAdapter.getActivity(owner)).refreshPremiumState();
        // loadData runs before notifyDataSetChanged so the rows rebind against data reloaded after
        // the repository changes above.
        owner.loadData();
        owner.notifyDataSetChanged();
        CoursesAdapter.refreshCoursesFragment(owner);
        return false;
    }
}
