/*
 * Runs a round where a word is shown with its first character replaced by a blank, and the player
 * picks the missing letter from a grid. onViewCreated either restores the grid letters, word and
 * word id from the Bundle, or builds them: all letterItems plus filler letters from media pairs up
 * to six entries, shuffled, and a random word for letterId. If no word is found, the round is
 * recorded as right and ended at once. Otherwise initViews binds the grid, the sound and hint
 * buttons, and after a second highlights the target letter through the tutorial.
 */
package alphabet.abc.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters.LetterPickerAdapter;
import app.alphabet.model.data.CharIndex;
import app.alphabet.model.data.CharIndexList;
import app.alphabet.model.data.CharPair;
import app.alphabet.model.data.TextEntry;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Game where the first letter of a word is blanked out and the player
 * picks it from a grid of letters.
 */
public class WriteFirstLetterFragment extends BaseAlphabetGame {

    public Context context;
    public View rootView;
    public String word;
    public int wordId;
    /**
     * Grid entries: real letters keep their item ids and fillers use id 0; the listeners and
     * highlightLetter compare these ids with letterId.
     */
    public ArrayList<CharIndex> letters = new ArrayList<>();
    /**
     * HTML snippet shown in place of the first character; it is replaced by the full word once the
     * letter is found.
     */
    public String blankMarkup = "<font color='#FF9800'>_</font>";

    public static ArrayList<CharIndex> getLetters(WriteFirstLetterFragment fragment) {
        return fragment.letters;
    }

    public static String getWord(WriteFirstLetterFragment fragment) {
        return fragment.word;
    }

    /**
     * Both this accessor and getFinalStepValue return finalStep.
     */
    public static int getFinalStep(WriteFirstLetterFragment fragment) {
        return fragment.finalStep;
    }

    public static int getFinalStepValue(WriteFirstLetterFragment fragment) {
        return fragment.finalStep;
    }

    public static int getWordId(WriteFirstLetterFragment fragment) {
        return fragment.wordId;
    }

