/*
 * Abstract group of files cleaned together, exposing a FileSourceSpec policy and a collection of
 * CacheFileFilter instances; its Builder creates one from a name, a CleanupSpec and any number of
 * filters.
 */
package d.j.e.j.cleanup.files;

import d.j.e.j.cleanup.core.CleanupSource;

import java.util.Collection;

/**
 * Collection of files that should be cleaned together
 */
public abstract class FileSource extends CleanupSource<CacheFile> {

    public abstract FileSourceSpec getPolicy();

    public abstract Collection<CacheFileFilter> getFiles();

    public abstract static class Builder {
        public abstract FileSource build(String name, d.j.e.j.cleanup.core.CleanupSpec spec, CacheFileFilter... fileFilters);
    }
}
