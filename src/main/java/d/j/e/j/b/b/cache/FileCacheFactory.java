/*
 * Converts each given File into a FileTimestampCache, whose age prefers a timestamp FileUtils
 * reads.
 */
package d.j.e.j.b.b.cache;

import d.j.e.j.cleanup.files.CacheFile;
import d.j.e.j.cleanup.files.FileSourceSpec;

import java.io.File;

public class FileCacheFactory extends FileSourceSpec.FileSpecFactory {

    @Override
    public CacheFile toCacheFile(File file) {
        return new FileTimestampCache(file);
    }
}