    /**
     * Inflate fragment's main view
     *
     * @param inflater           inflater
     * @param container          view container
     * @param savedInstanceState bundle
     * @return View for current fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_abc_write_first_letter_complete, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewCreated.
        outState.putSerializable("temp_listen", new CharIndexList(letters));
        outState.putString("Word", word);
        outState.putInt("WordID", wordId);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rootView = view;

        if (savedInstanceState != null) {

            CharIndexList savedList = (CharIndexList) savedInstanceState.getSerializable("temp_listen");
            if (savedList != null) {
                // If the entry is missing, letters keeps the empty list created at field
                // initialization.
                letters = savedList.getEntries();
            }

            word = savedInstanceState.getString("Word");
            wordId = savedInstanceState.getInt("WordID");

        } else {
            letters = new ArrayList<>();

            // When no word is found for letterId, the grid-building below is skipped and the round
            // ends in the check after it.
            TextEntry entry = AppUtils.getRandomMedia(context, letterId);

            if (entry != null) {

                for (int i = 0; i < letterItems.size(); i++) {
                    letters.add(new CharIndex(letterItems.get(i).getId(), letterItems.get(i).getLetter()));
                }

                ArrayList<CharPair> pairs;
                // When gameType is 3, fillers come from letterId's child media; any other type
                // loads media items with 11 and start.
                if (gameType == 3) {
                    pairs = AppUtils.getChildMedia(context, letterId);
                } else {
                    pairs = AppUtils.loadMediaItems(context, 11, start);
                }

                // Letters already in the grid are not offered again as fillers.
                for (CharIndex shown : letters) pairs.removeIf(pair -> Character.toLowerCase(pair.getFirst()) == Character.toLowerCase(shown.getLetter()));
                if (!pairs.isEmpty()) {
                    Collections.shuffle(pairs);

                    //fill the grid up to 6 letters
                    int needed = 3;

                    // needed becomes 6 minus the grid size when the grid holds fewer than six
                    // letters, and is then capped at the number of pairs left. For example, 2
                    // letters and 10 pairs give 4 fillers, while 2 letters and 3 pairs give 3.
                    if(letters.size() < 6) {
                        needed = 6 - letters.size();
                    }

                    if (needed > pairs.size()) {
                        needed = pairs.size();
                    }

                    if(letters.size() < 6) {
                        for (int i = 0; i < needed; i++) {
                            // Each filler takes id 0 and the first character of a shuffled pair,
                            // so fillers differ from run to run.
                            letters.add(new CharIndex(0, pairs.get(i).getFirst()));
                        }
                    }

                }

                // Shuffling mixes real letters and fillers so the target's grid position varies.
                Collections.shuffle(letters);

                word = entry.getText();
                wordId = entry.getId();

                // Forwards the chosen word's id to the activity before the views exist.
                forwardToActivity(wordId, false, 0);

            }

            // If there is no word or the grid is still empty, the code shows a toast naming the
            // letter, records it as right, ends the game and returns before any view is set up.
            if (entry == null || letters.isEmpty()) {

                Toast.makeText(context, "No Word for letter \"" + letterChar + "\"", Toast.LENGTH_LONG).show();

                handleRightAnswer(letterId, 1);
                endGame(finalStep);
                return;

            }
        }

        // word can be null after restoring, or when the entry has no text; either way the round
        // ends instead of building views that read the word.
        if (word == null) {
            handleRightAnswer(letterId, 1);
            endGame(finalStep);
        } else {

            initViews();

        }

    }

    public void initViews() {
        ImageView slowSoundBtn = rootView.findViewById(R.id.sound_slow_btn);
        ImageView soundBtn = rootView.findViewById(R.id.sound_btn);
        ImageView easyHintBtn = rootView.findViewById(R.id.easy_hint_btn);
        TextViewCustom writeText = rootView.findViewById(R.id.write_txt);

        RecyclerView gridView = rootView.findViewById(R.id.grid_list);

        // Shows everything after the first character behind the blank; for "apple" the text
        // becomes the blank followed by "pple".
        String Fitem = word.substring(1);
        writeText.setText(AppUtils.fromHtml(blankMarkup + Fitem));

        LetterPickerAdapter adapter = new LetterPickerAdapter(context, letters);
        gridView.setAdapter(adapter);

        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(context);

        // At most three letters go in a row, so a six-letter grid fills two rows.
        builder.setChildGravity(1);
        builder.setScrollingEnabled(true);
        builder.setMaxViewsInRow(3);
        builder.setGravityResolver(new SingleSpanLookup(this));
        builder.setOrientation(1);

        ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setRowStrategy(6);
        strategyBuilder.withLastRow(true);

        gridView.setLayoutManager(strategyBuilder.build());

        // The pick listener gets writeText so it can show the full word on a right pick.
        adapter.setClickListener(new LetterGridItemClickListener(this, writeText));

        gridView.suppressLayout(true);

        new TouchFeedbackListener(easyHintBtn, true).setOnTapListener(new HintButtonClickListener(this, gridView, writeText));

        new TouchFeedbackListener(slowSoundBtn, true).setOnTapListener(new SlowSoundClickListener(this));

        new TouchFeedbackListener(soundBtn, true).setOnTapListener(new SoundClickListener(this));

        // Posts the tutorial highlight through DelayedScrollRunnable to run 1000 milliseconds
        // later.
        new Handler().postDelayed(new DelayedScrollRunnable(this, gridView), 1000);
    }

    /**
     * Static forwarder used by DelayedScrollRunnable to reach the final instance method.
     */
    public static void highlightLetter(WriteFirstLetterFragment fragment, RecyclerView gridView, boolean simulate) {
        fragment.highlightLetter(gridView, simulate);
    }

    /**
     * Helper method to get recycler view item, select required view & highlight it
     *
     * @param gridView <b>RecyclerView</b> to target for grid view
     * @param simulate flag passed on to highlightView
     */
    public final void highlightLetter(RecyclerView gridView, boolean simulate) {

        // Finds the first entry whose id equals letterId at a position that is also a current grid
        // child, and opens the tutorial on that child's view with wordId. If none qualifies,
        // nothing happens.
        for (int i = 0; i < letters.size(); i++) {
            if (letterId == letters.get(i).getId() && i < gridView.getChildCount()) {
                RecyclerView.ViewHolder holder = gridView.getChildViewHolder(gridView.getChildAt(i));

                if (holder != null) {
                    openTutorialAt(holder.itemView, wordId, simulate);
                    break;
                }
            }
        }
    }


}
