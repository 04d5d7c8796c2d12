/*
 * Tap handler that asks the activity to show the score popup for the current word's order, passing
 * false and 0 as the other arguments, and returns false.
 */
package app.games.findmistake;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.activities.baseGames.wpActivity;

public class PlayClickListener implements TouchFeedbackListener.OnTapListener {
  private final WriteWordFragment fragment;

  PlayClickListener(WriteWordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTap(View view) {
    WriteWordFragment.getActivityRef(fragment).get().showScorePopup(WriteWordFragment.getWordSource(fragment).getOrder(), false, 0L);
    return false;
  }
}
