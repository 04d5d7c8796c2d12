/*
 * Handles a click on a vocabulary letter row. It dims the view, asks the hosting alphabetActivity
 * to show a score popup for the word's id, and restores full opacity 1000 ms later.
 */
package alphabet.adapters;

import android.os.Handler;
import android.view.View;

import com.norvotix.activities.baseGames.alphabetActivity;

import app.alphabet.model.data.LetterWord;

public class LetterTouchListener implements View.OnClickListener{
    public final VocabLetterAdapter adapter;
    public final LetterWord item;

    public LetterTouchListener(VocabLetterAdapter adapter, LetterWord item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        view.setAlpha(0.386f);
        // Other context types skip the popup but still get the dim and the restore.
        if (adapter.getContext() instanceof alphabetActivity) {
            ((alphabetActivity) adapter.getContext()).showScorePopup(item.getId(), true, 0L);
        }

        new Handler().postDelayed(() -> view.setAlpha(1f), 1000);

    }


}
