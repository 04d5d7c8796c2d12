/*
 * Keeps the adapter's shared selectedIds list in step with one course checkbox. After each change
 * it tells the adapter's optional confirm listener whether any course is still selected.
 */
package app.language.select;

import android.widget.CompoundButton;

import app.events.Option;

import java.util.Iterator;

public class CourseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LanguageCourseAdapter adapter;
    public final Option course;

    public CourseCheckedListener(LanguageCourseAdapter adapter, Option course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            LanguageCourseAdapter.getSelectedIds(adapter).add(course.getValue());
        } else {
            // The loop walks the whole list instead of stopping at the first match, so every copy
            // of this course id is removed.
            Iterator<Integer> iter = LanguageCourseAdapter.getSelectedIds(adapter).iterator();
            while (iter.hasNext()) {
                if (iter.next().equals(course.getValue())) {
                    iter.remove();
                }
            }
        }
        // The confirm listener is optional. When it is set, it gets true while the list holds at
        // least one id; for example, unchecking the last checked course sends false.
        if (LanguageCourseAdapter.getConfirmListener(adapter) != null)
            LanguageCourseAdapter.getConfirmListener(adapter).onSelectionStateChanged(LanguageCourseAdapter.getSelectedIds(adapter).size() > 0);
    }
}
