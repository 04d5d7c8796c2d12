/*
 * Restores the phrase view of a TranslatePhrasesFragment after its first layout. It sets up the
 * views, then rebuilds the text of the phrases already placed before the current item.
 */
package app.games.findmistake;

import android.view.View;
import android.view.ViewTreeObserver;

public class TextLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
  private final TranslatePhrasesFragment owner;
  private final View view;

  TextLayoutListener2(TranslatePhrasesFragment owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onGlobalLayout() {
    // Removing itself keeps the setup from running on every later layout.
    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    TranslatePhrasesFragment.setupViewsFor(owner, view, TranslatePhrasesFragment.isFresh(owner));
    if (TranslatePhrasesFragment.getPhrases(owner) != null && TranslatePhrasesFragment.getPhrases(owner).length > 0 && TranslatePhrasesFragment.getCurrentItem(owner) > 0) {
      String prefix = "";
      String joiner = TranslatePhrasesFragment.getHasStars(owner) ? "" : " ";
      for (int i = 0; i < TranslatePhrasesFragment.getCurrentItem(owner); i++) {
        prefix = prefix + joiner + TranslatePhrasesFragment.getPhrases(owner)[i];
      }
      if (TranslatePhrasesFragment.getPhraseText(owner) != null) {
        TranslatePhrasesFragment.getPhraseText(owner).setText(prefix);
      }
    }
  }
}
