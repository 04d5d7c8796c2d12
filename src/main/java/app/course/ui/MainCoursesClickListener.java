/*
 * Handles a click by passing the fragment found under the tag courses_main_fragment to
 * AppUtils.showFragment. Once the fragment has no activity, the click does nothing.
 */
package app.course.ui;

import android.view.View;

import app.util.AppUtils;

public class MainCoursesClickListener implements View.OnClickListener {

    public final CoursesMainFragment mainFragment;

    public MainCoursesClickListener(CoursesMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        if (mainFragment.getActivity() != null)
            AppUtils.showFragment(mainFragment.getActivity(), mainFragment.getActivity().getSupportFragmentManager()
                    .findFragmentByTag("courses_main_fragment"));
    }
}
