/*
 * Runs one round of a fill-in-the-blank writing exercise: a phrase is shown with one word replaced
 * by underscores, and the player supplies that word's letters in order. Input comes from a
 * shuffled letter grid or from the system keyboard, depending on the keyboard mode held in
 * totalCount. onViewCreated picks the word and its letters, or restores them, then draws the
 * phrase with refreshWord and wires up the input. The listener classes use the static accessors to
 * move writeIndex forward and call refreshWord again. When the last letter is written, refreshWord
 * ends the round and showNextWord records answerGame.
 */
package app.games.findmistake;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.SmartEditText;

import app.database.CoursesDatabase;
import app.evretro.items.VocabularyItem;
import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;
import learn.writephrases.WritePhrasesAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Fill-in-the-blanks exercise (game 307): the phrase is heard and shown with one of its words
 * blanked, and the player writes that word letter by letter, from the letter grid (keyboard mode
 * 0) or with the system keyboard (mode 1). writeIndex is the last letter of findWord written, -1
 * before the first.
 */
public class WriteWordFragment extends ChoiceExerciseFragment {
    /**
     * True while the round is open. refreshWord does nothing once it is false, and it is cleared
     * when the last letter is written.
     */
    public boolean clickable = true;
    /* the letter buttons animate in when the grid is built */
    public boolean flag = true;
    public int writeIndex = -1;
    /**
     * The result logged by showNextWord. It starts as 1 (right) and can be changed through
     * setAnswerGame; it is left as it stands when the word is finished.
     */
    public int answerGame = 1;
    public String findWord;
    /**
     * The index in the phrase where findWord begins. refreshWord keeps the phrase text before this
     * index and the text after wordStart plus findWord's length.
     */
    public int wordStart;
    /**
     * 1 when the grid was last built for an upper-case letter, 0 for lower case. refreshWord
     * compares it with the next letter to decide whether to rebuild the grid.
     */
    public int gridCase;
    /**
     * The letters offered in the grid. buildLetters builds them once per round, and they are
     * carried across recreation in the saved bundle.
     */
    public ArrayList<String> listLetters;

    public TextView writeText;
    public RecyclerView gridList;
    public RelativeLayout buttonsContainer;
    public WritePhrasesAdapter callback;
    /**
     * Only set on a fresh round. After a restore it stays null, so no blink is scheduled and
     * stopBlinking skips the removal.
     */
    public Handler blinkHandler;
    public Runnable blinkRunnable;

