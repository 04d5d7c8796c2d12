package d.j.e.j.cleanup;

/**
 * Where a cleanup entry's limit comes from.
 */
public interface EntrySource {
    /**
     * This is the size an entry's limit is taken from.
     */
    long getTotalSize();
}
