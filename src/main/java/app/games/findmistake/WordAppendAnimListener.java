/*
 * Ends the flight of a word chip in MakePhrasesFragment. The moved view is hidden and the word at
 * index is appended to the phrase text. For the last index, the phrase text is replaced by the
 * answer phrase and a new round starts.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

public class WordAppendAnimListener implements Animator.AnimatorListener {
    private final MakePhrasesFragment nowInstance;
    private final View view;
    private final int index;

    public WordAppendAnimListener(MakePhrasesFragment nowInstance, View view, int index) {

        this.nowInstance = nowInstance;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        view.setVisibility(View.INVISIBLE);

        // A negative index only hides the view and leaves the text unchanged.
        if (index > -1) {

            // The last index does not append its word; the full answer replaces the text instead.
            if (index == nowInstance.words.length - 1) {

                nowInstance.phraseText.setText(nowInstance.getAnswerPhrase());

                nowInstance.startRound();

            } else {

                // Words are joined with a space unless singleWord is set; for example, text "the"
                // plus the word "cat" gives "the cat", or "thecat" when singleWord is set.
                String toInsert = nowInstance.phraseText.getText().toString() + (nowInstance.singleWord ? "" : " ") + nowInstance.words[index];
                nowInstance.phraseText.setText(toInsert);
            }
        }
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animator) {
    }
}
