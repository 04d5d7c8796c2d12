/*
 * Builds a custom message dialog on one Dialog created with the context. showQuestionDialog
 * inflates the layout and fills in the title, HTML message, optional question and button labels.
 * It wires the left button to PositiveButtonListener, the right button to NegativeButtonListener
 * and cancellation to DialogCancelListener, then opens the dialog through DialogShower. Those
 * listeners read the shared Callbacks object at tap time, so setListeners works whether it is
 * called before or after showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;

public class MessageDialog {
    /**
     * Created once in the constructor; the button listeners close this same instance.
     */
    public final Dialog dialog;
    public final Context context;
    public Callbacks callbacks;

    public MessageDialog(Context context) {
        dialog = new Dialog(context);
        this.context = context;
    }

    /**
     * Static accessor the listener classes use to reach callbacks; it returns null until
     * setListeners or ensureCallbacks has run.
     */
    public static Callbacks getCallbacks(MessageDialog owner) {
        return owner.callbacks;
    }

    /**
     * Same as showQuestionDialog with a null question, so the question view is left untouched.
     */
    public void showDialog(String titleString, String messageString, String firstButtonText, String secondButtonText, boolean onlyOneButton) {

        showQuestionDialog(titleString, messageString, null, firstButtonText, secondButtonText, onlyOneButton);
    }

    public void showQuestionDialog(String titleString, String messageString, String questionString, String firstButtonText, String secondButtonText, boolean onlyOneButton) {
        // Nothing is built for a non-Activity context or for a finishing Activity; the instanceof
        // test comes first, so the cast cannot fail.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        // Android requires window features to be requested before setContentView, so these calls
        // must keep this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        // Taps outside the dialog are ignored, but Back still cancels it, which routes through
        // DialogCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogCancelListener(this, onlyOneButton));

        if (dialog.getWindow() != null) {
            // The transparent window background lets the layout's own background show; the width
            // fills the screen and the height wraps the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final LinearLayout titleContainer = dialog.findViewById(R.id.titleContainer);
        final TextViewCustom title = dialog.findViewById(R.id.title_txt);

        final LinearLayout messageContainer = dialog.findViewById(R.id.messageContainer);
        final TextViewCustom message = dialog.findViewById(R.id.message_txt);
        final TextViewCustom question = dialog.findViewById(R.id.question_txt);

        LinearLayout buttonsContainer = dialog.findViewById(R.id.buttonsContainer);

        LinearLayout leftButton = dialog.findViewById(R.id.left_btn);
        TextView leftButtonTxt = dialog.findViewById(R.id.leftTxt);

        LinearLayout rightButton = dialog.findViewById(R.id.right_btn);
        TextView rightButtonTxt = dialog.findViewById(R.id.okBtn_txt);

        title.setText(titleString);
        message.setTextHtml(messageString);

        if (questionString != null) {
            question.setVisibility(View.VISIBLE);
            question.setText(questionString);
        }

        // A null label keeps whatever text the layout defines.
        if (firstButtonText != null) {
            leftButtonTxt.setText(firstButtonText);
        }

        if (secondButtonText != null) {
            rightButtonTxt.setText(secondButtonText);
        }

        // The left button reports a positive choice and the right button a negative one.
        new TouchFeedbackListener(leftButton, true).setOnTapListener(new PositiveButtonListener(this));
        new TouchFeedbackListener(rightButton, true).setOnTapListener(new NegativeButtonListener(this));

        new DialogShower().show(true, dialog);
    }

    public void setListeners(ChoiceListener listener) {
        // The same listener fills both slots, so one object receives both onPositive and
        // onNegative.
        ensureCallbacks().okListener = listener;
        ensureCallbacks().cancelListener = listener;
    }

    /**
     * Creates Callbacks on first use and returns the existing object on later calls.
     */
    public Callbacks ensureCallbacks() {
        if (callbacks != null) {
            return callbacks;
        }

        callbacks = new Callbacks();

        return callbacks;
    }

    /**
     * The callers shown here ignore the boolean these methods return.
     */
    public interface ChoiceListener {
        boolean onPositive();
        boolean onNegative();
    }

    /**
     * Holds the two listener slots; its static getters and setters take the instance explicitly.
     */
    static class Callbacks {
        public ChoiceListener okListener;
        public ChoiceListener cancelListener;

        public Callbacks() {
        }

        public static ChoiceListener getOkListener(Callbacks callbacks) {
            return callbacks.okListener;
        }

        public static ChoiceListener getCancelListener(Callbacks callbacks) {
            return callbacks.cancelListener;
        }

        public static ChoiceListener setOkListener(Callbacks callbacks, ChoiceListener listener) {
            callbacks.okListener = listener;
            return listener;
        }

        public static ChoiceListener setCancelListener(Callbacks callbacks, ChoiceListener listener) {
            callbacks.cancelListener = listener;
            return listener;
        }
    }
}
