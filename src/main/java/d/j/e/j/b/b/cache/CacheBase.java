package d.j.e.j.b.b.cache;

import d.j.e.j.cleanup.core.CleanupSpec;
import d.j.e.j.cleanup.files.CacheFileFilter;
import d.j.e.j.cleanup.files.FileSource;

/**
 * Base for cache file sources; its builder always produces a DependentCache.
 */
public abstract class CacheBase extends FileSource {

    /**
     * Builds a {@link DependentCache} for the given directory name, cleanup backend and file filters.
     */
    public static class Builder extends FileSource.Builder {

        @Override
        public FileSource build(String name, CleanupSpec backend, CacheFileFilter... fileFilters) {
            // The filters array is kept as given.
            return new DependentCache(this, name, fileFilters, backend);
        }
    }
}
