/*
 * Shows two variants of a one-button text dialog built on the same layout. showInfoDialog uses the
 * standard OK label, may hide the title, and wires CallbackCancelListener and
 * DialogCloseClickListener. showActionDialog always sets a title, takes a caller-supplied button
 * label, and wires InfoCancelListener and InfoActionClickListener, which call the InfoCallback
 * stored in a lazily created CallbackHolder. Both methods return without showing anything when the
 * activity is finishing or the dialog has no window.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class InfoDialogs {
    /**
     * Null until setCallback or getOrCreateCallbackHolder is called; InfoActionClickListener and
     * InfoCancelListener check it for null first.
     */
    public CallbackHolder callbackHolder;

    public static CallbackHolder getCallbackHolder(InfoDialogs dialogs) {
        return dialogs.callbackHolder;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. A null title hides the
     * title container, and the message goes through AppUtils.fromHtml.
     */
    public void showInfoDialog(Context context, String title, String message) {
        if (!((Activity) context).isFinishing()) {
            Dialog dialog = new Dialog(context);
            // Value 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_info_layout);
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // -1 by -2 gives match-parent width and wrap-content height over a transparent
                // background, so the layout supplies the visible shape.
                dialog.getWindow().setLayout(-1, -2);

                LinearLayout titleContainer = dialog.findViewById(R.id.titleContainer);
                LinearLayout confirmButton = dialog.findViewById(R.id.ok_btn);
                TextView confirmText = (TextViewCustom) dialog.findViewById(R.id.okBtn_txt);
                TextView messageText = (TextViewCustom) dialog.findViewById(R.id.message_txt);
                TextView titleText = (TextViewCustom) dialog.findViewById(R.id.title_txt);

                if (title != null) {
                    titleText.setText(title);
                } else {
                    titleContainer.setVisibility(View.GONE);
                }
                messageText.setText(AppUtils.fromHtml(message));
                confirmText.setText(context.getResources().getString(R.string.dialog_button_ok_text));
                // Cancel and tap go to different listener classes here than in showActionDialog.
                dialog.setOnCancelListener(new CallbackCancelListener(this));
                new TouchFeedbackListener(confirmButton, true).setOnTapListener(new DialogCloseClickListener(this, dialog));
                new DialogShower().show(true, dialog);
            }
        }
    }

    /**
     * Unlike showInfoDialog, the title is always set, so passing null leaves the title view empty
     * instead of hiding its container; buttonText replaces the OK string.
     */
    public void showActionDialog(Context context, String title, String message, String buttonText) {
        if (!((Activity) context).isFinishing()) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_info_layout);
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(-1, -2);

                LinearLayout confirmButton = dialog.findViewById(R.id.ok_btn);
                TextView confirmText = (TextViewCustom) dialog.findViewById(R.id.okBtn_txt);
                TextView messageText = (TextViewCustom) dialog.findViewById(R.id.message_txt);
                TextView titleText = (TextViewCustom) dialog.findViewById(R.id.title_txt);

                titleText.setText(title);
                messageText.setText(AppUtils.fromHtml(message));
                confirmText.setText(buttonText);
                // Both of these listeners end in InfoCallback.onConfirm, so a cancel and an OK tap
                // notify the caller the same way.
                dialog.setOnCancelListener(new InfoCancelListener(this));
                new TouchFeedbackListener(confirmButton, true).setOnTapListener(new InfoActionClickListener(this, dialog));
                new DialogShower().show(true, dialog);
            }
        }
    }

    public void setCallback(InfoCallback callback) {
        CallbackHolder.setCallback(getOrCreateCallbackHolder(), callback);
    }

    public CallbackHolder getOrCreateCallbackHolder() {
        CallbackHolder callbackHolder = this.callbackHolder;
        if (callbackHolder != null) {
            return callbackHolder;
        }
        // Created once and kept, so a second setCallback overwrites the callback inside the same
        // holder the listeners read.
        this.callbackHolder = new CallbackHolder((CallbackCancelListener) null);
        return this.callbackHolder;
    }

    public interface InfoCallback {
        void onConfirm();
    }

    /**
     * Mutable box for the InfoCallback, read and written through static helpers.
     */
    static class CallbackHolder {
        public InfoCallback callback;

        public CallbackHolder() {}

        // The argument is ignored; it only selects this constructor.
        public CallbackHolder(CallbackCancelListener listener) {
            this();
        }

        public static InfoCallback setCallback(CallbackHolder callbackHolder, InfoCallback callback) {
            callbackHolder.callback = callback;
            return callback;
        }

        public static InfoCallback getCallback(CallbackHolder callbackHolder) {
            return callbackHolder.callback;
        }
    }
}
