/*
 * Clears the course adapter's busy flag, letting course taps open the add dialog again.
 */
package app.levels;

public class ReenableTouchRunnable implements Runnable {
    public final CourseClickListener owner;

    public ReenableTouchRunnable(CourseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CourseAdapter.setBusy(owner.adapter, false);
    }
}
