/*
 * Runs once to size and fill the bottom tile area of CompletePhrasesFragment after it has been
 * measured. It sets the bottom tile width from the flow's measured width. It then either rebuilds
 * the tiles in the saved order or takes up to four phrases from the pending bottom indices, and it
 * schedules a relayout one second later.
 */
package app.games.findmistake;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.model3.Record;

import com.norvotix.R;

import java.util.ArrayList;

public class PhraseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CompletePhrasesFragment nowInstance;

    public PhraseLayoutListener(CompletePhrasesFragment nowInstance) {

        this.nowInstance = nowInstance;
    }

    @Override
    public void onGlobalLayout() {

        // The listener removes itself first, so this work runs on the first layout pass only, and
        // the layouts caused by adding tiles here do not run it again.
        nowInstance.getBottomFlow().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Tiles take the full width when the portrait-only flag is set and the stage is 2;
        // otherwise they take half, so a 720 px flow gives 360 px tiles.
        if (nowInstance.getContext6().getResources().getBoolean(R.bool.portrait_only) && nowInstance.getStage() == 2) {
            nowInstance.setBottomTileWidth(nowInstance.getBottomFlow().getMeasuredWidth());
        } else
            nowInstance.setBottomTileWidth(nowInstance.getBottomFlow().getMeasuredWidth() / 2);

        if (nowInstance.getPhrases() != null) {

            if (nowInstance.hasSavedState()) {

                // When restoring, tiles are re-added in the saved bottom order by id, and any id
                // that getPhraseById cannot resolve is skipped.
                for (int j = 0; j < nowInstance.getBottomViewOrder().size(); j++) {

                    int index = nowInstance.getBottomViewOrder().get(j);

                    Record rec = nowInstance.getPhraseById(index);

                    if (rec != null) nowInstance.addBottomTileFromPhrase(rec);
                }
            } else {

                // show at most four tiles at the bottom
                int howMany = Math.min(4, nowInstance.getPhrases().size());
                ArrayList<Integer> toRemove = new ArrayList<>();

                for (int i = 0; i < howMany; i++) {
                    // The first howMany pending indices pick phrases by position, and afterwards
                    // those indices are taken out of the pending list so they are not used again.
                    nowInstance.addBottomTileFromPhrase(nowInstance.getPhrases().get(nowInstance.getBottomIndices().get(i)));
                    toRemove.add(nowInstance.getBottomIndices().get(i));
                }

                if (toRemove.size() > 0) {

                    // The cast to Integer makes List.remove remove by value; an int argument would
                    // remove by position.
                    for (int pos : toRemove)
                        nowInstance.getBottomIndices().remove((Integer) pos);

                    toRemove.clear();
                }
            }
        }

        // new Handler() binds to the current thread's looper, which here is the UI thread running
        // this layout callback.
        final Handler reposHandler = new Handler();

        reposHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                nowInstance.bottomFlow.requestLayout();
            }
        }, 1000);
    }
}
