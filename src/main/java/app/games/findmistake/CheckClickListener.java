/*
 * Tap handler for the check button of a WriteWordFragment. Once clicks are allowed and
 * checkLetterAt passes for 307, it writes the full translation into the answer field and shows the
 * reward popup with 1. It then locks input, stops the letter grid's animation and moves on to the
 * next word.
 */
package app.games.findmistake;

import android.view.View;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.activities.baseGames.wpActivity;

public class CheckClickListener implements TouchFeedbackListener.OnTapListener {
  private final WriteWordFragment fragment;

  CheckClickListener(WriteWordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTap(View view) {
    if (WriteWordFragment.isClickable(fragment) && WriteWordFragment.checkLetterAt(fragment, 307)) {
      WriteWordFragment.callStopBlinking(fragment);
      // The translation is parsed as HTML before it is shown.
      WriteWordFragment.getWriteText(fragment).setText(AppUtils.fromHtml(WriteWordFragment.getWordSource(fragment).getTranslation()));
      // An answer state of 0 stays 0, and any other value becomes 2.
      WriteWordFragment.setAnswerGame(fragment, WriteWordFragment.getAnswerGame(fragment) != 0 ? 2 : WriteWordFragment.getAnswerGame(fragment));
      WriteWordFragment.getActivityRef(fragment).get().showRewardPopup(1);
      // Clearing clickable makes this handler and AnswerTextWatcher ignore later input for this
      // word.
      WriteWordFragment.setClickable(fragment, false);
      if (WriteWordFragment.getCallback(fragment) != null) {
        WriteWordFragment.getCallback(fragment).disableAnimation();
      }
      WriteWordFragment.advanceStep(fragment, 2);
      WriteWordFragment.callShowNextWord(fragment);
    }
    return false;
  }
}
