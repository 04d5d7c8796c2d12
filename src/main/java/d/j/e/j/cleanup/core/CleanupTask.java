/*
 * A unit of cleanup work; CompositeTask runs its tasks in the collection's iteration order.
 */
package d.j.e.j.cleanup.core;

import java.util.Collection;

public interface CleanupTask {
    void run();

    class CompositeTask implements CleanupTask {
        public final Collection<CleanupTask> tasks;

        public CompositeTask(Collection<CleanupTask> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void run() {
            // An exception from one task stops the remaining ones; an empty collection does
            // nothing.
            for (CleanupTask task : tasks) {
                task.run();
            }
        }
    }
}