    // accessors used by the listener classes of this package
    public static boolean isClickable(WriteWordFragment f) { return f.clickable; }
    public static void setClickable(WriteWordFragment f, boolean clickable) { f.clickable = clickable; }
    public static String getFindWord(WriteWordFragment f) { return f.findWord; }
    public static int getWriteIndex(WriteWordFragment f) { return f.writeIndex; }
    public static void incrementWriteIndex(WriteWordFragment f) { f.writeIndex++; }
    /**
     * All three step helpers hand the step straight to onLetterAnswered; they differ only in name.
     */
    public static void repeatStep(WriteWordFragment f, int step) { f.onLetterAnswered(step); }
    public static void resumeStep(WriteWordFragment f, int step) { f.onLetterAnswered(step); }
    public static void advanceStep(WriteWordFragment f, int step) { f.onLetterAnswered(step); }
    public static void callRefreshWord(WriteWordFragment f) { f.refreshWord(); }
    // the mistakes made on the word: a second one, or any on a one-letter phrase, makes the answer wrong
    public static void incrementCounter(WriteWordFragment f) { f.wrongIndex++; }
    public static int getCounter(WriteWordFragment f) { return f.wrongIndex; }
    public static VocabularyItem getWordSource(WriteWordFragment f) { return f.current; }
    public static WeakReference<wpActivity> getActivityRef(WriteWordFragment f) { return f.activityRef; }
    public static int getAnswerGame(WriteWordFragment f) { return f.answerGame; }
    public static void setAnswerGame(WriteWordFragment f, int answerGame) { f.answerGame = answerGame; }
    /**
     * totalCount holds the keyboard mode here, read from the exercise settings in onCreateView.
     */
    public static int getKeyboardMode(WriteWordFragment f) { return f.totalCount; }
    public static TextView getWriteText(WriteWordFragment f) { return f.writeText; }
    public static void callShowWrongAnswer(WriteWordFragment f) { f.showWrongAnswer(); }
    public static void callStopBlinking(WriteWordFragment f) { f.stopBlinking(); }
    public static void callUpdate(WriteWordFragment f) { f.applyMode(); }
    public static boolean checkLetterAt(WriteWordFragment f, int gameId) { return f.toggleLeftSound(gameId); }
    public static void callShowNextWord(WriteWordFragment f) { f.showNextWord(); }
    public static WritePhrasesAdapter getCallback(WriteWordFragment f) { return f.callback; }
    public static void setCallback(WriteWordFragment f, WritePhrasesAdapter callback) { f.callback = callback; }
    public static RecyclerView getGridList(WriteWordFragment f) { return f.gridList; }
    public static ArrayList<String> getListLetters(WriteWordFragment f) { return f.listLetters; }
    public static RelativeLayout getButtonsContainer(WriteWordFragment f) { return f.buttonsContainer; }
    public static boolean isFlag(WriteWordFragment f) { return f.flag; }
    public static void relayFlag(WriteWordFragment f, boolean flag) { f.flag = flag; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Settings are loaded only when none are held yet. Otherwise the totalCount already stored
        // decides the layout.
        if (gameSettings == null) {
            gameSettings = PreferenceStore.getExerciseSettings(getActivity());
            totalCount = gameSettings.getKeyboard();
        }

        // Mode 1 uses the layout with a text field and leaves the soft-input mode unchanged. Any
        // other value falls through to the letter-grid layout.
        if (totalCount == 1)
            return inflater.inflate(R.layout.fragment_listen_and_write_phrases_sys_keyboard, container, false);

        // The letter grid is the input in this mode, so the soft keyboard is kept hidden.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(R.layout.fragment_listen_and_write_phrases, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The root view takes focus so that key events, back included, reach the listener set
            // on it below.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener3(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // gridCase and the blink timer are not saved. buildGrid recomputes gridCase from
        // writeIndex, and a restored round does not blink.
        outState.putBoolean("isClickable", clickable);
        outState.putInt("WriteIndex", writeIndex);
        outState.putString("FindWord", findWord);
        outState.putInt("WordStart", wordStart);
        outState.putStringArrayList("listLetters", listLetters);
        outState.putInt("AnswerGame", answerGame);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        writeText = view.findViewById(R.id.writeTexView);
        writeText.setTypeface(typeface);

        // On restore the word, its letters and the sound are kept from the round already begun.
        if (savedInstanceState != null) {
            clickable = savedInstanceState.getBoolean("isClickable");
            writeIndex = savedInstanceState.getInt("WriteIndex");
            findWord = savedInstanceState.getString("FindWord");
            wordStart = savedInstanceState.getInt("WordStart");
            listLetters = savedInstanceState.getStringArrayList("listLetters");
            answerGame = savedInstanceState.getInt("AnswerGame");
        } else {
            // chooseWord must run first because buildLetters reads findWord.
            chooseWord();
            listLetters = buildLetters();
            activityRef.get().showScorePopup(current.getOrder(), false, 1000L);
            // The blank blinks after 7 seconds without an answer.
            blinkHandler = new Handler();
            blinkRunnable = new Runnable() {
                @Override
                public void run() {
                    // Fades between full and 20% opacity every 400 ms, reversing with no end,
                    // until stopBlinking clears the view's animation.
                    Animation blink = new AlphaAnimation(1f, 0.2f);
                    blink.setDuration(400);
                    blink.setRepeatCount(Animation.INFINITE);
                    blink.setRepeatMode(Animation.REVERSE);
                    writeText.startAnimation(blink);
                }
            };
            blinkHandler.postDelayed(blinkRunnable, 7000L);
        }

        new TouchFeedbackListener(view.findViewById(R.id.normal_sound), true).setOnTapListener(new PlayClickListener(this));
        view.findViewById(R.id.slow_sound).setVisibility(View.GONE);
        new TouchFeedbackListener(view.findViewById(R.id.hint_btn), true).setOnTapListener(new CheckClickListener(this));

        // On a fresh round this runs before gridList is looked up, so refreshWord's case-change
        // rebuild is skipped and buildGrid below draws the grid instead.
        if (clickable)
            refreshWord();
        else
            writeText.setText(current.getTranslation());

        // In mode 1, typed text goes to AnswerTextWatcher and a tap on the phrase goes to
        // SpeakClickListener. Otherwise gridList and its container must be found before buildGrid,
        // which uses gridList.
        if (totalCount == 1) {
            SmartEditText editText = view.findViewById(R.id.editText);
            writeText.setOnClickListener(new SpeakClickListener(this, editText));
            editText.addTextChangedListener(new AnswerTextWatcher(this));
            // Delayed by 400 ms, after the new view has been laid out.
            new Handler().postDelayed(new PostEventRunnable(this, editText), 400);
        } else {
            gridList = view.findViewById(R.id.grid_list);
            buttonsContainer = view.findViewById(R.id.newButtonsContainer);
            buildGrid();
        }
    }

