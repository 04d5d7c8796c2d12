/*
 * Two-button letter choice game. It shows one letter and asks the player to tap the same letter in
 * its other form, next to a distractor taken from the lesson's letters. onViewCreated either
 * restores the chosen letters and button order from saved state or picks them at random.
 * setupButtons then fills the views, points the tutorial at the correct button and wires taps to
 * FirstChoiceClickListener, SecondChoiceClickListener and HintClickListener, which read this
 * fragment's fields.
 */
package alphabet.abc.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;

import java.util.Collections;
import java.util.Random;

public class ChooseLetterGame extends BaseAlphabetGame {
    public View rootView;
    public LinearLayout buttonOneLayout, buttonTwoLayout;
    public TextViewCustom shortRuleText;
    /**
     * Chars default to '\0', which onViewCreated treats as not yet picked.
     */
    public char letterToFind, correctLetter, wrongLetter;
    public int letterToFindId, correctLetterId, wrongLetterId;
    /**
     * randomId is 1 or 2 and names the button holding the correct letter; randomUpLow, also 1 or
     * 2, picks which form is asked.
     */
    public int randomId = 0;
    public int randomUpLow = 0;
    public Context context;

    // Accessors used by the listener classes of this fragment
    public static int getRandomId(ChooseLetterGame game) {
        return game.randomId;
    }

    public static LinearLayout getButtonOneLayout(ChooseLetterGame game) {
        return game.buttonOneLayout;
    }

    public static LinearLayout getButtonTwoLayout(ChooseLetterGame game) {
        return game.buttonTwoLayout;
    }

    /**
     * Any randomId other than 1 or 2 leaves both button texts unset and opens no tutorial; the
     * values set in this class are always 1 or 2.
     */
    public void setupButtons() {
        shortRuleText = rootView.findViewById(R.id.shortRuleTxt);
        TextView buttonOneText = rootView.findViewById(R.id.textButtonOne);
        TextView buttonTwoText = rootView.findViewById(R.id.textButtonTwo);
        ImageView hintButton = rootView.findViewById(R.id.easy_hint_btn);

        buttonOneLayout = rootView.findViewById(R.id.buttonOne);
        buttonTwoLayout = rootView.findViewById(R.id.buttonTwo);

        // The tutorial is opened on whichever button shows the correct letter.
        if (randomId == 1) {
            buttonOneText.setText(String.valueOf(correctLetter));
            buttonTwoText.setText(String.valueOf(wrongLetter));
            openTutorialWithView(buttonOneLayout, shortRuleText, true);
        } else if (randomId == 2) {
            buttonOneText.setText(String.valueOf(wrongLetter));
            buttonTwoText.setText(String.valueOf(correctLetter));
            openTutorialWithView(buttonTwoLayout, shortRuleText, true);
        }

        shortRuleText.setText(String.valueOf(letterToFind));

        new TouchFeedbackListener(buttonOneLayout, true).setOnTapListener(new FirstChoiceClickListener(this));

        new TouchFeedbackListener(buttonTwoLayout, true).setOnTapListener(new SecondChoiceClickListener(this));

        new TouchFeedbackListener(hintButton, true).setOnTapListener(new HintClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_abc_choose_letter, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the picks makes a rotation show the same question and button order.
        super.onSaveInstanceState(outState);
        outState.putInt("randomid", randomId);
        outState.putInt("randomUpLow", randomUpLow);
        outState.putChar("lettertofind", letterToFind);
        outState.putInt("letterToFindID", letterToFindId);
        outState.putChar("correctLetter", correctLetter);
        outState.putInt("correctLetterID", correctLetterId);
        outState.putChar("wrongLetter", wrongLetter);
        outState.putInt("wrongLetterID", wrongLetterId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        this.rootView = view;

        if (savedInstanceState != null) {
            randomId = savedInstanceState.getInt("randomid");
            randomUpLow = savedInstanceState.getInt("randomUpLow");
            letterToFind = savedInstanceState.getChar("lettertofind");
            letterToFindId = savedInstanceState.getInt("letterToFindID");
            correctLetter = savedInstanceState.getChar("correctLetter");
            correctLetterId = savedInstanceState.getInt("correctLetterID");
            wrongLetter = savedInstanceState.getChar("wrongLetter");
            wrongLetterId = savedInstanceState.getInt("wrongLetterID");
        } else {
            // Shuffling makes the distractor the first non-target letter in a random order;
            // nextInt(2) + 1 gives 1 or 2.
            Collections.shuffle(letterItems);
            Random random = new Random();
            randomId = random.nextInt(2) + 1;
            randomUpLow = random.nextInt(2) + 1;

            // Pick the letter to find in one case and offer answers in the other case
            for (int i = 0; i < letterItems.size(); i++) {
                // With randomUpLow 1, the target item gives letterToFind from its alt letter and
                // correctLetter from its letter, and the first other item gives wrongLetter from
                // its letter; 2 swaps the forms. Without another letter, wrongLetter stays '\0';
                // if no item matches letterId, letterToFind stays '\0'.
                if (randomUpLow == 1) {
                    if (letterId == letterItems.get(i).getId()) {
                        if (letterToFind == '\0') {
                            letterToFind = letterItems.get(i).getAltLetter();
                            letterToFindId = letterItems.get(i).getId();

                            correctLetter = letterItems.get(i).getLetter();
                            correctLetterId = letterItems.get(i).getId();
                        }
                    } else {
                        if (wrongLetter == '\0') {
                            wrongLetter = letterItems.get(i).getLetter();
                            wrongLetterId = letterItems.get(i).getId();
                        }
                    }
                } else {
                    if (letterId == letterItems.get(i).getId()) {
                        if (letterToFind == '\0') {
                            letterToFind = letterItems.get(i).getLetter();
                            letterToFindId = letterItems.get(i).getId();

                            correctLetter = letterItems.get(i).getAltLetter();
                            correctLetterId = letterItems.get(i).getId();
                        }
                    } else {
                        if (wrongLetter == '\0') {
                            wrongLetter = letterItems.get(i).getAltLetter();
                            wrongLetterId = letterItems.get(i).getId();
                        }
                    }
                }
            }
        }

        // Runs on both paths, so restored and fresh picks fill the buttons the same way.
        setupButtons();
    }
}
