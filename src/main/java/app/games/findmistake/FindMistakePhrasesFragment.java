/*
 * Runs a find-the-mistake round. The current item's sentence is split into words for a top row,
 * one of them is swapped with a distractor drawn from getExampleText, and the removed real word is
 * hidden among the distractors in a bottom row. setupViews builds both rows from phrases,
 * wrongWords and two random indices. Those values, with mode, selectionState and selectedWord, go
 * into saved instance state, so a rebuilt view shows the same board. Package listeners reach the
 * private steps through the static accessors. flashSelected lowers selectionState to 0 before
 * finishRound saves, logs and schedules the end.
 */
package app.games.findmistake;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.nex3z.flowlayout.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public class FindMistakePhrasesFragment extends ChoiceExerciseFragment {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated. Each restored
     * value stops setupViews from rebuilding or re-randomising that part of the round.
     */
    public final String ARG_PHRASES             = "find_mistake_phrases_arg_1";
    public final String ARG_WRONG_WORDS         = "find_mistake_phrases_arg_2";
    public final String ARG_SELECTED_WORD       = "find_mistake_phrases_arg_3";

    public final String ARG_TOP_INDEX_STATE     = "find_mistake_phrases_arg_5";
    public final String ARG_CORRECT_TOP_INDEX   = "find_mistake_phrases_arg_6";
    public final String ARG_CORRECT_BOTTOM_INDEX= "find_mistake_phrases_arg_7";

    public final String ARG_MODE                = "find_mistake_phrases_arg_8";

    /**
     * These markers replace the index tag on the two swapped items. TAG_TOP marks the sentence's
     * real word, which ends up in the bottom row, and TAG_BOTTOM marks the distractor, which ends
     * up in the top row. Every other item keeps its list index as its tag, and all tags are read
     * back as Integer.
     */
    public final int TAG_BOTTOM = 32768;
    public final int TAG_TOP    = 65536;

    /**
     * MODE_NORMAL gives top-row words click listeners and hides the bottom row. MODE_CHECKING
     * shows the bottom row and highlights the distractor in the sentence. MODE_DONE shows only the
     * bottom row and finishes at once. setupViews relies on the order 0 < 1 < 2 through its test
     * mode < MODE_DONE.
     */
    public final int MODE_NORMAL   = 0;
    public final int MODE_CHECKING = 1;
    public final int MODE_DONE     = 2;

    public FlowLayout topContainer;
    public FlowLayout bottomContainer;

    /**
     * Random positions picked once in setupViews; -1 means not chosen yet. correctTopIndex also
     * indexes phrases, so refreshSentence places the correction at the same word.
     */
    public int correctTopIndex      = -1;
    public int correctBottomIndex   = -1;
    public int mode                 = MODE_NORMAL;
    /**
     * Starts at 1, and flashSelected sets it to 0. finishRound skips saving when it is 2 and logs
     * whatever value it holds.
     */
    public int selectionState       = 1;

    /**
     * Sentence words from loadPhrases or reloadPhrases, with entries that are empty or a lone sign
     * dropped. It stays null until first needed or restored.
     */
    public String[] phrases;
    /**
     * Cached bottom-row words. Once this is non-null, getBottomWords returns it unchanged, so
     * restored state keeps the same distractors.
     */
    public ArrayList<String> wrongWords;

    /**
     * The distractor's displayed text, trimmed. refreshSentence shows it with the wrong-text
     * colour and a strikethrough, placed before the real word.
     */
    public String selectedWord;

    /**
     * Kept from onCreateView because setupViews inflates the word items later.
     */
    public LayoutInflater inflater;

    /**
     * originalTextView shows the current item's word. finalTextView receives the marked-up
     * sentence from refreshSentence.
     */
    public TextView originalTextView;
    public TextView finalTextView;

    public FindMistakePhrasesFragment() {
    }

    // accessors used by the listeners of this package
    public static void runSetupViews(FindMistakePhrasesFragment fragment, View view) {
        fragment.setupViews(view);
    }

    public static void runClearTopListeners(FindMistakePhrasesFragment fragment) {
        fragment.clearTopListeners();
    }

    public static void runRefreshSentence(FindMistakePhrasesFragment fragment) {
        fragment.refreshSentence();
    }

    public static void runClearBottomListeners(FindMistakePhrasesFragment fragment) {
        fragment.clearBottomListeners();
    }

    public static void runFinishRound(FindMistakePhrasesFragment fragment) {
        fragment.finishRound();
    }

    /**
     * Returns activityRef as a raw WeakReference, so callers must call get() and cast; the
     * referent can already be cleared.
     */
    public static WeakReference getHostRef(FindMistakePhrasesFragment fragment) {
        return fragment.activityRef;
    }

    /**
     * Only calls applyMode; it does not run finishRound itself.
     */
    public static void finishRoundNow(FindMistakePhrasesFragment fragment) {
        fragment.applyMode();
    }

    public static int getSelectionState(FindMistakePhrasesFragment fragment) {
        return fragment.selectionState;
    }

    public static void runClickCorrectBottom(FindMistakePhrasesFragment fragment) {
        fragment.clickCorrectBottom();
    }

    public static void runClickCorrectTop(FindMistakePhrasesFragment fragment) {
        fragment.clickCorrectTop();
    }

    public static void runShowBottomViews(FindMistakePhrasesFragment fragment) {
        fragment.showBottomViews();
    }

    public static int getMode(FindMistakePhrasesFragment fragment) {
        return fragment.mode;
    }

    /**
     * Forwards the value to toggleLeftSound and returns its result unchanged.
     */
    public static boolean canShowHintFor(FindMistakePhrasesFragment fragment, int value) {
        return fragment.toggleLeftSound(value);
    }

    /**
     * The setters return the stored value, so a caller can assign and test in one expression.
     */
    public static int setSelectionState(FindMistakePhrasesFragment fragment, int state) {
        fragment.selectionState = state;
        return state;
    }

    public static void runSaveResult(FindMistakePhrasesFragment fragment, int result) {
        fragment.saveResult(result);
    }

    public static int setMode(FindMistakePhrasesFragment fragment, int mode) {
        fragment.mode = mode;
        return mode;
    }

    public static void runFlashSelected(FindMistakePhrasesFragment fragment, View view) {
        fragment.flashSelected(view);
    }

    public static void runAnimateHighlight(FindMistakePhrasesFragment fragment, View view) {
        fragment.animateHighlight(view);
    }

    public static void runRevealHint(FindMistakePhrasesFragment fragment, boolean hide) {
        fragment.revealHint(hide);
    }

    /**
     * Saves the result unless selectionState is 2, shows reward popup 1, logs the outcome and then
     * schedules the end. The delay is the larger of 1000 ms and the score popup's duration, plus
     * 500 ms. A 700 ms popup gives 1500 ms; a 2000 ms popup gives 2500 ms.
     */
    public final void finishRound()
    {
        if(selectionState != 2)
            saveResult(selectionState);

        activityRef.get().showRewardPopup(1);

        logPresentation(evreTro, tutorialId, current.getId(), selectionState);

        long delayToNextWord = Math.max(1000L, activityRef.get().showScorePopup(current.getOrder(), false, 500L).getDuration()) + 500L;

        scheduleEndGame(delayToNextWord);
    }

    /** A round answered without a mistake (1) marks the phrase as done; any other leaves it pending. */
    public final void saveResult(int result)
    {
        // Nothing is stored when there is no current item.
        if (current != null)
            current.setFavorite(result == 1);
    }

    /**
     * Acts like tapping the real word. It finds the bottom-row item tagged TAG_TOP and runs its
     * click listener, so the same path as a real tap handles it. Each bottom child's tag is cast
     * to Integer, so every child must carry one.
     */
    public final void clickCorrectTop()
    {
        if(bottomContainer != null && bottomContainer.getChildCount() > 0) {

            for (int i = 0; i < bottomContainer.getChildCount(); i++) {

                View bottomChild = bottomContainer.getChildAt(i);

                if((Integer) bottomChild.getTag() == TAG_TOP){
                    bottomChild.callOnClick();
                }
            }
        }
    }

    /**
     * Acts like tapping the distractor in the sentence. It finds the top-row item tagged
     * TAG_BOTTOM and runs its click listener. TextView children are skipped before the tag is cast
     * to Integer.
     */
    public final void clickCorrectBottom()
    {
        if(topContainer != null && topContainer.getChildCount() > 0) {

            for (int i = 0; i < topContainer.getChildCount(); i++) {

                View topChild = topContainer.getChildAt(i);

                if(topChild instanceof TextView)
                    continue;

                if((Integer) topChild.getTag() == TAG_BOTTOM)
                    topChild.callOnClick();
            }
        }
    }

    /**
     * Reveals the bottom row, which setupViews leaves INVISIBLE in MODE_NORMAL.
     */
    public final void showBottomViews()
    {
        if(bottomContainer != null && bottomContainer.getChildCount() > 0) {
            for (int i = 0; i < bottomContainer.getChildCount(); i++)
                bottomContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches every top-row click listener but keeps the views. After this, clickCorrectBottom
     * has no effect, since callOnClick finds no listener.
     */
    public final void clearTopListeners()
    {
        if(topContainer != null && topContainer.getChildCount() > 0) {

            for (int i = 0; i < topContainer.getChildCount(); i++)
                topContainer.getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * Detaches every bottom-row click listener, after which clickCorrectTop has no effect.
     */
    public final void clearBottomListeners()
    {
        if(bottomContainer != null && bottomContainer.getChildCount() > 0) {

            for (int i = 0; i < bottomContainer.getChildCount(); i++)
                bottomContainer.getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * Holds the language's middle signs followed by its end signs, both from AppUtils. Callers use
     * the list both to cut text into words and to strip signs from words. It needs an attached
     * activity.
     */
    public final ArrayList<String> getKnownWords()
    {
        ArrayList<String> knownWords = new ArrayList<>();

        knownWords.addAll(AppUtils.getMiddleSigns(getActivity().getApplicationContext(), langId));
        knownWords.addAll(AppUtils.getEndSigns(getActivity().getApplicationContext(), langId));

        return knownWords;
    }

    //build top words
    public final ArrayList<String> getTopWords()
    {
        // Builds one display word per entry of phrases, in the same order, so an index into the
        // result is also an index into phrases. Each word is lower-cased through lowerCaseUnless,
        // passed through removeExcludedTerms, and has every sign occurrence removed. A word made
        // only of signs becomes an empty string but keeps its slot.
        ArrayList<String> topWords = new ArrayList<>();

        ArrayList<String> knownWords = getKnownWords();

        // Restored state can already hold phrases, so only a fresh round loads them here. This
        // also makes sure phrases is set before getBottomWords reads it.
        if (phrases == null) {
            loadPhrases();
        }

        ArrayList<String> topWordsAux = toWordList(phrases);

        for (int i = 0; i < topWordsAux.size(); i++) {

            String cleanedWord = topWordsAux.get(i);

            cleanedWord = AppUtils.removeExcludedTerms(getActivity().getApplicationContext(), cleanedWord, langId);

            for (String sign : knownWords)
                cleanedWord = cleanedWord.replace(sign, "");

            topWords.add(cleanedWord);

        }

        return topWords;
    }

    /**
     * With no usable transcription (null, blank, or the text NULL in any case), the translation is
     * cut after every known sign and all spaces are removed. Otherwise the transcription is split
     * on single spaces. For example, with signs ',' and '.', the translation 'ab, cd.' becomes
     * 'ab,# cd.#', then 'ab,#cd.#', and splits into 'ab,' and 'cd.'; each keeps its trailing sign.
     * removeKnown then drops entries that are empty or a lone sign.
     */
    public final void loadPhrases()
    {
        ArrayList<String> knownWords = new ArrayList<>(getKnownWords());

        if (current.getTranscription() == null || current.getTranscription().trim().isEmpty() || current.getTranscription().equalsIgnoreCase("NULL")) {

            String allWords = current.getTranslation();

            for (String rs : knownWords) {
                allWords = allWords.replace(rs, rs + '#');
            }

            allWords = allWords.replaceAll(" +", "");

            phrases = allWords.split("#");
        } else
            phrases = current.getTranscription().split(" ");

        phrases = removeKnown(phrases, knownWords);
    }

    /**
     * Splits the same way as loadPhrases but uses only the middle signs. Text is cut only after
     * middle signs, and removeKnown drops only entries equal to a middle sign. End signs therefore
     * stay attached to words, and lone end signs stay as entries. refreshSentence uses this split
     * to build the final sentence.
     */
    public final void reloadPhrases()
    {
        ArrayList<String> knownWords = new ArrayList<>(AppUtils.getMiddleSigns(getActivity(), langId));

        if (current.getTranscription() == null || current.getTranscription().trim().isEmpty() || current.getTranscription().equalsIgnoreCase("NULL")) {

            String allWords = current.getTranslation();

            for (String rs : knownWords) {
                allWords = allWords.replace(rs, rs + '#');
            }

            allWords = allWords.replaceAll(" +", "");

            phrases = allWords.split("#");
        } else
            phrases = current.getTranscription().split(" ");

        phrases = removeKnown(phrases, knownWords);
    }

    //build bottom words
    public final ArrayList<String> getBottomWords()
    {
        // Built only once. The shuffled choices from buildBottomChoices are lower-cased, passed
        // through removeExcludedParts and stripped of signs, keeping their order and count, then
        // cached in wrongWords.
        if(wrongWords == null) {

            wrongWords = new ArrayList<>();

            ArrayList<String> knownWords = getKnownWords();

            String[] wrongWordsArray = buildBottomChoices();

            ArrayList<String> wrongWordsAux = toWordList(wrongWordsArray);

            for (int i = 0; i < wrongWordsAux.size(); i++) {

                String cleanedWord = wrongWordsAux.get(i);

                cleanedWord = AppUtils.removeExcludedParts(getActivity().getApplicationContext(), cleanedWord, langId);

                for (String sign : knownWords) {
                    cleanedWord = cleanedWord.replace(sign, "");
                }

                wrongWords.add(cleanedWord);
            }
        }

        return  wrongWords;
    }

    /**
     * Picks distractors from getExampleText(10). The text is split on spaces when
     * hasNoPhraseSpaces reports true; otherwise it is cut after each sign with spaces removed, as
     * in loadPhrases. Entries that are empty or a lone sign are dropped, the rest are shuffled,
     * and candidates are taken in shuffled order.
     */
    public final String[] buildBottomChoices()
    {
        String theCorpus10 = getExampleText(10);
        String[] wordsFilter;

        ArrayList<String> knownWords = getKnownWords();

        if(AppUtils.hasNoPhraseSpaces(getActivity(), langId)) {

            wordsFilter = theCorpus10.split(" ");
        } else {

            String theCorpusJoined = theCorpus10;

            for (String s : knownWords) {
                theCorpusJoined = theCorpusJoined.replace(s, s + '#');
            }

            theCorpusJoined = theCorpusJoined.replaceAll(" +", "");

            wordsFilter = theCorpusJoined.split("#");
        }

        wordsFilter = removeKnown(wordsFilter, knownWords);

        int inCorpus = 0;

        if(phrases != null && phrases.length > 0)
            inCorpus = phrases.length;

        // The wanted count is the number of sentence words clamped to 3..7: 2 words give 3, 5 give
        // 5, and 10 give 7. With fewer candidates the count becomes size - 1, so 4 candidates
        // against a target of 5 allow at most 3. With one candidate or none, the target is 0 or
        // -1, which the counter never equals, so every candidate that passes the filters is kept.
        int optionsCount = Math.min(Math.max(3, inCorpus), 7);

        ArrayList<String> corpusList = new ArrayList<>(Arrays.asList(wordsFilter));
        Collections.shuffle(corpusList, new Random());

        // not enough candidates: use one less than the corpus size
        if(corpusList.size() < optionsCount)
            optionsCount = corpusList.size() - 1;

        // Any candidate found in this set is skipped below, so no choice matches a synonym
        // gathered for the sentence words.
        HashSet<String> niceWrong = buildWrongSet(knownWords);

        int adddedCount = 0;

        ArrayList<String> currentAnswers = new ArrayList<>();

        // A candidate is skipped when hasOnlyNonWords reports true, or when it matches a sentence
        // word, a synonym or an earlier choice. Matches compare letters only and ignore case.
        // phrases must be non-null here; setupViews calls getTopWords first, which loads it.
        for(int i = 0; i < corpusList.size(); i++) {

            String choice = corpusList.get(i);

            if(AppUtils.hasOnlyNonWords(choice)) {
                continue;
            } else if(isInList(choice, new ArrayList<String>(Arrays.asList(phrases)))) {
                continue;
            } else if(isInList(choice, new ArrayList<String>(niceWrong))) {
                continue;
            } else if(isInList(choice, currentAnswers)) {
                continue;
            }

            // add the choice to the answers
            currentAnswers.add(choice);
            adddedCount++;

            if(adddedCount == optionsCount)
                break;
        }

        return currentAnswers.toArray(new String[currentAnswers.size()]);
    }

    /**
     * Collects the group synonyms of each sentence word, plus findSynonymsForAll over the whole
     * sentence. With one phrase or none the set stays empty. Any exception ends collection
     * silently and keeps whatever was added so far.
     */
    public final HashSet<String> buildWrongSet(ArrayList<String> knownWords)
    {
        HashSet<String> curiousWords = new HashSet<>();

        if (phrases != null && phrases.length > 1)
        {
            try
            {
                for (String w : phrases)
                    curiousWords.addAll(AppUtils.getGroupSynonyms(getActivity(), w, langId));

                curiousWords.addAll(AppUtils.findSynonymsForAll(getActivity(), Arrays.asList(phrases), knownWords, langId));
            } catch (Exception ex) { }
        }

        return curiousWords;
    }

    /**
     * Only inflates the layout and keeps the inflater; the word rows are built later in
     * setupViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_find_mistake_phrases_game, container, false);

        this.inflater = inflater;

        return v;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Without a root view there is nothing to focus or listen on.
        if(getView() == null) {
            return;
        }

        // The root view must be focusable in touch mode and hold focus to receive key events,
        // which FindMistakeKeyListener needs for the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new FindMistakeKeyListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        // Saves the whole round, including the random indices and the distractors, so recreation
        // rebuilds the same board instead of drawing a new one.
        outState.putStringArray(ARG_PHRASES, phrases);
        outState.putStringArrayList(ARG_WRONG_WORDS, wrongWords);
        outState.putString(ARG_SELECTED_WORD, selectedWord);

        outState.putInt(ARG_TOP_INDEX_STATE, selectionState);
        outState.putInt(ARG_CORRECT_TOP_INDEX, correctTopIndex);
        outState.putInt(ARG_CORRECT_BOTTOM_INDEX, correctBottomIndex);

        outState.putInt(ARG_MODE, mode);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each value is restored only when its key is present. Missing keys keep the field
        // defaults: -1 for the indices, MODE_NORMAL and selectionState 1.
        if(savedInstanceState != null) {

            if (savedInstanceState.containsKey(ARG_PHRASES))
                phrases = savedInstanceState.getStringArray(ARG_PHRASES);

            if (savedInstanceState.containsKey(ARG_WRONG_WORDS))
                wrongWords = savedInstanceState.getStringArrayList(ARG_WRONG_WORDS);

            if (savedInstanceState.containsKey(ARG_SELECTED_WORD))
                selectedWord = savedInstanceState.getString(ARG_SELECTED_WORD);

            if (savedInstanceState.containsKey(ARG_TOP_INDEX_STATE))
                selectionState = savedInstanceState.getInt(ARG_TOP_INDEX_STATE);

            if (savedInstanceState.containsKey(ARG_CORRECT_TOP_INDEX))
                correctTopIndex = savedInstanceState.getInt(ARG_CORRECT_TOP_INDEX);

            if (savedInstanceState.containsKey(ARG_CORRECT_BOTTOM_INDEX))
                correctBottomIndex = savedInstanceState.getInt(ARG_CORRECT_BOTTOM_INDEX);

            if (savedInstanceState.containsKey(ARG_MODE))
                mode = savedInstanceState.getInt(ARG_MODE);
        }

        // A ViewLayoutListener for this fragment and view is registered for global layout passes;
        // the state restored above is already set before it is added.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(this, view));
    }

    /**
     * Builds both rows. Each display word and each distractor gets an item tagged with its index.
     * The item at correctTopIndex becomes TAG_TOP and the one at correctBottomIndex becomes
     * TAG_BOTTOM, and the two are swapped between the lists. As a result, the sentence shows the
     * distractor and the choices hold the real word. The mode then decides listeners, visibility
     * and highlighting. In MODE_DONE the sentence row gets no items and the round finishes at
     * once.
     */
    public final void setupViews(View mainView)
    {
        // Taps on the hint button go through a TouchFeedbackListener to a CheckButtonTouchListener
        // for this fragment.
        ImageView hintButton = mainView.findViewById(R.id.find_mistake_hint_button);
        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(hintButton, true);

        feedbackListener.setOnTapListener(new CheckButtonTouchListener(this));

        finalTextView = mainView.findViewById(R.id.find_mistake_final_text);

        originalTextView = mainView.findViewById(R.id.find_mistake_original_text);
        originalTextView.setText(current.getWord());

        ArrayList<View> topWordlist = new ArrayList<>();
        ArrayList<View> bottomWordlist = new ArrayList<>();

        View selectedWordTop = null;
        View selectedWordBottom = null;

        topContainer = mainView.findViewById(R.id.find_mistake_top_container);
        ArrayList<String> topWords = getTopWords();

        if(topWords != null && topWords.size() > 0) {

            // With one word, that word is always the one replaced, so the round starts in
            // MODE_CHECKING.
            if(topWords.size() == 1)
                mode = MODE_CHECKING;

            // Kept if restored, so the same word is replaced after recreation. With 4 words the
            // index is 0 to 3.
            if (correctTopIndex == -1) {
                Random rand = new Random();
                correctTopIndex = rand.nextInt(topWords.size());
            }

            for (int i = 0; i < topWords.size(); i++) {

                View dragItem = inflater.inflate(R.layout.drag_item_layout, null);
                TextView textView = dragItem.findViewById(R.id.drag_item_text);
                textView.setText(topWords.get(i));

                // Items keep their index as tag; only the two marked items are later looked up by
                // tag.
                dragItem.setTag(i);

                topWordlist.add(dragItem);
            }

            selectedWordTop = topWordlist.get(correctTopIndex);
            selectedWordTop.setTag(TAG_TOP);
        }

        LinearLayout containerForFlow = mainView.findViewById(R.id.container_for_flow);

        bottomContainer = mainView.findViewById(R.id.find_mistake_bottom_container);
        ArrayList<String> bottomWords = getBottomWords();

        // The size is computed from the bottom words and both containers, and it is applied in
        // pixels to bottom-row items only.
        int textSize = AppUtils.calculateFittingTextSize(getActivity(), containerForFlow, bottomContainer, bottomWords);

        // If buildBottomChoices found no candidates, the list is empty, no swap happens and
        // selectedWord keeps its previous value.
        if(bottomWords != null && bottomWords.size() > 0) {

            if(correctBottomIndex == -1) {
                Random rand = new Random();
                correctBottomIndex = rand.nextInt(bottomWords.size());
            }

            for (int i = 0; i < bottomWords.size(); i++) {

                View dragItem = inflater.inflate(R.layout.drag_item_layout, null);
                TextView textView = dragItem.findViewById(R.id.drag_item_text);

                textView.setText(bottomWords.get(i));

                dragItem.setTag(i);

                bottomWordlist.add(dragItem);
            }

            selectedWordBottom = bottomWordlist.get(correctBottomIndex);
            selectedWordBottom.setTag(TAG_BOTTOM);
        }

        // For example, with top words a b c, correctTopIndex 1, and distractor x at
        // correctBottomIndex 0, the sentence row becomes a x c and bottom position 0 holds b.
        if(selectedWordTop != null && selectedWordBottom != null) {
            topWordlist.set(correctTopIndex, selectedWordBottom);
            bottomWordlist.set(correctBottomIndex, selectedWordTop);
        }

        TagClickListener touchListener = new TagClickListener(this);

        if(selectedWordBottom != null && selectedWordTop != null) {

            TextView textView = selectedWordBottom.findViewById(R.id.drag_item_text);
            // This is the distractor's displayed text, after lower-casing and sign stripping,
            // which refreshSentence marks as wrong.
            selectedWord = textView.getText().toString().trim();
        }

        if(mode != MODE_DONE) {

            // The reversal comes after the swap, so list positions no longer match indices; items
            // are found by tag from here on.
            if(topWordlist.size() > 0 && AppUtils.isSpecialLanguage(getActivity()))
                Collections.reverse(topWordlist);

            for (View view : topWordlist) {

                // In MODE_NORMAL every sentence word gets the click listener. In MODE_CHECKING
                // none do, and the distractor gets the phrases_true background instead.
                if(mode == MODE_NORMAL) {

                    view.setOnClickListener(touchListener);

                } else if((Integer) view.getTag() == TAG_BOTTOM) {

                    view.findViewById(R.id.drag_item_color_background).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases_true));
                }

                topContainer.addView(view);
            }
        }

        // Bottom items are hidden in MODE_NORMAL but already get listeners; only MODE_DONE leaves
        // them without one. In MODE_DONE the real word is painted with the phrases_true
        // background.
        for(View view : bottomWordlist) {

            if(mode == MODE_NORMAL)
                view.setVisibility(View.INVISIBLE);

            if(mode < MODE_DONE)
                view.setOnClickListener(touchListener);

            if(mode == MODE_DONE && (Integer) view.getTag() == TAG_TOP) {

                view.findViewById(R.id.drag_item_color_background).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases_true));
            }

            TextView textView = view.findViewById(R.id.drag_item_text);

            if(textView != null)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            bottomContainer.addView(view);
        }

        // In MODE_DONE the corrected sentence is shown and finishRound runs immediately, without
        // waiting for input.
        if(mode == MODE_DONE) {
            refreshSentence();

            finishRound();
        }
        
        topWordlist.clear();
        bottomWordlist.clear();

        // Handler() binds to the current thread's looper; a ShowResultRunnable for this fragment
        // runs 1000 ms later.
        Handler handler = new Handler();

        handler.postDelayed(new ShowResultRunnable(this), 1000);
    }

    /**
     * Replaces the word items in the sentence row with a marked-up sentence. Non-TextView children
     * are first collected and then removed, since removing while indexing would skip children.
     * phrases is then rebuilt with reloadPhrases, and at correctTopIndex the distractor is
     * inserted before the real word.
     */
    public final void refreshSentence()
    {
        if(topContainer != null && topContainer.getChildCount() > 0){

            ArrayList<View> extraToDelete = new ArrayList<>();

            for(int i = 0; i < topContainer.getChildCount(); i++){

                View view = topContainer.getChildAt(i);

                if(view instanceof TextView)
                    continue;

                extraToDelete.add(view);
            }

            if(extraToDelete.size() > 0) {

                for (View view : extraToDelete)
                    topContainer.removeView(view);

                extraToDelete.clear();
            }
        }
        
        reloadPhrases();
        
        String finalStringText = "";

        int wrongStart = -1;
        int wrongEnd = 0;

        int correctStart = 0;
        int correctEnd = 0;

        // For example, phrases I, am, here with correctTopIndex 1 and selectedWord 'is' give 'I is
        // am here '. The wrong span covers 2..4 ('is') and the correct span covers 5..7 ('am').
        for(int j = 0; j < phrases.length; j++){

            if(j == correctTopIndex) {

                wrongStart = finalStringText.length();
                wrongEnd = wrongStart + selectedWord.length();

                correctStart = wrongEnd + 1;
                correctEnd = correctStart + phrases[j].length();

                finalStringText += selectedWord + " " + phrases[j] + " ";

            } else
                finalStringText += phrases[j] + " ";
        }

        // If correctTopIndex is past the end of the rebuilt phrases, no word was marked and
        // finalTextView is left untouched.
        if(wrongStart != -1) {

            SpannableString WordtoSpan = new SpannableString(finalStringText);

            WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wrong_text_color)), wrongStart, wrongEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new StrikethroughSpan(), wrongStart, wrongEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.correct_text_color)), correctStart, correctEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            finalTextView.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
            finalTextView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * In MODE_NORMAL, the distractor in the sentence row goes to openTutorialWithView along with
     * originalTextView and hide. Otherwise, the real word in the bottom row goes to
     * openTutorialForView with true, so hide has no effect there. Only the first matching item is
     * used.
     */
    public final void revealHint(boolean hide)
    {
        if(mode == MODE_NORMAL) {
            if(topContainer != null && topContainer.getChildCount() > 0) {
                for(int i = 0; i < topContainer.getChildCount(); i++) {
                    View view = topContainer.getChildAt(i);

                    if (view instanceof TextView)
                        continue;

                    if ((Integer) view.getTag() == TAG_BOTTOM) {
                        openTutorialWithView(view, originalTextView, hide);
                        break;
                    }
                }
            }

        } else {
            if(bottomContainer != null && bottomContainer.getChildCount() > 0) {
                for(int i = 0; i < bottomContainer.getChildCount(); i++) {
                    View view = bottomContainer.getChildAt(i);

                    if(view != null && (Integer) view.getTag() == TAG_TOP) {
                        openTutorialForView(view, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when any item equals the word after trimming, removing single-character signs
     * and ignoring case; for example, 'Cat,' matches 'cat' when ',' is a sign. A null or empty
     * list, or any exception such as a null entry, gives false.
     */
    public final boolean isInList(String word, ArrayList<String> list) {
        try {
            if(list != null && list.size() > 0) {

                String lettersOnly = lettersOnly(word.trim());

                for (String item: list) {
                    if (lettersOnly.equalsIgnoreCase(lettersOnly(item.trim()))) return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

    /**
     * Keeps each character that isLetter accepts, which includes digits and spaces, since only
     * sign characters are dropped.
     */
    public final String lettersOnly(String origin) {

        String onlyLetters = "";

        for(int i = 0; i < origin.length(); i++) {

            Character originChar = origin.charAt(i);

            if(isLetter(originChar)) {

                onlyLetters += Character.toString(originChar);
            }
        }
        return onlyLetters;
    }

    /**
     * Rejects a character only when it equals a sign that is exactly one character long and not
     * blank; longer signs never match a single character. The sign list is fetched again for every
     * character checked.
     */
    public final boolean isLetter(Character origChar) {
        ArrayList<String> signs = new ArrayList<>();

        signs.addAll(AppUtils.getEndSigns(getActivity(), langId));
        signs.addAll(AppUtils.getMiddleSigns(getActivity(), langId));

        for (String letter: signs) {
            if ((letter.trim().length() > 0) && (String.valueOf(origChar.charValue()).equals(letter))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new array without entries that are empty after trimming, or whose trimmed form
     * equals a knowledge entry. Kept entries come back untrimmed, because the trim only affects
     * the test. The source array is not changed.
     */
    public final String[] removeKnown(String[] source, ArrayList<String> knowledge) {
        ArrayList<String> wordList = new ArrayList<String>(Arrays.asList(source));

        for (Iterator<String> iterator = wordList.iterator(); iterator.hasNext(); ) {
            String word = iterator.next();
			word = word.trim();

			if (word.isEmpty() || word.equals(" ") || knowledge.contains(word.trim())) {
                iterator.remove();
            }
        }

        return wordList.toArray(new String[wordList.size()]);
    }

    /**
     * Works on a clone, so the caller's array, often phrases, keeps its original case. The
     * returned list is a new, resizable ArrayList.
     */
    public final ArrayList<String> toWordList(String[] words){

        String[] results = words.clone();
        for(int i = 0; i < results.length; i++) {
            results[i] = AppUtils.lowerCaseUnless(results[i], langId);
        }

        // return new ArrayList
        return new ArrayList<String>(Arrays.asList(results));
    }

    /**
     * Sets the phrases_true background at 35% opacity and fades it to full opacity over 300 ms at
     * a constant rate.
     */
    public final void animateHighlight(View parentView)
    {
        View backgroundView = parentView.findViewById(R.id.drag_item_color_background);

        backgroundView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases_true));
        backgroundView.setAlpha(0.35f);

        ObjectAnimator backgroundViewAnimation = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(backgroundViewAnimation);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.start();
    }

    /**
     * Sets selectionState to 0, then raises the item's background to full opacity and drops it to
     * 0.2. AnimatorSet.setDuration applies 150 ms to each step, about 300 ms in all. A
     * WrongAnswerAnimatorListener is attached to the set.
     */
    public final void flashSelected(final View parentView)
    {
        selectionState = 0;

        View backgroundView = parentView.findViewById(R.id.drag_item_color_background);

        ObjectAnimator backgroundViewAnimationZero = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.2f);
        ObjectAnimator backgroundViewAnimation = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(backgroundViewAnimation, backgroundViewAnimationZero);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(150);
        set.addListener(new WrongAnswerAnimatorListener(this, backgroundView));

        set.start();
    }
}
