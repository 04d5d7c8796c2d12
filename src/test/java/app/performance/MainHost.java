package app.performance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norvotix.activities.MainActivity;
import com.norvotix.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.database.TestCourse;
import app.evretro.items.LevelProgress;
import app.progress.CourseRepository;
import app.progress.ProgressSyncTask;
import app.progress.SubscriptionManager;
import app.util.PreferenceStore;

/** Opens the main screen on the German course (the shipped test course) and waits for its work. */
public final class MainHost {

    /**
     * Kept so close can pause, stop and destroy the last screen opened.
     */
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

    /**
     * A known user's start on the German course, the splash screen first, then the main screen
     * that it opens; the user's answers are saved before through the app's ProgressSyncTask.
     */
    public static MainActivity openKnown(ArrayList<LevelProgress> answers) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestCourse.install(context, 80, 24);
        new CourseRepository(context).ensureCourse(24);
        ProgressSyncTask sync = new ProgressSyncTask(context, 24, 2, 8, answers);
        sync.execute();
        waitFor(() -> sync.getStatus() == AsyncTask.Status.FINISHED);
        // Cleared after the sync has finished and before the splash screen is built.
        PreferenceStore.clearFirstApplicationStartUp(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array, so the lambda can hand out the intent it found.
        Intent[] next = new Intent[1];
        // The splash screen may start the main screen only after its own work, so the started
        // intent is polled rather than read once after setup.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Built from the splash screen's intent, so the main screen gets the extras the splash
        // screen put on it.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        idle(300);
        return controller.get();
    }

    /**
     * Words 1 and 2 learned ten days ago (right in each of the seven counted games, then once
     * more), word 3 right once today, word 4 right and then wrong today.
     */
    public static ArrayList<LevelProgress> learnedAndMistaken() {
        // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms before now, computed in long.
        long tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000;
        ArrayList<LevelProgress> answers = new ArrayList<>();
        answers.add(new LevelProgress(3, 202, 0));
        answers.add(new LevelProgress(4, 202, 0));
        answers.add(new LevelProgress(0, 0, 202, 202, 4, null, 0, 0, 0, 0, 0, false));
        // 202 comes twice: one right answer in each of the seven games, then one more.
        for (int game : new int[]{202, 208, 209, 212, 213, 214, 216, 202}) {
            answers.add(new LevelProgress(1, game, tenDaysAgo));
            answers.add(new LevelProgress(2, game, tenDaysAgo));
        }
        return answers;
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
        // 250 rounds of 20 ms give the five-second cap. A timeout never throws, so a condition
        // that fails shows up only in the assertions that follow.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Advancing the main looper delivers results that background work posts. Sleeping
            // alone would not deliver them.
            idle(20);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        // Looks only at top-level fragments and their direct children. Returns null when none
        // matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return (T) child;
            }
        }
        return null;
    }

    public static void close() {
        // Takes the screen down in lifecycle order: pause, stop, destroy.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        // Cleared so the next test builds the subscription singleton afresh.
        SubscriptionManager.instance = null;
        TestCourse.reset();
    }
}
