/*
 * Forwards each click on its view to toggleRemoveMode of the CoursesMainFragment it was built
 * with.
 */
package app.course.ui;

import android.view.View;

public class CoursesToggleClickListener implements View.OnClickListener {

    public final CoursesMainFragment mainFragment;

    public CoursesToggleClickListener(CoursesMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        mainFragment.toggleRemoveMode();
    }
}
