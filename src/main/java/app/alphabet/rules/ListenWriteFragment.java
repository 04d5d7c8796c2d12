/*
 * Runs a listen-and-write exercise: about half of the word's non-space letters are hidden, and the
 * player fills the blanks in order by tapping keys. The keys come from answerBuffer, which holds
 * the hidden letters in word order followed by random distractor letters. They are shown one
 * shuffled page of up to itemsPerRow * 2 at a time. currentIndex, the letter lists, the buffer and
 * the page position are shared by initViews, hasWrongWord, updateWriteText and onLetterClicked.
 * They are saved in the instance state, so a recreated view resumes the same word and page.
 */
package app.alphabet.rules;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.LetterAdapter;
import app.alphabet.model.search.Option;
import app.alphabet.model.search.OptionList;
import app.database.AlphabetDatabase;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @class ListenWriteFragment
 * @brief This class is child of AlphabetGameFragment.
 */

public class ListenWriteFragment extends AlphabetGameFragment {

    public String word = "";
    /**
     * currentIndex is the allLetters index of the blank to fill next: -1 before setup and
     * allLetters.size() once the word is done. localAnswerState drops from 1 to 0 on the first
     * wrong key. keyboardIndex counts correct taps on the current page, and fromIndex is where the
     * next page starts in answerBuffer.
     */
    public int currentIndex = -1, itemsPerRow = 5, localAnswerState = 1, keyboardIndex = 0, fromIndex = 0;
    /**
     * allLetters has one Option per character of the word, enabled when the character is shown;
     * keyboardLetters is the current page of keys.
     */
    public ArrayList<Option> keyboardLetters = new ArrayList<>(), allLetters = new ArrayList<>();
    public RecyclerView gridList;
    public LetterAdapter keyboardAdapter;
    public TextViewCustom writeText;
    public String answerBuffer = "";

    public View rootView;

    public Context context;

    // Accessors used by the listener classes of this fragment
    public static int getCurrentIndex(ListenWriteFragment fragment) {
        return fragment.currentIndex;
    }

    public static int incrementCurrentIndex(ListenWriteFragment fragment) {
        return fragment.currentIndex++;
    }

    public static ArrayList getAllLetters(ListenWriteFragment fragment) {
        return fragment.allLetters;
    }

    public static ArrayList getKeyboardLetters(ListenWriteFragment fragment) {
        return fragment.keyboardLetters;
    }

    public static RecyclerView getGridList(ListenWriteFragment fragment) {
        return fragment.gridList;
    }

    public static void refreshWriteText(ListenWriteFragment fragment) {
        fragment.updateWriteText();
    }

    public static void reloadGridAdapter(ListenWriteFragment fragment) {
        fragment.initGridAdapter();
    }

    public static void animateKey(ListenWriteFragment fragment, LinearLayout layout, TextViewCustom letterText, int state) {
        fragment.animateBackground(layout, letterText, state);
    }

    public static void handleLetterClick(ListenWriteFragment fragment, LinearLayout layout, int index) {
        fragment.onLetterClicked(layout, index);
    }

