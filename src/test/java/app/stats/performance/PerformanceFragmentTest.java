package app.stats.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.performance.MainHost;
import app.performance.ui.DebouncedNavListener;
import app.performance.ui.ForgotPasswordFragment;
import app.performance.ui.RegisterFragment;
import app.performance.ui.SignInFragment;
import app.progress.HintsRepository;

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
}
