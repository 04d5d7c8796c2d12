/*
 * Runnable that show posts to the main thread; when run, it attaches a newly built floating button
 * to the activity captured at posting time.
 */
package app.invocation.floating;

import android.app.Activity;

public class FloatingButtonShowTask implements Runnable {
    public final FloatingButtonInvoker floatingButton;
    public final Activity activity;

    public FloatingButtonShowTask(FloatingButtonInvoker floatingButton, Activity activity) {
        this.floatingButton = floatingButton;
        this.activity = activity;
    }

    @Override
    public void run() {
        FloatingButtonInvoker.showOnActivity(floatingButton, activity);
    }
}
