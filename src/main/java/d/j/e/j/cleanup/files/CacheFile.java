/*
 * Wraps a File as a cleanup Item and reports how long ago it was last modified.
 */
package d.j.e.j.cleanup.files;

import com.instabug.library.util.TimeUtils;

import d.j.e.j.cleanup.core.Item;

import java.io.File;

public class CacheFile implements Item<File> {
    public final File file;

    public CacheFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * A missing file has lastModified 0, so its age equals the current time in milliseconds.
     */
    public long getAgeMillis() {
        return TimeUtils.currentTimeMillis() - file.lastModified();
    }
}
