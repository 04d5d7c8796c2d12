/*
 * Tap handler for the choose-level button: it notifies the dialog's confirm callback if one is
 * set, posts an event chosen by the content counts, then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Выбор уровня после апгрейда
 */
public class LevelUpChooseListener implements TouchFeedbackListener.OnTapListener {

    public final LevelUpDialog dialog;

    public LevelUpChooseListener(LevelUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTap(View v) {
        if (dialog.callbackHolder != null
                && dialog.callbackHolder.callback != null) {
            dialog.callbackHolder.callback.onConfirm();
        }

        // The condition reduces to wordCount > 0 and phraseCount >= 0. For example, 5 words with 0
        // or 3 phrases post 10, while 0 words posts 11.
        if ((dialog.wordCount > 0 && dialog.phraseCount > 0) || (dialog.wordCount > 0 && dialog.phraseCount == 0)) {
            EventBus.getDefault().post(new MainActivityEventBus(10));
        } else {
            EventBus.getDefault().post(new MainActivityEventBus(11));
        }
        dialog.dismiss();
        return false;
    }
}
