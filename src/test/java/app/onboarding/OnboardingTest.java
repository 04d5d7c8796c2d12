package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import androidx.recyclerview.widget.RecyclerView;

import app.events.Option;
import app.language.select.CourseCheckedListener;
import app.language.select.LanguageConfirmListener;
import app.language.select.LanguageCourseAdapter;
import app.notification.OfferManager;
import app.progress.CourseRepository;
import app.notification.OfferSkuCallback;
import app.store.model.PurchaseRecord;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app for the first time and waits until the splash screen opens the intro. */
    static SplashActivity firstStart() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 150 && shown(splash, "first_start_up_fragment") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return splash;
    }

    @SuppressWarnings("unchecked")
    static <T> T shown(SplashActivity splash, String tag) {
        return (T) splash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theIntroLeadsToTheSettingsOrToSignIn() throws Exception {
        SplashActivity splash = firstStart();
        OnboardingFragment intro = shown(splash, "first_start_up_fragment");
        assertNotNull(intro);
        new NextPageClickListener(intro).onTap(null);
        assertEquals(1, OnboardingFragment.getPager(intro).getCurrentItem());
        new SignInClickListener(intro).onTap(null);
        idle();
        assertNotNull(shown(splash, "first_start_up_login_fragment"));
        new StartClickListener(intro).onTap(null);
        idle();
        assertNotNull(shown(splash, "start_up_settings_fragment_tag"));
    }

    @Test
    public void theAgeDecidesChildContentAndRegistration() throws Exception {
        SplashActivity splash = firstStart();
        splash.onAuthCompleted();
        idle();
        AgeFragment age = shown(splash, "first_start_up_age_fragment");
        EditText input = age.getView().findViewById(R.id.age_edit_text);
        input.setText("10");
        new AgeNextClickListener(age, input).onTap(null);
        assertEquals(10, PreferenceStore.getUserAge(splash));
        assertEquals(1, PreferenceStore.getExerciseSettings(splash).getChapter());
        input.setText("31");
        new AgeNextClickListener(age, input).onTap(null);
        idle();
        assertEquals(0, PreferenceStore.getExerciseSettings(splash).getChapter());
        // an adult without an account is asked to register, which the stand-in refuses
        RegisterFragment register = shown(splash, "first_start_up_register_fragment");
        register.emailEditText.setText("kid@mail.example");
        RegisterFragment.onSubmitRequested(register);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot reach"));
    }

    @Test
    public void signInPageSendsTheCredentials() throws Exception {
        SplashActivity splash = firstStart();
        splash.showLoginFragment("anna@mail.example");
        idle();
        SignInFragment signIn = shown(splash, "first_start_up_login_fragment");
        assertEquals("anna@mail.example", ((TextView) signIn.getView().findViewById(R.id.email_edit_text)).getText().toString());
        ((TextView) signIn.getView().findViewById(R.id.password_edit_text)).setText("secret");
        new SignInClickListener2(signIn).onTap(null);
        idle();
        assertEquals(1, splash.loginType);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot reach"));
    }

    @Test
    public void aTrialOfferFromTheStoreIsShownAndBuyingStaysUnpaid() throws Exception {
        SplashActivity splash = firstStart();
        SkuDetails year = new SkuDetails("{\"productId\":\"com.fel.all.subscription.12month\",\"type\":\"subs\",\"price\":\"$59.99\","
                + "\"price_amount_micros\":59990000,\"price_currency_code\":\"USD\"}");
        PurchaseRecord record = new PurchaseRecord(0, year.getSku(), year, 1, 12, 0, 0, 0, null, false);
        new OfferSkuCallback(new OfferManager(splash), year.getSku(), splash, R.id.SplashActivityContainer)
                .onSubscriptions(new ArrayList<>(Collections.singletonList(record)));
        idle();
        TrialOfferFragment trial = null;
        for (androidx.fragment.app.Fragment f : splash.getSupportFragmentManager().getFragments())
            if (f instanceof TrialOfferFragment) trial = (TrialOfferFragment) f;
        assertTrue(((TextView) trial.getView().findViewById(R.id.one_time_offer_price_at_bottom)).getText().toString().contains("$59.99"));
        new TrialPurchaseClickListener(trial).onTap(null);
        idle();
        // nothing can take the payment here: the product stays unbought and the offer stays open
        assertTrue(PreferenceStore.isNotPurchased(splash, year.getSku()));
        assertTrue(trial.isAdded());
    }

    @Test
    public void theNativeLanguageAndTheCoursesAreChosenAndKept() throws Exception {
        SplashActivity splash = firstStart();
        new StartClickListener((OnboardingFragment) shown(splash, "first_start_up_fragment")).onTap(null);
        idle();
        StartUpSettingsFragment settings = shown(splash, "start_up_settings_fragment_tag");
        LanguageCourseAdapter languages = (LanguageCourseAdapter) ((RecyclerView) settings.getView().findViewById(R.id.startUpList)).getAdapter();
        LanguageCourseAdapter.LanguageItem second = (LanguageCourseAdapter.LanguageItem) languages.items.get(1);
        new LanguageConfirmListener(languages, second).onTap(null);
        assertEquals(second.getId(), PreferenceStore.getNativeLanguageCode(splash));
        settings.onNext();
        LanguageCourseAdapter courses = (LanguageCourseAdapter) ((RecyclerView) settings.getView().findViewById(R.id.startUpList)).getAdapter();
        Option course = (Option) courses.items.get(0);
        LanguageCourseAdapter.getSelectedIds(courses).clear();
        // the course list is reported to the bug reporter, as the app's Application sets it up
        new com.instabug.library.Instabug.Builder(splash.getApplication(), "test-token").build();
        new CourseCheckedListener(courses, course).onCheckedChanged(null, true);
        settings.onNext();
        assertEquals(Collections.singletonList(course.getValue()), new CourseRepository(splash).getCourseIds());
    }
}
