/*
 * Robolectric tests of the performance tab, run in native graphics mode so the ring view can be
 * drawn into a real Bitmap and sampled pixel by pixel. The tests open the tab through MainHost and
 * reach PerformanceFragment and its nested register, sign-in, profile and graph fragments by tag
 * or type through the FragmentManager. drawRings and ringHas turn the CircleProgressView's drawing
 * into colour checks per ring at given angles. Sign-in state lives in PreferenceStore and
 * FirebaseAuth, so tests that depend on it set it first, and the @After hook closes the host
 * between tests.
 */
package app.stats.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.widgets.circleProgress.CircleProgressView;

import org.junit.After;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.course.CourseHost;
import app.dashboard.fragment.DashboardFragment;
import app.graph.tabs.GraphStatsFragment;
import app.performance.MainHost;
import app.performance.ui.DebouncedNavListener;
import app.performance.ui.ForgotPasswordFragment;
import app.performance.ui.RegisterFragment;
import app.performance.ui.SignInFragment;
import app.progress.HintsRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerformanceFragmentTest {

    @After
    public void close() {
        MainHost.close();
    }

    @Test
    public void signedOutTheStatsShowTheStoredHintsUnderTheRegisterForm() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_performance);
        FragmentManager fm = main.getSupportFragmentManager();
        // The fragment is found by its fixed tag; the register form is expected as a separate
        // fragment because no user has signed in.
        PerformanceFragment performance = (PerformanceFragment) fm.findFragmentByTag("dash_bottom_fragment_2131362242");
        assertNotNull(performance);
        assertNotNull(fm.findFragmentByTag("performance_register_fragment_tag"));
        // the hints, flowers and bees card, the progress rings and the active words
        assertEquals(3, performance.recyclerView.getAdapter().getItemCount());
        int[] hints = new HintsRepository().getHints(main);
        // The first card's time value must equal the first stored hint count read straight from
        // HintsRepository.
        assertEquals(hints[0], performance.items.get(0).getStats().getTime());
    }

    /** Draws the rings (and lets the centre's counts run up to their values). */
    private static Bitmap drawRings(CircleProgressView circle) {
        View rings = circle.findViewWithTag("progressView");
        // The bitmap matches the ring view's laid-out size, so a view not yet measured would give
        // zero dimensions and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(rings.getWidth(), rings.getHeight(), Bitmap.Config.ARGB_8888);
        rings.draw(new Canvas(bitmap));
        // Idling after drawing lets the centre's count animation reach its final values before the
        // texts are read.
        MainHost.idle(800);
        return bitmap;
    }

    /** Whether ring i (0 the outer one) has the colour at the angle, in degrees clockwise from the top. */
    private static boolean ringHas(Bitmap rings, int i, double degrees, int colorId) {
        // Rings are 14 dp apart, measured in from the edge: on a 300 px wide bitmap at a density
        // of 1, ring 0 samples at radius 150 - 14 = 136 px and ring 2 at 150 - 42 = 108 px.
        float radius = rings.getWidth() / 2f - AppUtils.dpToPx(14f) * (i + 1);
        double a = Math.toRadians(degrees);
        // x = centre + r·sin(a) and y = centre − r·cos(a), so 0° is the top and angles run
        // clockwise; the width serves as both centre coordinates, so the bitmap is taken to be
        // square.
        int pixel = rings.getPixel((int) (rings.getWidth() / 2f + radius * Math.sin(a)), (int) (rings.getWidth() / 2f - radius * Math.cos(a)));
        int color = RuntimeEnvironment.getApplication().getColor(colorId);
        // A pixel matches when the summed absolute RGB differences are below 8, which tolerates
        // anti-aliasing while rejecting other palette colours.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 8;
    }

    private static GraphStatsFragment graphOf(FragmentManager fm, int appId) {
        // Searches depth first through every fragment and its child manager, returning the first
        // GraphStatsFragment whose appId matches, or null.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof GraphStatsFragment && ((GraphStatsFragment) f).appId == appId) return (GraphStatsFragment) f;
            GraphStatsFragment inner = graphOf(f.getChildFragmentManager(), appId);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void aKnownUsersLearnedWordsShowInTheWordsRingItsCentreAndTheActiveWords() throws Exception {
        // words 1 and 2 of level 1 learned, 3 and 4 played: a quarter of the two levels' words;
        // the user has signed in (a signed-out user sees the sample)
        PreferenceStore.setUserSignInType(RuntimeEnvironment.getApplication(), 1);
        // Creating the user through FirebaseAuth gives the app a current account, which together
        // with sign-in type 1 puts it in the signed-in state.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.com", "secret-1");
        MainActivity main = MainHost.openKnown(MainHost.learnedAndMistaken());
        // the dashboard stores the levels' progress that the ring shows, after the start's sync
        DashboardFragment dashboard = MainHost.find(main, DashboardFragment.class);
        // The rings read progress the dashboard's statistics task stores, so the test waits until
        // that task has finished before switching tabs.
        MainHost.waitFor(() -> dashboard.statisticsTask != null && dashboard.statisticsTask.getStatus() == AsyncTask.Status.FINISHED);
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_performance);
        MainHost.idle(1000);
        PerformanceFragment performance = MainHost.find(main, PerformanceFragment.class);
        CircleProgressView circle = performance.getView().findViewById(R.id.circleProgress);
        Bitmap rings = drawRings(circle);
        // the words ring, chosen at first: learned on one day, two words
        LinearLayout centre = circle.findViewWithTag("infoLayout");
        // Children 0 and 2 of the centre layout hold the two counts, one day and two words.
        assertEquals("1", ((TextView) centre.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) centre.getChildAt(2)).getText().toString());
        // The words ring is filled to a quarter, 0.25 × 360 = 90°, so 80° lies inside the selected
        // fill and 100° lies past it on the selected track.
        assertTrue(ringHas(rings, 1, 80, R.color.progress_words_sel));
        assertTrue(ringHas(rings, 1, 100, R.color.progress_selected));
        // no phrases and no alphabet yet: bare rings
        assertTrue(ringHas(rings, 0, 10, R.color.progress_unselected));
        assertTrue(ringHas(rings, 2, 10, R.color.progress_unselected));

        float due = PreferenceStore.getStatsBattery(main, 24, 2);
        MainHost.waitFor(() -> ((TextView) performance.getView().findViewById(R.id.batteryWords).findViewWithTag("textView")).getText().length() > 0);
        // The battery label is the stored value as a rounded percentage: for example 0.456 gives
        // Math.round(45.6) = 46 and the text "46%".
        assertEquals(Math.round(due * 100) + "%", ((TextView) performance.getView().findViewById(R.id.batteryWords).findViewWithTag("textView")).getText().toString());
    }

    @Test
    public void signedOutTheRingsShowTheSampleUpToTheirShares() throws Exception {
        PreferenceStore.setUserSignInType(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = MainHost.tab(R.id.dash_menu_performance);
        CircleProgressView circle = MainHost.find(main, PerformanceFragment.class).getView().findViewById(R.id.circleProgress);
        // the sample: phrases outside at 0.17, words at 0.21, alphabet inside at 0.3
        float[] shares = {0.17f, 0.21f, 0.3f};
        Bitmap rings = drawRings(circle);
        for (int i = 0; i < 3; i++) {
            // Only the middle ring, the one chosen at start, uses the selected fill colour; the
            // outer and inner rings use the unselected one.
            int fill = i == 1 ? R.color.progress_words_sel : R.color.progress_words_uns;
            // For ring 0 the share 0.17 gives 61.2°, so 51.2° must be filled and 76.2° must not;
            // the 10° and 15° margins keep the samples clear of the arc's edge.
            assertTrue(ringHas(rings, i, shares[i] * 360 - 10, fill));
            assertFalse(ringHas(rings, i, shares[i] * 360 + 15, fill));
        }
        // the inner ring chosen, as a swipe chooses it: drawn in the chosen colours
        CircleProgressView.triggerSelectNext(circle);
        rings = drawRings(circle);
        assertTrue(ringHas(rings, 2, 100, R.color.progress_words_sel));
        assertTrue(ringHas(rings, 2, 120, R.color.progress_selected));

        // behind the paid gate the graphs show their sample: the best time is its longest day
        GraphStatsFragment graph = graphOf(main.getSupportFragmentManager(), 2);
        assertTrue(((TextView) graph.getView().findViewById(R.id.timeTxt)).getText().toString().contains("00:25:46"));
    }

    @Test
    public void theRegisterFormLeadsToSignInAndToThePasswordReset() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_performance);
        FragmentManager fm = main.getSupportFragmentManager();
        RegisterFragment register = (RegisterFragment) fm.findFragmentByTag("performance_register_fragment_tag");
        TextView haveAccount = register.getView().findViewById(R.id.register_have_account_button);
        // onTap is called directly on the listener, the path a tap on the button would take.
        new DebouncedNavListener(register, haveAccount).onTap(haveAccount);
        MainHost.idle(1000);
        SignInFragment signIn = (SignInFragment) fm.findFragmentByTag("performance_sign_in_fragment_tag");
        assertNotNull(signIn);
        signIn.showForgotPassword();
        MainHost.idle(600);
        assertTrue(MainHost.find(main, ForgotPasswordFragment.class) != null);
    }

    @Test
    public void registeringHereLeadsToSignInAndTheProfileSignsOut() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_performance);
        FragmentManager fm = main.getSupportFragmentManager();
        // The register form is filled and submitted through real touch taps; the success dialog's
        // text is read through ShadowDialog.
        android.view.View register = fm.findFragmentByTag("performance_register_fragment_tag").getView();
        ((TextView) register.findViewById(R.id.register_email_edit_text)).setText("ben@mail.example");
        CourseHost.tap(register.findViewById(R.id.register_button));
        MainHost.idle(600);
        assertEquals(main.getString(R.string.account_create_success_dialog_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The generated password is read back from the JSON file the auth layer writes under the
        // app's files directory, since the form never shows it.
        String password = new JSONObject(new String(Files.readAllBytes(new File(main.getFilesDir(), "firebase-stand-in/auth/accounts.json").toPath())))
                .getJSONObject("accounts").getJSONObject("ben@mail.example").getString("password");

        android.view.View signIn = fm.findFragmentByTag("performance_sign_in_fragment_tag").getView();
        // The sign-in form must arrive already holding the email just registered.
        assertEquals("ben@mail.example", ((TextView) signIn.findViewById(R.id.email_edit_text)).getText().toString());
        ((TextView) signIn.findViewById(R.id.password_edit_text)).setText(password);
        CourseHost.tap(signIn.findViewById(R.id.sign_in_button));
        // The profile fragment appears only after the sign-in completes, so the test waits for its
        // tag rather than idling a fixed time.
        MainHost.waitFor(() -> fm.findFragmentByTag("performance_profile_fragment_tag") != null);
        MainHost.idle(600);
        assertEquals("ben@mail.example", ((TextView) fm.findFragmentByTag("performance_profile_fragment_tag").getView().findViewById(R.id.profile_user_email)).getText().toString());

        CourseHost.tap(fm.findFragmentByTag("performance_profile_fragment_tag").getView().findViewById(R.id.profile_user_sign_out));
        MainHost.idle(300);
        assertEquals(main.getString(R.string.sign_out_dialog_message), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_txt)).getText().toString());
        // The left button confirms sign-out; afterwards there is no current user, the sign-in type
        // is back to 0 and the register form is shown again.
        CourseHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.left_btn));
        MainHost.idle(600);
        assertNull(main.getCurrentUser());
        assertEquals(0, PreferenceStore.getUserSignInType(main));
        assertNotNull(fm.findFragmentByTag("performance_register_fragment_tag"));
    }
}
