package com.norvotix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.course.CourseHost;
import app.progress.CourseRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        CourseHost.close();
    }

    @Test
    public void bottomNavigationSwitchesBetweenTheTabs() {
        MainActivity main = open();
        assertEquals(R.id.dash_menu_learn, main.toolbarMode);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362240"));

        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_review);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.id.dash_menu_review, main.toolbarMode);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362243"));

        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_more);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.id.dash_menu_more, main.toolbarMode);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362243"));

        main.onBackPressed();
        assertEquals(R.id.dash_menu_learn, main.toolbarMode);
    }

    @Test
    public void storeWarningEventShowsAndClosesTheBanner() {
        MainActivity main = open();
        EventBus.getDefault().post(new MainActivityEventBus(21, 2, 0L));
        View warning = main.findViewById(R.id.warningContainer);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(main.getString(R.string.store_subscription_on_hold), ((TextView) main.findViewById(R.id.storeWarningTxt)).getText().toString());

        EventBus.getDefault().post(new MainActivityEventBus(22));
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void consentScreenOnlyWhenAdsAreOnAndNoChoiceWasMade() {
        MainActivity main = open();
        main.showConsentFragment(false);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG"));

        PreferenceStore.setRemoteConfigJson(RuntimeEnvironment.getApplication(), "AppValues", "{\"endGame\":{\"google_ad\":true}}");
        main.showConsentFragment(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG"));
    }

    @Test
    public void theBellsRowOnACourseWithJustToSpeakOpensTheCourseSettings() throws Exception {
        new CourseRepository(RuntimeEnvironment.getApplication()).ensureCourse(24);
        MainActivity main = CourseHost.start();
        CourseHost.tap(main.findViewById(R.id.notifications_btn));
        idle();
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag("poump_menu_dashboard").getView().findViewById(R.id.notif_recycler_view);
        View row = rows.getChildAt(0);
        assertEquals(main.getString(R.string.more_menu_item_just_to_speak_description), ((TextView) row.findViewById(R.id.message_txt)).getText().toString());

        CourseHost.tap(row.findViewById(R.id.right_btn));
        idle();
        MoreSettingsFragment settings = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MoreSettingsFragment) settings = (MoreSettingsFragment) f;
        assertEquals(18, settings.getArguments().getInt("MenuID"));
        assertTrue(AppUtils.getNotifications(main).isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
