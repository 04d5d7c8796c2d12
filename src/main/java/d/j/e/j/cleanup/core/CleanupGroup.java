package d.j.e.j.cleanup.core;

import java.util.Collection;

/**
 * Turns the cleanup sources of a provider into CleanupTask instances
 */
public abstract class CleanupGroup<T extends CleanupSource<?>> {
    public final ItemProvider<T> source;

    /**
     * The provider is queried each time getTasks runs.
     */
    public CleanupGroup(ItemProvider<T> source) {
        this.source = source;
    }

    public abstract Collection<CleanupTask> getTasks();
}
