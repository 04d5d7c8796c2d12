/*
 * Groups one or more cleanup groups into a single action. When run, it adds each group to a new
 * cleanup plan in the order given, builds the plan and runs it as a task.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;

import d.j.e.j.cleanup.CleanupPlan;
import d.j.e.j.cleanup.core.CleanupGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class BatchAction implements Action {

    public final Collection<CleanupGroup<?>> actions;

    public BatchAction(CleanupGroup<?> first, CleanupGroup<?>... other) {
        // With a single group, a singleton collection avoids building a list; either way at least
        // one group is present, ordered first and then the rest.
        if (other.length == 0) {
            actions = Collections.<CleanupGroup<?>>singleton(first);
        } else {
            actions = new LinkedList<>();
            actions.add(first);
            actions.addAll(Arrays.asList(other));
        }
    }

    @Override
    public void run() {
        // A fresh builder on each run, so running the action twice builds two separate plans.
        final CleanupPlan.Builder cleanupBuilder = CleanupPlan.builder();
        for (final CleanupGroup<?> action : actions) {
            cleanupBuilder.addCleaner(action);
        }
        cleanupBuilder.build().asTask().run();
    }

}
