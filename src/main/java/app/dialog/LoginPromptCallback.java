/*
 * Both actions of the sign-in prompt empty the manager's shared slot and drop its login-prompt
 * reference. The second action also posts a MainActivityEventBus event with code 18, after the
 * state is cleared. Both return false.
 */
package app.dialog;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the actions of the referral sign-in {@link ServiceDialog}.
 */
public class LoginPromptCallback implements ServiceDialog.ServiceDialogCallback {

    public final DialogManager owner;

    public LoginPromptCallback(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFirstAction() {
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setLoginPromptDialog(owner, null);
        return false;
    }

    @Override
    public boolean onSecondAction() {
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setLoginPromptDialog(owner, null);
        EventBus.getDefault().post(new MainActivityEventBus(18));
        return false;
    }
}
