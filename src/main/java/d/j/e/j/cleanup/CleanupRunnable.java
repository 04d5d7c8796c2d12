/*
 * Runnable adapter that runs FileCleaner.cleanAll, so the cleaner can be posted to a thread pool.
 */
package d.j.e.j.cleanup;

public class CleanupRunnable implements Runnable {
    public final FileCleaner plan;

    public CleanupRunnable(FileCleaner plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        plan.cleanAll();
    }
}
