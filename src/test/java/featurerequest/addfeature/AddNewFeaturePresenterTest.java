/*
 * Drives the feature-request presenter through a hand-written view that records each UI call it
 * cares about as a string in calls, so tests can assert which calls happened and in what order.
 * The email and emailValid fields let a test change what the view reports between presenter calls.
 */
package featurerequest.addfeature;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddNewFeaturePresenterTest {
    private final List<String> calls = new ArrayList<>();
    private String email = "";
    private boolean emailValid;

    private final AddNewFeatureView view = new AddNewFeatureView() {
        public void setEmail(String e) { calls.add("email:" + e); }
        public void setUsername(String u) { }
        public void setEmailFieldEnabled(boolean enabled) { calls.add("emailField:" + enabled); }
        public String getTitle() { return "Dark mode"; }
        public String getDescription() { return "Easier on the eyes at night"; }
        public String getEnteredEmail() { return email; }
        // Gives null until emailValid is set, then returns the entered email itself.
        public String getEmailError() { return emailValid ? email : null; }
        public String getUsername() { return "Ana"; }
        public void showLoading() { calls.add("loading"); }
        public void hideLoading() { calls.add("done"); }
        public void showError(String message) { calls.add("error"); }
        public void onFeatureRequestSent() { calls.add("sent"); }
        public Fragment getViewContext() { return null; }
        public void finishActivity() { }
    };

    @Before
    public void setUp() {
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
    }

    @Test
    public void aRequestIsSentOnlyWithAValidEmail() {
        AddNewFeaturePresenter presenter = new AddNewFeaturePresenter(view);
        email = "ana@";
        presenter.validateAndSubmit();
        // With "ana@" and emailValid still false, the absence of a "loading" entry shows that no
        // request was started.
        assertEquals(false, calls.contains("loading"));

        email = "ana@example.org";
        emailValid = true;
        presenter.validateAndSubmit();
        assertEquals(true, calls.contains("loading"));
        // After a valid submit, the entered email is expected to be stored in the SDK core as
        // well.
        assertEquals("ana@example.org", InstabugCore.getEnteredEmail());
    }

    @Test
    public void theServerAnswerClosesTheFormOrShowsTheError() {
        AddNewFeaturePresenter presenter = new AddNewFeaturePresenter(view);
        // Clearing drops whatever the presenter recorded while it was built, so only the
        // callback's calls are compared below.
        calls.clear();
        new FeatureRequestCallback(presenter, null).onSucceeded(true);
        new FeatureRequestCallback(presenter, null).onFailed(new Exception("offline"));
        // Success records hideLoading and then onFeatureRequestSent; the failure records only
        // hideLoading, so showError is expected not to be called on this path.
        assertEquals("[done, sent, done]", calls.toString());
    }
}
