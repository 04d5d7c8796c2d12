/*
 * Tap handler that leaves the current screen. It posts a MainActivityEventBus event with code 18
 * on the default EventBus, finishes the activity held as the HintsDialog context, and then
 * dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class ExitAfterLoginClickListener implements TouchFeedbackListener.OnTapListener {
    public final HintsDialog owner;
    public final Dialog dialog;

    public ExitAfterLoginClickListener(HintsDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean onTap(View view) {
        EventBus.getDefault().post(new MainActivityEventBus(18));
        ((AppCompatActivity) owner.context).finish();
        this.dialog.dismiss();
        return false;
    }
}
