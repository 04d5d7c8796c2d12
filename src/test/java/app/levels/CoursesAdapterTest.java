/*
 * Robolectric tests of the courses list opened from the dashboard: the retry bar of a course whose
 * files are missing, the progress figure computed per course, and the cup shown for a finished
 * course. Each test opens MainActivity, taps the course button and idles so the list's rows exist
 * before it reads the first row. Level states are read through LevelStateStore, and
 * DownloadHelper.instance and TestCourse are reset after each test.
 */
package app.levels;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.course.ui.CoursesMainFragment;
import app.database.TestCourse;
import app.progress.LevelStateStore;
import app.progress.ProgressSyncTask;
import app.util.DownloadHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CourseFileServer;

@RunWith(RobolectricTestRunner.class)
public class CoursesAdapterTest {

    @After
    public void close() {
        DownloadHelper.instance = null;
        TestCourse.reset();
    }

    @Test
    public void theRetryBarOfTheActiveCourseDownloadsItsAlphabetFiles() throws Exception {
        // A local file server supplies the downloads and is stopped in the finally block even when
        // an assertion fails.
        CourseFileServer server = CourseFileServer.start();
        try {
            MainActivity main = open();
            FileDownloader.setupOnApplicationOnCreate(main.getApplication());
            // FileDownloader is set up in-process with its shared service created by Robolectric,
            // and the network is reported as connected Wi-Fi, so the tap below can download.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
            ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            main.findViewById(R.id.dashboard_course_button).performClick();
            idle(1000);
            RecyclerView list = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
            View retry = list.getChildAt(0).findViewById(R.id.wait_download_retry_image);
            LevelStateStore states = new LevelStateStore(main);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(5, states.getLevelState(24, false));

            // The tap hides the retry icon and moves the state from 5 to 3 at once.
            list.getChildAt(0).findViewById(R.id.wait_course_progress_download).performClick();
            assertEquals(View.GONE, retry.getVisibility());
            assertEquals(3, states.getLevelState(24, false));
            // Downloads finish on other threads, so the test polls: at most 100 rounds of idling
            // the looper and sleeping 20 ms, stopping as soon as the state leaves 3.
            for (int i = 0; i < 100 && states.getLevelState(24, false) == 3; i++) {
                idle(100);
                Thread.sleep(20);
            }
            assertEquals(2, states.getLevelState(24, false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCoursesProgressIsTheMeanOverTheAlphabetWordsAndPhrasesThatTheCourseHas() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        RecyclerView list = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
        float[] progress = {0f, 0.6f, 0.3f};
        for (int course : new int[]{24, 16}) {
            // For apps 1 to 3 the values 0, 0.6 and 0.3 are written, for both courses.
            for (int app = 1; app <= 3; app++) new app.sync.TotalProgressWriter(null, main, course, app, progress[app - 1], 1L).run();
        }
        ProgressSyncTask calculator = ((CoursesAdapter) list.getAdapter()).progressCalculator;
        // German has an alphabet, English has none
        assertEquals(0.3f, calculator.alphabetProgress(24), 0.001f);
        assertEquals(0.45f, calculator.alphabetProgress(16), 0.001f);
    }

    @Test
    public void aFinishedCourseShowsItsFullCup() throws Exception {
        MainActivity main = open();
        // Progress of 1 for all three apps is written before the list opens, so the row is bound
        // already complete.
        for (int app = 1; app <= 3; app++) new app.sync.TotalProgressWriter(null, main, 24, app, 1f, 1L).run();
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        RecyclerView list = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
        ImageView cup = list.getChildAt(0).findViewById(R.id.course_progress_cup);
        assertEquals(R.drawable.cupa2, shadowOf(cup.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineTheRetryBarOnlyExplainsAndDownloadsNothing() throws Exception {
        MainActivity main = open();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case. The tap must leave the retry icon visible and
        // the state at 5.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        RecyclerView list = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
        list.getChildAt(0).findViewById(R.id.wait_course_progress_download).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.wait_download_retry_image).getVisibility());
        assertEquals(5, new LevelStateStore(main).getLevelState(24, false));
    }
}
