package com.norvotix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: under Robolectric, the Application from the manifest is created first,
 * then the launcher activity is started as Android starts it, and what its screen shows is printed.
 * Run with: mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 * Add -Dstart.user=known to start as a user who has been through the first start before: the first
 * start is run (see firstStart), then the launcher is started again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    /**
     * Every activity opened, in order, so that firstStart can close them newest first.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Activity shown = startAs(System.getProperty("start.user"));
        System.out.println("screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), "");
    }

    /** Starts the program as a new user, or as a known one ("known"), and returns the screen that it reaches. */
    public static Activity startAs(String user) throws Exception {
        // A known user is made by running the whole first start, then launching again.
        if ("known".equals(user)) firstStart();
        return follow(launch());
    }

    /**
     * The first start of a new user, as the user takes it: the intro, the second speaking language,
     * the first course, the age, no account and no offer, on to the main screen, whose first load ends
     * the first start; then the user leaves the app. A known user is the one that it leaves.
     */
    public static void firstStart() throws Exception {
        // Cleared so that only the activities of this start are closed at its end.
        opened.clear();
        FragmentActivity splash = (FragmentActivity) launch();
        tap(view(splash, "first_start_up_fragment", R.id.startup_main_button));
        // The second list entry is the second speaking language. The first entry, picked two taps
        // later, is the first course.
        tap(((RecyclerView) view(splash, "start_up_settings_fragment_tag", R.id.startUpList)).getChildAt(1));
        tap(view(splash, "start_up_settings_fragment_tag", R.id.startUpNext));
        tap(((RecyclerView) view(splash, "start_up_settings_fragment_tag", R.id.startUpList)).getChildAt(0));
        tap(view(splash, "start_up_settings_fragment_tag", R.id.startUpNext));
        ((TextView) view(splash, "first_start_up_age_fragment", R.id.age_edit_text)).setText("30");
        tap(view(splash, "first_start_up_age_fragment", R.id.nextButton));
        tap(view(splash, "first_start_up_register_fragment", R.id.register_skip_button));
        // The offer page may not show. In that case view returns null after its wait, and the tap
        // is skipped.
        View skip = view(splash, "first_start_up_premium_fragment", R.id.skip_btn);
        if (skip != null) tap(skip);
        // Lets the main screen finish its first load, which ends the first start.
        follow(splash);
        // Closed newest first, each through pause, stop and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) opened.remove(i).pause().stop().destroy();
    }

    /** Starts the launcher activity from the manifest as Android starts it. */
    private static Activity launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher is found through the manifest's MAIN/LAUNCHER intent, so no class name is
        // written here.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        return open(Class.forName(info.activityInfo.name), launch);
    }

    /** The screens load in background tasks and delayed posts: lets them run for a while, following the activities started. */
    private static Activity follow(Activity shown) throws Exception {
        // 60 rounds, each of 50 ms real time and 100 ms looper time. Every activity started along
        // the way becomes the one that is followed.
        for (int step = 0; step < 60; step++) {
            idle();
            Intent next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
            // An intent without a component is not followed.
            if (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                shown = open(Class.forName(next.getComponent().getClassName()), next);
            }
        }
        // A final idle runs whatever the last round posted.
        ShadowLooper.idleMainLooper();
        return shown;
    }

    private static Activity open(Class<?> activity, Intent intent) {
        opened.add(Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static void idle() throws InterruptedException {
        // The real sleep lets background threads move on, and the looper idle then runs what they
        // posted back.
        Thread.sleep(50);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view of a page once the page shows (at most about ten seconds), else null. */
    private static View view(FragmentActivity activity, String page, int id) throws InterruptedException {
        // At most 100 rounds, which is about 5 s of real sleep and 10 s of looper time.
        for (int i = 0; i < 100; i++, idle()) {
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(page);
            if (shown != null && shown.getView() != null && shown.getView().findViewById(id) != null) return shown.getView().findViewById(id);
        }
        return null;
    }

    /** A press and release inside the view, as the app's touch listeners take a tap. */
    private static void tap(View view) throws InterruptedException {
        for (int i = 0; i < 5; i++) idle();
        // A down and an up at (1,1), inside the view, so its listeners see a whole tap. The idling
        // before and after lets the screen settle and then react.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 5; i++) idle();
    }

    private static void print(View v, String indent) {
        // Views that are not visible are left out, together with everything inside them.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (v instanceof Button ? "[button] " : "") + ((TextView) v).getText());
        } else if (v.isClickable() && !(v instanceof ViewGroup)) {
            System.out.println(indent + "[" + v.getClass().getSimpleName() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
