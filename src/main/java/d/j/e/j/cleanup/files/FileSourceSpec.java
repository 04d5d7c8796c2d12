/*
 * Describes a set of cache files by listing them and measuring their total size. FileSpecFactory
 * makes DirectoryFileSource specs through directory, and those specs call back into the same
 * factory's listDirectory and sizeOf.
 */
package d.j.e.j.cleanup.files;

import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class FileSourceSpec {
    public abstract Collection<CacheFile> listFiles();

    public abstract long getTotalSize();

    public static class FileSpecFactory {
        public long sizeOf(String path) {
            try {
                return FileUtils.getSize(new File(path));
            } catch (Exception e) {
                InstabugSDKLogger.e(this, e.getMessage(), e);
                return 0;
            }
        }

        public FileSourceSpec directory(String path) {
            return new DirectoryFileSource(this, path);
        }

        public Collection<CacheFile> listDirectory(String path) {
            List<CacheFile> files = new LinkedList<>();
            try {
                File dir = new File(path);
                // listFiles returns null when the path is not a directory or cannot be read, so
                // both checks guard the loop.
                File[] children = dir.listFiles();
                if (dir.exists() && children != null) {
                    for (File file : children) {
                        files.add(toCacheFile(file));
                    }
                }
            } catch (Exception e) {
                InstabugSDKLogger.e(this, e.getMessage(), e);
            }
            return files;
        }

        public CacheFile toCacheFile(File file) {
            throw null;
        }
    }
}
