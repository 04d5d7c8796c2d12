/*
 * Builds and shows a one-button dialog that pairs a drawable with an optional title and a message.
 * The dialog reports back through a lazily created CallbackHolder. setCallback stores an
 * ImageCallback there, and both the OK tap listener and the cancel listener read it through the
 * static accessors and call onConfirm. The listeners look the callback up only when the dialog
 * closes, so it can be set after showImageDialog but must be set before the user acts.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class ImageDialogs {
    /**
     * Null until setCallback or getOrCreateCallbackHolder runs; both listeners check it for null
     * before use.
     */
    public CallbackHolder callbackHolder;

    public static CallbackHolder getCallbackHolder(ImageDialogs dialogs) {
        return dialogs.callbackHolder;
    }

    /**
     * Does nothing when the activity is finishing or the dialog has no window. context must be an
     * Activity for the cast, drawable is a drawable resource id, and a null title hides the whole
     * title row.
     */
    public void showImageDialog(Context context, int drawable, String title, String message) {
        if (!((Activity) context).isFinishing()) {
            Dialog dialog = new Dialog(context);
            // Value 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_image_info_layout);
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                // A transparent window background lets the layout draw its own shape; -1 and -2
                // make the window match the parent's width and wrap its content height.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(-1, -2);

                LinearLayout titleContainer = dialog.findViewById(R.id.titleContainer);
                ImageView mImage = dialog.findViewById(com.norvotix.R.id.image);
                LinearLayout confirmButton = dialog.findViewById(R.id.ok_btn);
                TextView confirmText = (TextViewCustom) dialog.findViewById(R.id.okBtn_txt);
                TextView messageText = (TextViewCustom) dialog.findViewById(R.id.message_txt);
                TextView titleText = (TextViewCustom) dialog.findViewById(R.id.title_txt);

                mImage.setBackground(ContextCompat.getDrawable(context, drawable));
                if (title != null) {
                    titleText.setText(title);
                } else {
                    titleContainer.setVisibility(View.GONE);
                }
                messageText.setText(AppUtils.fromHtml(message));
                confirmText.setText(context.getResources().getString(R.string.dialog_button_ok_text));
                dialog.setOnCancelListener(new ImageCancelListener(this));
                new TouchFeedbackListener(confirmButton, true).setOnTapListener(new ImageActionClickListener(this, dialog));
                new DialogShower().show(true, dialog);
            }
        }
    }

    public void setCallback(ImageCallback callback) {
        CallbackHolder.setCallback(getOrCreateCallbackHolder(), callback);
    }

    public CallbackHolder getOrCreateCallbackHolder() {
        CallbackHolder callbackHolder = this.callbackHolder;
        if (callbackHolder != null) {
            return callbackHolder;
        }
        // Created once and reused, so a later setCallback replaces the callback inside the same
        // holder the listeners read.
        this.callbackHolder = new CallbackHolder((ImageCancelListener) null);
        return this.callbackHolder;
    }

    public interface ImageCallback {
        void onConfirm();
    }

    /**
     * Mutable box for the ImageCallback, reached through static getters and setters.
     */
    static class CallbackHolder {
        public ImageCallback callback;

        public CallbackHolder() {}

        // The argument is ignored; it only selects this constructor.
        public CallbackHolder(ImageCancelListener listener) {
            this();
        }

        public static ImageCallback setCallback(CallbackHolder callbackHolder, ImageCallback callback) {
            callbackHolder.callback = callback;
            return callback;
        }

        public static ImageCallback getCallback(CallbackHolder callbackHolder) {
            return callbackHolder.callback;
        }
    }
}
