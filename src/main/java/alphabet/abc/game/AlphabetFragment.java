package alphabet.abc.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import alphabet.adapters.AlphabetAbcAdapter;
import alphabet.adapters.LetterSelectAdapter;
import app.alphabet.model.data.LetterCheck;
import app.alphabet.model.data.LetterCheckList;
import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.LetterWord;
import app.alphabet.model.data.LetterWordList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Alphabet game 113: the lesson's letters are put in their order. The player picks, from the
 * shuffled letters below, the one that comes next; it joins the row of letters placed so far. In
 * a repeat game only the letters missed before are asked, the others are placed by themselves.
 */
public class AlphabetFragment extends BaseAlphabetGame implements LetterSelectAdapter.OnLetterClickListener {

    /**
     * The placed row always holds the first letters of letterItems in their order, so its size is
     * the index of the letter that is due next.
     */
    public ArrayList<LetterWord> placedLetters = new ArrayList<>();
    public ArrayList<LetterCheck> choices = new ArrayList<>();
    public AlphabetAbcAdapter placedAdapter;
    public LetterSelectAdapter choicesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_abc_alphabet_order, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("placedLetters", new LetterWordList(placedLetters));
        outState.putSerializable("letterChoices", new LetterCheckList(choices));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the lesson's letters nothing is built, and both adapters stay null.
        if (letterItems == null) {
            return;
        }
        LetterWordList savedPlaced = savedInstanceState != null ? (LetterWordList) savedInstanceState.getSerializable("placedLetters") : null;
        LetterCheckList savedChoices = savedInstanceState != null ? (LetterCheckList) savedInstanceState.getSerializable("letterChoices") : null;
        // The row and the choices are restored only together; if either is missing, the game
        // starts fresh so a restored row is never mixed with new choices.
        if (savedPlaced != null && savedChoices != null) {
            placedLetters = savedPlaced.getWords();
            choices = savedChoices.getChecks();
        } else {
            for (LetterItem item : letterItems) {
                if (isAsked(item.getId())) {
                    choices.add(new LetterCheck(item.getId(), item.getLetter(), false));
                }
            }
            // The choices are shuffled so that their order gives no hint of the alphabet order.
            Collections.shuffle(choices);
            // Letters before the first asked one are placed at once. For example, if only the
            // third letter is asked, the row starts with the first two.
            placeUnasked();
        }

        RecyclerView placedList = view.findViewById(R.id.alphabet_list);
        placedList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        placedAdapter = new AlphabetAbcAdapter(getContext(), placedLetters);
        placedList.setAdapter(placedAdapter);

        RecyclerView choicesList = view.findViewById(R.id.letters_list);
        choicesList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        choicesAdapter = new LetterSelectAdapter(getContext(), choices);
        choicesAdapter.setClickListener(this);
        choicesList.setAdapter(choicesAdapter);
    }

    /** Every letter is asked in a first game; a repeat game asks only the letters it carries. */
    public final boolean isAsked(int letterId) {
        // A null or empty list means a first game, so every letter counts as asked.
        return correctLetters == null || correctLetters.isEmpty() || correctLetters.contains(letterId);
    }

    /** Places, in order, the letters up to the next one that is asked. */
    public final void placeUnasked() {
        // The loop stops at the end of the letters or at the first asked letter still due.
        while (placedLetters.size() < letterItems.size() && !isAsked(letterItems.get(placedLetters.size()).getId())) {
            place(letterItems.get(placedLetters.size()));
        }
    }

    public final void place(LetterItem item) {
        placedLetters.add(new LetterWord(item.getId(), item.getLetter(), String.valueOf(item.getLetter()), true));
    }

    @Override
    public void onLetterClick(View view, int position) {
        // Taps that come while clicks are off, from a stale position, or after the last letter is
        // placed are ignored.
        if (!clickEnabled || position < 0 || position >= choices.size() || placedLetters.size() >= letterItems.size()) {
            return;
        }
        LetterItem next = letterItems.get(placedLetters.size());
        if (choices.get(position).getId() == next.getId()) {
            place(next);
            // The choice is removed only after it has been checked against the letter that is due.
            choices.remove(position);
            forwardToActivity(next.getId(), false, 0L);
            handleRightAnswer(next.getId(), 1);
            // Unasked letters that follow are placed before the lists refresh, so both update in
            // one pass.
            placeUnasked();
            placedAdapter.notifyDataSetChanged();
            choicesAdapter.notifyDataSetChanged();
            // The game ends only when every letter is placed, including unasked letters placed
            // after the last asked one.
            if (placedLetters.size() == letterItems.size()) {
                endGame(finalStep);
            }
        } else {
            animateBackground(view, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);
            // The letter that was due is the one missed, so a repeat game asks for it again.
            handleWrongAnswer(next.getId());
        }
    }
}
