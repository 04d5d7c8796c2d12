/*
 * Hint button handler for CompletePhrasesFragment that acts only while state 306 is selected. It
 * adjusts the penalty-free value and selects bottom state 2. If a matching bottom tile becomes
 * selected, it clicks that tile. It then locks the button for 256 ms, after which
 * ReenableButtonRunnable re-enables it and auto-matches the top.
 */
package app.games.findmistake;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.util.TouchFeedbackListener;

public class HintButtonListener implements TouchFeedbackListener.OnTapListener {
    public final CompletePhrasesFragment owner;
    public final ImageView button;

    public HintButtonListener(CompletePhrasesFragment owner, ImageView imageView) {
        this.owner = owner;
        this.button = imageView;
    }

    @Override
    public boolean onTap(View view) {
        if (CompletePhrasesFragment.isSelected(owner,306)) {
            // A nonzero penalty-free value becomes 2 and zero stays 0, so 1 turns into 2 but 0 is
            // never raised.
            CompletePhrasesFragment.setPenaltyFree(owner, CompletePhrasesFragment.getPenaltyFree(owner)!=0?2:CompletePhrasesFragment.getPenaltyFree(owner));
            CompletePhrasesFragment.invokeBottomSelect(owner, 2);
            // The selection is saved before selectMatchingBottomState so a click is simulated only
            // when that call changed it.
            int originalSelectedBottom = CompletePhrasesFragment.getSelectedBottom(owner);
            CompletePhrasesFragment.selectMatchingBottomState(owner);
            if (originalSelectedBottom != CompletePhrasesFragment.getSelectedBottom(owner)) {
                View target;
                target = CompletePhrasesFragment.findTileByTag(owner, CompletePhrasesFragment.getSelectedBottom(owner), true);
                // findTileByTag can return null when no tile carries the tag; the click is then
                // skipped.
                if (target != null) {
                    target.callOnClick();
                }
            }
            // Keeping the button disabled until the delayed runnable runs drops repeated taps
            // inside the 256 ms window.
            button.setEnabled(false);
            new Handler().postDelayed(new ReenableButtonRunnable(HintButtonListener.this), 256);
        }
        return false;
    }
}
