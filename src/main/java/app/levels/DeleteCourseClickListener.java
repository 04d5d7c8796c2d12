/*
 * Handles a tap on a course's delete control by opening a confirmation dialog titled with the
 * course label. The deletion itself is done by DeleteCourseConfirmListener, which reads this
 * listener's owner, course and position fields.
 */
package app.levels;

import android.view.View;

import com.norvotix.R;

import app.dialog.MessageDialog;
import app.events.Option;
import app.util.TouchFeedbackListener;

public class DeleteCourseClickListener implements TouchFeedbackListener.OnTapListener {
    /**
     * Adapter index that is removed when the deletion is confirmed, fixed when the listener is
     * built.
     */
    public final int position;
    public final Option course;
    public final CoursesAdapter owner;

    public DeleteCourseClickListener(CoursesAdapter owner, Option course, int position) {
        this.owner = owner;
        this.course = course;
        this.position = position;
    }


    @Override
    public boolean onTap(View v) {
        MessageDialog messageDialog = new MessageDialog(CoursesAdapter.getActivity(owner));
        messageDialog.showDialog(course.getLabel(), CoursesAdapter.getActivity(owner).getString(R.string.delete_course_dialog_message), CoursesAdapter.getActivity(owner).getString(R.string.delete_course_dialog_button_cancel), CoursesAdapter.getActivity(owner).getString(R.string.delete_course_dialog_button_ok), true);
        // Listeners are attached after showDialog; the dialog's onNegative callback is the one
        // that deletes.
        messageDialog.setListeners(new DeleteCourseConfirmListener(this));

        return false;
    }
}
