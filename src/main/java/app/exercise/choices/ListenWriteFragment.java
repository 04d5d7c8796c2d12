/*
 * Runs a listen-and-write exercise in which the learner spells the blanked part of a word, through
 * an on-screen letter grid when totalCount is 0 or an edit text when it is 1. prepareWord fills
 * listLetters with the word's distinct letters plus filler letters from the language table, and
 * parks any overflow in restLetters. Each input reaches onLetterTyped, which compares it with the
 * character after writeIndex + startWord, refills the grid from restLetters when an upcoming
 * letter is absent, and redraws the masked word. completeWord ends the round once, guarded by
 * clickable, and the package listeners reach private state through the static accessors.
 */
package app.exercise.choices;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import app.database.CoursesDatabase;
import app.stats.model.LetterList;
import app.ui.letters.LetterAdapter;
import app.util.AppUtils;
import app.util.LetterAnimator;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class ListenWriteFragment extends ChoiceExerciseFragment {

    /**
     * First index of the word's letter range, from getMaxLetterIndex; prepareWord scans letters
     * from here, while the blanks may start one later.
     */
    private int wordStart;
    /**
     * Exclusive end of that range, from getLetterCount; prepareWord stops scanning here.
     */
    private int wordEnd;
    private String word;
    private char[] wordChars;
    /**
     * Starts at 1 and drops to 0 after repeated mistakes; it is passed to logPresentation and to
     * the end-of-round wait time.
     */
    private int answerGame = 1;

    /**
     * startWord and endWord bound the blanked span [startWord, endWord); characters outside it are
     * always shown.
     */
    private int startWord = 0;
    private int endWord = 0;
    private TextViewCustom textView;
    /**
     * writeIndex + startWord is the index of the last revealed character, so -1 means nothing has
     * been revealed yet.
     */
    private int writeIndex = -1;
    /**
     * Cleared by completeWord so the round ends only once; it is saved with the instance state, so
     * a restored finished word does not end again.
     */
    private boolean clickable = true;

    private Animation animation;
    /**
     * listLetters holds the grid letters (at most twelve); restLetters holds word letters that did
     * not fit, which buildLetterPool feeds in later.
     */
    private ArrayList<Character> listLetters, restLetters;
    private View rootView;
    private Handler handler;
    private Runnable hideRunnable;
    private RecyclerView gridList;
    private LetterAdapter adapter;
    /**
     * The case the grid currently shows; isUppercaseAt and isLowerAt compare word letters against
     * it.
     */
    private boolean uppercase;
    private RelativeLayout buttonsContainer;
    private LetterAnimator keyboardHelper;

    private ImageViewer imageViewer;
    private Context rootContext;
    /* the letter buttons animate in when first built, not when rebuilt */
    private boolean animateLetters = true;

    // accessors used by the listeners of this package
    public static boolean getClickable(ListenWriteFragment host) {
        return host.clickable;
    }

    public static boolean checkPosition(ListenWriteFragment host, int gameId) {
        return host.toggleLeftSound(gameId);
    }

    public static void cancelAnimations(ListenWriteFragment host) {
        host.cancelAnimation();
    }

    public static TextViewCustom getTextView(ListenWriteFragment host) {
        return host.textView;
    }

    public static String getWordText(ListenWriteFragment host) {
        return host.word;
    }

    public static int getAnswerGame(ListenWriteFragment host) {
        return host.answerGame;
    }

    public static void setAnswerGame(ListenWriteFragment host, int answerGame) {
        host.answerGame = answerGame;
    }

    public static void stepIndex(ListenWriteFragment host, int step) {
        host.onLetterAnswered(step);
    }

    public static void triggerCompletion(ListenWriteFragment host) {
        host.completeWord();
    }

    public static void triggerHighlight(ListenWriteFragment host) {
        host.highlightFirstMatch();
    }

    public static void onLetterChecked(ListenWriteFragment host, View view, char typed, boolean correct) {
        host.onLetterTyped(view, typed, correct);
    }

    public static WeakReference<wpActivity> getActivityRef(ListenWriteFragment host) {
        return host.activityRef;
    }

    public static ImageViewer getImageViewer(ListenWriteFragment host) {
        return host.imageViewer;
    }

    public static void refreshUi(ListenWriteFragment host) {
        host.applyMode();
    }

    public static Context getRootContext(ListenWriteFragment host) {
        return host.rootContext;
    }

    public static RecyclerView getGridList(ListenWriteFragment host) {
        return host.gridList;
    }

    public static ArrayList<Character> getLetters(ListenWriteFragment host) {
        return host.listLetters;
    }

    public static LetterAdapter getAdapter(ListenWriteFragment host) {
        return host.adapter;
    }

    public static void setAdapter(ListenWriteFragment host, LetterAdapter adapter) {
        host.adapter = adapter;
    }

    public static boolean isReady(ListenWriteFragment host) {
        return host.animateLetters;
    }

    public static void applyPending(ListenWriteFragment host, boolean animateLetters) {
        host.animateLetters = animateLetters;
    }

    public static LetterAnimator getKeyboardHelper(ListenWriteFragment host) {
        return host.keyboardHelper;
    }

    public static Animation getAnimation(ListenWriteFragment host) {
        return host.animation;
    }

    public static void setAnimation(ListenWriteFragment host, Animation animation) {
        host.animation = animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_listen_and_write, container, false);

        // Settings are loaded lazily, and totalCount comes from the keyboard setting only on that
        // first load.
        if (gameSettings == null) {
            gameSettings = PreferenceStore.getExerciseSettings(getActivity());
            totalCount = gameSettings.getKeyboard();
        }

        // Value 1 swaps in the system-keyboard layout, discarding the first inflation; any other
        // value keeps the soft keyboard hidden.
        if (totalCount == 1) {
            rootView = inflater.inflate(R.layout.fragment_listen_write_word_sys_keyboard, container, false);
        } else {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Event code 3 is posted only in system-keyboard mode and not for tutorial ids 212 or 213,
        // before the superclass releases the view.
        if (totalCount == 1 && tutorialId != 213 && tutorialId != 212) {
            EventBus.getDefault().post(new wpActivityEventBus(3));
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            // Focus in touch mode lets the root view receive key events for the key listener
            // attached below.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new BackKeyListener2(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's current game state
        outState.putBoolean("isClickable", clickable);
        outState.putInt("WriteIndex", writeIndex);
        // The letter lists are wrapped in LetterList so they can be stored as Serializable; these
        // keys must match the ones read back in onViewCreated.
        outState.putSerializable("listLetters", new LetterList(listLetters));
        outState.putSerializable("restListLetters", new LetterList(restLetters));
        outState.putInt("startWord", startWord);
        outState.putInt("endWord", endWord);
        outState.putInt("AnswerGame", answerGame);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootContext = getActivity();

        textView = rootView.findViewById(R.id.writeTexView);
        textView.setTypeface(typeface);
        textView.setText("");

        // The word and its bounds are recomputed on every creation, including restores, because
        // only progress fields are saved.
        word = AppUtils.getWordText(current);
        wordChars = word.toCharArray();
        wordStart = getMaxLetterIndex();
        wordEnd = getLetterCount(wordChars);

        Log.d("dsadsd", wordStart + " " + wordEnd + " " + word);

        if (current != null) {
            imageViewer = view.findViewById(R.id.imageView);
            imageViewer.showWithResource(tutorialType, tutorialId, current.getGroupId(), current.getLevel() == 1 ? 500L : 0L);
        }

        // A restore brings back progress only: the grid letters are not rebuilt, and the initial
        // popup and hide timer are skipped.
        if (savedInstanceState != null) {
            clickable = savedInstanceState.getBoolean("isClickable");
            writeIndex = savedInstanceState.getInt("WriteIndex");

            LetterList temp = (LetterList) savedInstanceState.getSerializable("listLetters");
            if (temp != null) {
                listLetters = temp.getLetters();
            }

            temp = (LetterList) savedInstanceState.getSerializable("restListLetters");
            if (temp != null) {
                restLetters = temp.getLetters();
            }

            startWord = savedInstanceState.getInt("startWord");
            endWord = savedInstanceState.getInt("endWord");
            answerGame = savedInstanceState.getInt("AnswerGame");
        } else {
            // Unless writing mode is 1, the blanks begin one past wordStart and stop at wordEnd;
            // writing mode 1 always blanks the whole word.
            // the writing mode is the Articles setting ("la"), as the hint mode of getMaxLetterIndex
            startWord = (wordStart > 0 && gameSettings.getLanguage() != 1) ? (wordStart + 1) : 0;
            // Example: a seven-character word with wordStart 2 and wordEnd 5 gives startWord 3 and
            // endWord 5; with wordEnd 7, endWord is the full length 7; with wordStart 0, startWord
            // is 0.
            endWord = ((wordEnd != wordChars.length) && gameSettings.getLanguage() != 1) ? (wordEnd) : wordChars.length;

            activityRef.get().showScorePopup(current.getOrder(), false, 1000L);

            prepareWord();

            // Starts the seven-second timer that runs PulseAnimationRunnable, unless
            // cancelAnimation removes it first.
            scheduleHide(7000L);
        }

        bindButtons(view);

        // With correct false this call only draws the masked word and runs the end-of-word check;
        // a restored finished word stays inert because clickable was saved as false.
        onLetterTyped(null, ' ', false);

        if (totalCount == 1) {
            SmartEditText editText = view.findViewById(R.id.editText);

            if (textView != null) {
                textView.setOnClickListener(new PostEventClickListener(this, editText));
            }

            // The keyboard is shown by the delayed runnable below
            Log.d("frefrer", "showSoftKeyboard");

            editText.addTextChangedListener(new LastCharWatcher(this));

            new Handler().postDelayed(new PostEventRunnable(this, editText), 400L);
        }
    }

    //----------------------------------------------------------
    // Word finding
    //----------------------------------------------------------

    private void sortLetters() {
        // Sorts with CharacterComparator2, then interleaves the blocks, so only the first twelve
        // sorted letters survive. Example: sorted a to l come out as a b c g h i d e f j k l;
        // seven sorted letters a to g come out as a b c g d e f.
        if (listLetters != null && listLetters.size() > 0) {
            ArrayList<Character> listTemp = new ArrayList<>(listLetters);
            listLetters.clear();

            Collections.sort(listTemp, new CharacterComparator2(this));

            // Reorder the sorted letters as blocks 0-2, 6-8, 3-5, 9-11
            for (int i = 0; i < 3; i++) {
                if (i < listTemp.size()) listLetters.add(listTemp.get(i));
            }
            for (int i = 6; i < 9; i++) {
                if (i < listTemp.size()) listLetters.add(listTemp.get(i));
            }
            for (int i = 3; i < 6; i++) {
                if (i < listTemp.size()) listLetters.add(listTemp.get(i));
            }
            for (int i = 9; i < 12; i++) {
                if (i < listTemp.size()) listLetters.add(listTemp.get(i));
            }
        }
    }

    /**
     * Looks for the grid position holding the first character of the whole word (not the first
     * blank), ignoring case, and opens the tutorial on that cell, then cancels the animation and
     * hide timer. Matches beyond the laid-out grid children are skipped, and nothing happens if no
     * matching cell is visible.
     */
    private void highlightFirstMatch() {
        char firstLetter = wordChars[0];
        for (int i = 0; i < listLetters.size(); i++) {
            if (charsEqualIgnoreCase(listLetters.get(i), firstLetter)) {
                if (gridList != null && i < gridList.getChildCount()) {
                    View child = gridList.getChildAt(i);
                    RecyclerView.ViewHolder holder = gridList.getChildViewHolder(child);
                    if (holder != null) {
                        openTutorialAt(holder.itemView, current.getId(), true);
                        cancelAnimation();
                        return;
                    }
                }
            }
        }
    }

    private ArrayList<Character> loadLettersFromDb() {
        ArrayList<Character> list = null;
        int i;

        String sql = "Select UpCase from Languages where LanguageID = " + langId;
        Cursor cursor = CoursesDatabase.getInstance(rootContext).query(sql);

        // No cursor or no rows yields null, which callers treat as no filler letters; otherwise
        // every character of the first row's UpCase value is returned in shuffled order.
        if (cursor == null || (cursor != null && cursor.getCount() <= 0)) {

        } else {
            list = new ArrayList<>();
            cursor.moveToFirst();

            for (i = 0; i < cursor.getString(0).length(); i++) {
                list.add(cursor.getString(0).charAt(i));
            }
            Collections.shuffle(list);
            cursor.close();
        }

        return list;
    }

    private ArrayList<Character> buildLetterPool() {
        // Letters are moved from the front of restLetters into a new list, so restLetters
        // shrinks as the grid is refilled.
        ArrayList<Character> letterList = new ArrayList<>();
        // iteration counts the free slots out of twelve. Example: five letters left in restLetters
        // take five slots, and the other seven are filled from language letters not already
        // present, ignoring case, each added in lower case.
        int i, j, iteration = 12;
        boolean match = false;

        for (i = 0; restLetters.size() > 0 && i < 12; i++) {
            Log.d("efrefe", restLetters.get(0) + " ");

            letterList.add(restLetters.get(0));
            restLetters.remove(0);
            iteration--;
        }
        if (iteration > 0) {
            ArrayList<Character> temp = loadLettersFromDb();

            // Filling starts only from a non-empty list, which holds here because onLetterTyped
            // calls this only when restLetters is non-empty.
            if (temp != null)
                for (i = 0; i < temp.size() && letterList.size() > 0 && iteration > 0; i++) {
                    match = false;

                    for (j = 0; j < letterList.size(); j++) {
                        if (charsEqualIgnoreCase(letterList.get(j), temp.get(i))) {
                            match = true;
                            break;
                        }
                    }

                    char ch = temp.get(i);

                    if (!match) {
                        letterList.add(Character.toLowerCase(temp.get(i)));
                        iteration--;
                    }
                }
        }

        // The pool is shuffled, but callers reorder it at once with sortLetters.
        Collections.shuffle(letterList);
        return letterList;
    }

    private boolean prepareWord() {
        ArrayList<Character> listTemp;
        ArrayList<Character> languageChars;
        int i, j, iteration = 12;
        boolean match = false;

        Log.d("WriteWord", "FindSingleWord: " + word);

        languageChars = loadLettersFromDb();

        listTemp = new ArrayList<>();
        restLetters = new ArrayList<>();

        // Scans wordStart up to wordEnd and keeps each letter once, ignoring case, in lower case;
        // the first twelve distinct letters fill listTemp and later ones go to restLetters.
        // Example: "Hola" with the range 0 to 4 gives h, o, l, a and leaves eight slots for
        // filler.
        for (i = wordStart; i < wordEnd; i++) {
            if (wordChars[i] != ' ' && isLetterOrSpace(wordChars[i])) {
                char oneChar = wordChars[i];

                match = false;
                if (listTemp.size() > 0) {
                    for (j = 0; j < listTemp.size(); j++) {
                        if (charsEqualIgnoreCase(listTemp.get(j), oneChar)) {
                            Log.d("WriteWord", "1: " + listTemp.get(j) + " " + oneChar);

                            match = true;
                            break;
                        }
                    }
                }

                Log.d("WriteWord", "2: " + match + " " + iteration + " " + oneChar);
                // Once all twelve slots are used, the duplicate check runs against restLetters
                // only, so a letter already in listTemp can still be queued there.
                if (iteration <= 0) {
                    match = false;
                    for (j = 0; j < restLetters.size(); j++) {
                        if (charsEqualIgnoreCase(restLetters.get(j), oneChar)) {
                            match = true;
                            break;
                        }
                    }

                    if (!match) {
                        restLetters.add((Character.isUpperCase(oneChar)) ? Character.toLowerCase(oneChar) : oneChar);
                    }
                } else {
                    if (!match) {
                        listTemp.add((Character.isUpperCase(oneChar)) ? Character.toLowerCase(oneChar) : oneChar);
                        iteration--;
                    }
                }
            }
        }

        for (j = 0; j < listTemp.size(); j++) {
            Log.d("WriteWord", "listTempLetters 1: " + j + " " + listTemp.get(j) + " " + startWord);
        }

        // Filler comes from the shuffled language letters, skipping any already present; both case
        // tests leave each one in lower case, so the grid's displayed case is set separately by
        // setUppercase.
        if (iteration > 0 && languageChars != null) {
            for (i = 0; i < languageChars.size() && listTemp.size() > 0 && iteration > 0; i++) {
                match = false;

                for (j = 0; j < listTemp.size(); j++) {
                    if (charsEqualIgnoreCase(listTemp.get(j), languageChars.get(i))) {
                        match = true;
                        break;
                    }
                }

                char ch = languageChars.get(i);

                if (!match) {
                    ch = Character.isUpperCase(wordChars[0]) ? Character.toLowerCase(languageChars.get(i)) : languageChars.get(i);
                    ch = Character.isUpperCase(ch) ? Character.toLowerCase(ch) : ch;
                    listTemp.add(ch);
                    iteration--;
                }
            }
        }

        // The pool is copied and reordered before use, and the method returns true on every path.
        listLetters = new ArrayList<>(listTemp);

        sortLetters();

        return true;
    }

    /**
     * Stops the current animation and removes the pending hide runnable; handler is set to null so
     * scheduleHide creates a fresh one, while hideRunnable is kept for reuse.
     */
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler = null;
        }
    }

    /**
     * Checks the letter at writeIndex + startWord + offset, stepping past spaces and non-letters
     * by recursion, and returns true when no grid letter matches it ignoring case; past the end of
     * the word it returns false. Example: with writeIndex 0, startWord 3 and offset 2 it inspects
     * index 5, or index 6 if index 5 is a space.
     */
    private boolean hasMissingLetterAhead(int offset) {
        if (wordChars.length > (writeIndex + startWord + offset)) {
            char c = wordChars[writeIndex + startWord + offset];

            if (c == ' ' || !isLetterOrSpace(c)) {
                return hasMissingLetterAhead(offset + 1);
            }

            Log.d("efrefe", c + " ");

            boolean found = false;
            for (int k = 0; k < listLetters.size(); k++) {
                if (charsEqualIgnoreCase(listLetters.get(k), c)) {
                    found = true;
                    break;
                }
            }

            return !found;
        }
        return false;
    }

    /**
     * True when the grid is lowercase but the word has an uppercase letter at index; isLowerAt is
     * the reverse, so together they signal that the case must switch.
     */
    private boolean isUppercaseAt(int index) {
        return !uppercase && Character.isUpperCase(wordChars[index]);
    }

    private boolean isLowerAt(int index) {
        return uppercase && Character.isLowerCase(wordChars[index]);
    }

    /**
     * In grid mode the case change waits for a global layout pass through LayoutReadyListener2; in
     * other modes only the flag is stored.
     */
    private void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
        Log.d("idovmioervev", "isUppercase: " + uppercase);

        if (totalCount == 0) {
            gridList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener2(this, uppercase));
        }
    }

    //----------------------------------------------------------
    // Logic
    //----------------------------------------------------------

    private void onLetterTyped(View view, char typed, boolean correct) {

        // correct marks a real key or tile input, not a right answer: the typed letter is compared
        // at the next position below, and with false the method only redraws and checks for the
        // end of the word.
        Log.d("dsadsd", "1: " + writeIndex + " " + startWord + " " + endWord + " " + typed);

        if (correct) {
            // Advances writeIndex past spaces and non-letters so the next position lands on a
            // letter. Example: in "la casa" with startWord 0 and writeIndex 1, index 2 is a space,
            // so writeIndex becomes 2 and the expected letter is c at index 3.
            for (int next = writeIndex + startWord + 1; next >= 0 && next < wordChars.length;
                 next++, writeIndex++) {
                if (wordChars[next] != ' ' && isLetterOrSpace(wordChars[next]))
                    break;
            }
        }

        int nextPos = writeIndex + startWord + 1;
        if (correct && nextPos < wordChars.length && charsEqualIgnoreCase(wordChars[nextPos], typed)) {

            // Before moving on, if the letter after this one is not in the grid and restLetters
            // still has letters, the grid is rebuilt from them and its case is set from the letter
            // just typed.
            if (restLetters != null && !restLetters.isEmpty() && hasMissingLetterAhead(2)) {
                listLetters = buildLetterPool();
                sortLetters();

                setUppercase(Character.isUpperCase(wordChars[nextPos]));
            }

            // The typed letter becomes revealed; animateLetter receives code 2 here and code 3 for
            // a mismatch.
            writeIndex++;
            if (keyboardHelper != null) {
                keyboardHelper.animateLetter(view, 1, 2);
            }

            Log.d("dsadsd", "2: " + writeIndex + " " + startWord + " " + endWord + " " + typed);

            onLetterAnswered(1);

            // The round ends when the last revealed index reaches endWord - 1. Example: with
            // startWord 3 and endWord 7, typing the letter at index 6 makes writeIndex 3, and 3 +
            // 3 >= 6 completes the word.
            if ((writeIndex + startWord) >= (endWord - 1)) {
                completeWord();
            } else if ((writeIndex + 1) < wordChars.length) {
                // Otherwise the grid's case follows the next non-space character, switching only
                // when it differs from the current case.
                for (int i = (writeIndex + startWord + 1); i < wordChars.length; i++) {
                    if (wordChars[i] != ' ') {
                        if (isLowerAt(i)) {
                            setUppercase(false);
                        } else if (isUppercaseAt(i)) {
                            setUppercase(true);
                        }
                        break;
                    }
                }
            }
        } else if (correct) {
            if (keyboardHelper != null) {
                keyboardHelper.animateLetter(view, 1, 3);
            }
            if (totalCount == 1 && textView != null) {
                showWrongColor(textView);
            }
            wrongIndex++;

            if (wrongIndex > 1 || wordChars.length == 1) {
                answerGame = 0;
            }

            activityRef.get().showRewardPopup(0);
        }

        // Skipping separators again after the advance means the end check below also fires when
        // only spaces or non-letters remain at the end of the word.
        if (correct) {
            for (int next = writeIndex + startWord + 1; next >= 0 && next < wordChars.length;
                 next++, writeIndex++) {
                if (wordChars[next] != ' ' && isLetterOrSpace(wordChars[next]))
                    break;
            }
        }

        updateWordDisplay();

        // This can call completeWord a second time for the same input; the clickable flag makes
        // that second call do nothing.
        if ((writeIndex + startWord + 1) >= wordChars.length) completeWord();
    }

    private void completeWord() {
        // The reward, logging and end-game timer happen only once per word; the delay comes from
        // computeWaitTime using the translation and answerGame.
        if (clickable) {
            clickable = false;
            activityRef.get().showRewardPopup(1);

            logPresentation(evreTro, tutorialId, current.getId(), answerGame);

            long time = AppUtils.computeWaitTime(getContext(), 0L, current.getTranslation(), answerGame);
            scheduleEndGame(time);
        }
    }

    //----------------------------------------------------------
    // UI
    //----------------------------------------------------------

    private void updateWordDisplay() {
        String text = "";

        // A right-to-left mark goes first when the word starts with a right-to-left character, and
        // another goes at the end when the app layout is right-to-left.
        if (AppUtils.isRtlChar(wordChars[0])) {
            text = "\u200f";
        }

        // expectedPos is the index of the next character to type; the last revealed index is one
        // less.
        final int expectedPos = writeIndex + startWord + 1;

        for (int i = 0; i < wordChars.length; i++) {
            boolean isInRange = (i >= startWord && i < endWord);

            // Inside the blanked span, characters up to the last revealed index show as
            // themselves, the next blank is orange and the rest are plain underscores; spaces and
            // everything outside the span show literally, spaces as &nbsp;. Example: "casa" with
            // startWord 0, endWord 4 and writeIndex 0 renders c, an orange blank, then two plain
            // blanks.
            if (isInRange && wordChars[i] != ' ') {
                if (i <= (writeIndex + startWord)) {
                    text += "" + ((wordChars[i] == ' ') ? "&nbsp;" : wordChars[i]);
                } else if (i - 1 >= 0 && wordChars[i - 1] == ' ' && ((i - 1) == expectedPos || (i - 1) == (writeIndex + startWord))) {
                    text += "<font color=#FF9800>_</font>";
                } else if ((i - 1) == (writeIndex + startWord)) {
                    text += "<font color=#FF9800>_</font>";
                } else {
                    text += "_";
                }
            } else {
                text += "" + ((wordChars[i] == ' ') ? "&nbsp;" : wordChars[i]);
            }
        }

        text += (AppUtils.isRightToLeft() ? "\u200f" : "");

        Log.d("enirovnewvr", AppUtils.isRtlChar(wordChars[0]) + " ");
        textView.setTextHtml(text);
    }

    /**
     * Reuses the handler and runnable when present; each call posts another delayed run.
     */
    private void scheduleHide(long delay) {
        if (handler == null) {
            handler = new Handler();
        }
        if (hideRunnable == null) {
            hideRunnable = new PulseAnimationRunnable(this);
        }
        handler.postDelayed(hideRunnable, delay);
    }

    private void bindButtons(View view) {
        ImageView soundBtn = view.findViewById(R.id.normal_sound_btn);
        ImageView repeatBtn = view.findViewById(R.id.slow_sound_btn);
        ImageView hintBtn = view.findViewById(R.id.hint_btn);

        TouchFeedbackListener touch = new TouchFeedbackListener(soundBtn, true);
        touch.setOnTapListener(new LeaveGameListener(this));

        touch = new TouchFeedbackListener(repeatBtn, true);
        touch.setOnTapListener(new ResumeGameListener(this));

        touch = new TouchFeedbackListener(hintBtn, true);
        touch.setOnTapListener(new CheckAnswerListener(this));

        // The grid pieces are bound only when totalCount is 0, so gridList and keyboardHelper stay
        // null in other modes; setUppercase and onLetterTyped check for this before using them.
        if (totalCount == 0) {
            gridList = view.findViewById(R.id.grid_list);
            buttonsContainer = view.findViewById(R.id.newButtonsContainer);
            keyboardHelper = new LetterAnimator(rootContext, buttonsContainer);

            // The starting case follows the character after wordStart, falling back to index 0
            // when wordStart is the last index. Example: wordStart 2 in a seven-character word
            // reads index 3.
            setUppercase(Character.isUpperCase(wordChars[wordStart + 1 < wordChars.length ? wordStart + 1 : 0]));
        }
    }
}
