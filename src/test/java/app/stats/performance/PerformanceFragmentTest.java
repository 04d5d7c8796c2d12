package app.stats.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.course.CourseHost;

import app.performance.MainHost;
import app.performance.ui.DebouncedNavListener;
import app.performance.ui.ForgotPasswordFragment;
import app.performance.ui.RegisterFragment;
import app.performance.ui.SignInFragment;
import app.progress.HintsRepository;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PerformanceFragmentTest {

    @After
    public void close() {
        MainHost.close();
    }

    @Test
    public void signedOutTheStatsShowTheStoredHintsUnderTheRegisterForm() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_performance);
        FragmentManager fm = main.getSupportFragmentManager();
        PerformanceFragment performance = (PerformanceFragment) fm.findFragmentByTag("dash_bottom_fragment_2131362242");
        assertNotNull(performance);
        assertNotNull(fm.findFragmentByTag("performance_register_fragment_tag"));
        // the hints, flowers and bees card, the progress rings and the active words
        assertEquals(3, performance.recyclerView.getAdapter().getItemCount());
        int[] hints = new HintsRepository().getHints(main);
        assertEquals(hints[0], performance.items.get(0).getStats().getTime());
    }

    @Test
    public void theRegisterFormLeadsToSignInAndToThePasswordReset() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_performance);
        FragmentManager fm = main.getSupportFragmentManager();
        RegisterFragment register = (RegisterFragment) fm.findFragmentByTag("performance_register_fragment_tag");
        TextView haveAccount = register.getView().findViewById(R.id.register_have_account_button);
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
        android.view.View register = fm.findFragmentByTag("performance_register_fragment_tag").getView();
        ((TextView) register.findViewById(R.id.register_email_edit_text)).setText("ben@mail.example");
        CourseHost.tap(register.findViewById(R.id.register_button));
        MainHost.idle(600);
        assertEquals(main.getString(R.string.account_create_success_dialog_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        String password = new JSONObject(new String(Files.readAllBytes(new File(main.getFilesDir(), "firebase-stand-in/auth/accounts.json").toPath())))
                .getJSONObject("accounts").getJSONObject("ben@mail.example").getString("password");

        android.view.View signIn = fm.findFragmentByTag("performance_sign_in_fragment_tag").getView();
        assertEquals("ben@mail.example", ((TextView) signIn.findViewById(R.id.email_edit_text)).getText().toString());
        ((TextView) signIn.findViewById(R.id.password_edit_text)).setText(password);
        CourseHost.tap(signIn.findViewById(R.id.sign_in_button));
        MainHost.waitFor(() -> fm.findFragmentByTag("performance_profile_fragment_tag") != null);
        MainHost.idle(600);
        assertEquals("ben@mail.example", ((TextView) fm.findFragmentByTag("performance_profile_fragment_tag").getView().findViewById(R.id.profile_user_email)).getText().toString());

        CourseHost.tap(fm.findFragmentByTag("performance_profile_fragment_tag").getView().findViewById(R.id.profile_user_sign_out));
        MainHost.idle(300);
        assertEquals(main.getString(R.string.sign_out_dialog_message), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_txt)).getText().toString());
        CourseHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.left_btn));
        MainHost.idle(600);
        assertNull(main.getCurrentUser());
        assertEquals(0, PreferenceStore.getUserSignInType(main));
        assertNotNull(fm.findFragmentByTag("performance_register_fragment_tag"));
    }
}
