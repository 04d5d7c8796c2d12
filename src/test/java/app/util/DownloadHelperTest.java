/*
 * Tests DownloadHelper, whose single instance the tear-down clears so that each test builds a
 * fresh one. The first test checks only file presence and paths for an installed course. The two
 * download tests start a local CourseFileServer, set up FileDownloader and start its in-process
 * service, and trigger downloads. They then poll the main looper until the helper's callback or
 * the PatchDatabase records show that the downloads finished. The last test checks the expiry and
 * MD5 token of a signed URL.
 */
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
        // The helper is cached in a static field, so it is reset here; otherwise the next test
        // would reuse one built with this test's context and state.
        DownloadHelper.instance = null;
        TestCourse.reset();
    }

    @Test
    public void aLanguageCountsAsDownloadedWhenBothItsFilesArePresent() throws Exception {
        // Only language 24 is installed, so language 16 has no files.
        TestCourse.install(context, 24);
        DownloadHelper helper = DownloadHelper.getInstance(context, false);
        assertTrue(helper.isDatabaseFilePresent(2, 24));
        // A language counts as downloaded only when both of its files are present; language 16 has
        // neither.
        assertTrue(helper.isLanguageDownloaded(24));
        assertFalse(helper.isLanguageDownloaded(16));
        // A path is returned even when its file is absent: for language 16 and type 3 it names the
        // phrases zip under databases.
        assertTrue(helper.getDatabaseFilePath(16, 3).endsWith("/databases/Phrases_16.zip"));
    }

    @Test
    public void aCoursesLanguageFilesAreFetchedFromTheCourseFileHost() throws Exception {
        CourseFileServer server = CourseFileServer.start();
        try {
            FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
            // Robolectric starts no service by itself, so the downloader's shared in-process
            // service is created and started by hand before any download.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
            TestCourse.install(context);
            // Ensuring course 24 gives the helper a course whose files it should fetch; the wait
            // below expects type-2 files for both 24 and 80.
            new CourseRepository(context).ensureCourse(24);
            boolean[] done = {false};
            DownloadHelper helper = DownloadHelper.getInstance(context, false);
            // true means downloads were started; once the files are present, the second call at
            // the end returns false.
            assertTrue(helper.downloadLanguageFiles(2, () -> done[0] = true));
            // Polls at most 100 rounds, each advancing the main looper by 100 ms and sleeping 20
            // ms, until the callback has run and language 80's file exists.
            for (int i = 0; i < 100 && !(done[0] && helper.isDatabaseFilePresent(2, 80)); i++) {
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
    public void theAlphabetDatabaseUpdateAndTheSoundAndImagePatchesAreFetchedUnpackedAndRecorded() throws Exception {
        CourseFileServer server = CourseFileServer.start();
        try {
            FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
            TestCourse.install(context);
            new CourseRepository(context).ensureCourse(24);
            java.io.File alphabetDb = context.getDatabasePath("FEL_Alphabet_Android_24.db");
            // A three-byte file, so the later check for more than 100 bytes shows that the update
            // replaced it.
            java.nio.file.Files.write(alphabetDb.toPath(), "old".getBytes());
            DownloadHelper helper = DownloadHelper.getInstance(context, false);
            // Updates language 24's main database to version 3, which is later read back as patch
            // version 3 of type 1.
            helper.updateMainDatabase(24, 3);
            // alphabet sounds from version 1 on to 2; words sounds and images of level 1 to version 1
            helper.downloadAlphabetAudioPatch(24, 1, 2);
            helper.downloadAudioPatch(2, 24, 1, 1, 1);
            helper.downloadImagePatch(2, 1, 1, 1);
            app.database.PatchDatabase patches = app.database.PatchDatabase.getInstance(context);
            // Waits at most 150 rounds for all four versions to be recorded, accepting any order
            // in which the downloads complete.
            for (int i = 0; i < 150 && !(patches.getPatchVersion(1, 24) == 3 && patches.getAlphabetAudioVersion(24) == 2 && patches.getPatchLevel(2, 24, 1) == 1 && patches.getImageLevel(2, 1) == 1); i++) {
                shadowOf(context.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(3, patches.getPatchVersion(1, 24));
            assertEquals(2, patches.getAlphabetAudioVersion(24));
            assertEquals(1, patches.getPatchLevel(2, 24, 1));
            assertEquals(1, patches.getImageLevel(2, 1));
            assertTrue(alphabetDb.length() > 100);
            java.io.File files = context.getFilesDir();
            for (String unpacked : new String[]{"SoundsDirectory/Alphabet/24/1.mp3", "SoundsDirectory/Alphabet/24/5.mp3", "SoundsDirectory/Words/24/1.mp3", "ImagesDirectory/Words/1.png"}) {
                assertTrue(unpacked, new java.io.File(files, unpacked).isFile());
            }
            // The temporary zip of words sound level 1 is expected to be deleted after unpacking.
            assertFalse(new java.io.File(files, "SoundsDirectory/Words/24/Temp_1_1.zip").exists());
        } finally {
            server.stop();
            // PatchDatabase is also held as a single instance; closing it in finally stops it
            // carrying over to the next test even when an assertion fails.
            app.database.PatchDatabase.closeInstance();
        }
    }

    @Test
    public void courseFileAddressesAreSignedForADay() throws Exception {
        DownloadHelper helper = DownloadHelper.getInstance(context, false);
        String path = "/android/allapps/ver2/DataBase/Words/24/Words_24.zip";
        // The signed URL keeps the same path and adds the expire and token query parameters.
        Uri url = Uri.parse(helper.signUrl(path));
        assertEquals(path, url.getPath());
        long expire = Long.parseLong(url.getQueryParameter("expire"));
        // Expiry is in Unix seconds and must lie more than 86000 s ahead, just under the 86400 s
        // of a day, which leaves slack for the time between signing and checking.
        assertTrue(expire > System.currentTimeMillis() / 1000 + 86000);
        // The token is recomputed as the hex MD5 of the path, the key string and the expiry,
        // joined in that order; a change to that order or encoding breaks the match.
        String token = AppUtils.bytesToHex(MessageDigest.getInstance("MD5").digest((path + "CDN_TOKEN_SECRET" + expire).getBytes()));
        assertEquals(token, url.getQueryParameter("token"));
    }
}
