/*
 * Runnable posted by CoursesMainCallback that smoothly scrolls the main courses list to the
 * selected position. It does nothing when getCoursesRecycler returns null by the time it runs, or
 * when the position is negative, such as -1.
 */
package app.course.ui;

public class ScrollToPositionTask implements Runnable {
    public final CoursesMainCallback listener;
    public final int position;

    public ScrollToPositionTask(CoursesMainCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        if (CoursesMainFragment.getCoursesRecycler(listener.mainFragment) != null && this.position > -1) {
            CoursesMainFragment.getCoursesRecycler(listener.mainFragment).smoothScrollToPosition(this.position);
        }
    }
}
