/*
 * Completion handler for a Firebase callable lookup on an email that is already registered. It
 * hides progress and starts from the generic title and message. On success it parses the result
 * data as JSON and picks a provider-specific message. It then shows a dialog whose listener is an
 * EmailInUseDialogListener holding this object, so the email reaches that listener's positive
 * button.
 */
package app.auth;

import com.norvotix.R;

import app.dialog.MessageDialog;

import org.json.JSONObject;

public class EmailInUseResultListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.functions.HttpsCallableResult> {

    // Handles provider lookup results so the correct login suggestion is presented.
    public final AuthActivity owner;
    public final String email;
    public EmailInUseResultListener(AuthActivity owner, final String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.functions.HttpsCallableResult> task) {
        // Progress is hidden before any branching, so it closes on both success and failure.
        owner.hideProgress();

        // These defaults are shown unchanged when the task fails, when parsing throws, or when the
        // code matches no case.
        String title = owner.getString(R.string.email_already_in_use_title);
        String message = owner.getString(R.string.email_already_in_use_message);

        if (task.isSuccessful()){
            com.google.firebase.functions.HttpsCallableResult result = task.getResult();

            // Any exception from parsing or from a missing data key is caught below and ignored,
            // which leaves the default message in place.
            try {
                // The "data" value tells which sign-in provider already uses this email.
                JSONObject j = new JSONObject(result.getData().toString());
                // Example: a data value of 3 selects the second template filled with the Google
                // provider name, and 1 selects the third template with the forgot-password title.
                // Values without a case, such as 0 or 2, keep the generic message.
                switch (j.getInt("data")){
                    case 1:
                       message =owner.getResources().getString(R.string.email_already_in_use_message_3, owner.getString(R.string.forgot_password_title));
                        break;
                    case 3:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_google));
                        break;
                    case 4:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_facebook));
                        break;
                    case 5:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_twitter));
                        break;
                    case 6:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_github));
                        break;
                    case 7:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_apple));
                        break;
                    case 8:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_yahoo));
                        break;
                    case 9:
                        message =owner.getResources().getString(R.string.email_already_in_use_message_2, owner.getString(R.string.sign_in_provider_microsoft));
                        break;
                }

            }catch (Exception e){}
        }

        MessageDialog d = new MessageDialog(owner);
        d.showDialog(title, message, owner.getResources().getString(R.string.go_to_login_button), owner.getResources().getString(R.string.dialog_button_ok_text), false);
        // The dialog listener receives this object so that its positive button can read the email
        // field.
        d.setListeners(new EmailInUseDialogListener(this));
    }
}
