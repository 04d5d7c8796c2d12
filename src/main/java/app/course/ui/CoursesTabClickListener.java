/*
 * Click handler for the levels screen's top-left button. It refreshes the courses fragment, if one
 * is registered under its tag, and then passes AppUtils.showFragment whatever is found under the
 * all-courses tag, which may be null.
 */
package app.course.ui;

import android.view.View;

import app.util.AppUtils;

public class CoursesTabClickListener implements View.OnClickListener {
    public final LevelsMainFragment levelsFragment;

    public CoursesTabClickListener(LevelsMainFragment levelsFragment) {
        this.levelsFragment = levelsFragment;
    }

    @Override
    public void onClick(View view) {
        if (levelsFragment.getActivity() != null) {
            CoursesMainFragment fragment = (CoursesMainFragment) levelsFragment.getActivity().getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
            if (fragment != null) {
                fragment.refreshCourseList();
            }

            AppUtils.showFragment(levelsFragment.getActivity(), levelsFragment.getActivity().getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment"));
        }
    }
}
