/*
 * Spec for one directory path that hands listing and size measurement to its FileSpecFactory, so
 * both reflect the directory at call time.
 */
package d.j.e.j.cleanup.files;

import java.util.Collection;

public class DirectoryFileSource extends FileSourceSpec {
    public final FileSpecFactory builder;
    public final String path;

    public DirectoryFileSource(FileSpecFactory builder, String path) {
        this.builder = builder;
        this.path = path;
    }

    @Override
    public Collection<CacheFile> listFiles() {
        return builder.listDirectory(path);
    }

    @Override
    public long getTotalSize() {
        return builder.sizeOf(path);
    }
}
