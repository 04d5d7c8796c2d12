/*
 * Both actions of the share-and-earn dialog empty the manager's shared slot and its
 * subscribe-dialog reference. The secondary action also posts a MainActivityEventBus event with
 * code 19, after the state is cleared. Both return false.
 */
package app.dialog;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the actions of the {@link ShareEarnDialog}.
 */
public class OfferDialogCallback implements ShareEarnDialog.ShareEarnCallback {

    public final DialogManager owner;

    public OfferDialogCallback(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPrimary() {
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setSubscribeDialog(owner, null);
        return false;
    }

    @Override
    public boolean onSecondary() {
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setSubscribeDialog(owner, null);
        EventBus.getDefault().post(new MainActivityEventBus(19));
        return false;
    }
}
