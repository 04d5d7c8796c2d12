/*
 * Runs a listen-and-write exercise in which the learner fills in the blanked letters of the
 * current phrase's translation, either by tapping a grid of up to twelve letter choices
 * (totalCount 0) or through the system keyboard layout (totalCount 1). On first creation
 * onViewCreated decides the blanks, builds the letter choices and schedules a hint pulse; after
 * recreation the same state is read back from the Bundle. indexList holds one entry per character:
 * -1 is a blank still to write, -2 a space, anything else a shown character. Listener classes
 * drive the game through the static accessors, and completeRound runs once no blank remains.
 */
package app.games.findmistake;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;
import app.database.CoursesDatabase;
import learn.writephrases.WritePhrasesAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ListenAndWriteFragment extends ChoiceExerciseFragment {
    /**
     * Cleared by updateWriteText once the last blank is filled; while false, updateWriteText
     * returns at once, so no further letters are accepted. Saved and restored with the instance
     * state.
     */
    public boolean clickable = true;
    /**
     * Position of the most recently written character; updateWriteText shows every character up to
     * it in full and marks that position filled. -1 means nothing has been written yet.
     */
    public int writeIndex = -1;
    /**
     * Counts updateWriteText calls since the choices were last built; when it reaches
     * letters.size() and restLetters is not empty, the choices are rebuilt. The first render on a
     * fresh start moves it from -1 to 0.
     */
    public int usedIndex = -1;


    public TextView writeText;
    public Context context;


    /**
     * letters holds the grid choices, at most twelve after buildLetterGrid; restLetters holds the
     * blank letters that did not fit.
     */
    public ArrayList<String> letters, restLetters;
    /**
     * Values from 100 to 199 mark blanks on signs that assignRandomIndices turned into shown
     * characters.
     */
    public ArrayList<Integer> indexList;

    public Animation animation;
    /**
     * handler and runnable carry the delayed hint pulse; cancelPendingAnimation removes the
     * runnable and drops the handler, so scheduleHintDelay makes a new handler next time.
     */
    public Handler handler;
    public Runnable runnable;

    public RecyclerView gridList;
    public WritePhrasesAdapter adapter;
    public WritePhrasesAdapter.PositionResolver itemClickListener;
    public WritePhrasesAdapter.ItemClickListener itemLongClickListener;
    /**
     * Built once, on first use, by isAllowedCharacter from the language's middle and end signs
     * plus apostrophe and hyphen.
     */
    public ArrayList<String> allowedChars;

    /**
     * Passed to logPresentation and to the wait-time calculation in completeRound; restored from
     * the Bundle and otherwise changed through setAnswerGame.
     */
    public int answerGame = 1;
    /* the letter buttons animate in when first built, not when rebuilt */
    public boolean animateLetters = true;

    // accessors used by the listener classes of this package
    public static boolean isClickable(ListenAndWriteFragment f) { return f.clickable; }
    public static void setClickable(ListenAndWriteFragment f, boolean clickable) { f.clickable = clickable; }
    public static WritePhrasesAdapter getAdapter(ListenAndWriteFragment f) { return f.adapter; }
    public static void setWordGridAdapter(ListenAndWriteFragment f, WritePhrasesAdapter adapter) { f.adapter = adapter; }
    public static Animation getAnimation(ListenAndWriteFragment f) { return f.animation; }
    public static void setAnimation(ListenAndWriteFragment f, Animation animation) { f.animation = animation; }
    public static int getAnswerGame(ListenAndWriteFragment f) { return f.answerGame; }
    public static void setAnswerGame(ListenAndWriteFragment f, int answerGame) { f.answerGame = answerGame; }
    public static Context getHostContext(ListenAndWriteFragment f) { return f.context; }
    public static RecyclerView getGridList(ListenAndWriteFragment f) { return f.gridList; }
    public static ArrayList<Integer> getIndexList(ListenAndWriteFragment f) { return f.indexList; }
    public static WritePhrasesAdapter.PositionResolver getItemClickListener(ListenAndWriteFragment f) { return f.itemClickListener; }
    public static void setItemClickListener(ListenAndWriteFragment f, WritePhrasesAdapter.PositionResolver listener) { f.itemClickListener = listener; }
    public static WritePhrasesAdapter.ItemClickListener getItemLongClickListener(ListenAndWriteFragment f) { return f.itemLongClickListener; }
    public static void setItemLongClickListener(ListenAndWriteFragment f, WritePhrasesAdapter.ItemClickListener listener) { f.itemLongClickListener = listener; }
    /**
     * totalCount selects the input mode: 1 for the system keyboard layout, 0 for the letter grid.
     */
    public static int getKeyboardMode(ListenAndWriteFragment f) { return f.totalCount; }
    public static ArrayList<String> getLetters(ListenAndWriteFragment f) { return f.letters; }
    public static int getWriteIndex(ListenAndWriteFragment f) { return f.writeIndex; }
    public static void setWriteIndex(ListenAndWriteFragment f, int writeIndex) { f.writeIndex = writeIndex; }
    public static TextView getWriteText(ListenAndWriteFragment f) { return f.writeText; }
    /**
     * isAllowed and setWriteTextVisible read and write animateLetters, not writeText.
     */
    public static boolean isAllowed(ListenAndWriteFragment f) { return f.animateLetters; }
    public static void setWriteTextVisible(ListenAndWriteFragment f, boolean animateLetters) { f.animateLetters = animateLetters; }
    /**
     * All four of these return the same activityRef.
     */
    public static WeakReference<wpActivity> getActivityRef(ListenAndWriteFragment f) { return f.activityRef; }
    public static WeakReference<wpActivity> getOwnerRef(ListenAndWriteFragment f) { return f.activityRef; }
    public static WeakReference<wpActivity> getHostRef(ListenAndWriteFragment f) { return f.activityRef; }
    public static WeakReference<wpActivity> getViewRef(ListenAndWriteFragment f) { return f.activityRef; }
    public static void cancelPending(ListenAndWriteFragment f) { f.cancelPendingAnimation(); }
    public static int findFirstUnfilled(ListenAndWriteFragment f) { return f.findFirstUnfilledIndex(); }
    public static void applyHintHighlight(ListenAndWriteFragment f, boolean start) { f.highlightHintLetter(start); }
    public static boolean handleKeyCode(ListenAndWriteFragment f, int gameId) { return f.toggleLeftSound(gameId); }
    public static void triggerCompletion(ListenAndWriteFragment f) { f.completeRound(); }
    public static void triggerRefresh(ListenAndWriteFragment f) { f.applyMode(); }
    public static void triggerWrongAnswer(ListenAndWriteFragment f, View view) { f.showWrongAnswer(view); }
    public static void refreshWriteText(ListenAndWriteFragment f, View view) { f.updateWriteText(view); }
    /**
     * All three call onLetterAnswered with the given step.
     */
    public static void redrawLetters(ListenAndWriteFragment f, int step) { f.onLetterAnswered(step); }
    public static void refreshProgress(ListenAndWriteFragment f, int step) { f.onLetterAnswered(step); }
    public static void updateProgress(ListenAndWriteFragment f, int step) { f.onLetterAnswered(step); }
    // the mistakes made on the phrase: a second one, or any on a one-letter phrase, makes the answer wrong
    public static void incrementLetterCounter(ListenAndWriteFragment f) { f.wrongIndex++; }
    /**
     * Returns the count before incrementing, so the caller sees 0 on the first mistake.
     */
    public static int postIncrementLetterCounter(ListenAndWriteFragment f) { return f.wrongIndex++; }
    public static int peekLetterCounter(ListenAndWriteFragment f) { return f.wrongIndex; }
    public static int getLetterCounter(ListenAndWriteFragment f) { return f.wrongIndex; }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated for the grid mode; replaced below when totalCount is 1.
        View result = inflater.inflate(R.layout.fragment_listen_and_write_phrases, container, false);

        // Settings load only when none are set yet; totalCount then comes from the keyboard
        // preference, otherwise it keeps its existing value.
        if (gameSettings == null) {
            gameSettings = PreferenceStore.getExerciseSettings(getActivity());
            totalCount = gameSettings.getKeyboard();
        }

        if (totalCount == 1) {
            result = inflater.inflate(R.layout.fragment_listen_and_write_phrases_sys_keyboard, container, false);
        } else {
            if (getActivity() != null) {
                // Keeps the soft keyboard hidden while the letter grid supplies the input.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        // In keyboard mode, teardown posts an event with code 3 to the default EventBus, except
        // for the two tutorial ids listed.
        if (totalCount == 1) {
            if (tutorialId != 311 && tutorialId != 307)
                EventBus.getDefault().post(new wpActivityEventBus(3));
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The root view must be focusable and focused to receive key events, which
            // FindMistakeBackListener handles.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new FindMistakeBackListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onViewCreated; animateLetters, allowedChars and the
        // pending hint pulse are not saved.
        outState.putBoolean("isClickable", clickable);
        outState.putInt("WriteIndex", writeIndex);
        outState.putStringArrayList("listLetters", letters);
        outState.putStringArrayList("restListLetters", restLetters);
        outState.putIntegerArrayList("listIndex", indexList);
        outState.putInt("usedIndex", usedIndex);
        outState.putInt("AnswerGame", answerGame);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        writeText = view.findViewById(R.id.writeTexView);
        writeText.setTypeface(typeface);

        // On restore the blanks and choices come from the Bundle, so no new random layout, score
        // popup or hint pulse is made.
        if (savedInstanceState != null) {
            clickable = savedInstanceState.getBoolean("isClickable");
            writeIndex = savedInstanceState.getInt("WriteIndex");

            letters = savedInstanceState.getStringArrayList("listLetters");
            restLetters = savedInstanceState.getStringArrayList("restListLetters");
            usedIndex = savedInstanceState.getInt("usedIndex");
            indexList = savedInstanceState.getIntegerArrayList("listIndex");
            answerGame = savedInstanceState.getInt("AnswerGame");
        } else {
            // randIndex starts as every position 0..n-1 of the translation.
            ArrayList<Integer> randIndex = new ArrayList<>();
            for (int i = 0; i < current.getTranslation().length(); i++)
                randIndex.add(i);

            // Shift about a third of the positions by -1000 so they become blanks (-1)
            Collections.shuffle(randIndex);
            for (int i = 0; i < randIndex.size() / 3; i++)
                randIndex.set(i, i - 1000);

            Collections.shuffle(randIndex);
            indexList = new ArrayList<>();
            // For each position i, a -1 is added once for each negative entry equal to i - 1000,
            // and i itself is added if it survived in randIndex. indexList therefore ends with n
            // entries, n/3 of them -1 (integer division). Example: n = 7 gives two -1 entries and
            // five position values.
            for (int i = 0; i < current.getTranslation().length(); i++) {
                for (int f = 0; f < randIndex.size(); f++) {
                    if (i == randIndex.get(f) + 1000) {
                        indexList.add(-1);
                    } else if (i == randIndex.get(f)) {
                        indexList.add(i);
                    }
                }
            }
            // This shuffle places the blanks at random positions; from here on a value matters
            // only as -1, -2 or anything else.
            Collections.shuffle(indexList);

            // Runs before spaces are marked, so a blank on a sign, apostrophe or hyphen becomes a
            // shown value of 100 to 199.
            assignRandomIndices();

            for (int i = 0; i < current.getTranslation().length(); i++) {
                // Spaces are never written: they become -2 even when chosen as blanks.
                if (current.getTranslation().charAt(i) == 32)
                    indexList.set(i, -2);

                Log.d("ListenAndWriteFragment", "" + String.valueOf(indexList.get(i)));
            }

            if (indexList != null && indexList.size() > 0) {
                int primitiveSize = indexList.size();

                boolean match = false;
                for (int i = 0; i < primitiveSize; i++) {
                    if (indexList.get(i) == -1)
                        match = true;
                }

                // Make sure at least one letter has to be written
                if (!match) {
                    // The first character that is neither a space nor an allowed sign becomes the
                    // blank; if every character is one of those, the phrase keeps no blank.
                    for (int i = 0; i < current.getTranslation().length(); i++) {
                        Character ch = current.getTranslation().charAt(i);
                        if (ch != 32 && !isAllowedCharacter(ch)) {
                            indexList.set(i, -1);
                            break;
                        }
                    }
                }
            }

            activityRef.get().showScorePopup(current.getOrder(), false, 1000L);
            prepareLetterChoices(0);
            // The hint pulse fires after seven seconds unless it is cancelled first.
            scheduleHintDelay(7000L);
        }

        setupButtons(view);
        // On a fresh start writeIndex is -1, so this only draws the blanks and moves usedIndex to
        // 0.
        updateWriteText(view);

        if (totalCount == 1) {
            // The edit text exists only in keyboard mode; taps on writeText and typed text go to
            // SendTextEventClickListener and HintTextWatcher.
            SmartEditText editText = view.findViewById(R.id.editText);
            if (writeText != null) {
                writeText.setOnClickListener(new SendTextEventClickListener(this, editText));
            }
            Log.d("frefrer", "showSoftKeyboard");
            editText.addTextChangedListener(new HintTextWatcher(this, view));

            new Handler().postDelayed(new EventPostRunnable(this, editText), 400);
        }
    }

    /**
     * Builds choices for the blanks from position index onward. Each blank letter is added once,
     * ignoring case; the first twelve go to letters and the rest to restLetters. Always returns
     * true.
     */
    public final boolean prepareLetterChoices(int index) {
        ArrayList<String> allPossibleLetters = loadShuffledLetters();

        boolean hasEqual;
        letters = new ArrayList<>();
        restLetters = new ArrayList<>();
        // mNum counts the free slots left in the twelve-letter grid.
        int mNum = 12;

        for (int u = index; u < current.getTranslation().length(); u++) {
            if (indexList.get(u) == -1) {

                String ch = Character.toString(current.getTranslation().charAt(u));

                hasEqual = false;
                if (letters.size() > 0) {
                    for (int z = 0; z < letters.size(); z++) {
                        char firstCh = letters.get(z).charAt(0);
                        char secondCh = ch.charAt(0);
                        if (Character.toLowerCase(firstCh) == Character.toLowerCase(secondCh))
                            hasEqual = true;
                    }
                }

                if (!hasEqual) {
                    if (mNum > 0) {
                        letters.add(ch);
                        mNum--;
                    } else
                        restLetters.add(ch);
                }
            }
        }

        // Padding happens only when at least two slots are free and letters is not empty, and each
        // added alphabet letter differs, ignoring case, from those already present. Example:
        // blanks a, B, a give letters [a, B] and mNum 10, then up to ten other alphabet letters
        // fill the grid. With exactly eleven letters mNum is 1 and nothing is added.
        if (mNum > 1 && allPossibleLetters != null) {
            for (int i = 0; i < allPossibleLetters.size(); i++) {
                if (letters.size() > 0 && mNum > 0) {

                    hasEqual = false;
                    for (int z = 0; z < letters.size(); z++) {
                        char firstCh = letters.get(z).charAt(0);
                        char secondCh = allPossibleLetters.get(i).charAt(0);

                        if (Character.toLowerCase(firstCh) == Character.toLowerCase(secondCh))
                            hasEqual = true;
                    }

                    String ch = allPossibleLetters.get(i);
                    if (!hasEqual) {
                        letters.add(ch);
                        mNum--;
                    }
                }
            }
        }

        // Reorders the list and caps it at twelve entries.
        letters = buildLetterGrid(letters);

        return true;
    }

    /**
     * Reads the UpCase string for langId and returns its characters as one-letter strings in
     * random order, or null when no row is found.
     */
    public final ArrayList<String> loadShuffledLetters() {
        String query = "Select UpCase from Languages where LanguageID = " + langId;
        ArrayList<String> allPossibleLetters = new ArrayList<>();
        Cursor cursor = CoursesDatabase.getInstance(getActivity()).query(query);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            String tempStr = cursor.getString(0);

            for (int i = 0; i < tempStr.length(); i++) {
                allPossibleLetters.add(String.valueOf(tempStr.charAt(i)));
            }
            Collections.shuffle(allPossibleLetters);

            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }

        return allPossibleLetters;
    }

    public final void showWrongAnswer(View view) {
        String messageToDisplay = writeText.getText().toString();

        SpannableString textToDisplay = new SpannableString(messageToDisplay);

        ForegroundColorSpan fcsRed = new ForegroundColorSpan(context.getResources().getColor(R.color.wrong_write_text_color));

        // Color the whole text as wrong
        textToDisplay.setSpan(fcsRed, 0, textToDisplay.length(), 0);

        writeText.setText(textToDisplay);

        // After one second ViewActionRunnable runs with the same view.
        new Handler().postDelayed(new ViewActionRunnable(this, view), 1000);
    }

    public final void updateWriteText(final View view) {
        if (!clickable)
            return;

        // Counts one more written letter toward the refill check below.
        usedIndex++;
        String str = "";
        boolean findIndex = false;


        for (int i = 0; i < indexList.size(); i++) {
            // Every position up to writeIndex is shown in full, including blanks, so this
            // rendering treats them all as written.
            if (i <= writeIndex) {
                str = str + current.getTranslation().charAt(i);
            } else if (indexList.get(i) == -1) {
                // Only the first unfilled blank is drawn orange as the current target; later
                // blanks are drawn black.
                if (!findIndex) {
                    str = str + "<font color=#FF9800>_</font>";
                    findIndex = true;
                } else
                    str = str + "<font color='#000000'>_</font>";
            } else {
                Character tempStr = current.getTranslation().charAt(i);
                if (Character.isSpaceChar(tempStr))
                    str = str + "&nbsp;";
                else
                    str = str + tempStr;
            }
        }

        writeText.setText(AppUtils.fromHtml(str));

        if (writeIndex != -1) {
            // Marks the written position filled so findFirstUnfilledIndex moves past it; the text
            // above already shows it through the writeIndex rule.
            indexList.set(writeIndex, writeIndex);

            int textIndex = findFirstUnfilledIndex();
            // With no blank left, input stops, the grid animation is turned off and the round
            // completes.
            if (textIndex == -1) {
                clickable = false;
                if (adapter != null)
                    adapter.disableAnimation();

                completeRound();
            } else if (textIndex != -1) {
                // After letters.size() writes since the last build, if overflow letters are
                // waiting, the choices are rebuilt from writeIndex onward and the grid waits for
                // layout again.
                if (usedIndex == letters.size() && restLetters.size() > 0) {
                    usedIndex = 0;
                    if (prepareLetterChoices(writeIndex))
                        waitForLayout(view);
                } else {
                    ArrayList<String> upCaseLetters = new ArrayList<>();

                    // Sets the grid's case for the next blank. A lowercase written letter followed
                    // by an uppercase character gives an uppercase grid. A written letter that is
                    // not lowercase, followed by a lowercase character, gives a lowercase grid.
                    // Any other pair leaves the grid as it is. Example: in "aB", writing a turns
                    // the grid uppercase. letters itself keeps its case; only the shown adapter
                    // changes.
                    if ((!Character.isUpperCase(current.getTranslation().charAt(writeIndex)) && Character.isLowerCase(current.getTranslation().charAt(writeIndex))) || !Character.isLowerCase(current.getTranslation().charAt(textIndex))) {
                        if (Character.isLowerCase(current.getTranslation().charAt(writeIndex)) && Character.isUpperCase(current.getTranslation().charAt(textIndex))) {
                            for (int i = 0; i < letters.size(); i++) {
                                upCaseLetters.add(i, String.valueOf(Character.toUpperCase(letters.get(i).charAt(0))));
                            }
                            if (gridList != null && gridList.getAdapter() != null)
                                refreshGridAdapter(buildLetterGrid(upCaseLetters));
                        }
                    } else {
                        for (int i = 0; i < letters.size(); i++) {
                            upCaseLetters.add(i, String.valueOf(Character.toLowerCase(letters.get(i).charAt(0))));
                        }
                        if (gridList != null && gridList.getAdapter() != null)
                            refreshGridAdapter(buildLetterGrid(upCaseLetters));
                    }
                }
            }
        }
    }

    public final void setupButtons(View view) {
        // gridList is looked up only in grid mode, where waitForLayout and refreshGridAdapter use
        // it.
        if (totalCount == 0)
            gridList = view.findViewById(R.id.grid_list);

        ImageView continueBtn = view.findViewById(R.id.normal_sound);
        ImageView finishBtn = view.findViewById(R.id.slow_sound);
        ImageView resetBtn = view.findViewById(R.id.hint_btn);

        new TouchFeedbackListener(continueBtn, true).setOnTapListener(new ContinueClickListener(this));
        new TouchFeedbackListener(finishBtn, true).setOnTapListener(new FinishClickListener(this));
        new TouchFeedbackListener(resetBtn, true).setOnTapListener(new ResetClickListener(this));

        waitForLayout(view);
    }

    public final void waitForLayout(View view) {
        // LayoutReadyListener is registered only in grid mode; in other modes gridList stays null.
        if (totalCount == 0)
            gridList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
    }

    public final void refreshGridAdapter(ArrayList<String> letters) {
        if (adapter == null)
            return;

        // The new adapter keeps the old one's item size and container, and the listeners stored on
        // the fragment are attached again, because the new adapter starts without them.
        int rHint = adapter.getItemSize();
        RelativeLayout container = adapter.getContainer();

        adapter = new WritePhrasesAdapter(context, letters, false, container, rHint);

        if (itemClickListener != null)
            adapter.setPositionResolver(itemClickListener);

        if (itemLongClickListener != null)
            adapter.setClickListener(itemLongClickListener);

        gridList.setAdapter(adapter);
    }

    /**
     * Returns whether ch, as a trimmed one-character string, is in allowedChars; any exception
     * while building or checking gives false.
     */
    public final boolean isAllowedCharacter(Character ch) {
        try {
            if (allowedChars == null) {
                allowedChars = new ArrayList<>();
                allowedChars = AppUtils.getMiddleSigns(context, langId);
                allowedChars.addAll(AppUtils.getEndSigns(context, langId));
                allowedChars.add("'");
                allowedChars.add("-");
            }

            String strChar = String.valueOf(ch);
            return allowedChars.contains(strChar.trim());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sorts a copy with CaseInsensitiveComparator2, then emits sorted positions 0-2, 6-8, 3-5 and
     * 9-11 in that order, dropping anything past the twelfth and skipping positions a short list
     * lacks. Example: a..l give a b c g h i d e f j k l; a..g give a b c g d e f. The input list
     * is left unchanged.
     */
    public final ArrayList<String> buildLetterGrid(ArrayList<String> letters) {
        ArrayList<String> duplicatedList = new ArrayList<>(letters);
        Collections.sort(duplicatedList, new CaseInsensitiveComparator2(this));

        ArrayList<String> tempList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (i < duplicatedList.size())
                tempList.add(duplicatedList.get(i));
        }

        for (int i = 6; i < 9; i++) {
            if (i < duplicatedList.size())
                tempList.add(duplicatedList.get(i));
        }

        for (int i = 3; i < 6; i++) {
            if (i < duplicatedList.size())
                tempList.add(duplicatedList.get(i));
        }

        for (int i = 9; i < 12; i++) {
            if (i < duplicatedList.size())
                tempList.add(duplicatedList.get(i));
        }

        return tempList;
    }

    /**
     * Returns the first blank position, or -1 when none is left; spaces (-2) and shown values are
     * skipped.
     */
    public final int findFirstUnfilledIndex() {
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the handler and PulseAnimationRunnable on first use and reuses the runnable
     * afterwards; each call posts another run after mills milliseconds.
     */
    public final void scheduleHintDelay(long mills) {
        if (handler == null)
            handler = new Handler();

        if (runnable == null)
            runnable = new PulseAnimationRunnable(this);

        handler.postDelayed(runnable, mills);
    }

    /**
     * Finds the first blank whose character matches a choice in letters, ignoring case, and opens
     * the tutorial pointer on the grid child at that choice's position j. This relies on child
     * order matching letters, and only attached children count. When nothing matches, the pending
     * pulse stays scheduled.
     */
    public final void highlightHintLetter(boolean start) {
        if (indexList == null || indexList.isEmpty())
            return;

        RecyclerView.ViewHolder holder = null;
        String phrase = current.getTranslation();
        for (int i = 0; i < indexList.size(); i++) {
            for (int j = 0; j < letters.size(); j++) {
                if (i < phrase.length() && indexList.get(i) == -1 &&
                        letters.get(j).toLowerCase().charAt(0) == phrase.toLowerCase().charAt(i)) {
                    if (gridList != null && j < gridList.getChildCount()) {
                        holder = gridList.getChildViewHolder(gridList.getChildAt(j));

                        break;
                    }
                }
            }

            if (holder != null)
                break;
        }

        if (holder != null) {
            View item = holder.itemView;
            openTutorialAt(item, current.getId(), start);
            // The pulse is cancelled only after a pointer has been shown.
            cancelPendingAnimation();
        }
    }

    /**
     * Nulling the handler lets scheduleHintDelay create a new one; the runnable object is kept and
     * reused.
     */
    public final void cancelPendingAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    public final void completeRound() {
        // Shows the reward, logs the result with answerGame, and schedules the end after a wait
        // computed from the translation text and answerGame.
        activityRef.get().showRewardPopup(1);
        logPresentation(evreTro, tutorialId, current.getId(), answerGame);

        String text = current.getTranslation();
        long useTime = AppUtils.computeWaitTime(context, 0L, text, answerGame);
        scheduleEndGame(useTime);
    }

    /**
     * Values from 100 to 199 are never -1 or -2, so these positions are shown rather than written;
     * if an exception occurs, the remaining entries are left as they were.
     */
    public final void assignRandomIndices() {
        try {
            String text = current.getTranslation();
            Random random = new Random();
            for (int i = 0; i < indexList.size(); i++) {
                if (indexList.get(i) == -1) {
                    Character ch = text.charAt(i);
                    if (isAllowedCharacter(ch)) {
                        int num = random.nextInt(100);
                        num += 100;
                        indexList.set(i, num);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
