/*
 * Builds and shows a free-trial dialog with close, Instagram and Facebook buttons. Each button is
 * wired through a TouchFeedbackListener to its own tap handler, which receives this instance.
 * Callers set a FreeTrialCallback, which is stored in a lazily created holder that the handlers
 * read through getCallbacks. show configures the Dialog made in the constructor. setDialog
 * replaces that Dialog, which must happen before show can run again on the same instance.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import app.util.TouchFeedbackListener;
import com.norvotix.R;

public class FreeTrialDialog {

    private Context primaryContext;
    Dialog dialog;
    /**
     * Null until setCallback runs, so getCallbacks may return null and readers must check it.
     */
    private FreeTrialHolder holder;

    public FreeTrialDialog(Context context) {
        dialog = new Dialog(context);
        primaryContext = context;
    }

    Dialog getDialog() {
        return dialog;
    }

    Context getContext() {
        return primaryContext;
    }

    FreeTrialHolder getCallbacks() {
        return holder;
    }

    /**
     * Returns the stored dialog so callers can chain the call.
     */
    static Dialog setDialog(FreeTrialDialog owner, Dialog dialog) {
        owner.dialog = dialog;
        return dialog;
    }

    public interface FreeTrialCallback {
        boolean handle();
    }

    static class FreeTrialHolder {
        FreeTrialCallback freeTrialCallback;

        FreeTrialCallback getCallback() {
            return freeTrialCallback;
        }
    }

    public DialogAction getDismissAction() {
        return new InviteDialogRefresher(this);
    }

    /**
     * Lazy creation keeps one holder per dialog, so a later setCallback replaces the callback
     * rather than the holder.
     */
    private FreeTrialHolder getOrCreateCallbacks() {
        if (holder != null) return holder;
        holder = new FreeTrialHolder();
        return holder;
    }

    public void show(boolean from_menu) {
        // The context must be an Activity, or the cast throws. A finishing activity gets no
        // dialog.
        if (((Activity) primaryContext).isFinishing()) {
            return;
        }

        // requestWindowFeature must come before setContentView, and a Dialog rejects it once
        // content is set. For that reason each Dialog can go through show only once.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_free_trial_layout);
        // Back press can still cancel the dialog, but taps outside the card cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout closeBtn = dialog.findViewById(R.id.close_btn);
        LinearLayout instagramBtn = dialog.findViewById(R.id.instagram_btn);
        LinearLayout facebookBtn = dialog.findViewById(R.id.facebook_btn);

        (new TouchFeedbackListener(closeBtn, true)).setOnTapListener(new InviteFirstButtonClick(this));
        (new TouchFeedbackListener(instagramBtn, true)).setOnTapListener(new InstagramButtonClick(this));
        (new TouchFeedbackListener(facebookBtn, true)).setOnTapListener(new FeedbackEmailButtonClick(this));

        // from_menu chooses DialogShower with true over a plain show.
        if (from_menu) (new DialogShower()).show(true, dialog);
        else dialog.show();
    }

    public void execute() {
        dialog.dismiss();
    }

    public void setCallback(FreeTrialCallback callback) {
        getOrCreateCallbacks().freeTrialCallback = callback;
    }
}
