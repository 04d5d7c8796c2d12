/*
 * Reads how much memory the system reports as available, in bytes, by filling an
 * ActivityManager.MemoryInfo from the activity service.
 */
package d.j.e.i.memory;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }
}
