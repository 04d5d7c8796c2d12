/*
 * Reveals the full answer on tap by putting the HTML-parsed translation in the write text. It then
 * blocks further input, records progress and triggers completion.
 */
package app.games.findmistake;

import android.view.View;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/** Checks {@code isClickable} and {@code handleKeyCode(213)} before restoring the write text
 * and the answer state. */
public class ResetClickListener implements TouchFeedbackListener.OnTapListener {
    public final ListenAndWriteFragment controller;

    public ResetClickListener(ListenAndWriteFragment controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTap(View view) {
        if (ListenAndWriteFragment.isClickable(controller) && ListenAndWriteFragment.handleKeyCode(controller,213)) {
            ListenAndWriteFragment.cancelPending(controller);
            ListenAndWriteFragment.getWriteText(controller).setText(AppUtils.fromHtml(controller.current.getTranslation()));
            // A nonzero answer state becomes 2 and zero stays 0; for example, 1 turns into 2.
            ListenAndWriteFragment.setAnswerGame(controller,ListenAndWriteFragment.getAnswerGame(controller)!=0?2:ListenAndWriteFragment.getAnswerGame(controller));
            // With clickable cleared, chip taps, the match resolver and the continue and finish
            // handlers no longer act.
            ListenAndWriteFragment.setClickable(controller,false);
            // The adapter can be null here, for example before LayoutReadyListener has installed
            // one.
            if(ListenAndWriteFragment.getAdapter(controller)!=null) {
                ListenAndWriteFragment.getAdapter(controller).disableAnimation();
            }

            // updateProgress receives the value just stored, which is either 2 or 0.
            ListenAndWriteFragment.updateProgress(controller,ListenAndWriteFragment.getAnswerGame(controller));
            ListenAndWriteFragment.triggerCompletion(controller);
        }
        return false;
    }
}
