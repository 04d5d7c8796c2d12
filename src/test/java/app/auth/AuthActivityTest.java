/*
 * Robolectric tests drive DashboardActivity's sign-in, account-creation, password-reset, sign-out
 * and account-deletion paths, then check the dialogs and toasts they leave. open builds a fully
 * set-up activity. idle runs the main looper's queued work, so callbacks posted by the sign-in
 * calls finish before an assertion. shownMessage reads the message text of the newest dialog.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Tasks;
import com.facebook.login.LoginResult;
import com.norvotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * The exact toast text expected when the Facebook token is refused.
     */
    static final String REFUSED = "Signing in needs Google's servers, which this machine cannot reach";

    static DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anUnknownEmailIsOfferedAnAccountThatCreatingMakes() {
        DashboardActivity activity = open();
        activity.signInWithCredentials(5, "anna@mail.example", "secret");
        idle();
        // loginType keeps the requested type even though no user ends up signed in.
        assertEquals(5, activity.loginType);
        assertNull(activity.getCurrentUser());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sign_in_dialog_account_not_exist_title),
                ((TextView) dialog.findViewById(R.id.title_txt)).getText().toString());
        // creating it signs up with a made-up password and mails a reset for the owner to set one
        new PasswordDialogCallback(activity, "anna@mail.example").onPositive();
        idle();
        assertEquals(activity.getString(R.string.account_create_success_dialog_message), shownMessage());
        // Creating the account does not sign the user in, and a sign-in with a different password
        // still leaves no current user.
        assertFalse(activity.isSignedIn());
        activity.signInWithEmail("anna@mail.example", "another");
        idle();
        assertNull(activity.getCurrentUser());
    }

    @Test
    public void missingCredentialsAndBadEmailsAreExplained() {
        DashboardActivity activity = open();
        // There is no idle here: both messages are checked right after each call, so the
        // empty-field and bad-address checks must show their dialogs without any queued work
        // running first.
        activity.signInWithCredentials(5, "", "");
        assertEquals(activity.getString(R.string.sign_in_dialog_empty_email_password_message), shownMessage());
        activity.signInWithEmail("anna-at-mail", "x");
        assertEquals(activity.getString(R.string.wrong_email_message), shownMessage());
    }

    @Test
    public void googleSignInEndsInTheStandInsRefusal() {
        DashboardActivity activity = open();
        activity.signInWithGoogle(3);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.getAction());
        // The result for request 555 with result code 0 must end in a toast containing the text
        // below.
        activity.onActivityResult(555, 0, new Intent());
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Google sign-in is not available here"));
    }

    @Test
    public void facebookTokenIsRefusedAndCancelHidesProgress() {
        DashboardActivity activity = open();
        // A token with only its three string fields set and the rest null is enough to reach the
        // success callback.
        AccessToken token = new AccessToken("tok", "app", "user", null, null, null, null, null, null, null);
        activity.showProgress();
        new ResultCallback(activity).onSuccess(new LoginResult(token, Collections.<String>emptySet(), Collections.<String>emptySet()));
        idle();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // The progress dialog is shown again so that the cancel path can be seen hiding it; it is
        // the newest dialog when checked.
        activity.showProgress();
        new ResultCallback(activity).onCancel();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookLoginOpensTheSdkScreenAndACancelHidesProgress() {
        DashboardActivity activity = open();
        // The callback manager is set up before the login starts. The cancelled result is then
        // returned with the request code the SDK screen was started with.
        activity.initCallbackManager();
        activity.signInWithFacebook(4);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        activity.onActivityResult(login.requestCode, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, activity.loginType);
    }

    @Test
    public void aFailedAccountDeletionIsNotReportedAsDone() {
        DashboardActivity activity = open();
        // Tasks.forException gives an already failed task. After idling there may be no dialog at
        // all, or one whose title is not the removal-confirmation title.
        new DeleteAccountListener(new DeleteUserListener(activity, null)).onComplete(Tasks.forException(new Exception("network")));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !activity.getString(R.string.remove_account_confirm_dialog_title)
                .equals(((TextView) dialog.findViewById(R.id.title_txt)).getText().toString()));
    }

    @Test
    public void aResetForAnUnknownEmailIsRefusedAndSignOutWithoutUserKeepsData() {
        DashboardActivity activity = open();
        activity.signInWithEmailLink("anna@mail.example", false);
        idle();
        assertEquals(activity.getString(R.string.forgot_password_wrong_email_message), shownMessage());
        PreferenceStore.setUserNickName(activity, "Anna");
        // With nobody signed in, neither sign-out path clears the stored nickname or leaves an
        // account removal pending.
        activity.signOutUser();
        activity.signOutForRemoval();
        assertEquals("Anna", PreferenceStore.getUserNickName(activity));
        assertFalse(activity.pendingAccountRemoval);
    }
}
