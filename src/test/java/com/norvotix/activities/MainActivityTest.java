/*
 * Exercises MainActivity in Robolectric. open() builds it directly, start() runs SplashActivity
 * and follows the intent it starts, and some tests use MainHost or CourseHost instead. Screen
 * state is driven by MainActivityEventBus events posted on the default EventBus, and by preference
 * and database writes made before or after the screen opens. The main looper is idled so posted
 * work runs. After each test, the controller built here is torn down if it exists, and CourseHost
 * is closed.
 */
package com.norvotix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.database.UserDataDbHelper;
import app.dialog.DialogManager;
import app.dialog.PresenterOkClickListener;
import app.lessons.listeners.DashboardLearnFragment;
import app.performance.MainHost;
import app.progress.EarningsManager;
import app.course.CourseHost;
import app.progress.CourseRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set only by open() and start(). Tests that use MainHost or CourseHost leave it null, so
     * close() skips it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs 300 ms of main looper time so work posted during setup is done before the test
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    /** The launcher's start of a known user: the splash screen, which fetches the remote config, opens the main screen. */
    private MainActivity start() throws Exception {
        // Clears the first-start flag before the splash runs.
        PreferenceStore.clearFirstApplicationStartUp(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Polls until the splash has started its next activity. The intent goes into a one-element
        // array because the lambda can only write through an effectively final reference.
        MainHost.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // MainActivity is built from the splash's own intent, so it receives whatever extras the
        // splash put there.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    @After
    public void close() {
        // Pause, stop and destroy run in lifecycle order on the controller, if this test built
        // one.
        if (controller != null) controller.pause().stop().destroy();
        CourseHost.close();
    }

    @Test
    public void bottomNavigationSwitchesBetweenTheTabs() {
        MainActivity main = open();
        assertEquals(R.id.dash_menu_learn, main.toolbarMode);
        // Each tab's fragment is found by a tag with a fixed number; the Learn fragment must be
        // present right after opening.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362240"));

        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_review);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.id.dash_menu_review, main.toolbarMode);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362243"));

        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_more);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.id.dash_menu_more, main.toolbarMode);
        // Once More is selected, the Review fragment's tag is no longer found.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362243"));

        main.onBackPressed();
        // Back from the More tab returns the toolbar mode to Learn.
        assertEquals(R.id.dash_menu_learn, main.toolbarMode);
    }

    @Test
    public void storeWarningEventShowsAndClosesTheBanner() {
        MainActivity main = open();
        // Event 21, with 2 and 0L, must show the warning container with the on-hold text; event 22
        // must set it to GONE.
        EventBus.getDefault().post(new MainActivityEventBus(21, 2, 0L));
        View warning = main.findViewById(R.id.warningContainer);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(main.getString(R.string.store_subscription_on_hold), ((TextView) main.findViewById(R.id.storeWarningTxt)).getText().toString());

        EventBus.getDefault().post(new MainActivityEventBus(22));
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void aUserWithOldDataToMoveIsShownTheMigratePageOnce() {
        // Set before open so the flag is already stored when the activity is created.
        PreferenceStore.setNeedsOldAppDataUpload(RuntimeEnvironment.getApplication(), true);
        open();
        android.app.Dialog migrate = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(migrate.isShowing());
        // no page for the user's language (80): the default page, from the Cloud Storage stand-in
        String page = shadowOf((android.webkit.WebView) migrate.findViewById(R.id.dialog_web_view)).getLastLoadedUrl();
        // Only the URL's scheme prefix and its ending are checked; the message argument prints the
        // actual URL if the check fails.
        assertTrue(page, page.startsWith("file:/") && page.endsWith("/html_pages/oldapp_newapp/16_1.html"));
        // A pause and resume must not show the dialog again; getShownDialogs counts every dialog
        // shown in this test.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void consentIsAskedOnceWhenAnAdIsDueAndTheAnswerIsKept() throws Exception {
        MainActivity main = start();
        // a game half way through posts the ad event while the main screen waits behind it
        controller.pause();
        EventBus.getDefault().post(new MainActivityEventBus(14));
        // While the screen is paused, event 14 must not add the consent fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG"));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume and idling, the consent fragment must exist, so the event was held until
        // the screen came back.
        Fragment consent = main.getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG");
        consent.getView().findViewById(R.id.consent_dialog_button_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG"));
        // Pressing yes removes the fragment and stores 1 in the exercise settings' padding value.
        assertEquals(1, PreferenceStore.getExerciseSettings(main).getPadding());

        EventBus.getDefault().post(new MainActivityEventBus(14));
        shadowOf(Looper.getMainLooper()).idle();
        // A second event 14 must not ask again once an answer is stored.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG"));
    }

    @Test
    public void npsIsOfferedWhenALessonEnds() throws Exception {
        MainActivity main = MainHost.open();
        try {
            AppUtils.syncLanguageDescriptors(main); // the splash's sync for a known user
            RemoteConfigReader config = new RemoteConfigReader();
            config.initRemoteConfig(main); // and its fetch of the served config
            MainHost.idle(100);
            // one app open and one bee past the served thresholds
            for (int i = 0; i <= config.getNpsAfter(main); i++) PreferenceStore.incrementAppSessionCount(main);
            new EarningsManager().addEarnings(main, 2, 0, config.getNpsAfterBees(main) + 1);
            main.openedAt -= 10_001; // the main screen has been open for more than ten seconds
            DashboardLearnFragment learn = MainHost.find(main, DashboardLearnFragment.class);
            // startGame starts a lesson activity. The test takes that intent and returns RESULT_OK
            // for it, as a finished lesson would.
            learn.startGame(201, "topic", "subtopic", 1, 1, false, 0);
            Intent lesson = shadowOf(main).getNextStartedActivity();
            shadowOf(main).receiveResult(lesson, Activity.RESULT_OK, null);
            MainHost.idle(500);
            // The next activity started must be NPSActivity.
            assertEquals(NPSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MainHost.close();
        }
    }

    @Test
    public void afterTheLevelUpDialogsOkTheNextDialogDueShows() throws Exception {
        MainActivity main = MainHost.open();
        try {
            AppUtils.syncLanguageDescriptors(main);
            // the course has a level that the user's level states don't hold yet: new content
            UserDataDbHelper.getInstance(main).delete("LevelsState", "AppID = 2 and LevelID = 2", null);
            PreferenceStore.addReferredCount(main, 2); // a referral rewarded, as RewardListener does
            // Event 17 must first show the hints dialog and hold back the offer prompt.
            EventBus.getDefault().post(new MainActivityEventBus(17));
            DialogManager dialogs = MainActivity.getDashboardHelper(main);
            assertNotNull(dialogs.hintsDialog);
            assertNull(dialogs.offerPromptDialog);

            // OK on the hints dialog, tapped with a null view, clears it; the next event 17 must
            // then bring the offer prompt.
            new PresenterOkClickListener(dialogs.hintsDialog).onTap(null);
            EventBus.getDefault().post(new MainActivityEventBus(17));
            assertNull(dialogs.hintsDialog);
            assertNotNull(dialogs.offerPromptDialog);
        } finally {
            MainHost.close();
        }
    }

    @Test
    public void aStartWithALevelMissingFromTheUsersStatesShowsTheLevelUpDialog() throws Exception {
        // The first start creates the user's level states. A level row is then deleted, and a
        // second start reads the states again.
        MainActivity first = CourseHost.start();
        // an update brought words level 2: the user's level states don't hold it yet
        UserDataDbHelper.getInstance(first).delete("LevelsState", "AppID = 2 and LevelID = 2", null);
        first.finish();
        MainActivity main = CourseHost.start();
        android.app.Dialog dialog = MainActivity.getDashboardHelper(main).hintsDialog.dialog;
        assertTrue(dialog.isShowing());
        // The message is formatted for one new words level.
        assertEquals(main.getString(R.string.dialog_new_content_available_string_words, 1), ((TextView) dialog.findViewById(R.id.level_up_message_text_words)).getText().toString());

        CourseHost.tap(dialog.findViewById(R.id.level_up_ok_button_container));
        // After OK, no levels remain for course 2.
        assertEquals(0, AppUtils.getLevelsRemaining(main, 2));
    }

    @Test
    public void theBellsRowOnACourseWithJustToSpeakOpensTheCourseSettings() throws Exception {
        // Course 24 must exist before the start, so the bells menu has a row about it.
        new CourseRepository(RuntimeEnvironment.getApplication()).ensureCourse(24);
        MainActivity main = CourseHost.start();
        CourseHost.tap(main.findViewById(R.id.notifications_btn));
        idle();
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag("poump_menu_dashboard").getView().findViewById(R.id.notif_recycler_view);
        // The first row of the bells list must carry the Just to Speak description.
        View row = rows.getChildAt(0);
        assertEquals(main.getString(R.string.more_menu_item_just_to_speak_description), ((TextView) row.findViewById(R.id.message_txt)).getText().toString());

        CourseHost.tap(row.findViewById(R.id.right_btn));
        idle();
        MoreSettingsFragment settings = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MoreSettingsFragment) settings = (MoreSettingsFragment) f;
        // Its right button opens MoreSettingsFragment with MenuID 18 in its arguments, and the
        // stored notifications must then be empty.
        assertEquals(18, settings.getArguments().getInt("MenuID"));
        assertTrue(AppUtils.getNotifications(main).isEmpty());
    }

    @Test
    public void afterJustToSpeakIsDeclinedTheBellsTransferRowStillRefreshesTheDashboard() throws Exception {
        new CourseRepository(RuntimeEnvironment.getApplication()).ensureCourse(24);
        MainActivity main = CourseHost.start();
        // a finished progress transfer, stored as LegacyProgressMigrator stores it
        AppUtils.saveNotification(main, 2, 6, 0, main.getString(R.string.dialog_transfer_end_title), main.getString(R.string.dialog_transfer_end_message));
        CourseHost.tap(main.findViewById(R.id.notifications_btn));
        idle();
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag("poump_menu_dashboard").getView().findViewById(R.id.notif_recycler_view);
        CourseHost.tap(rows.getChildAt(0).findViewById(R.id.left_btn)); // no to Just to Speak
        idle();
        // After the Just to Speak row is declined, the transfer row is at index 0.
        View transfer = rows.getChildAt(0);
        assertEquals(main.getString(R.string.dialog_transfer_end_message), ((TextView) transfer.findViewById(R.id.message_txt)).getText().toString());

        // The menu item is kept so the identity check below shows whether the menu was rebuilt.
        MenuItem learn = main.bottomNavigation.getMenu().findItem(R.id.dash_menu_learn);
        CourseHost.tap(transfer.findViewById(R.id.right_btn));
        idle();
        // the dashboard reloads and builds its menu again
        assertNotSame(learn, main.bottomNavigation.getMenu().findItem(R.id.dash_menu_learn));
    }

    private static void idle() {
        // A full second of looper time, longer than open's 300 ms, so the fragments and rows a tap
        // brings are in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
