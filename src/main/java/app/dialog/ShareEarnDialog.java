/*
 * Shows a share-and-earn offer whose message includes a remote-config reward value. The top and
 * bottom buttons are wired to separate tap handlers, and a cancel listener is attached.
 * setCallback stores one ShareEarnCallback as both the first and second callback in a lazily
 * created holder, which the handlers read through getCallbacks. show always goes through
 * DialogShower with true. close lets package classes dismiss the dialog through the private
 * execute.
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

import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;
import com.norvotix.R;

@SuppressLint("StaticFieldLeak")
public class ShareEarnDialog {

    /**
     * Final, so only the Dialog can be replaced, through setDialog.
     */
    private final Context primaryContext;
    Dialog dialog;
    /**
     * Null until setCallback runs, so getCallbacks may return null.
     */
    private ShareEarnHolder holder;

    public ShareEarnDialog(Context context) {
        dialog = new Dialog(context);
        primaryContext = context;
    }

    Dialog getDialog() {
        return dialog;
    }

    /**
     * A static bridge to the private execute, which dismisses whatever Dialog is current.
     */
    static void close(ShareEarnDialog owner) {
        owner.execute();
    }

    Context getContext() {
        return primaryContext;
    }

    ShareEarnHolder getCallbacks() {
        return holder;
    }

    /**
     * Replacing the Dialog is needed before show runs again, since requestWindowFeature fails on a
     * Dialog that already has content.
     */
    static Dialog setDialog(ShareEarnDialog owner, Dialog dialog) {
        owner.dialog = dialog;
        return dialog;
    }

    public interface ShareEarnCallback {
        boolean onPrimary();

        boolean onSecondary();
    }

    /**
     * Has two slots, though setCallback fills both with the same object.
     */
    static class ShareEarnHolder {
        ShareEarnCallback firstCallback, secondCallback;

        ShareEarnCallback getFirstCallback() {
            return firstCallback;
        }

        ShareEarnCallback getSecondCallback() {
            return secondCallback;
        }
    }

    public DialogAction getDismissAction() {
        return new PromoDialogRefresher(this);
    }

    /**
     * Keeps one holder per dialog, so later setCallback calls overwrite its slots.
     */
    private ShareEarnHolder getOrCreateCallbacks() {
        if (holder != null) return holder;
        holder = new ShareEarnHolder();
        return holder;
    }

    public void show() {
        // The context must be an Activity for the cast. A finishing activity gets no dialog.
        if (((Activity) primaryContext).isFinishing()) {
            return;
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_earn_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Back press cancels the dialog and reaches this listener; outside taps do not.
        dialog.setOnCancelListener(new PromoDialogCancelListener(this));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        RemoteConfigReader remoteConfigReader = new RemoteConfigReader();
        // The raw config string is used without parsing and is passed for both format arguments of
        // the message.
        String value = remoteConfigReader.getReferrerReward(primaryContext);

        TextView messageTxt = dialog.findViewById(R.id.messageTxt);
        messageTxt.setText(primaryContext.getResources().getString(R.string.dialog_share_earn_message, value, value));

        LinearLayout buttonTop = dialog.findViewById(R.id.buttonTop);
        LinearLayout buttonBottom = dialog.findViewById(R.id.buttonBottom);

        (new TouchFeedbackListener(buttonTop, true)).setOnTapListener(new PromoLeftButtonClick(this));
        (new TouchFeedbackListener(buttonBottom, true)).setOnTapListener(new PromoRightButtonClick(this));

        (new DialogShower()).show(true, dialog);
    }

    /**
     * Both slots point at the same object, so one implementation receives both onPrimary and
     * onSecondary calls.
     */
    public void setCallback(ShareEarnCallback callback) {
        ShareEarnHolder callbackHolder = getOrCreateCallbacks();
        callbackHolder.firstCallback = callback;
        callbackHolder.secondCallback = callback;
    }

    private void execute() {
        dialog.dismiss();
    }
}
