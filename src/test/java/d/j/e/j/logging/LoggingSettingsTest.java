/*
 * Checks that clearing the logging settings triggers the deletion of old files in the SDK's
 * storage directory. Two one-byte files are written there and one is backdated 30 days. The test
 * then polls until the stale file is gone and checks that the recent one remains.
 */
package d.j.e.j.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.instabug.library.Instabug;
import com.instabug.library.internal.storage.DiskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoggingSettingsTest {

    @Test
    public void loggingLevelZeroCleansStaleFilesFromTheSdkDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new Instabug.Builder(app, "test-token").build();
        File dir = DiskUtils.getInstabugDirectory(app);
        File stale = new File(dir, "stale.log");
        File recent = new File(dir, "recent.log");
        for (File f : new File[]{stale, recent}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(1);
            }
        }
        stale.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));

        // No logging settings (null JSON) means level 0, which starts the clean-up on a worker.
        LoggingSettings.getInstance().updateSettings(null);

        // Polls up to 50 times at 100 ms, about five seconds in all, because the clean-up runs off
        // this thread; the loop stops early once the stale file is gone.
        for (int i = 0; i < 50 && stale.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(stale.exists());
        assertTrue(recent.exists());
    }
}
