/*
 * Reacts to a selection in CoursesAdapter by posting a ScrollToPositionTask for that position. The
 * task runs 303 ms later on a Handler bound to the calling thread's Looper.
 */
package app.course.ui;

import android.os.Handler;

import app.levels.CoursesAdapter;

public class CoursesMainCallback implements CoursesAdapter.SelectionListener {
    public final CoursesMainFragment mainFragment;

    public CoursesMainCallback(CoursesMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onItemSelected(int position) {
        new Handler().postDelayed(new ScrollToPositionTask(this, position), 303L);
    }
}
