package app.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvotix.activities.MainActivity;

import app.database.TestCourse;
import app.lessons.listeners.DashboardLearnFragment;
import app.progress.CourseRepository;
import app.progress.SubscriptionManager;
import app.util.DownloadHelper;
import app.util.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.CourseFileServer;

/** Opens the main screen on course 24 (English help language) as the program starts it, and taps views. */
public final class CourseHost {

    private static CourseFileServer server;

    public static MainActivity open() throws Exception {
        // Course data and its record exist before the activity is built, so the main screen opens
        // on course 24.
        TestCourse.install(RuntimeEnvironment.getApplication(), 80, 24);
        new CourseRepository(RuntimeEnvironment.getApplication()).ensureCourse(24);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 ms of looper time lets the main screen's posted startup work run.
        idle(3000);
        return main;
    }

    /**
     * Starts the program from its launcher as a known user (as the README's start does), on Wi-Fi
     * with the course-file stand-in serving, and returns the main screen that the launcher opens.
     */
    public static MainActivity start() throws Exception {
        // One server serves every start in a test; close() stops it and clears the field.
        if (server == null) server = CourseFileServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.clearFirstApplicationStartUp(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network, as this start runs on Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity comes from the manifest's launch intent, so the test follows
        // whatever the app declares.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent[] next = new Intent[1];
        // The launcher starts the main screen later; next[0] captures the intent it started.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idle(3000);
        return main;
    }

    /**
     * Runs the app's posts and background work until the condition holds (at most ten seconds),
     * creating the services that the app starts as Android does from the manifest (FileDownloader's
     * download service).
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 200 rounds of 50 ms looper time make the ten seconds; it returns quietly on timeout, so
        // callers must assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Intent started;
            // Robolectric only records started services; each one is created and started here as
            // Android would.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                // Another package's service (Play services) isn't on this device.
                ResolveInfo service = app.getPackageManager().resolveService(started, 0);
                // startCommand with no flags and start id 1.
                if (service != null) Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), started).create().startCommand(0, 1);
            }
            // Real sleep lets background download threads progress between looper runs.
            Thread.sleep(20);
            idle(50);
        }
    }

    /** Stops the course-file stand-in and drops the app's singletons and open databases. */
    public static void close() {
        if (server != null) server.stop();
        server = null;
        // Singletons are dropped so the next test doesn't reuse state tied to this test's
        // application.
        DownloadHelper.instance = null;
        SubscriptionManager.instance = null;
        TestCourse.reset();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A press and release inside the view, as TouchFeedbackListener takes a tap. */
    public static void tap(View view) {
        // Down and up at (1, 1) with the same event time land inside any laid-out view as one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The dashboard page of one app: 1 alphabet, 2 words, 3 phrases. */
    public static DashboardLearnFragment page(MainActivity main, int appId) {
        // Returns null when no page for appId is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DashboardLearnFragment && ((DashboardLearnFragment) f).appId == appId)
                return (DashboardLearnFragment) f;
        return null;
    }
}
