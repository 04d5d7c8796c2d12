/*
 * Judges each character typed into a WriteWordFragment's answer field against the next letter of
 * the word being spelled, ignoring case. A match advances the fragment's write index and redraws
 * the word. A miss is counted, and the fragment also shows the wrong answer when its keyboard mode
 * is 1 and the write text exists. Letter blinking stops after any judged input.
 */
package app.games.findmistake;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.norvotix.activities.baseGames.wpActivity;

public class AnswerTextWatcher implements TextWatcher {
  private final WriteWordFragment fragment;

  AnswerTextWatcher(WriteWordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    Log.d("frefrer", "onTextChanged");
    // Deletions are skipped because count is 0 for them, and only the field's last character is
    // judged.
    if (WriteWordFragment.isClickable(fragment) && charSequence != null && charSequence.length() > 0 && count > 0) {
      // The target is the letter after the write index: for find word "cat" at write index 0 it is
      // 'a'.
      char target = WriteWordFragment.getFindWord(fragment).charAt(WriteWordFragment.getWriteIndex(fragment) + 1);
      char typed = charSequence.charAt(charSequence.length() - 1);
      if (Character.toLowerCase(target) == Character.toLowerCase(typed)) {
        WriteWordFragment.incrementWriteIndex(fragment);
        WriteWordFragment.repeatStep(fragment, 1);
        WriteWordFragment.callRefreshWord(fragment);
      } else {
        WriteWordFragment.incrementCounter(fragment);
        // The answer fails on the second miss, or on the first miss when the translation is a
        // single character.
        if (WriteWordFragment.getCounter(fragment) > 1 || WriteWordFragment.getWordSource(fragment).getTranslation().length() == 1) {
          WriteWordFragment.setAnswerGame(fragment, 0);
          WriteWordFragment.getActivityRef(fragment).get().showRewardPopup(0);
        }
        if (WriteWordFragment.getKeyboardMode(fragment) == 1 && WriteWordFragment.getWriteText(fragment) != null) {
          WriteWordFragment.callShowWrongAnswer(fragment);
        }
      }
      WriteWordFragment.callStopBlinking(fragment);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
