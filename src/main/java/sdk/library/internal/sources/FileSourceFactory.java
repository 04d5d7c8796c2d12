package sdk.library.internal.sources;

import android.content.Context;

import com.instabug.library.internal.storage.DiskUtils;

import d.j.e.j.b.b.cache.CacheBase;
import d.j.e.j.cleanup.core.CleanupSpec;
import d.j.e.j.cleanup.files.FileSource;

import java.util.concurrent.TimeUnit;

/**
 * Makes the file source of the SDK's cache directory: files older than a week go, and the oldest
 * go first while the directory holds more than its size limit.
 */
public class FileSourceFactory {
    /**
     * Seven days in milliseconds, 604,800,000; files older than this are deleted.
     */
    public static final long MAX_AGE = TimeUnit.DAYS.toMillis(7);
    /**
     * 20 MiB, 20,971,520 bytes. The product is computed in int and still fits well below its
     * limit.
     */
    public static final long MAX_SIZE = 20 * 1024 * 1024;

    public static FileSource createFromContext(Context context) {
        String path = DiskUtils.getInstabugDirectory(context).getAbsolutePath();
        return new CacheBase.Builder().build(path, new CleanupSpec(MAX_AGE, MAX_SIZE));
    }
}
