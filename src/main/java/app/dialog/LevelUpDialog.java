/*
 * Presents a dialog about newly available content (alphabet, words, phrases) and routes its
 * buttons. The constructor creates the Dialog, but only show configures it, filling one label for
 * each non-zero count and hiding the rest. Cancel, OK and choose-level each go to their own
 * listener. The choose listener reads the counts and the callback held here, which setCallback
 * stores in a holder created on first use.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.R;

/**
 * Диалог при апгрейде уровня
 * или появлении неоткрытых уровней
 */
public class LevelUpDialog {
    public Dialog dialog;
    public final Context context;
    public int alphabetCount = 0;
    public int wordCount = 0;
    public int phraseCount = 0;
    public LevelUpCallbackHolder callbackHolder;

    /**
     * The counts decide which labels and buttons appear; a zero count hides the matching label.
     */
    public LevelUpDialog(Context context, int alphabetCount, int wordCount, int phraseCount) {
        dialog = new Dialog(context);
        this.context = context;
        this.alphabetCount = alphabetCount;
        this.wordCount = wordCount;
        this.phraseCount = phraseCount;
    }

    /**
     * Returns a DialogShowAction bound to this dialog.
     */
    public DialogAction createController() {
        return new DialogShowAction(this);
    }

    public final LevelUpCallbackHolder ensureCallbackHolder() {
        if (callbackHolder != null) return callbackHolder;
        callbackHolder = new LevelUpCallbackHolder();
        return callbackHolder;
    }


    /**
     * The context must be an Activity, and nothing happens while it is finishing. The window
     * feature is requested before content is set, so call this at most once per instance.
     */
    public void show(boolean fromSplash) {

        if (!((Activity) context).isFinishing()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.level_up_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            dialog.setOnCancelListener(new PresenterCancelListener(this));

            LinearLayout okBtn = dialog.findViewById(R.id.level_up_ok_button_container);
            TouchFeedbackListener okBtnListener = new TouchFeedbackListener(okBtn, true);
            okBtnListener.setOnTapListener(new PresenterOkClickListener(this));

            LinearLayout chooseBtn = dialog.findViewById(R.id.level_up_choose_level_button_container);
            TouchFeedbackListener chooseBtnListener = new TouchFeedbackListener(chooseBtn, true);
            chooseBtnListener.setOnTapListener(new LevelUpChooseListener(this));

            // fromSplash chooses how the dialog is shown: through DialogShower when true, directly
            // otherwise. When true, the language descriptors are also refreshed at the end.
            if (fromSplash) {
                new DialogShower().show(true, dialog);
            }else{
                dialog.show();
            }

            // Labels are filled after the dialog is shown; setContentView has already inflated
            // them, so the lookups succeed.
            TextView alphabetTxt = dialog.findViewById(R.id.level_up_message_text_alphabet);
            if (alphabetCount > 0) alphabetTxt.setText(R.string.dialog_new_content_available_string_alphabet);
            else alphabetTxt.setVisibility(View.GONE);

            TextView wordsTxt = dialog.findViewById(R.id.level_up_message_text_words);
            // Example: wordCount 5 formats the words string with 5, while phraseCount 0 hides the
            // phrases label.
            if (wordCount > 0) wordsTxt.setText(context.getResources().getString(R.string.dialog_new_content_available_string_words, wordCount));
            else wordsTxt.setVisibility(View.GONE);

            TextView phrasesTxt = dialog.findViewById(R.id.level_up_message_text_phrases);
            if (phraseCount > 0) phrasesTxt.setText(context.getResources().getString(R.string.dialog_new_content_available_string_phrases, phraseCount));
            else phrasesTxt.setVisibility(View.GONE);

            // Example: counts of 2, 0 and 0 leave only the alphabet label and the OK button.
            if (alphabetCount > 0 && wordCount == 0 && phraseCount == 0) { //only alphabet
                chooseBtn.setVisibility(View.GONE);
            }

            if (fromSplash) {
                AppUtils.updateLanguageDescriptors(context);
            }
        }
    }


    public void setCallback(LevelUpCallback callback) {
        ensureCallbackHolder().callback = callback;
    }

    public final void dismiss() {
        dialog.dismiss();
    }



    static class LevelUpCallbackHolder {
        public LevelUpCallback callback;
    }

    public interface LevelUpCallback {
        void onConfirm();
    }
}
