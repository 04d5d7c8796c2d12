package d.j.e.j.cleanup.files;

import d.j.e.j.cleanup.core.CleanupSource;

import java.util.Collection;

/**
 * Collection of files that should be cleaned together
 */
public abstract class FileSource extends CleanupSource<CacheFile> {

    /**
     * Says where the files are and how to measure them.
     */
    public abstract FileSourceSpec getPolicy();

    /**
     * The filters that protect files from deletion.
     */
    public abstract Collection<CacheFileFilter> getFiles();

    public static class FileSourceBuilder {
    }
}
