/*
 * Runs a spelling round: the word is shown in full during a countdown, then replaced by blanks and
 * typed on a shuffled keyboard made of letter batches. onViewCreated restores or builds the state
 * and starts one of the two phases. setTimerState switches phases, onKeyPressed checks each tap
 * against the next letter and loads further batches via hasWrongWord, and refreshWordText redraws
 * the blanks. Static accessors expose this state to listener classes, and onSaveInstanceState
 * keeps it across recreation.
 */
package app.alphabet.rules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.LetterAdapter;
import app.alphabet.model.search.Option;
import app.alphabet.model.search.OptionList;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

public class WriteWordFragment extends AlphabetGameFragment {

    public TextViewCustom writeText;
    public TextViewCustom progressText;
    public View rootView;
    public RecyclerView gridList;
    public RelativeLayout timerContainer;
    public ImageView progressImage;
    public ImageView smartHintButton;
    public Context context;
    public String wordToWrite = "";
    /**
     * Position in wordLetters of the next letter to type.
     */
    public int wordIndex = 0;
    /**
     * Zero means no word has been chosen yet, so onViewCreated loads one from currentWord.
     */
    public int findWordId = 0;
    public boolean timerRunning = false;
    /**
     * Countdown seconds; WriteTimer shows this value and then decrements it on each tick.
     */
    public int timeLeft = 0;
    /**
     * Current shuffled batch of keys, at most twice maxItemsPerRow.
     */
    public ArrayList<Option> keyboardLetters = new ArrayList<>();
    /**
     * One Option per character of the word, spaces included; a letter's Option is disabled once it
     * has been typed.
     */
    public ArrayList<Option> wordLetters = new ArrayList<>();
    public int maxItemsPerRow = 5;
    /**
     * Drops from 1 to 0 at the first wrong key; the word scores as correct only if it is still 1
     * at the end.
     */
    public int localAnswer = 1;
    /**
     * Correct taps in the current batch; reaching the batch size loads the next batch.
     */
    public int keyboardIndex = 0;
    /**
     * Where the next batch starts in the word.
     */
    public int fromIndex = 0;

    // Accessors used by the listener classes of this fragment
    public static int getFindWordId(WriteWordFragment fragment) {
        return fragment.findWordId;
    }

    public static RecyclerView getGridList(WriteWordFragment fragment) {
        return fragment.gridList;
    }

    public static ArrayList getKeyboardLetters(WriteWordFragment fragment) {
        return fragment.keyboardLetters;
    }

    public static ArrayList getWordLetters(WriteWordFragment fragment) {
        return fragment.wordLetters;
    }

    public static int setWordIndex(WriteWordFragment fragment, int index) {
        fragment.wordIndex = index;
        return index;
    }

    public static boolean isTimerRunning(WriteWordFragment fragment) {
        return fragment.timerRunning;
    }

    /** Stopping the timer early shows the keyboard at once. */
    public static void setTimerRunning(WriteWordFragment fragment, boolean running) {
        fragment.setTimerState(running);
    }

    public static void highlightMatchingKey(WriteWordFragment fragment, boolean highlight) {
        fragment.highlightMatchingKey(highlight);
    }

    public static void onKeyPressed(WriteWordFragment fragment, View view, TextViewCustom hiddenKey, int keyIndex) {
        fragment.onKeyPressed(view, hiddenKey, keyIndex);
    }

    public static void refreshWord(WriteWordFragment fragment) {
        fragment.refreshWordText();
    }

    // Fills the keyboard with the next shuffled batch of letters, starting at the given index.
    public final void hasWrongWord(int index) {
        // The batch ends at index plus twice maxItemsPerRow or at the word's end, whichever comes
        // first. With 5 per row and an 11-letter word, index 0 takes letters 0 to 9 and index 10
        // takes letter 10.
        int max, maxWordLetters = (maxItemsPerRow * 2);
        keyboardIndex = 0;
        keyboardLetters.clear();

        if (index == 0 && wordToWrite.length() < maxWordLetters) {
            max = wordToWrite.length();
        } else {
            max = (index + maxWordLetters) < wordToWrite.length() ? index + maxWordLetters : wordToWrite.length();
        }

        for (int i = index; i < max; i++) {
            Log.d("jgreino", wordToWrite.charAt(i) + "");
            keyboardLetters.add(new Option(findWordId, String.valueOf(wordToWrite.charAt(i)), true));
            // Callers pass fromIndex, so it ends up pointing at the first letter of the next
            // batch.
            fromIndex++;
        }

        // Shuffling stays within the batch, so letters of later batches never appear early.
        Collections.shuffle(keyboardLetters);
    }

