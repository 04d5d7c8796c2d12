/*
 * Handles a click by passing the fragment found under the tag courses_all_list_fragment to
 * AppUtils.showFragment. The click does nothing once the fragment no longer has an activity.
 */
package app.course.ui;

import android.view.View;

import app.util.AppUtils;

public class CoursesAllClickListener implements View.OnClickListener {

    public final AllCoursesFragment fragment;

    public CoursesAllClickListener(AllCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            AppUtils.showFragment(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment"));
        }
    }
}
