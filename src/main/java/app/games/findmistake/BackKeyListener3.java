/*
 * Catches the back key on a WriteWordFragment view: on key release it calls the fragment's update
 * and consumes the event, and every other key event passes through.
 */
package app.games.findmistake;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener3 implements View.OnKeyListener {
  private final WriteWordFragment fragment;

  BackKeyListener3(WriteWordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
      WriteWordFragment.callUpdate(fragment);
      return true;
    }
    return false;
  }
}
