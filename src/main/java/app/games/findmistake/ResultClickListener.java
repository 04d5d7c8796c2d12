/*
 * Tap handler that reveals the whole phrase in a TranslatePhrasesFragment. It fills in the phrase
 * text, marks the phrases ordered, moves the current item past the last phrase and finishes the
 * round.
 */
package app.games.findmistake;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ResultClickListener implements TouchFeedbackListener.OnTapListener {
  private final TranslatePhrasesFragment owner;

  ResultClickListener(TranslatePhrasesFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTap(View view) {
    // Acts only while the phrases are not yet ordered and some remain, and only if checkItemAt
    // passes for 309; for example, five phrases at current item 3 leave 2 remaining.
    if (!TranslatePhrasesFragment.getIsOrdered(owner) && TranslatePhrasesFragment.getPhrases(owner).length - TranslatePhrasesFragment.getCurrentItem(owner) > 0 && TranslatePhrasesFragment.checkItemAt(owner, 309)) {
      TranslatePhrasesFragment.getPhraseText(owner).setText(TranslatePhrasesFragment.getPhraseString(owner));
      TranslatePhrasesFragment.setIsOrdered(owner, Boolean.valueOf(true));
      // A nonzero stage becomes 2, and stage 0 is kept.
      TranslatePhrasesFragment.setStage(owner, TranslatePhrasesFragment.getStage(owner) != 0 ? 2 : TranslatePhrasesFragment.getStage(owner));
      TranslatePhrasesFragment.scrollToItem(owner, 2);
      // Setting the current item to the phrase count leaves zero remaining, so the check above
      // blocks a second tap.
      TranslatePhrasesFragment.setCurrentItem(owner, TranslatePhrasesFragment.getPhrases(owner).length);
      TranslatePhrasesFragment.refreshRemainingText(owner);
      TranslatePhrasesFragment.finishRound(owner);
    }
    return false;
  }
}
