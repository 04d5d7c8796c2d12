package app.learn.fragments.games.alphabet.play.letters.games;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;

import alphabet.abc.game.BaseAlphabetGame;
import app.alphabet.model.data.LetterItem;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Alphabet games 114 and 115 (the "Group" argument): the lesson's letters are asked one after the
 * other in one case and the player taps the same letter in the other case. The lesson's text (its
 * side, "u" or "l") says whether the capital or the small letter is shown; without one, group 114
 * shows capitals and 115 small letters. A repeat game asks only the letters it was given. The game
 * ends with endGame(group), which queues the letters answered wrong again.
 */
public class Analytics extends BaseAlphabetGame {

    /**
     * Ids of the letters to ask, in letterItems order. They are saved with the state, so a
     * recreated view asks the same letters.
     */
    public ArrayList<Integer> askedLetters = new ArrayList<>();
    public LinearLayout buttonOneLayout, buttonTwoLayout;
    public TextView promptText, buttonOneText, buttonTwoText;
    /* 1 or 2: the button that holds the right letter */
    public int rightButton = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_abc_choose_letter, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("caseLetters", askedLetters);
        // Saved so a recreated view shows the right letter on the same button.
        outState.putInt("caseRightButton", rightButton);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promptText = view.findViewById(R.id.shortRuleTxt);
        buttonOneLayout = view.findViewById(R.id.buttonOne);
        buttonTwoLayout = view.findViewById(R.id.buttonTwo);
        buttonOneText = view.findViewById(R.id.textButtonOne);
        buttonTwoText = view.findViewById(R.id.textButtonTwo);

        // Saved state is used only when it holds the letter list; otherwise the list is built
        // fresh.
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList("caseLetters") != null) {
            askedLetters = savedInstanceState.getIntegerArrayList("caseLetters");
            rightButton = savedInstanceState.getInt("caseRightButton", 1);
        } else {
            // A repeat game lists its letters in correctLetters; otherwise every letter is asked.
            for (LetterItem item : letterItems) {
                if (correctLetters == null || correctLetters.isEmpty() || correctLetters.contains(item.getId())) {
                    askedLetters.add(item.getId());
                }
            }
            index = 0;
            // indexSize counts only the letters this game asks, which for a repeat game can be
            // fewer than the lesson's.
            indexSize = askedLetters.size();
            // nextInt(2) + 1 gives 1 or 2.
            rightButton = new Random().nextInt(2) + 1;
        }

        new TouchFeedbackListener(buttonOneLayout, true).setOnTapListener(v -> onChoice(1, buttonOneLayout));
        new TouchFeedbackListener(buttonTwoLayout, true).setOnTapListener(v -> onChoice(2, buttonTwoLayout));
        showLetter();
    }

    /** True when the asked letter is shown as a capital and answered with its small form. */
    public boolean showsCapital() {
        if ("u".equalsIgnoreCase(letterPrefix)) return true;
        if ("l".equalsIgnoreCase(letterPrefix)) return false;
        // The text names no side: only group 115 shows small letters, and 114 or any other group
        // shows capitals.
        return groupIndex != 115;
    }

    public LetterItem findLetter(int id) {
        for (LetterItem item : letterItems) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    /** Shows the letter at index, its other case on rightButton and another letter's on the other. */
    public void showLetter() {
        // Nothing is shown past the last letter or before the views are bound.
        if (index >= askedLetters.size() || promptText == null) return;
        LetterItem asked = findLetter(askedLetters.get(index));
        // An id missing from letterItems leaves the screen as it was.
        if (asked == null) return;
        ArrayList<LetterItem> others = new ArrayList<>();
        for (LetterItem item : letterItems) {
            if (item.getId() != asked.getId()) others.add(item);
        }
        // A lesson with a single letter has no other letter, so the wrong button stays blank.
        LetterItem other = others.isEmpty() ? null : others.get(new Random().nextInt(others.size()));
        boolean capital = showsCapital();
        // In capital mode the prompt is getLetter and both buttons show getAltLetter forms; small
        // mode swaps them. The buttons always show the case the prompt does not.
        String right = String.valueOf(capital ? asked.getAltLetter() : asked.getLetter());
        String wrong = other == null ? "" : String.valueOf(capital ? other.getAltLetter() : other.getLetter());
        promptText.setText(String.valueOf(capital ? asked.getLetter() : asked.getAltLetter()));
        buttonOneText.setText(rightButton == 1 ? right : wrong);
        buttonTwoText.setText(rightButton == 1 ? wrong : right);
    }

    /** A tap on button 1 or 2: the right one scores and moves on, the game ends after the last letter. */
    public boolean onChoice(int button, LinearLayout layout) {
        // Taps are ignored while clickEnabled is off and after the last letter has been answered.
        if (!clickEnabled || index >= askedLetters.size()) return false;
        int id = askedLetters.get(index);
        if (button == rightButton) {
            animateBackground(layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, true);
            forwardToActivity(id, false, 500);
            handleRightAnswer(id, 1);
            index++;
            if (index >= askedLetters.size()) {
                // The last right answer ends the game at once, with no delayed showLetter.
                endGame(groupIndex);
            } else {
                rightButton = new Random().nextInt(2) + 1;
                // The next letter appears 700 ms after the right tap.
                new Handler().postDelayed(this::showLetter, 700);
            }
        } else {
            animateBackground(layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);
            // A wrong tap keeps the same letter and the same right button, so the player tries
            // again on the same screen.
            handleWrongAnswer(id);
        }
        return false;
    }
}