    /**
     * Blanks one word of the phrase, picked at random, without the signs around it.
     */
    public final void chooseWord() {
        // Each whitespace-separated part is located with indexOf, searching from the end of the
        // previous part, so repeated parts map to their own positions. Signs at either end are
        // trimmed, and the start is shifted by whatever was trimmed at the front. Example: "Hello,
        // world!" gives "Hello" at 0 and "world" at 7.
        String phrase = current.getTranslation();
        ArrayList<String> words = new ArrayList<>();
        ArrayList<Integer> starts = new ArrayList<>();
        int pos = 0;
        for (String part : phrase.split("\\s+")) {
            pos = phrase.indexOf(part, pos);
            int start = 0, end = part.length();
            while (start < end && !Character.isLetterOrDigit(part.charAt(start)))
                start++;
            while (end > start && !Character.isLetterOrDigit(part.charAt(end - 1)))
                end--;
            if (end > start) {
                words.add(part.substring(start, end));
                starts.add(pos + start);
            }
            pos += part.length();
        }
        // A phrase with no letter or digit anywhere blanks the whole phrase, starting at index 0.
        int pick = words.isEmpty() ? -1 : new Random().nextInt(words.size());
        findWord = pick < 0 ? phrase : words.get(pick);
        wordStart = pick < 0 ? 0 : starts.get(pick);
    }

    /**
     * The word's letters, each once ignoring case, padded with other letters of the language up
     * to 12, in random order.
     */
    public final ArrayList<String> buildLetters() {
        // The word's letters go in first, so the padding never crowds them out.
        ArrayList<String> letters = new ArrayList<>();
        addLetters(letters, findWord);

        CoursesDatabase db = CoursesDatabase.getInstance(getActivity());
        if (db.ensureOpen()) {
            // UpCase holds the language's letters as one string. It is lower-cased and split into
            // single distinct letters.
            Cursor cursor = db.database.rawQuery("Select UpCase from Languages where LanguageID = ?", new String[]{String.valueOf(langId)});
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                ArrayList<String> alphabet = new ArrayList<>();
                addLetters(alphabet, cursor.getString(0).toLowerCase());
                Collections.shuffle(alphabet);
                // The size check runs before each alphabet letter, so padding stops at 12, and a
                // word with 12 or more distinct letters gets no padding. Example: "cat" gives c, a
                // and t plus nine alphabet letters not already present.
                for (int i = 0; i < alphabet.size() && letters.size() < 12; i++)
                    addLetters(letters, alphabet.get(i));
            }
            // The cursor is closed whether or not a row was found. Without an open database, only
            // the word's letters are returned.
            cursor.close();
        }

