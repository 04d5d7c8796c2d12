/*
 * Catches the back key on the TranslateListenFragment's root view. On key release it calls
 * handleBack, which runs applyMode, and consumes the event; the key press and other keys pass
 * through.
 */
package app.games.findmistake;

import android.view.KeyEvent;
import android.view.View;

public class FragmentBackKeyListener implements View.OnKeyListener {
  private final TranslateListenFragment fragment;

  FragmentBackKeyListener(TranslateListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
      TranslateListenFragment.handleBack(fragment);
      return true;
    }
    return false;
  }
}