    public static void showLetterHint(ListenWriteFragment fragment, boolean highlight) {
        fragment.highlightMatchingLetter(highlight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_listen_write, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        rootView = view;

        // A page of keys holds two rows, so its size is twice this value.
        itemsPerRow = getResources().getInteger(R.integer.max_items_per_row);

        if (savedInstanceState != null) {
            OptionList tempOptions = (OptionList) savedInstanceState.getSerializable("lettersListKeyboard");
            // When a non-empty allLetters is restored, initViews reuses it and does not build a
            // new puzzle.
            if (tempOptions != null) {
                keyboardLetters = tempOptions.getOptions();
            }
            tempOptions = (OptionList) savedInstanceState.getSerializable("lettersListAll");
            if (tempOptions != null) {
                allLetters = tempOptions.getOptions();
            }
            word = savedInstanceState.getString("Word_ListenW");
            // The empty default keeps answerBuffer non-null when the key is missing.
            answerBuffer = savedInstanceState.getString("AnswerBuffer_ListenW", "");
            currentIndex = savedInstanceState.getInt("index_ListenW");
            fromIndex = savedInstanceState.getInt("FromIndex");
            keyboardIndex = savedInstanceState.getInt("KeyboardIndex");
            localAnswerState = savedInstanceState.getInt("localAnswer");
        }

        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The letter lists are wrapped in OptionList so they can be stored as a Serializable; each
        // key must match the one read back in onViewCreated.
        OptionList keyboardOptions = new OptionList(keyboardLetters);
        outState.putSerializable("lettersListKeyboard", keyboardOptions);
        OptionList allOptions = new OptionList(allLetters);
        outState.putSerializable("lettersListAll", allOptions);
        outState.putString("Word_ListenW", word);
        outState.putString("AnswerBuffer_ListenW", answerBuffer);
        outState.putInt("index_ListenW", currentIndex);
        outState.putInt("FromIndex", fromIndex);
        outState.putInt("KeyboardIndex", keyboardIndex);
        outState.putInt("localAnswer", localAnswerState);
    }

    public void initViews() {

        writeText = rootView.findViewById(R.id.write_txt);
        ImageView hintBtn = rootView.findViewById(R.id.smart_hint_btn);
        ImageView soundBtn = rootView.findViewById(R.id.sound_btn);
        ImageView soundSlowBtn = rootView.findViewById(R.id.sound_slow_btn);

        // The puzzle is built only when no letters were restored.
        if (allLetters == null || allLetters.size() == 0) {
            allLetters = new ArrayList<>();

            // A non-empty word without letters takes the word's details from the entry in words
            // with the same mediaId; with several matches the last one wins. Otherwise every value
            // comes from currentWord.
            if (word != null && !word.isEmpty()) {
                for (int i = 0; i < words.size(); i++) {
                    if (words.get(i).getMediaId() == mediaId) {

                        mediaInfo2 = words.get(i).getMediaInfo2();
                        parentInfo = words.get(i).getParentInfo();
                        parentMediaId = words.get(i).getParentMediaId();
                    }
                }
            } else {

                mediaId = currentWord.getMediaId();
                word = currentWord.getWord();
                mediaInfo2 = currentWord.getMediaInfo2();
                parentInfo = currentWord.getParentInfo();
                parentMediaId = currentWord.getParentMediaId();
            }

            ArrayList<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < word.length(); i++) {
                // 0x20 is the space character, so spaces are never hidden.
                if (word.charAt(i) != 0x20) {

                    indexList.add(i);
                }
            }

            // After shuffling, half of the indexes, rounded, stay hidden: 5 letters keep
            // round(2.5) = 3 and 4 keep 2. A single index is kept as it is, so that letter is
            // hidden.
            if (indexList.size() > 1) {
                Collections.shuffle(indexList);
                indexList = new ArrayList<>(indexList.subList(0, Math.round((float) indexList.size() / 2)));
            }

            boolean enabled;

            for (int i = 0; i < word.length(); i++) {
                enabled = true;

                if (indexList.indexOf(i) != -1) {
                    enabled = false;
                    // Since i rises, the first hidden position in word order becomes the first
                    // blank, unless currentIndex was already set.
                    if (currentIndex == -1) {
                        currentIndex = i;
                    }
                }

                // A one-character word always has that character hidden.
                if (word.length() == 1) {
                    enabled = false;
                }

                allLetters.add(new Option(mediaId, Character.toString(word.charAt(i)), enabled));
                if (!enabled) {
                    // Hidden letters enter answerBuffer in word order, ahead of any distractors.
                    answerBuffer = answerBuffer + word.charAt(i);
                }
            }

            // The buffer is padded to two full rows with distractors: with itemsPerRow 5 and 3
            // hidden letters, 7 letters are appended.
            if (answerBuffer.length() < (itemsPerRow * 2)) {

                ArrayList<String> randomLetters = new ArrayList<>();

                // Selects, in random order, the InfoS2 values of type 11 media in the current
                // language whose MediaID appears as InfoN2 of type 7 media under a type 5 parent
                // of that language with InfoN1 = 2.
                String qsQuery = "Select InfoS2 from Media where TypeID = 11 And LanguageID = " + AppUtils.getLanguageId(context) + " And MediaID IN" +
                        "(Select InfoN2 from Media where TypeID = 7 And ParentMediaID in " +
                        "(Select MediaID from Media where LanguageID = " + AppUtils.getLanguageId(context) + " and TypeID = 5 and InfoN1 = 2))" +
                        " order by random()";

                Cursor cursor = AlphabetDatabase.getInstance(context).query(qsQuery);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // A candidate is skipped when its first character, after trimming,
                            // equals the first character of a word letter, so distractors never
                            // repeat a letter of the word; the comparison is case-sensitive.
                            if (!containsLetter(cursor.getString(0).trim().charAt(0))) {

                                randomLetters.add(cursor.getString(0));
                            }

                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
                for (int i = answerBuffer.length(); i < (itemsPerRow * 2); i++) {
                    // Each appended distractor is the first character of the next candidate, which
                    // is then removed so none is used twice.
                    answerBuffer = answerBuffer + randomLetters.get(0).charAt(0);
                    randomLetters.remove(0);
                }
            }


            // Both calls run only when the puzzle is built; a restored view keeps its saved page
            // of keys.
            notifyActivity(mediaId, false, 0);
            hasWrongWord(0);
        }

        updateWriteText();

        gridList = rootView.findViewById(R.id.grid_list);
        initGridAdapter();

        ChipsLayoutManager.Builder chipsBuilder = ChipsLayoutManager.newBuilder(context);
        chipsBuilder.setChildGravity(1);
        chipsBuilder.setScrollingEnabled(true);
        chipsBuilder.setMaxViewsInRow(itemsPerRow);
        chipsBuilder.setGravityResolver(new ItemViewTypeProvider(this));
        chipsBuilder.setOrientation(1);
        ChipsLayoutManager.StrategyBuilder strategyBuilder = chipsBuilder.setRowStrategy(6);
        strategyBuilder.withLastRow(true);
        ChipsLayoutManager chipsLayoutManager = strategyBuilder.build();

        gridList.setLayoutManager(chipsLayoutManager);
        // The list is frozen so it neither scrolls nor lays out again while a page is shown.
        gridList.setLayoutFrozen(true);

        //----------------------------------------------------------------------------------------//

        //onTouch customize version
        TouchFeedbackListener touchHintBtn = new TouchFeedbackListener(hintBtn, true);
        touchHintBtn.setOnTapListener(new MatchAllClickListener(this));

        //onTouch customize version
        TouchFeedbackListener touchSoundBtn = new TouchFeedbackListener(soundBtn, true);
        touchSoundBtn.setOnTapListener(new ReplayClickListener(this));

        //onTouch customize version
        TouchFeedbackListener touchSoundSlowBtn = new TouchFeedbackListener(soundSlowBtn, true);
        touchSoundSlowBtn.setOnTapListener(new ReplaySlowClickListener(this));
    }

