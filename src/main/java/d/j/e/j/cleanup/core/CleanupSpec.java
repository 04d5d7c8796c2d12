package d.j.e.j.cleanup.core;

/**
 * Age and size limits of a collection of items. A spec without room (zero age or size) selects every item.
 */
public class CleanupSpec {
    public final long maxAge;
    public final long maxSize;

    public CleanupSpec(long maxAge, long maxSize) {
        this.maxAge = maxAge;
        this.maxSize = maxSize;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public boolean keepsAll() {
        // This returns true when either limit is zero or negative. One such limit is enough.
        return maxAge <= 0 || maxSize <= 0;
    }
}
