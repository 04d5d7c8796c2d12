package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.database.TestCourse;
import app.progress.CourseRepository;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.time.Duration;

import standin.CourseFileServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        DownloadHelper.instance = null;
        TestCourse.reset();
    }

    @Test
    public void aLanguageCountsAsDownloadedWhenBothItsFilesArePresent() throws Exception {
        TestCourse.install(context, 24);
        DownloadHelper helper = DownloadHelper.getInstance(context, false);
        assertTrue(helper.isDatabaseFilePresent(2, 24));
        assertTrue(helper.isLanguageDownloaded(24));
        assertFalse(helper.isLanguageDownloaded(16));
        assertTrue(helper.getDatabaseFilePath(16, 3).endsWith("/databases/Phrases_16.zip"));
    }

    @Test
    public void aCoursesLanguageFilesAreFetchedFromTheCourseFileHost() throws Exception {
        CourseFileServer server = CourseFileServer.start();
        try {
            FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
            TestCourse.install(context);
            new CourseRepository(context).ensureCourse(24);
            boolean[] done = {false};
            DownloadHelper helper = DownloadHelper.getInstance(context, false);
            assertTrue(helper.downloadLanguageFiles(2, () -> done[0] = true));
            for (int i = 0; i < 100 && !done[0]; i++) {
                shadowOf(context.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(done[0]);
            assertTrue(helper.isDatabaseFilePresent(2, 24) && helper.isDatabaseFilePresent(2, 80));
            assertFalse(helper.downloadLanguageFiles(2, null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void courseFileAddressesAreSignedForADay() throws Exception {
        DownloadHelper helper = DownloadHelper.getInstance(context, false);
        String path = "/android/allapps/ver2/DataBase/Words/24/Words_24.zip";
        Uri url = Uri.parse(helper.signUrl(path));
        assertEquals(path, url.getPath());
        long expire = Long.parseLong(url.getQueryParameter("expire"));
        assertTrue(expire > System.currentTimeMillis() / 1000 + 86000);
        String token = AppUtils.bytesToHex(MessageDigest.getInstance("MD5").digest((path + "CDN_TOKEN_SECRET" + expire).getBytes()));
        assertEquals(token, url.getQueryParameter("token"));
    }
}