    /**
     * Loads the page of keys that starts at fromIndex in answerBuffer and shuffles it. It advances
     * the field fromIndex by one per key, so the next call can pass that field to get the
     * following page. For example, with itemsPerRow 5 and a 13-letter buffer, hasWrongWord(0)
     * loads letters 0 to 9 and sets fromIndex to 10; hasWrongWord(10) then clamps its end from 20
     * to 13 and loads letters 10 to 12.
     */
    public final void hasWrongWord(int fromIndex) {
        keyboardIndex = 0;
        keyboardLetters.clear();
        int count = (this.itemsPerRow * 2);
        // A first page from a buffer shorter than two rows takes the whole buffer.
        if (fromIndex == 0 && answerBuffer.length() < count) {
            count = answerBuffer.length();
        } else {
            count += fromIndex;

            if (count >= answerBuffer.length()) {
                count = answerBuffer.length();
            }
        }

        for (int i = fromIndex; i < count; i++) {
            keyboardLetters.add(new Option(mediaId, String.valueOf(answerBuffer.charAt(i)), true));
            this.fromIndex++;
        }

        Collections.shuffle(keyboardLetters);
    }

    public final boolean containsLetter(char letter) {
        for (int i = 0; i < allLetters.size(); i++) {

            if (allLetters.get(i).getLabel().charAt(0) == letter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call binds a fresh adapter over keyboardLetters and re-enables taps, then posts a
     * runnable to run 1000 ms later on the calling thread's looper.
     */
    public final void initGridAdapter() {
        if (gridList == null) {
            gridList = rootView.findViewById(R.id.grid_list);
        }

        keyboardAdapter = new LetterAdapter(context, keyboardLetters, true);
        gridList.setAdapter(keyboardAdapter);
        clickEnabled = true;

        keyboardAdapter.setItemClickListener(new LetterClickListener(this));

        new Handler().postDelayed(new ShowHintRunnable(this), 1000);
    }


    /**
     * Rebuilds the shown word as HTML: spaces stay, the current blank is a bold orange underscore,
     * other hidden letters are bold underscores and shown letters stay plain. An underscore after
     * the first character gets a leading space, and so does a shown letter right after one. For
     * "cat" with only 'a' hidden and current, the text is c, then the orange " _", then " t", read
     * as c _ t.
     */
    public final void updateWriteText() {
        String text = "";
        for (int i = 0; i < allLetters.size(); i++) {

            if (allLetters.get(i).getLabel().charAt(0) == 0x20) {
                text += " ";
            } else {
                if (currentIndex == i) {
                    if (i > 0) {
                        text += "<font color=#FF9800><b> _</b></font>";
                    } else {
                        text += "<font color=#FF9800><b>_</b></font>";
                    }
                } else {
                    if (!allLetters.get(i).isEnabled()) {
                        if (i > 0) {
                            text += "<b> _</b>";
                        } else {
                            text += "<b>_</b>";
                        }
                    } else {
                        if (i > 0) {
                            if (text.charAt(text.length() - 1) == '>') {
                                text += " " + allLetters.get(i).getLabel();
                            } else {
                                text += allLetters.get(i).getLabel();
                            }
                        } else {
                            text += allLetters.get(i).getLabel();
                        }
                    }
                }
            }
        }

        writeText.setText(AppUtils.fromHtml(text));
    }

    public final void highlightMatchingLetter(boolean highlight) {
        if (gridList != null) {
            RecyclerView.ViewHolder holder = null;

            // Finds the first key whose character matches the letter at currentIndex. The key
            // position is used as a child index, so this relies on grid children being in adapter
            // order.
            if (currentIndex >= 0 && currentIndex < allLetters.size()) {
                for (int i = 0; i < allLetters.size(); i++) {
                    for (int j = 0; j < keyboardLetters.size(); j++) {
                        if (allLetters.get(currentIndex).getLabel().charAt(0) == keyboardLetters.get(j).getLabel().charAt(0)) {
                            holder = gridList.getChildViewHolder(gridList.getChildAt(j));
                            break;
                        }
                    }
                    if (holder != null) {
                        break;
                    }
                }
            }
            // No key is highlighted when currentIndex is outside allLetters, such as after the
            // word is complete, or when no key matches.
            if (holder != null) {
                openTutorialForView(holder.itemView, highlight);
            }
        }
    }

    /**
     * Handles a tap on key number index; disabled keys and taps after the word is complete are
     * ignored. The key and the current letter are compared by their first character, ignoring
     * case.
     */
    public final void onLetterClicked(LinearLayout c, int index) {
        if (keyboardLetters.get(index).isEnabled() && currentIndex < allLetters.size()) {
            //test correct answer
            if (keyboardLetters.get(index).getLabel().toLowerCase().charAt(0) == allLetters.get(currentIndex).getLabel().toLowerCase().charAt(0)) {
                //update local state
                allLetters.get(currentIndex).setEnabled(true);
                //animate background true
                animateBackground(c, null, 2);

                currentIndex++;

                // Moves currentIndex to the next hidden letter at or after the following position,
                // or to allLetters.size() when none is left. For example, with blanks at 1 and 4
                // in a six-letter word, filling 1 moves to 4, and filling 4 leaves no blank, so
                // currentIndex becomes 6.
                if (currentIndex < allLetters.size()) {
                    int prevIndex = currentIndex;
                    currentIndex = -1;
                    for (int i = prevIndex; i < allLetters.size(); i++) {
                        if (!allLetters.get(i).isEnabled()) {
                            currentIndex = i;
                            break;
                        }
                    }
                }
                if (currentIndex == -1) {
                    currentIndex = allLetters.size();
                }

                updateWriteText();
                closeTutorial(1);

                // A correct answer is recorded only when no wrong key was tapped; the game
                // finishes with code 107 either way.
                if (currentIndex >= allLetters.size()) {
                    //word complete
                    if (localAnswerState == 1) {
                        onCorrectAnswer(mediaId, localAnswerState);
                    }
                    finishGame(107);
                } else {
                    keyboardIndex++;

                    // When the correct taps reach the page size, taps are turned off, the next
                    // page is loaded from the field fromIndex, and a runnable runs 700 ms later.
                    // With 13 hidden letters and itemsPerRow 5, ten correct taps load the page of
                    // letters 10 to 12.
                    if (keyboardIndex >= keyboardLetters.size()) {
                        clickEnabled = false;
                        hasWrongWord(fromIndex);

                        new Handler().postDelayed(new NextRoundRunnable(this), 700);
                    }
                }
            } else {
                //update local state
                localAnswerState = 0;
                // Setting localAnswerState to 0 above means that finishing the word later records
                // no correct answer.
                onWrongAnswer(mediaId);
                //animate background false
                flashBackground(c, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);
            }
        }
    }

}
