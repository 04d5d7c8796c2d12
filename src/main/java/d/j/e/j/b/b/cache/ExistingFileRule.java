package d.j.e.j.b.b.cache;

import d.j.e.j.cleanup.files.CacheFile;
import d.j.e.j.cleanup.files.CacheFileFilter;
import app.logging.FileUtils;

/**
 * Defines a rule that specifies which file can be included in a cache file management.
 */
public class ExistingFileRule implements CacheFileFilter {

    /**
     * @param f a cache file # {@link CacheFile}
     */
    @Override
    public boolean accept(CacheFile f) {
        // Files that do not exist are rejected, so only present files are managed.
        return FileUtils.isExisting(f.getFile());
    }
}
