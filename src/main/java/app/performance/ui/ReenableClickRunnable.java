/*
 * Makes the listener's button clickable again when DelayedDisableClickListener's delayed post
 * runs, ending its one-second block.
 */
package app.performance.ui;

public class ReenableClickRunnable implements Runnable {
    
	public final DelayedDisableClickListener listener;
    
	public ReenableClickRunnable(DelayedDisableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.button.setClickable(true);
    }
}
