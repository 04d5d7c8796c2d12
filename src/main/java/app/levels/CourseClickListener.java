/*
 * Debounces taps on a course card. A tap while the adapter is not busy opens the add-course
 * dialog, marks the adapter busy and posts ReenableTouchRunnable to clear the flag 500 ms later,
 * so repeat taps in that window are ignored.
 */
package app.levels;

import android.os.Handler;
import android.view.View;

import app.events.Option;
import app.util.TouchFeedbackListener;

public class CourseClickListener implements TouchFeedbackListener.OnTapListener {
    public final CourseAdapter adapter;
    public final Option course;

    public CourseClickListener(CourseAdapter adapter, Option course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public boolean onTap(View v) {
        if( !CourseAdapter.isBusy(adapter) )
        {
            CourseAdapter.showCourseDialog(adapter, course.getLabel(), course.getValue());
            CourseAdapter.setBusy(adapter, true);
            Handler handler = new Handler();
            handler.postDelayed(new ReenableTouchRunnable(this), 500);
        }
        return false;
    }
}
