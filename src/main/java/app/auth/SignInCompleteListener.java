package app.auth;

import com.norvotix.R;

/**
 * Completion listener for an email sign-in task, dispatching the result or the error
 * to the activity.
 */
public class SignInCompleteListener implements d.i.a.d.n.e_2<d.i.e.c.e_2> {

    public final AuthActivity activity;
    public final String email;

    public SignInCompleteListener(AuthActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void a(d.i.a.d.n.k_2<d.i.e.c.e_2> task) {
        // On failure, the class name of the exception picks the dialog: account missing, wrong
        // password, or a general error.
        if (!task.e()) {
            String message = null, className = null;
            try {
                message = task.a().getLocalizedMessage();
                className = task.a().getClass().getName();
            } catch (Exception ignored) {
            }
            // Compared by class name, so subclasses of these exceptions get the general error.
            if (className != null && className.equals(d.i.e.c.n_2.class.getName())) {
                AuthActivity.forwardShowAccountNotExist(activity, email);
            } else if (className != null && className.equals(d.i.e.c.m_2.class.getName())) {
                AuthActivity.forwardShowErrorDialog(activity, activity.getResources().getString(R.string.sign_in_dialog_wrong_password_title),
                        activity.getResources().getString(R.string.sign_in_dialog_wrong_password_message));
            } else {
                AuthActivity.forwardAuthError(activity, message);
            }
        } else {
            // Saves the user name with type 5 before handling the sign-in.
            AuthActivity.forwardSaveUserName(activity, task.b(), 5);
            AuthActivity.forwardHandleSignIn(activity, task.b());
        }
    }
}
