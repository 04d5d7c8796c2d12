/*
 * Reads an on-disk cache file line by line. Each line's value becomes a new instance of the
 * cache's value class, filled from JSON and appended to the caller's list. The read holds a lock
 * on the cache file object, so it cannot overlap with other code that locks the same object. Any
 * failure stops the read and is logged by type, and entries parsed before it stay in the list.
 */
package app.io.files.cache;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.internal.storage.cache.OnDiskCache;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.memory.Action;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;

public class DiskCacheLoadAction implements Action {

    public final OnDiskCache cache;
    /**
     * Output list owned by the caller; results are appended and never cleared, so its earlier
     * contents are kept.
     */
    public final List values;

    public DiskCacheLoadAction(OnDiskCache cache, List values) {
        this.cache = cache;
        this.values = values;
    }

    @Override
    public void onAffirmed() throws Throwable {
        synchronized (cache.cacheFile) {
            BufferedReader br = null;
            String line;
            try {
                // Decoded with the charset configured on the cache rather than the platform
                // default.
                br = new BufferedReader(new InputStreamReader(new FileInputStream(cache.cacheFile), cache.charset));
                // In a do-while, continue still checks the condition, so skipped lines do not end
                // the loop; reading goes on until readLine returns null at end of file.
                do {
                    line = br.readLine();
                    String lineValue = cache.getValue(line);
                    // Lines whose extracted value is null or empty add no entry.
                    if (lineValue == null || lineValue.isEmpty()) {
                        continue;
                    }
                    // newInstance needs an accessible no-argument constructor on the value class;
                    // otherwise an InstantiationException or IllegalAccessException ends the whole
                    // read.
                    Cacheable value = (Cacheable) cache.VClass.newInstance();
                    ((Cacheable) value).fromJson(cache.getValue(line));
                    values.add(value);
                } while (line != null);

            } catch (Exception e) {
                // Any Exception is caught and logged rather than rethrown; the branches only
                // choose the log message.
                if (e instanceof InstantiationException) {
                    InstabugSDKLogger.e("OnDiskCache", "InstantiationException happened while fetching values", e);
                } else if (e instanceof IllegalAccessException) {
                    InstabugSDKLogger.e("OnDiskCache", "IllegalAccessException went wrong while fetching", e);
                } else if (e instanceof IOException) {
                    InstabugSDKLogger.e("OnDiskCache", "IOException went wrong while fetching values", e);
                } else if (e instanceof JSONException) {
                    InstabugSDKLogger.e("OnDiskCache", "JSONException went wrong while fetching values", e);
                } else {
                    InstabugSDKLogger.e("OnDiskCache", e.getMessage(), e);
                }
            } finally {
                // br stays null if opening the file failed, so then there is nothing to close.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e3) {
                        InstabugSDKLogger.e("OnDiskCache", "Failed to close file reader", e3);
                    }
                }
            }
        }
    }

    @Override
    public void onDenied() throws Throwable {
        InstabugSDKLogger.e("OnDiskCache", "Failed to read cache values");
    }
}
