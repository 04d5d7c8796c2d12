package d.j.e.j.cleanup.core;

/**
 * Instruction for cleaning up a collection of items
 */
public abstract class CleanupSource<T extends Item<?>> {

    /**
     * Age and size limits for this collection.
     */
    public abstract CleanupSpec getSpec();
}
