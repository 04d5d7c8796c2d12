/*
 * Shows how much the user earned from referred friends by multiplying a remote-config reward by
 * the stored referral count. show builds the layout on the Dialog from the constructor. Both the
 * OK button and a cancel report through the single ReferCallback held in a lazily created holder.
 * ReferDismissAction reuses the instance by swapping in a fresh Dialog through setDialog and
 * calling show again. The listener classes read the private dialog, context and holder through the
 * static accessors.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;
import com.norvotix.R;

@SuppressLint("StaticFieldLeak")
public class ReferDialog2 {
    private Dialog dialog;
    private Context context;
    /**
     * Null until setCallback runs, so readers check it.
     */
    private ReferHolder holder;

    /**
     * *************************************************************************************************************
     * Constructor
     * *************************************************************************************************************
     */

    public ReferDialog2(Context context) {
        dialog = new Dialog(context);
        this.context = context;
    }

    static Dialog getDialog(ReferDialog2 owner) {
        return owner.dialog;
    }

    static Context getContext(ReferDialog2 owner) {
        return owner.context;
    }

    static ReferHolder getCallbacks(ReferDialog2 owner) {
        return owner.holder;
    }

    /**
     * Replacing the Dialog is needed before show runs again, because show's requestWindowFeature
     * fails on a Dialog that already has content.
     */
    static Dialog setDialog(ReferDialog2 owner, Dialog dialog) {
        owner.dialog = dialog;
        return dialog;
    }


    /**
     * *************************************************************************************************************
     * Interfaces
     * *************************************************************************************************************
     */

    public interface ReferCallback {
        void handle();
    }

    static class ReferHolder {
        ReferCallback callback;

        static ReferCallback getCallback(ReferHolder holder) {
            return holder.callback;
        }
    }

    public DialogAction getDismissAction() {
        return new ReferDismissAction(this);
    }

    /**
     * Keeps one holder per dialog; later setCallback calls only swap the callback.
     */
    private ReferHolder getOrCreateCallbacks() {
        if (holder != null) return holder;
        holder = new ReferHolder();
        return holder;
    }

    /**
     * *************************************************************************************************************
     * Dialog methods
     * *************************************************************************************************************
     */

    public void show(boolean from_menu) {
        // The context must be an Activity for the cast. A finishing activity gets no dialog.
        if (((Activity) this.context).isFinishing()) {
            return;
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_users_referred_count);
        // Taps outside the dialog are ignored, but back still cancels it, which reaches
        // ReferCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Counts
        RemoteConfigReader configReader = new RemoteConfigReader();

        // The reward config value must parse as an integer, or Integer.parseInt throws and no
        // dialog appears.
        int reward = Integer.parseInt(configReader.getReferrerReward(context));
        int users = PreferenceStore.getReferredCount(context);

        TextView message = dialog.findViewById(R.id.message_txt);
        // The total earned is reward times users. A reward of 5 with 3 referred users fills in 15
        // and 3.
        message.setText(context.getResources().getString(R.string.dialog_refer_earn_from_friends_message, String.valueOf(reward * users), String.valueOf(users)));

        LinearLayout okBtn = dialog.findViewById(R.id.ok_btn);
        (new TouchFeedbackListener(okBtn, true)).setOnTapListener(new ReferOkClickListener(this));

        dialog.setOnCancelListener(new ReferCancelListener(this));

        // from_menu chooses DialogShower with true over a plain show.
        if (from_menu) (new DialogShower()).show(true, dialog);
        else dialog.show();
    }

    /**
     * Closes the dialog without calling the callback.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void setCallback(ReferCallback callback) {
        getOrCreateCallbacks().callback = callback;
    }
}
