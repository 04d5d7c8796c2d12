package app.performance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norvotix.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.database.TestCourse;
import app.progress.CourseRepository;
import app.progress.SubscriptionManager;

/** Opens the main screen on the German course (the shipped test course) and waits for its work. */
public final class MainHost {

    private static ActivityController<MainActivity> controller;

    public static MainActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestCourse.install(context, 80, 24);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        // the course is taken after the dashboard's first load, so the pages open on it
        new CourseRepository(context).ensureCourse(24);
        return controller.get();
    }

    public static MainActivity tab(int menuId) throws Exception {
        MainActivity main = open();
        main.bottomNavigation.setSelectedItemId(menuId);
        idle(600);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background loaders run until the condition holds (at most five seconds). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return (T) child;
            }
        }
        return null;
    }

    public static void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        SubscriptionManager.instance = null;
        TestCourse.reset();
    }
}
