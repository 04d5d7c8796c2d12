/*
 * Checks letters typed for a ListenAndWriteFragment. Each new character is compared with the
 * translation letter at the first unfilled position; a match advances and redraws the letters, and
 * a miss is counted.
 */
package app.games.findmistake;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

public class HintTextWatcher implements TextWatcher
{
    public final ListenAndWriteFragment game;
    public final View view;

    public HintTextWatcher(ListenAndWriteFragment game, View gameView)
    {
        this.game = game;
        view = gameView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        Log.d("frefrer", "onTextChanged");

        // Acts only while the game is clickable and characters were added, so deletions (count 0)
        // and empty text are ignored. Only the last character of the text is checked, and case is
        // ignored.
        if(ListenAndWriteFragment.isClickable(game) && text != null && text.length() > 0 && count > 0) {

            ListenAndWriteFragment.cancelPending(game);

            int k = ListenAndWriteFragment.findFirstUnfilled(game);

            Character text_letter = game.current.getTranslation().charAt(k);
            Character input_letter = text.charAt(text.length() - 1);

            if (Character.toLowerCase(text_letter) == Character.toLowerCase(input_letter)) {

                ListenAndWriteFragment.setWriteIndex(game, k);

                ListenAndWriteFragment.redrawLetters(game, 1);

                ListenAndWriteFragment.refreshWriteText(game, view);

            } else {

                ListenAndWriteFragment.incrementLetterCounter(game);

                // The round is marked lost with reward popup 0 once peekLetterCounter exceeds 1
                // after this miss. A one-character translation is marked lost on its first miss.
                if (ListenAndWriteFragment.peekLetterCounter(game) > 1 || game.current.getTranslation().length() == 1) {
                    ListenAndWriteFragment.setAnswerGame(game, 0);
                    ListenAndWriteFragment.getHostRef(game).get().showRewardPopup(0);
                }

                if (ListenAndWriteFragment.getKeyboardMode(game) == 1  && ListenAndWriteFragment.getWriteText(game) != null) {

                    ListenAndWriteFragment.triggerWrongAnswer(game, view);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
