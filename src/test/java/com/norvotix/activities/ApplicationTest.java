/*
 * Checks that Robolectric creates the manifest's Application subclass and that its start leaves
 * the Instabug SDK built and an implementation set in the file downloader's CustomComponentHolder.
 */
package com.norvotix.activities;

import static org.junit.Assert.assertTrue;

import com.instabug.library.Instabug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Application.onCreate runs as Robolectric starts the app from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsTheBugReportSdkAndTheDownloader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertTrue(Instabug.isBuilt());
        assertTrue(com.liulishuo.filedownloader.download.CustomComponentHolder.getImpl() != null);
    }
}