        Collections.shuffle(letters);
        return letters;
    }

    public final void addLetters(ArrayList<String> letters, String text) {
        // A letter is added only if no entry already matches it ignoring case, and the first case
        // seen is kept. Example: "Anna" yields "A" and "n".
        for (int i = 0; i < text.length(); i++) {
            String letter = String.valueOf(text.charAt(i));
            boolean known = false;
            for (String el : letters)
                known |= el.equalsIgnoreCase(letter);
            if (!known)
                letters.add(letter);
        }
    }

    /**
     * The grid shows its letters in the case of the next letter to write; it is built once the
     * list has been measured.
     */
    public final void buildGrid() {
        // Once the word is complete, writeIndex + 1 equals its length, so the index is clamped to
        // the last letter.
        gridCase = Character.isUpperCase(findWord.charAt(Math.min(writeIndex + 1, findWord.length() - 1))) ? 1 : 0;
        // The listener receives the case chosen here. requestLayout forces a layout pass, so the
        // global layout listener is called even when the list is already laid out.
        gridList.getViewTreeObserver().addOnGlobalLayoutListener(new GameLayoutListener(this, gridCase));
        gridList.requestLayout();
    }

    /**
     * Shows the phrase with the word's letters written so far and a blank for each other one, the
     * next in orange; once the whole word is written the round is won. After the round the phrase
     * stays as it is.
     */
    public final void refreshWord() {
        if (!clickable)
            return;

        String phrase = current.getTranslation();
        StringBuilder text = new StringBuilder(TextUtils.htmlEncode(phrase.substring(0, wordStart)));
        for (int i = 0; i < findWord.length(); i++) {
            if (i <= writeIndex)
                text.append(TextUtils.htmlEncode(String.valueOf(findWord.charAt(i))));
            else
                text.append(i == writeIndex + 1 ? "<font color=#FF9800>_</font>" : "_");
        }
        text.append(TextUtils.htmlEncode(phrase.substring(wordStart + findWord.length())));
        writeText.setText(AppUtils.fromHtml(text.toString()));

        // writeIndex reaches findWord.length() - 1 when the last letter is written. clickable is
        // cleared first so that later calls leave the finished phrase alone.
        if (writeIndex == findWord.length() - 1) {
            clickable = false;
            if (callback != null)
                callback.disableAnimation();
            activityRef.get().showRewardPopup(1);
            showNextWord();
        } else if (gridList != null && callback != null
                && gridCase != (Character.isUpperCase(findWord.charAt(writeIndex + 1)) ? 1 : 0)) {
            buildGrid();
        }
    }

    public final void showWrongAnswer() {
        SpannableString wrong = new SpannableString(writeText.getText());
        // The span covers the whole current text, written letters and blanks included.
        wrong.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wrong_write_text_color)), 0, wrong.length(), 0);
        writeText.setText(wrong);
        // The red text is shown for one second before the word is drawn again.
        new Handler().postDelayed(new ReplayRunnable(this), 1000);
    }

    public final void stopBlinking() {
        // clearAnimation stops a blink that is already running; removeCallbacks stops one still
        // waiting out its 7 seconds.
        writeText.clearAnimation();
        if (blinkHandler != null)
            blinkHandler.removeCallbacks(blinkRunnable);
    }

    /**
     * Records the answer (1 right, 0 wrong, 2 shown by the hint) and moves on after a wait that
     * grows with the phrase.
     */
    public final void showNextWord() {
        // answerGame is logged as it stands when this runs, so whatever a listener set before the
        // end is what gets recorded.
        logPresentation(evreTro, tutorialId, current.getId(), answerGame);
        scheduleEndGame(AppUtils.computeWaitTime(getContext(), 0L, current.getTranslation(), answerGame));
    }
}
