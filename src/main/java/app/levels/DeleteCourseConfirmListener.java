/*
 * Deletes a course once the dialog opened by DeleteCourseClickListener reports a choice, using the
 * adapter, course and position stored in that listener.
 */
package app.levels;

import app.dialog.MessageDialog;
import app.util.AppUtils;

public class DeleteCourseConfirmListener implements MessageDialog.ChoiceListener {
    public final DeleteCourseClickListener holder;

    public DeleteCourseConfirmListener(DeleteCourseClickListener holder) {
        this.holder = holder;
    }


    @Override
    public boolean onNegative() {
        // The row is removed from the adapter first, then the course's value goes to
        // resetLanguage.
        holder.owner.removeCourse(holder.position);
        AppUtils.resetLanguage(CoursesAdapter.getActivity(holder.owner), holder.course.getValue());
        return false;
    }

    @Override
    public boolean onPositive() {
        // This choice leaves the course in place.
        return false;
    }
}
