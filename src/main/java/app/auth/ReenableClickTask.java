/*
 * Makes the CoursesOpenListener's layout clickable again; it is posted 500 ms after a click to end
 * the tap lock.
 */
package app.auth;

public class ReenableClickTask implements Runnable {
    public final CoursesOpenListener owner;

    public ReenableClickTask(CoursesOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layout.setClickable(true);
    }
}
