/*
 * Wraps one cache file as a cleanup task; each run call asks the file's getFile() result to delete
 * itself.
 */
package d.j.e.j.cleanup.files;

import d.j.e.j.cleanup.core.CleanupTask;

/**
 * Deletes one cache file.
 */
public class CacheFileTask implements CleanupTask {
    public final CacheFile file;

    public CacheFileTask(CacheFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        file.getFile().delete();
    }
}
