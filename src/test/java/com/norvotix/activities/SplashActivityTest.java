/*
 * Robolectric tests of the splash screen's start paths: a new user getting the onboarding, a known
 * user going on to MainActivity, the what's-new screen after an update, language data left by the
 * old app, and offer links. Preferences in PreferenceStore, or the older "UserPreferences" file,
 * are set before the activity is built to choose the case. Because loading runs in background
 * tasks that post back, most tests poll with runUntil. StartProgram.firstStart turns the test user
 * into a known one where that is needed.
 */
package com.norvotix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.norvotix.R;
import com.norvotix.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.onboarding.OneTimeOfferFragment;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash loads its data in background tasks that post back to the main looper. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 rounds: 30 ms of real sleep lets background threads move on, then 100
        // ms of looper time runs what they posted, so about three seconds real and ten seconds
        // simulated at most. It returns quietly on timeout and leaves the failure to the caller's
        // assertions.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void newUserLoadsTheCoursesAndGetsTheOnboarding() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("first_start_up_fragment") != null);

        // dataLoaded is read directly from the activity; it must be true by the time the
        // onboarding fragment shows.
        assertTrue(splash.dataLoaded);
        assertTrue(PreferenceStore.isCoursesDatabaseExists(splash));
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("first_start_up_fragment"));
    }

    @Test
    public void knownUserGoesOnToTheMainScreen() throws Exception {
        // With the first-start flag cleared the splash treats the user as one who has started
        // before, so no onboarding fragment is expected.
        PreferenceStore.clearFirstApplicationStartUp(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands an intent out only once, so the lambda stores it in this
        // one-element array for the assertions below; a lambda cannot assign a local variable
        // itself.
        runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("first_start_up_fragment"));
    }

    @Test
    public void afterAnAppUpdateWhatsNewShowsOnceAndGoesOnToTheMainScreen() throws Exception {
        PreferenceStore.clearFirstApplicationStartUp(RuntimeEnvironment.getApplication());
        // as DashboardActivity.disposeBilling marks it before the update restarts the app
        PreferenceStore.setShowWhatsNewScreen(RuntimeEnvironment.getApplication(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("start_up_whats_new_fragment_tag") != null);

        // The flag is already cleared while the screen shows, so the screen comes only once, and
        // nothing is started until continue is pressed.
        assertFalse(PreferenceStore.isShowWhatsNewScreen(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.whats_new_continue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartOverTheOldAppsDataTakesItsLanguageInsteadOfTheOnboarding() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPreferences", 0).edit().putString("uLangCode", "de").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so that getNextStartedActivity on the
        // next line still finds it.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The old "de" setting is turned into the stored native language code 24 in place of the
        // onboarding's choice.
        assertEquals(24, PreferenceStore.getNativeLanguageCode(splash));
    }

    @Test
    public void anOfferLinkShowsTheOneTimeOfferWithItsTwoProductsAndItsBuyEndsUnpaid() throws Exception {
        // Runs the whole first start and closes its activities, so the link below reaches a user
        // who has finished the onboarding.
        StartProgram.firstStart();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://applinks.language-app.example/?offer=50"));
        // Android hands the link to the launcher activity
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        runUntil(() -> splash.getSupportFragmentManager().findFragmentById(R.id.SplashActivityContainer) instanceof OneTimeOfferFragment);
        Fragment offer = splash.getSupportFragmentManager().findFragmentById(R.id.SplashActivityContainer);
        // the monthly plan's year struck through, and the discounted year of the catalogue, in the user's locale
        assertEquals("11988", ((TextView) offer.getView().findViewById(R.id.one_time_offer_price_text_top_1)).getText().toString().replaceAll("\\D", ""));
        assertEquals("2999", ((TextView) offer.getView().findViewById(R.id.one_time_offer_price_text_top_2)).getText().toString().replaceAll("\\D", ""));

        View buy = offer.getView().findViewById(R.id.one_time_offer_button_ok);
        // A down and an up event rather than performClick, for views whose tap is handled by a
        // touch listener.
        buy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        buy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The product id carries the link's offer value: offer=50 gives the 12month.50off product,
        // which stays recorded as not purchased.
        assertTrue(PreferenceStore.isNotPurchased(splash, "com.fel.all.subscription.12month.50off"));
        assertTrue(offer.isAdded());
        // the store refused it
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_txt);
        assertTrue(message.getText().toString().contains("was not bought"));
    }

    @Test
    public void offerLinkLeavesAPendingPurchaseOnlyWhileASubscriptionIsNeeded() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://applinks.language-app.example/?offer=30"));
        // Only create() is run, so the pending-purchase fields are checked as they stand after
        // onCreate; with no trial offer stored the link leaves no purchase pending.
        SplashActivity before = Robolectric.buildActivity(SplashActivity.class, link).create().get();
        assertFalse(before.hasPendingPurchase);

        PreferenceStore.setTrialOffer(RuntimeEnvironment.getApplication(), 1L);
        SplashActivity after = Robolectric.buildActivity(SplashActivity.class, link).create().get();
        assertTrue(after.hasPendingPurchase);
        // offer=30 in the link selects the 12month.30off product id.
        assertEquals("com.fel.all.subscription.12month.30off", after.pendingProductId);
    }
}
