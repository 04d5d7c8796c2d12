/*
 * Runs the app's first start under Robolectric, from the splash screen through the intro, start-up
 * settings, age, registration, sign-in, offers and a privacy link, by dispatching real touch
 * events and typing into views. Background work runs off the main thread, so the helpers alternate
 * short real sleeps with advancing the paused main looper, and poll in bounded loops for fragments
 * found by tag. Each page is looked up again by its tag at every step, since the splash swaps them
 * as the flow moves on. The statics that hold databases and subscriptions are reset after every
 * test.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.StartProgram;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.SplashActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import androidx.recyclerview.widget.RecyclerView;

import app.database.TestCourse;
import app.progress.CourseRepository;
import app.progress.SubscriptionManager;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** The app's databases and subscription manager are held in statics: each test starts its own. */
    @After
    public void close() {
        TestCourse.reset();
        SubscriptionManager.instance = null;
    }

    static void idle() {
        // Runs only the tasks already due on the paused main looper; it does not move the clock,
        // so delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app for the first time and waits until the splash screen opens the intro. */
    static SplashActivity firstStart() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls at most 150 times with a 100 ms real sleep each, about 15 s, because the splash
        // decides on the intro from work off the main thread; if the intro never shows, the splash
        // is still returned and the caller's assertions fail.
        for (int i = 0; i < 150 && shown(splash, "first_start_up_fragment") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return splash;
    }

    @SuppressWarnings("unchecked")
    static <T> T shown(SplashActivity splash, String tag) {
        // The unchecked cast lets callers assign to any fragment type; it returns null while no
        // fragment holds the tag, and a wrong type only fails at the caller's assignment.
        return (T) splash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String shownMessage() {
        // Reads the standard message view of the newest dialog, so it suits dialogs built with a
        // plain message and throws if no dialog was shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theIntroLeadsToTheSettingsOrToSignIn() throws Exception {
        SplashActivity splash = firstStart();
        OnboardingFragment intro = shown(splash, "first_start_up_fragment");
        assertNotNull(intro);
        // The listeners are called directly with a null view, so their onTap must not need the
        // tapped view; the pager moves from page 0 to 1.
        new NextPageClickListener(intro).onTap(null);
        assertEquals(1, OnboardingFragment.getPager(intro).getCurrentItem());
        new SignInClickListener(intro).onTap(null);
        idle();
        // idle() lets the committed fragment transaction run before the page is looked up by its
        // tag.
        assertNotNull(shown(splash, "first_start_up_login_fragment"));
        new StartClickListener(intro).onTap(null);
        idle();
        assertNotNull(shown(splash, "start_up_settings_fragment_tag"));
    }

    /** Lets the splash's background tasks and posted steps run for a while. */
    static void settle(int steps) throws InterruptedException {
        // Each step sleeps 20 ms of real time for background threads and moves the looper's clock
        // 100 ms, so settle(5) gives about 100 ms real and 500 ms of posted delays, and settle(30)
        // about 600 ms and 3 s.
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A press and release inside the view, as TouchFeedbackListener takes a tap. */
    static void tap(View view) throws InterruptedException {
        // Down and up come at the same point (1, 1) with event time 0, inside any laid-out view;
        // the settle afterwards runs whatever the tap posts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(5);
    }

    static View page(SplashActivity splash, String tag) {
        return ((Fragment) shown(splash, tag)).getView();
    }

    static void type(View page, int field, String text) throws InterruptedException {
        ((TextView) page.findViewById(field)).setText(text);
        // Settling after setText lets any work the change posts run before the next step reads or
        // confirms the field.
        settle(5);
    }

    /** From the intro's start: the second speaking language, the first course, then the age. */
    static void getStarted(SplashActivity splash, String age) throws InterruptedException {
        // The intro's main button opens the start-up settings page, whose steps chooseCourse then
        // takes.
        tap(page(splash, "first_start_up_fragment").findViewById(R.id.startup_main_button));
        chooseCourse(splash, age);
    }

    /** The start-up settings: the second speaking language, the first course, then the age. */
    static void chooseCourse(SplashActivity splash, String age) throws InterruptedException {
        // Rows are read as RecyclerView children, so they must already be laid out; each choice is
        // confirmed with the next button before the list is read again.
        tap(((RecyclerView) page(splash, "start_up_settings_fragment_tag").findViewById(R.id.startUpList)).getChildAt(1));
        tap(page(splash, "start_up_settings_fragment_tag").findViewById(R.id.startUpNext));
        tap(((RecyclerView) page(splash, "start_up_settings_fragment_tag").findViewById(R.id.startUpList)).getChildAt(0));
        tap(page(splash, "start_up_settings_fragment_tag").findViewById(R.id.startUpNext));
        // The age is typed as text, so a value such as "1000" reaches the page unchanged for it to
        // judge.
        type(page(splash, "first_start_up_age_fragment"), R.id.age_edit_text, age);
        tap(page(splash, "first_start_up_age_fragment").findViewById(R.id.nextButton));
    }

    @Test
    public void aNewUserPicksLanguageCourseAndAgeAndSkipsRegisteringForTheTrialOffer() throws Exception {
        SplashActivity splash = firstStart();
        getStarted(splash, "1000");
        // an age the page can't read keeps it open
        assertNull(shown(splash, "first_start_up_register_fragment"));
        // The same age page is used again with a valid age, whose confirmation opens the register
        // page.
        type(page(splash, "first_start_up_age_fragment"), R.id.age_edit_text, "31");
        tap(page(splash, "first_start_up_age_fragment").findViewById(R.id.nextButton));
        // The choices are stored: age 31, chapter 0, exactly one course, and the native language
        // equal to entry 1 of AppUtils.getLanguages, matching child 1 picked in the settings list.
        assertEquals(31, PreferenceStore.getUserAge(splash));
        assertEquals(0, PreferenceStore.getExerciseSettings(splash).getChapter());
        assertEquals(1, new CourseRepository(splash).getCourseIds().size());
        assertEquals(AppUtils.getLanguages(splash).get(1).intValue(), PreferenceStore.getNativeLanguageCode(splash));

        // the remote config asks for the monthly trial, which the store offers for the course: the offers page
        tap(page(splash, "first_start_up_register_fragment").findViewById(R.id.register_skip_button));
        // settle(10) lets the premium page appear after the register skip before its skip button
        // is looked up.
        settle(10);
        tap(page(splash, "first_start_up_premium_fragment").findViewById(R.id.skip_btn));
        settle(30);
        // getNextStartedActivity gives the intent the splash started, which must be the main
        // screen; only skips were used, so the subscription stays unbought.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceStore.isNotPurchased(splash, "com.fel.one.subscription.1month"));
    }

    @Test
    public void registeringMakesTheAccountAndSignInChecksThePasswordOrSendsAReset() throws Exception {
        SplashActivity splash = firstStart();
        getStarted(splash, "31");
        type(page(splash, "first_start_up_register_fragment"), R.id.register_email_edit_text, "anna@mail.example");
        tap(page(splash, "first_start_up_register_fragment").findViewById(R.id.register_button));
        // The success dialog shows but no user is signed in, so creating the account alone does
        // not sign in.
        assertEquals(splash.getString(R.string.account_create_success_dialog_message), shownMessage());
        assertNull(splash.getCurrentUser());
        // the account's password reaches its owner by mail; here it is read from the stand-in's file
        String password = new JSONObject(new String(Files.readAllBytes(new File(splash.getFilesDir(), "firebase-stand-in/auth/accounts.json").toPath())))
                .getJSONObject("accounts").getJSONObject("anna@mail.example").getString("password");

        View signIn = page(splash, "first_start_up_login_fragment");
        // The sign-in page opens with the registered e-mail already filled in.
        assertEquals("anna@mail.example", ((TextView) signIn.findViewById(R.id.email_edit_text)).getText().toString());
        type(signIn, R.id.password_edit_text, "wrong-password");
        tap(signIn.findViewById(R.id.sign_in_button));
        // A wrong password shows its own dialog and still leaves no user.
        assertEquals(splash.getString(R.string.sign_in_dialog_wrong_password_message), shownMessage());
        assertNull(splash.getCurrentUser());

        tap(signIn.findViewById(R.id.forgot_password_button));
        type(page(splash, "first_start_up_password_reset_fragment"), R.id.password_reset_email, "anna@mail.example");
        tap(page(splash, "first_start_up_password_reset_fragment").findViewById(R.id.password_reset));
        // The reset confirmation uses a custom layout with message_txt and ok_btn rather than the
        // standard message view, so shownMessage is not used here.
        assertEquals(splash.getString(R.string.password_forgot_message), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_txt)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // OK closes the reset page, which leaves the sign-in page found earlier, whose view is
        // used again below.
        assertNull(shown(splash, "first_start_up_password_reset_fragment"));

        type(signIn, R.id.password_edit_text, password);
        tap(signIn.findViewById(R.id.sign_in_button));
        // settle(30) lets the sign-in finish off the main thread before the current user is read.
        settle(30);
        assertEquals("anna@mail.example", splash.getCurrentUser().getEmail());
        assertEquals(5, PreferenceStore.getUserSignInType(splash));
        // the new account holds no course yet: the start-up settings ask for it again
        chooseCourse(splash, "31");
        Intent next = null;
        // getNextStartedActivity removes each intent it returns, so the poll stops at the first
        // started activity, after at most 300 settle steps.
        for (int i = 0; i < 300 && next == null; i++, settle(1)) next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTrialOfferLinkShowsTheStoresYearlyPlanAndBuyingStaysUnpaid() throws Exception {
        StartProgram.firstStart();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://applinks.language-app.example/?offer=trial"))).setup().get();
        // Polls up to 150 settle steps until the splash container holds a TrialOfferFragment.
        for (int i = 0; i < 150 && !(splash.getSupportFragmentManager().findFragmentById(R.id.SplashActivityContainer) instanceof TrialOfferFragment); i++) settle(1);
        TrialOfferFragment trial = (TrialOfferFragment) splash.getSupportFragmentManager().findFragmentById(R.id.SplashActivityContainer);
        // Non-digits are stripped from the price text, so a price shown as "59.99" or "59,99"
        // reads "5999" whatever separators and currency sign it carries.
        assertTrue(((TextView) trial.getView().findViewById(R.id.one_time_offer_price_at_bottom)).getText().toString().replaceAll("\\D", "").contains("5999"));
        tap(trial.getView().findViewById(R.id.one_time_offer_button_ok));
        // nothing can take the payment here: the product stays unbought and the offer stays open
        assertTrue(PreferenceStore.isNotPurchased(splash, "com.fel.all.subscription.12month"));
        // The fragment is still added after the tap, so the offer stays open when no payment is
        // taken.
        assertTrue(trial.isAdded());
    }

    @Test
    public void thePrivacyLinkWithoutABrowserLeavesTheScreenOpen() {
        // A bare FragmentActivity and an empty Fragment are enough, since the listener only needs
        // a fragment to start the link from.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "offer").commitNow();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, as on a device without a browser, so the listener must absorb it.
        shadowOf(host.getApplication()).checkActivities(true);
        new PrivacyLinkClickListener(fragment).onTap(null);
        // No intent is recorded because the start failed.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
