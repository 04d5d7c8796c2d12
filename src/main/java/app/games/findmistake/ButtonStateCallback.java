/*
 * Playback callback for the correct word's sound after a miss. It dims that word's normal-play
 * button to 0.6 while it plays, and restores full opacity when playback ends or fails. In both of
 * those cases it then schedules the game's end after 1000 ms.
 */
package app.games.findmistake;

import app.util.SoundPlayer;

public class ButtonStateCallback implements SoundPlayer.PlayerCallback {
  private final TranslateListenFragment fragment;

  ButtonStateCallback(TranslateListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onCompletion(int downloadId) {
    // The button is picked by getChoiceIndex, the slot holding the current word's id, so that slot
    // must exist.
    TranslateListenFragment.getNormalPlayViews(fragment).get(TranslateListenFragment.getChoiceIndex(fragment)).setAlpha(1.0f);
    TranslateListenFragment.scheduleDelay(fragment, 1000L);
    return false;
  }

  @Override
  public boolean onStart(int downloadId) {
    TranslateListenFragment.getNormalPlayViews(fragment).get(TranslateListenFragment.getChoiceIndex(fragment)).setAlpha(0.6f);
    return false;
  }

  @Override
  public boolean onError(int downloadId) {
    TranslateListenFragment.getNormalPlayViews(fragment).get(TranslateListenFragment.getChoiceIndex(fragment)).setAlpha(1.0f);
    TranslateListenFragment.scheduleDelay(fragment, 1000L);
    return false;
  }
}
