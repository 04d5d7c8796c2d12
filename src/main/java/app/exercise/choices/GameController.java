/*
 * Runs a write-the-word exercise in which the current item's word is shown with some letters
 * blanked and the user fills the blanks strictly left to right. Input comes from a grid of up to
 * twelve letter buttons or, when totalCount is 1, from the system keyboard. onViewCreated chooses
 * the blanks into listIndex and prepareLetters builds the button letters. Answers are judged in
 * inputVisibility, which reveals the letter, rebuilds or recases the buttons, and calls finishGame
 * once no blank is left. The package's listener classes reach this state through the static
 * accessors, and a fresh start schedules a hint pulse after 7 s.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import app.database.CoursesDatabase;
import app.stats.model.LetterList;
import app.ui.letters.LetterAdapter;
import app.util.AppUtils;
import app.util.LetterAnimator;
import app.util.TouchFeedbackListener;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class GameController extends ChoiceExerciseFragment {

    /**
     * Set only in grid mode (totalCount 0), so it is null-checked before button feedback is
     * animated.
     */
    public LetterAnimator buttonsController;

    public Context context;

    public RecyclerView gridList;

    public ImageViewer imageViewer;

    public TextViewCustom writeTexView;

    public LetterAdapter adapter;

    /**
     * listLetters holds the current button letters in display order, at most twelve;
     * restListLetters holds blank letters that did not fit and feeds the next rebuild.
     */
    public ArrayList<Character> listLetters, restListLetters;
    /**
     * One entry per character of letters: -1 is a blank still to fill, -2 a character never typed,
     * and any other value is the character's own position, shown as written.
     */
    public ArrayList<Integer> listIndex;
    /**
     * Stays 1 for a clean run and drops to 0 after mistakes; finishGame passes it to
     * logPresentation and computeWaitTime.
     */
    public int answerGame = 1;
    public String localWord;
    public char[] letters;
    /**
     * Created lazily by scheduleHint and set back to null by stopAnimations, so a later schedule
     * posts on a fresh Handler.
     */
    public Handler handler;
    public Runnable hideRunnable;
    /**
     * Case the buttons are currently shown in, compared with the next blank's letter by
     * shouldUppercase and shouldLowercase.
     */
    public boolean isUppercase;
    /**
     * Starts at 0 and rises by one per correct answer. When it equals listLetters.size() and
     * restListLetters is not empty, the buttons are rebuilt.
     */
    public int index = 0;
    /**
     * Cleared once the last blank is filled; kept across recreation through the saved state.
     */
    public boolean isClickable = true;
    public Animation animation;
    /* the letter buttons animate in when first built, not when rebuilt */
    public boolean animateLetters = true;

    // accessors used by the listeners of this package
    public static boolean isInputEnabled(GameController owner) {
        return owner.isClickable;
    }

    public static void setActive(GameController owner, boolean clickable) {
        owner.isClickable = clickable;
    }

    public static boolean isClickAllowed(GameController owner, int gameId) {
        return owner.toggleLeftSound(gameId);
    }

    public static void handleInteraction(GameController owner) {
        owner.stopAnimations();
    }

    public static TextViewCustom getAnswerView(GameController owner) {
        return owner.writeTexView;
    }

    public static String getAnswerText(GameController owner) {
        return owner.localWord;
    }

    public static int getState(GameController owner) {
        return owner.answerGame;
    }

    public static void setState(GameController owner, int answerGame) {
        owner.answerGame = answerGame;
    }

    /**
     * Forwards a result to onLetterAnswered without touching listIndex, unlike a correct letter in
     * inputVisibility.
     */
    public static void applyState(GameController owner, int answerGame) {
        owner.onLetterAnswered(answerGame);
    }

    /** After the hint has shown the whole word, the word counts as written. */
    public static void refresh(GameController owner) {
        owner.finishGame();
    }

    public static RecyclerView getLettersView(GameController owner) {
        return owner.gridList;
    }

    public static Context getHostContext(GameController owner) {
        return owner.context;
    }

    public static ArrayList<Character> getLetters(GameController owner) {
        return owner.listLetters;
    }

    public static LetterAdapter getLetterAdapter(GameController owner) {
        return owner.adapter;
    }

    public static void setLetterAdapter(GameController owner, LetterAdapter adapter) {
        owner.adapter = adapter;
    }

    public static boolean shouldAnimateLetters(GameController owner) {
        return owner.animateLetters;
    }

    public static void setLayoutPending(GameController owner, boolean animateLetters) {
        owner.animateLetters = animateLetters;
    }

    public static LetterAnimator getActionListener(GameController owner) {
        return owner.buttonsController;
    }

    /**
     * With playSoundOn false nothing is judged and the word is only redrawn; true judges letter
     * against the first blank.
     */
    public static void onLetterSelected(GameController owner, View view, char letter, boolean playSoundOn) {
        owner.inputVisibility(view, letter, playSoundOn);
    }

    public static Animation getPulseAnimation(GameController owner) {
        return owner.animation;
    }

    public static void setPulseAnimation(GameController owner, Animation animation) {
        owner.animation = animation;
    }

    public static void loadTitleImage(GameController owner, TextViewCustom title) {
        owner.animateHint(title);
    }

    public static void handleBack(GameController owner) {
        owner.applyMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Default layout for the on-screen letter grid; it is replaced below when the system
        // keyboard is chosen.
        View view = inflater.inflate(R.layout.fragment_write_word, container, false);

        // Settings are read once per instance; totalCount then selects the input mode, 1 for the
        // system keyboard and 0 for the letter grid as loadButtons and updateCase test.
        if (gameSettings == null) {
            gameSettings = PreferenceStore.getExerciseSettings(getActivity());
            totalCount = gameSettings.getKeyboard();
        }

        if (totalCount == 1) {
            view = inflater.inflate(R.layout.fragment_write_word_sys_keyboard, container, false);
        } else if (getActivity() != null) {
            // In grid mode the soft keyboard is kept hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Only system-keyboard sessions post the event, and not for tutorial ids 212 and 213.
        if (totalCount == 1) {
            if (tutorialId != 213 && tutorialId != 212) {
                EventBus.getDefault().post(new wpActivityEventBus(3));
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The root view has to be focusable and focused to receive key events, otherwise the
            // Back key never reaches the listener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this)); // on resume we register this listener
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the reads in onViewCreated's restore branch.
        outState.putBoolean("isClickable", isClickable);

        outState.putSerializable("listLetters", new LetterList(listLetters));
        outState.putSerializable("restListLetters", new LetterList(restListLetters));
        outState.putIntegerArrayList("listIndex", listIndex);
        outState.putInt("usedIndex", index);
        outState.putInt("AnswerGame", answerGame);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        writeTexView = view.findViewById(R.id.writeTexView);
        writeTexView.setTypeface(typeface);

        // letters is recomputed from current on every creation while listIndex may come from saved
        // state, and both are indexed by the same positions.
        localWord = AppUtils.getWord(current);
        letters = localWord.toCharArray();

        // Blanks are picked only among positions from firstNotCompleted up to, but not including,
        // lastIncompletedIndex.
        int firstNotCompleted = getMaxLetterIndex();
        int lastIncompletedIndex = getLetterCount(letters);

        if (current != null) {
            imageViewer = view.findViewById(R.id.imageView);

            imageViewer.showWithResource(tutorialType, tutorialId, current.getGroupId(), current.getLevel() == 1 ? 500L : 0L);
        }

        if (savedInstanceState == null) {

            ArrayList<Integer> randomIndexes = new ArrayList<>();

            for (int i = 0; i < letters.length; i++) {
                randomIndexes.add(i);
            }

            Collections.shuffle(randomIndexes);

            // hide about half of the letters between the first and the last letter (marked by -1000)
            int remaningIncompletedCount = randomIndexes.size() - firstNotCompleted - ((randomIndexes.size() - lastIncompletedIndex - 1));
            int count = 0;

            for (int i = 0; i < randomIndexes.size(); i++) {
                if (randomIndexes.get(i) >= firstNotCompleted && randomIndexes.get(i) < lastIncompletedIndex && count < remaningIncompletedCount / 2) {
                    count++;
                    // Subtracting 1000 tags the entry while keeping the position recoverable by
                    // adding 1000 back.
                    randomIndexes.set(i, randomIndexes.get(i) - 1000);
                }
            }

            Collections.shuffle(randomIndexes);

            Log.d("dfenrievue", firstNotCompleted + " " + lastIncompletedIndex + " " + remaningIncompletedCount);

            listIndex = new ArrayList<>();

            // Each position appears once in randomIndexes, plain or tagged, so this rebuilds
            // listIndex in word order whatever the shuffle: -1 for tagged positions and the
            // position itself otherwise.
            for (int i = 0; i < letters.length; i++) {
                for (int j = 0; j < randomIndexes.size(); j++) {
                    if (i == randomIndexes.get(j) + 1000) {
                        listIndex.add(-1); // slot the user has to fill
                    } else if (i == randomIndexes.get(j)) {
                        listIndex.add(randomIndexes.get(j));
                    }
                }
            }

            // -2 marks characters that are never typed
            for (int i = 0; i < letters.length; i++) {
                // Runs after blanking, so a space or non-letter that was picked as a blank becomes
                // -2 and is never asked for.
                if (letters[i] == ' ' || !isLetterOrSpace(letters[i])) {
                    listIndex.set(i, -2);
                }
            }

            for (int i = 0; i < listIndex.size(); i++) {
                Log.d("dfenrievue", listIndex.get(i) + " ");
            }


            // Buttons are built from the start of the word only on a fresh run; after recreation
            // the saved button letters are reused.
            prepareLetters(0);

            scheduleHint(7000L);
        } else {
            isClickable = savedInstanceState.getBoolean("isClickable");

            LetterList listHolder = (LetterList) savedInstanceState.getSerializable("listLetters");
            if (listHolder != null) {
                listLetters = listHolder.getLetters();
            }

            LetterList list = (LetterList) savedInstanceState.getSerializable("restListLetters");
            if (list != null) {
                restListLetters = list.getLetters();
            }

            index = savedInstanceState.getInt("usedIndex");
            listIndex = savedInstanceState.getIntegerArrayList("listIndex");
            answerGame = savedInstanceState.getInt("AnswerGame");
            wrongIndex = savedInstanceState.getInt("wrongIndex");
        }

        loadButtons(view);

        // Draws the word with its blanks; no letter is judged because playSoundOn is false.
        inputVisibility(view, ' ', false);

        if (totalCount == 1) {
            // System-keyboard mode: taps on the word go to HintClickListener and typed text to
            // LetterTextWatcher.
            final SmartEditText input = view.findViewById(R.id.editText);

            if (writeTexView != null) {
                writeTexView.setOnClickListener(new HintClickListener(this, input));
            }


            Log.d("frefrer", "showSoftKeyboard");

            input.addTextChangedListener(new LetterTextWatcher(this));

            new Handler().postDelayed(new EditTextEventPoster(this, input), 400);
        }
    }

    /**
     * Returns the position of the first -1 in listIndex, or -1 when none is left; every answer is
     * checked against this slot.
     */
    public final int findFirstEmptyIndex() {
        int firstMatcherIndex = -1;

        for (int i = 0; i < listIndex.size(); i++) {
            if (listIndex.get(i) == -1) {
                firstMatcherIndex = i;
                break; // to get first empty dot - no need for cycle anymore
            }
        }

        return firstMatcherIndex;
    }

    /**
     * Cancels the pulse animation and removes any pending hint runnable; nulling handler makes the
     * next scheduleHint create a new one.
     */
    public final void stopAnimations() {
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
     * Collects the lowercased, case-insensitively distinct letters of the blanks from pointer
     * onward into at most 12 slots, sending the overflow to restListLetters, tops up spare slots
     * from the language alphabet, then sorts and reorders them into listLetters; it always returns
     * true.
     */
    public final boolean prepareLetters(int pointer) {
        Log.d("WriteWord", "localWord " + localWord);
        // Number of button slots still free.
        int unique = 12;

        ArrayList<Character> goodLetters = loadShuffledLetters();
        ArrayList<Character> localHold = new ArrayList<>();
        restListLetters = new ArrayList<>();

        for (int i = pointer; i < letters.length; i++) {
            if (listIndex.get(i) == -1) {
                boolean skip = false;
                char l = letters[i];

                if (localHold.size() > 0) {
                    for (int j = 0; j < localHold.size(); j++) {
                        if (charsEqualIgnoreCase(localHold.get(j), l)) {
                            skip = true;
                            break;
                        }
                    }
                }

                if (!skip) {
                    if (unique > 0) {
                        localHold.add(Character.isUpperCase(l) ? Character.toLowerCase(l) : l);
                        unique--;
                    } else {
                        // Overflow letters are checked only against localHold, so the same letter
                        // can appear more than once in restListLetters.
                        restListLetters.add(Character.isUpperCase(l) ? Character.toLowerCase(l) : l);
                    }
                }
            }
        }

        // fill the free buttons with other letters of the language
        if (unique > 1 && goodLetters != null) {
            // Filler runs only when at least two slots are free and at least one blank letter was
            // found; 11 distinct blank letters leave unique at 1, so no filler is added.
            for (int i = 0; i < goodLetters.size(); i++) {
                if (localHold.size() > 0 && unique > 0) {
                    boolean skip = false;

                    for (int j = 0; j < localHold.size(); j++) {
                        if (charsEqualIgnoreCase(localHold.get(j), goodLetters.get(i))) {
                            skip = true;
                            break;
                        }
                    }

                    char l = goodLetters.get(i);

                    if (!skip) {
                        localHold.add(Character.isUpperCase(l) ? Character.toLowerCase(l) : l);
                        unique--;
                    }

                    Log.d("WriteWord", "2.letter: " + l);
                }
            }
        }

        Collections.sort(localHold, new CharacterComparator(this));

        // Indices past the end are skipped: 5 letters keep the order 0 to 4, and 8 letters give 0,
        // 1, 2, 6, 7, 3, 4, 5.
        listLetters = new ArrayList<>();

        // the sorted letters are placed in the order 0-2, 6-8, 3-5, 9-11
        for (int i = 0; i < 3; i++) {
            if (i < localHold.size()) {
                listLetters.add(localHold.get(i));
            }
        }

        for (int i = 6; i < 9; i++) {
            if (i < localHold.size()) {
                listLetters.add(localHold.get(i));
            }
        }

        for (int i = 3; i < 6; i++) {
            if (i < localHold.size()) {
                listLetters.add(localHold.get(i));
            }
        }

        for (int i = 9; i < 12; i++) {
            if (i < localHold.size()) {
                listLetters.add(localHold.get(i));
            }
        }

        return true;
    }

    /**
     * Returns the characters of the language's UpCase string in random order, or null when no row
     * matches, which prepareLetters treats as no filler.
     */
    public final ArrayList<Character> loadShuffledLetters() {
        String query = "Select UpCase from Languages where LanguageID = " + langId;

        ArrayList<Character> charList = new ArrayList<>();
        Cursor cursor = CoursesDatabase.getInstance(getActivity()).query(query);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getString(0).length(); i++) {
                charList.add(cursor.getString(0).charAt(i));
            }

            Collections.shuffle(charList);
            cursor.close();
        } else {
            return null;
        }

        return charList;
    }

    public final void loadButtons(View view) {
        RelativeLayout topContainer;

        // Only grid mode has these views; with the system keyboard gridList and buttonsController
        // stay null.
        if (totalCount == 0) {
            gridList = view.findViewById(R.id.grid_list);
            topContainer = view.findViewById(R.id.newButtonsContainer);
            buttonsController = new LetterAnimator(context, topContainer);
        }

        TextViewCustom title = view.findViewById(R.id.title_image);
        title.setTypeface(typeface);

        if (AppUtils.isSameLanguage(context)) {
            title.setText("");
        } else {
            title.setText(String.valueOf(AppUtils.joinFields(current)));
        }

        ImageView hintButton = view.findViewById(R.id.hint_btn);

        TouchFeedbackListener listener = new TouchFeedbackListener(hintButton, true);
        listener.setOnTapListener(new ButtonClickListener(this));

        int firstMatcherPos = findFirstEmptyIndex();

        // With no blank left, the case follows the word's first character.
        if (firstMatcherPos == -1) {
            firstMatcherPos = 0;
        }

        updateCase(view, Character.isUpperCase(letters[firstMatcherPos]));
    }

    /**
     * Finds the on-screen button whose letter matches the first blank, ignoring case, opens the
     * tutorial pointing at it, then stops the pulse and any pending hint.
     */
    public final void animateHint(TextViewCustom input) {
        int firstMatcherIndex = findFirstEmptyIndex();

        if (firstMatcherIndex >= 0 && firstMatcherIndex < letters.length) {
            char correct = Character.toLowerCase(letters[findFirstEmptyIndex()]);

            for (int i = 0; i < listLetters.size(); i++) {
                if (Character.toLowerCase(listLetters.get(i)) == correct && gridList != null) {
                    View targetView;

                    // The button for listLetters[i] is taken to be grid child i, so a match whose
                    // index is past getChildCount is skipped.
                    if (i < gridList.getChildCount()) {
                        targetView = gridList.getChildAt(i);
                    } else {
                        continue;
                    }

                    RecyclerView.ViewHolder itemHolder = gridList.getChildViewHolder(targetView);

                    if (itemHolder != null) {
                        View targetBtn = itemHolder.itemView;

                        openTutorialWithView(targetBtn, input, true);

                        stopAnimations();

                        break;
                    }
                }
            }
        }
    }

    /**
     * These two tell whether the buttons must switch case for the letter at position; a character
     * that is neither upper nor lower case never triggers a switch.
     */
    public final boolean shouldUppercase(int position) {
        return !isUppercase && Character.isUpperCase(letters[position]);
    }

    public final boolean shouldLowercase(int position) {
        return isUppercase && Character.isLowerCase(letters[position]);
    }

    /**
     * Records the case at once but leaves the grid work to a LayoutReadyListener on the grid's
     * next global layout; in system-keyboard mode only the flag changes.
     */
    public final void updateCase(final View view, final boolean isUpper) {
        Log.d("fnovjnlkdfl", "isUppercase: " + isUpper);

        isUppercase = isUpper;

        if (totalCount == 0) {
            gridList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, isUpper, view));
        }
    }

    public final void inputVisibility(View textView, char character, boolean playSoundOn) {
        int pos = findFirstEmptyIndex();

        if (playSoundOn) {
            // Case is ignored, so 'A' fills a blank holding 'a'.
            if (charsEqualIgnoreCase(letters[pos], character)) {
                onLetterAnswered(1);

                if (buttonsController != null) {
                    buttonsController.animateLetter(textView, 1, 2);
                }

                // index counts correct answers, and setting listIndex[pos] to pos makes showResult
                // print the letter.
                index++;
                listIndex.set(pos, pos);

                int positionToClear = findFirstEmptyIndex();

                if (positionToClear == -1) { // all empty space filled by correct answers
                    isClickable = false;
                    finishGame();
                } else {
                    // Buttons are rebuilt from pos once correct answers reach the number of
                    // buttons and overflow letters remain; prepareLetters returns true, so the
                    // case update always follows a rebuild.
                    if (index == listLetters.size() && restListLetters.size() > 0 && prepareLetters(pos)) {
                        updateCase(textView, Character.isUpperCase(letters[pos]));
                    }

                    // The next blank's own case then decides whether the buttons must switch.
                    if (shouldLowercase(positionToClear)) {
                        updateCase(textView, false);
                    } else if (shouldUppercase(positionToClear)) {
                        updateCase(textView, true);
                    }
                }
            } else {
                if (buttonsController != null) {
                    buttonsController.animateLetter(textView, 1, 3);
                }

                if (totalCount == 1) {
                    if (writeTexView != null) {
                        showWrongColor(writeTexView);
                    }
                }

                // wrongIndex counts mistakes: in a 5-letter word the first mistake leaves
                // answerGame at 1 and the second sets it to 0, while in a 1-letter word the first
                // already does.
                wrongIndex++;

                if (wrongIndex > 1 || letters.length == 1) {
                    answerGame = 0;
                }

                activityRef.get().showRewardPopup(0);
            }
        }

        showResult();
    }

    /**
     * Redraws the word as HTML. The first blank is an orange underscore and later blanks are
     * plain. Spaces become &nbsp; so HTML keeps them, and -2 positions show their own character.
     */
    public final void showResult() {
        Log.d("fnovjnlkdfl", "showResult");

        String text = "";
        boolean shouldBold = true;

        // For letters "to go" with listIndex [0,-1,-2,-1,4] the text is t, the orange _, &nbsp;, a
        // plain _ and o.
        for (int i = 0; i < listIndex.size(); i++) {
            if (listIndex.get(i) == -1) {
                if (shouldBold) {
                    shouldBold = false;
                    text += "<font color=#FF9800>_</font>";
                } else {
                    text += "_";
                }
            } else {
                text += (letters[i] == ' ') ? "&nbsp;" : letters[i];
            }
        }

        writeTexView.setTextHtml(text);
    }

    /**
     * Logs the result with answerGame, shows the success and score popups, and schedules the end
     * of the game after a wait derived from the score popup's duration.
     */
    public final void finishGame() {
        logPresentation(evreTro, tutorialId, current.getId(), answerGame);

        activityRef.get().showRewardPopup(1);

        long time = activityRef.get().showScorePopup(current.getOrder(), false, 500L).getDuration();

        long wait = AppUtils.computeWaitTime(context, time, null, answerGame);

        scheduleEndGame(wait);
    }

    /**
     * One PulseAnimationStarter is reused across calls, while the Handler is recreated whenever
     * stopAnimations has cleared it.
     */
    public final void scheduleHint(long delay) {
        if (handler == null) {
            handler = new Handler();
        }

        if (hideRunnable == null) {
            hideRunnable = new PulseAnimationStarter(this);
        }

        handler.postDelayed(hideRunnable, delay);
    }
}