    @Override
    public View onCreateView(LayoutInflater layoutId, ViewGroup viewGroup, Bundle bundle) {
        return layoutId.inflate(R.layout.alphabet_rules_write_word, viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // These keys must match the ones read back in onViewCreated; the lists are stored as
        // Serializable OptionList wrappers.
        state.putInt("index_word_write", wordIndex);
        state.putSerializable("wordsListWriteKeyboard", new OptionList(keyboardLetters));
        state.putSerializable("wordsListWriteAll", new OptionList(wordLetters));
        state.putString("WordWrite", wordToWrite);
        state.putInt("timeWord", timeLeft);
        state.putBoolean("timestateWord", timerRunning);
        state.putInt("findWordID", findWordId);
        state.putInt("FromIndex", fromIndex);
        state.putInt("KeyboardIndex", keyboardIndex);
        state.putInt("localAnswer", localAnswer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        rootView = view;
        // This must be read before any batch is built, because the batch size depends on it.
        maxItemsPerRow = getResources().getInteger(R.integer.max_items_per_row);

        // A missing saved list leaves the empty default, so the fresh-start branch below rebuilds
        // it.
        if (savedInstanceState != null) {
            wordIndex = savedInstanceState.getInt("index_word_write");
            OptionList seria = (OptionList) savedInstanceState.getSerializable("wordsListWriteKeyboard");
            if (seria != null)
                keyboardLetters = seria.getOptions();
            OptionList seriaAll = (OptionList) savedInstanceState.getSerializable("wordsListWriteAll");
            if (seriaAll != null)
                wordLetters = seriaAll.getOptions();
            wordToWrite = savedInstanceState.getString("WordWrite");
            timeLeft = savedInstanceState.getInt("timeWord");
            timerRunning = savedInstanceState.getBoolean("timestateWord");
            findWordId = savedInstanceState.getInt("findWordID");
            fromIndex = savedInstanceState.getInt("FromIndex");
            keyboardIndex = savedInstanceState.getInt("KeyboardIndex");
            localAnswer = savedInstanceState.getInt("localAnswer");
        }

        writeText = (TextViewCustom) view.findViewById(R.id.write_txt);
        progressText = (TextViewCustom) view.findViewById(R.id.progres_numb);
        timerContainer = (RelativeLayout) view.findViewById(R.id.timerContainer);
        smartHintButton = (ImageView) view.findViewById(R.id.smart_hint_btn);
        progressImage = (ImageView) view.findViewById(R.id.progress_img);

        smartHintButton.setVisibility(View.INVISIBLE);
        timerContainer.setOnClickListener(new DismissOnClickListener(this));

        // There is no batch to resume, so the letters, the first batch and the countdown are built
        // from the word.
        if (keyboardLetters == null || keyboardLetters.size() == 0) {
            wordLetters = new ArrayList<>();

            if (findWordId == 0) {
                findWordId = currentWord.getMediaId();
                wordToWrite = currentWord.getWord();
            }

            for (int i = 0; i < wordToWrite.length(); i++) {
                wordLetters.add(new Option(findWordId, Character.toString(wordToWrite.charAt(i)), true));
            }

            hasWrongWord(fromIndex);
            // One second per three letters, rounded: 7 letters give round(2.33) = 2, and 8 letters
            // give round(2.67) = 3.
            this.timeLeft = Math.round(wordLetters.size() / 3f);
            timerRunning = true;
        }

        // A restored running countdown restarts from the saved timeLeft; a finished one goes
        // straight to the keyboard and blanks.
        if (timerRunning) {
            writeText.setText(wordToWrite);
            startTimer(context);
        }
        else {
            setTimerState(false);
        }

        new TouchFeedbackListener(smartHintButton, true).setOnTapListener(new WordCompleteListener(this));
    }

    public final void setupKeyboard(boolean enableClicking) {
        // Rebuilds the layout manager and adapter on each call, so it also redraws the keys after
        // their state or batch changes. It needs rootView and context from onViewCreated.
        gridList = (RecyclerView) rootView.findViewById(R.id.grid_list);

        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(context);
        builder.setMaxViewsInRow(maxItemsPerRow);
        builder.setChildGravity(1);
        builder.setScrollingEnabled(true);
        builder.setGravityResolver(new FullSpanLookup(this));
        builder.setOrientation(1);
        ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setRowStrategy(6);

        strategyBuilder.withLastRow(true);
        RecyclerView.LayoutManager layoutManager = strategyBuilder.build();
        gridList.setLayoutManager(layoutManager);
        // Frozen so the keys don't lay out or scroll again until unfrozen.
        gridList.setLayoutFrozen(true);

        LetterAdapter adapter = new LetterAdapter(context, keyboardLetters, enableClicking);
        gridList.setAdapter(adapter);
        // Undoes the false that onKeyPressed sets while the next batch loads.
        clickEnabled = true;
        adapter.setItemClickListener(new LetterClickListener2(this));

        if (enableClicking) {
            Handler actionHandler = new Handler();
            actionHandler.postDelayed(new EnableInputRunnable(this), 1000);

        }
    }

    public final void setTimerState(boolean state) {
        Log.d("evmkoqvnir", "state: " + state);
        // Keys are clickable exactly when the countdown is off.
        setupKeyboard(!state);

        // The countdown and the hint button are shown alternately.
        if (timerContainer != null && smartHintButton != null) {
            timerContainer.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
            smartHintButton.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
        }

        timerRunning = state;

        if (!state) { // timer stopped: show the word with blanks for the missing letters
            refreshWordText();
        }
    }

    public final void refreshWordText() {
        // Untyped letters become bold blanks and typed letters show themselves. A blank is
        // coloured when it comes first or follows a typed letter, which marks the next letter to
        // type. For DOG with D typed, this gives D, a coloured blank, then a plain blank.
        String text = "";

        for (int i = 0; i < wordLetters.size(); i++) {
            if (wordLetters.get(i).getLabel().charAt(0) == ' ') {
                text += " ";
            }
            else if (wordLetters.get(i).isEnabled()) {
                if (i > 0) {
                    if (!wordLetters.get(i - 1).isEnabled()) {
                        text += "<font color=#FF9800><b> _</b></font>";
                    } else {
                        text += "<b> _</b>";
                    }
                } else {
                    text += "<font color=#FF9800><b> _</b></font>";
                }
            }
            else {
                text += wordLetters.get(i).getLabel();
            }
        }

        writeText.setTextHtml(text);

        if (smartHintButton != null) {
            smartHintButton.setVisibility(View.VISIBLE);
        }
    }

    public final void startTimer(Context context) {
        setTimerState(true);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.android_rotate_animation);
        progressImage.startAnimation(animation);
        timerContainer.setVisibility(View.VISIBLE);

        // With timeLeft 3 the timer runs for 4000 ms in 1000 ms ticks. Each tick shows timeLeft
        // and then lowers it, and onFinish ends the countdown phase.
        int count = Math.round((timeLeft + 1) * 1000);
        int delay = 1000;
        String text = Integer.toString(timeLeft);
        progressText.setText(text);

        WriteTimer timer = new WriteTimer(this,count, delay);
        timer.start();
    }

    public final void highlightMatchingKey(boolean highlight) {
        if (gridList == null) return;

        // Highlights the first enabled key that matches the next word letter, ignoring case. Child
        // i is taken as the view for key i, and keys that aren't attached are skipped.
        for (int i = 0; i < keyboardLetters.size(); i++) {
            if (wordIndex < wordLetters.size()) {
                if (keyboardLetters.get(i).isEnabled()) {
                    if (keyboardLetters.get(i).getLabel().toLowerCase().charAt(0) ==
                            wordLetters.get(wordIndex).getLabel().toLowerCase().charAt(0)) {
                        if (gridList != null && i < gridList.getChildCount()) {
                            RecyclerView.ViewHolder holder = gridList.getChildViewHolder(gridList.getChildAt(i));

                            if (holder != null) {
                                openTutorialForView(holder.itemView, highlight);
                                // Stopping at the first match highlights only one key, even when
                                // the letter repeats in the batch.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void onKeyPressed(View view, TextViewCustom hiddenKey, int keyIndex) {
        // Used keys ignore taps. A key is right when its first letter matches the word's next
        // letter, ignoring case.
        if (keyboardLetters.get(keyIndex).isEnabled())
            if (keyboardLetters.get(keyIndex).getLabel().toLowerCase().charAt(0) == wordLetters.get(wordIndex).getLabel().toLowerCase().charAt(0)) {
                keyboardLetters.get(keyIndex).setEnabled(false);
                wordLetters.get(wordIndex).setEnabled(false);

                // A following space is skipped here and again by the increment below, so spaces
                // are never typed. In HOT DOG, after T, wordIndex goes from 2 to 3 to 4.
                if (wordIndex + 1 < wordLetters.size()) {
                    if (wordLetters.get(wordIndex + 1).getLabel().charAt(0) == ' ') {
                        wordIndex++;
                    }
                }

                closeTutorial(1);
                refreshWordText();

                animateBackground((LinearLayout) view, hiddenKey, 1);

                wordIndex++;

                // Past the last letter the word is done, and it scores as correct only if no wrong
                // key was pressed.
                if (wordIndex >= wordLetters.size()) {
                    if (localAnswer == 1) {
                        onCorrectAnswer(mediaId, localAnswer);
                    }

                    notifyActivity(mediaId, false, 500);

                    finishGame(108);
                }

                else {
                    keyboardIndex++;

                    // With the batch used up, input is blocked, the next batch is loaded and the
                    // keyboard is rebuilt 700 ms later.
                    if (keyboardIndex >= keyboardLetters.size()) {
                        clickEnabled = false;
                        hasWrongWord(fromIndex);
                        Handler actionHandler = new Handler();
                        actionHandler.postDelayed(new DelayedRestartTask(this), 700);
                    }
                }
            } else {
                // A wrong key zeroes the score for this word, flashes the key's background and
                // reports the miss. The key stays enabled, so the player can keep trying.
                localAnswer = 0;
                AppUtils.transitionBackground(context, view, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, 500);
                onWrongAnswer(mediaId);
            }
    }
}
