/*
 * Measures a cache file's age from a timestamp that FileUtils reads for it.
 */
package d.j.e.j.b.b.cache;

import com.instabug.library.util.TimeUtils;

import d.j.e.j.cleanup.files.CacheFile;
import app.logging.FileUtils;

import java.io.File;

public class FileTimestampCache extends CacheFile {

    public FileTimestampCache(File file) {
        super(file);
    }

    @Override
    public long getAgeMillis() {
        long timestamp = FileUtils.timestampOf(getFile());
        // A timestamp of -1 falls back to the parent's age; now 5000 and stamp 3000 give 2000.
        return timestamp == -1 ? super.getAgeMillis() : (TimeUtils.currentTimeMillis() - timestamp);
    }
}
