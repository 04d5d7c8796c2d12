/*
 * Runnable that calls CoursesMainFragment.openMainScreenFrom with the fragment it was constructed
 * with.
 */
package app.course.ui;

public class CoursesLoadTask implements Runnable {
    public final CoursesMainFragment mainFragment;

    public CoursesLoadTask(CoursesMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        CoursesMainFragment.openMainScreenFrom(this.mainFragment);
    }
}
