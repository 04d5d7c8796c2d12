/*
 * Handles a tap on a course row by toggling that row's checkbox, so the checkbox's own change
 * listener updates the adapter's course selection.
 */
package app.language.select;

import android.view.View;

import app.util.TouchFeedbackListener;

public class CheckToggleListener implements TouchFeedbackListener.OnTapListener {
    public final LanguageCourseAdapter adapter;
    public final LanguageCourseAdapter.CourseViewHolder holder;

    public CheckToggleListener(LanguageCourseAdapter adapter, LanguageCourseAdapter.CourseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {
        holder.checkBox.toggle();
        return false;
    }
}
