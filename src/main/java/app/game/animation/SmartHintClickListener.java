/*
 * A tap listener for the toolbar built by ToolbarInflateRunnable. A tap on Smart Hint opens an
 * info dialog with the Smart Hint message, using the holder's activity for context and resources.
 */
package app.game.animation;

import android.view.View;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.util.TouchFeedbackListener;

/**
 * ============================================================
 * SmartHintClickListener — kliknięcie "Smart Hint"
 * ============================================================
 * <p>
 * Pokazuje dialog informacyjny o mechanizmie Smart Hint.
 */

public class SmartHintClickListener implements TouchFeedbackListener.OnTapListener {

    public final ToolbarInflateRunnable holder;

    public SmartHintClickListener(ToolbarInflateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {

        InfoDialogs d = new InfoDialogs();
        // A null title is passed, so the dialog shows only the message text resolved from the
        // activity's resources.
        d.showInfoDialog(holder.activity, null, holder.activity.getResources().getString(R.string.info_dialog_smart_hint_message));

        return false;
    }
}
