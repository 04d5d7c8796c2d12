/*
 * Collects CleanupGroup instances and flattens them into one runnable task. Build a plan through
 * Builder, then call asTask, which asks each group for its tasks at that moment and wraps them all
 * in a single CompositeTask.
 */
package d.j.e.j.cleanup;

import d.j.e.j.cleanup.core.CleanupGroup;
import d.j.e.j.cleanup.core.CleanupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Instructions for file and database cleanup
 */
public final class CleanupPlan {
    public final Set<CleanupGroup<?>> cleaners;

    public CleanupPlan(Set<CleanupGroup<?>> cleaners) {
        this.cleaners = cleaners;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Groups come from a HashSet, so their order is unspecified, though each group's own tasks
     * stay together in the order its collection yields them.
     */
    public CleanupTask asTask() {
        Collection<CleanupTask> tasks = new LinkedList<>();
        for (CleanupGroup<?> group : cleaners) {
            Collection<CleanupTask> groupTasks = group.getTasks();
            tasks.addAll(groupTasks);
        }
        return new CleanupTask.CompositeTask(tasks);
    }


    public static class Builder {
        public final Set<CleanupGroup<?>> cleaners;

        public Builder() {
            // A set drops a cleaner that is equal to one already added.
            this.cleaners = new HashSet<>();
        }

        public Builder addCleaner(CleanupGroup<?> cleaner) {
            cleaners.add(cleaner);
            return this;
        }

        /**
         * The plan holds the builder's own set, so later addCleaner calls also change plans
         * already built.
         */
        public CleanupPlan build() {
            return new CleanupPlan(cleaners);
        }
    }
}
