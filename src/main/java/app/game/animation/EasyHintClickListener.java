/*
 * A tap listener for the toolbar built by ToolbarInflateRunnable. A tap on Easy Hint opens an info
 * dialog with the Easy Hint message, taken from the holder's activity.
 */
package app.game.animation;

import android.view.View;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.util.TouchFeedbackListener;

/**
 * ============================================================
 * EasyHintClickListener — kliknięcie "Easy Hint"
 * ============================================================
 * <p>
 * Pokazuje dialog informacyjny o mechanizmie Easy Hint.
 */
public class EasyHintClickListener implements TouchFeedbackListener.OnTapListener {

    public final ToolbarInflateRunnable holder;

    public EasyHintClickListener(ToolbarInflateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {

        InfoDialogs d = new InfoDialogs();
        // The title is passed as null, so the dialog gets only the message text from the resource
        // string.
        d.showInfoDialog(holder.activity, null, holder.activity.getResources().getString(R.string.info_dialog_easy_hint_message));

        // This returns false, as the other toolbar tap listeners do.
        return false;
    }
}
