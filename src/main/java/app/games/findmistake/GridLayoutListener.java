/*
 * Fills the top row of tiles of a CompletePhrasesFragment once its top flow has been measured. On
 * the first layout pass it stores the measured width as the top tile width and the height divided
 * by 4.2 as the tile height. It then adds tiles in the saved order when state was saved. Otherwise
 * it takes the first four or fewer top indices and removes them from that pool.
 */
package app.games.findmistake;

import android.view.ViewTreeObserver;

import app.model3.Record;

import java.util.ArrayList;

public class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CompletePhrasesFragment owner;

    public GridLayoutListener(CompletePhrasesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the setup runs on one layout pass only.
        CompletePhrasesFragment.getTopFlow(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CompletePhrasesFragment.setTopTileWidth(owner, CompletePhrasesFragment.getTopFlow(owner).getMeasuredWidth());
        // Example: a measured height of 420 px gives tiles 100 px high.
        CompletePhrasesFragment.setTileHeight(owner, (int) (CompletePhrasesFragment.getTopFlow(owner).getMeasuredHeight() / 4.2F));

        if (CompletePhrasesFragment.getPhrases(owner) != null) {
            if (CompletePhrasesFragment.hasSavedState(owner)) {
                for (int i = 0; i < CompletePhrasesFragment.getTopViewOrder(owner).size(); i++) {
                    Record phrase = CompletePhrasesFragment.getPhraseById(owner, CompletePhrasesFragment.getTopViewOrder(owner).get(i));
                    if (phrase != null)
                        CompletePhrasesFragment.addTopTileFromPhrase(owner, phrase);
                }
            } else {
                int iterations = Math.min(4, CompletePhrasesFragment.getPhrases(owner).size());
                ArrayList<Integer> ids = new ArrayList<>();
                for (int i = 0; i < iterations; i++) {
                    CompletePhrasesFragment.addTopTileFromPhrase(owner, CompletePhrasesFragment.getPhrases(owner).get(CompletePhrasesFragment.getTopIndices(owner).get(i)));
                    ids.add(CompletePhrasesFragment.getTopIndices(owner).get(i));
                }
                if (ids.size() > 0) {
                    for (Integer id : ids) {
                        // id is an Integer, so remove(Object) deletes by value, not by position;
                        // ids are gathered first so the loop above reads stable positions.
                        CompletePhrasesFragment.getTopIndices(owner).remove(id);
                    }
                    ids.clear();
                }
            }
        }
    }
}
