/*
 * Runs a phrase-building exercise. The answer of current is cut into words, or a one-word answer
 * into random fragments, and these are shown as shuffled drag tiles in a FlowLayout. The player
 * places them in answer order, and progress is the index of the next expected piece. onViewCreated
 * restores saved state and registers a TextLayoutListener; layoutViews builds the tiles and gives
 * each unused one a WordDragTouchListener. The drag and animation listeners reach fields and steps
 * through the static and instance accessors, which only forward. checkAnswerView tests a tile
 * against words[progress], registerAnswer reports to the tutorial, and startRound schedules the
 * end of the game.
 */
package app.games.findmistake;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.animation2.DashboardCache;
import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.imageView.ImageViewer;
import com.nex3z.flowlayout.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MakePhrasesFragment extends ChoiceExerciseFragment {

    /**
     * Bundle keys shared by onSaveInstanceState and onViewCreated. Finding keyWords in the bundle
     * is what clears firstLoad.
     */
    public final String keyWords = "make_phrases_arg_1";
    public final String keySingleWord = "make_phrases_arg_2";
    public final String keyMode = "make_phrases_arg_3";
    public final String keySlotOrder = "make_phrases_arg_4";
    public final String keyUsedIndices = "make_phrases_arg_5";
    public final String keyFinished = "make_phrases_arg_6";

    /**
     * Passed to logPresentation and AppUtils.adjustDelay and saved across recreation; setMode
     * overwrites it.
     */
    public int mode = 1;
    /**
     * Index into words of the next piece to place, and the tag that highlightCurrent looks up in
     * bottomFlow. On restore it becomes words.length if finished, otherwise the number of used
     * indices.
     */
    public int progress = 0;
    /**
     * True when the answer reduced to one word and splitPhrase cut it into fragments. Tile texts
     * then carry " * " marks, which checkAnswerView strips.
     */
    public Boolean singleWord = false;
    public Boolean finished = false;
    /**
     * Cleared only when saved words are restored.
     */
    public boolean firstLoad = true;
    /**
     * Set by startRound and read through isAnswering.
     */
    public boolean answering = false;

    /**
     * Expected pieces in answer order. buildOptions fills it through loadWords while it is null;
     * otherwise it comes from the saved state.
     */
    public String[] words;
    /**
     * Word indices (tile tags) already placed. layoutViews hides those tiles and gives them no
     * touch listener.
     */
    public ArrayList<Integer> usedIndices;
    /**
     * Word index of each tile in the order the tiles enter the flow, so a rebuild can reproduce
     * the shuffled layout.
     */
    public ArrayList<Integer> slotOrder;
    public FlowLayout bottomFlow;
    public RelativeLayout mainLayout;
    public LinearLayout dragContainer;
    public TextView phraseText;
    /**
     * Kept from onCreateView so layoutViews can inflate tiles later.
     */
    public LayoutInflater inflater;

    // Static accessors used by the listener classes of this package
    public static boolean isFirstLoad(MakePhrasesFragment fragment) {
        return fragment.firstLoad;
    }

    public static int getMode(MakePhrasesFragment fragment) {
        return fragment.mode;
    }

    /**
     * Returns the inherited activityRef as a raw WeakReference, so get() yields Object to callers.
     */
    public static WeakReference getActivityRef(MakePhrasesFragment fragment) {
        return fragment.activityRef;
    }

    public static void callStartRound(MakePhrasesFragment fragment) {
        fragment.startRound();
    }

    public static LayoutInflater getInflater(MakePhrasesFragment fragment) {
        return fragment.inflater;
    }

    public static RelativeLayout getMainLayout(MakePhrasesFragment fragment) {
        return fragment.mainLayout;
    }

    public static ArrayList getUsedIndices(MakePhrasesFragment fragment) {
        return fragment.usedIndices;
    }

    public static String[] getWords(MakePhrasesFragment fragment) {
        return fragment.words;
    }

    public static LinearLayout getDragContainer(MakePhrasesFragment fragment) {
        return fragment.dragContainer;
    }

    public static int getProgress(MakePhrasesFragment fragment) {
        return fragment.progress;
    }

    // returns the value before the increment
    public static int incrementProgress(MakePhrasesFragment fragment) {
        return fragment.progress++;
    }

    /**
     * Goes to startRound, exactly like callStartRound and startGame.
     */
    public static void callCompleteExercise(MakePhrasesFragment fragment) {
        fragment.startRound();
    }

    public static Boolean getSingleWord(MakePhrasesFragment fragment) {
        return fragment.singleWord;
    }

    public static TextView getPhraseText(MakePhrasesFragment fragment) {
        return fragment.phraseText;
    }

    public static Boolean getFinished(MakePhrasesFragment fragment) {
        return fragment.finished;
    }

    public static boolean isAnswering(MakePhrasesFragment fragment) {
        return fragment.answering;
    }

    public static String callGetAnswerPhrase(MakePhrasesFragment fragment) {
        return fragment.getAnswerPhrase();
    }

    public static void callLayoutViews(MakePhrasesFragment fragment, View view, boolean build) {
        fragment.layoutViews(view, build);
    }

    public static void callRegisterAnswer(MakePhrasesFragment fragment, int i) {
        fragment.registerAnswer(i);
    }

    /**
     * The boolean comes from the inherited toggleLeftSound, the same call that isIndexUsed makes.
     */
    public static boolean callCheckAnswer(MakePhrasesFragment fragment, int i) {
        return fragment.toggleLeftSound(i);
    }

    /**
     * Returns the mode it stored.
     */
    public static int setMode(MakePhrasesFragment fragment, int mode) {
        fragment.mode = mode;
        return mode;
    }

    public static int[] callGetCenterOf(MakePhrasesFragment fragment, View view, boolean offset) {
        return fragment.getCenterOf(view, offset);
    }

    public static boolean callCheckAnswerView(MakePhrasesFragment fragment, View view) {
        return fragment.checkAnswerView(view);
    }

    public static void callPulseAlpha(MakePhrasesFragment fragment, View view) {
        fragment.pulseAlpha(view);
    }

    public static void callAnimateSlideView(MakePhrasesFragment fragment, View container, View sliding, float x, float y, int check) {
        fragment.animateSlideView(container, sliding, x, y, check);
    }

    public static void callHighlightCurrent(MakePhrasesFragment fragment, boolean highlight) {
        fragment.highlightCurrent(highlight);
    }

    public static boolean callOverlapsViews(MakePhrasesFragment fragment, View first, View second) {
        return fragment.overlapsViews(first, second);
    }

    public static void callAnimateReturnView(MakePhrasesFragment fragment, View shown, View pointer, View container, float x, float y) {
        fragment.animateReturnView(shown, pointer, container, x, y);
    }

    public static void callAnimateMoveView(MakePhrasesFragment fragment, View pointer, View container, float x, float y) {
        fragment.animateMoveView(pointer, container, x, y);
    }

    // further accessors used by the listener classes of this package
    public static boolean isFinished(MakePhrasesFragment fragment) {
        return fragment.finished;
    }

    public static boolean isSingleWord(MakePhrasesFragment fragment) {
        return fragment.singleWord;
    }

    public static boolean isIndexUsed(MakePhrasesFragment fragment, int gameId) {
        return fragment.toggleLeftSound(gameId);
    }

    public static String getAnswerText(MakePhrasesFragment fragment) {
        return fragment.getAnswerPhrase();
    }

    // instance forms used by the word drag listener
    public LayoutInflater getInflater() { return inflater; }
    public RelativeLayout getMainLayout() { return mainLayout; }
    public LinearLayout getDragContainer() { return dragContainer; }
    public TextView getPhraseText() { return phraseText; }
    public ArrayList<Integer> getUsedIndices() { return usedIndices; }
    public int getProgress() { return progress; }
    public void incrementProgress() { progress++; }
    public void setMode(int mode) { this.mode = mode; }
    /**
     * All four getters return the same activityRef.
     */
    public WeakReference<wpActivity> getHostRef() { return activityRef; }
    public WeakReference<wpActivity> getGameRef() { return activityRef; }
    public WeakReference<wpActivity> getWrapperRef() { return activityRef; }
    public WeakReference<wpActivity> getTargetRef() { return activityRef; }
    /**
     * refreshIndex, resetIndex and markIndex all forward to registerAnswer unchanged and differ
     * only in name.
     */
    public void refreshIndex(int result) { registerAnswer(result); }
    public void resetIndex(int result) { registerAnswer(result); }
    public void markIndex(int result) { registerAnswer(result); }
    public int[] getPositionOf(View view, boolean offset) { return getCenterOf(view, offset); }
    public boolean checkAnswer(View target) { return checkAnswerView(target); }
    public void animateSlide(View container, View sliding, float x, float y, int check) { animateSlideView(container, sliding, x, y, check); }
    public void pulseView(View view) { pulseAlpha(view); }
    public void setHighlight(boolean highlight) { highlightCurrent(highlight); }
    public boolean overlaps(View first, View second) { return overlapsViews(first, second); }
    public void animateReturn(View shown, View pointer, View container, float x, float y) { animateReturnView(shown, pointer, container, x, y); }
    public void animateMove(View pointer, View container, float x, float y) { animateMoveView(pointer, container, x, y); }

    public static void advanceIndex(MakePhrasesFragment fragment, int result) {
        fragment.registerAnswer(result);
    }

    public static void startGame(MakePhrasesFragment fragment) {
        fragment.startRound();
    }

    public static void layoutViews(MakePhrasesFragment fragment, View view, boolean build) {
        fragment.layoutViews(view, build);
    }

    /**
     * Tells the tutorial how the player did with a piece: -1 when a drag starts (the pointer
     * closes), otherwise the result (1 placed right, 2 shown by the hint).
     */
    public final void registerAnswer(int result) {
        // Any negative result closes the tutorial with -1. Zero or a positive result goes to
        // onTutorialResult together with DashboardCache.currentGame.
        if (result < 0)
            closeTutorial(-1);
        else
            onTutorialResult(DashboardCache.currentGame, result);
    }

    public static Boolean setFinished(MakePhrasesFragment fragment, Boolean finished) {
        fragment.finished = finished;
        return finished;
    }

    /**
     * Sets answering, logs the presentation, and then turns the duration of the object returned by
     * showScorePopup into the end-of-game delay.
     */
    public final void startRound() {
        answering = true;
        logPresentation(evreTro, tutorialId, current.getId(), mode);
        // The popup gets current's order, the flag false and 500 ms. activityRef.get() must not be
        // null here.
        long answerDelay = activityRef.get().showScorePopup(current.getOrder(), false, 500L).getDuration();
        // AppUtils.adjustDelay shapes the popup duration with mode into the delay passed to
        // scheduleEndGame.
        long delay = AppUtils.adjustDelay(getContext(), answerDelay, null, mode);
        scheduleEndGame(delay);
    }

    /**
     * Fills words from current. A usable transcription is split on single spaces; otherwise the
     * translation is cut after each split symbol. Empty pieces and bare symbols are then dropped.
     * If only one piece remains, it is cut into random fragments and singleWord becomes true.
     */
    public final void loadWords() {
        ArrayList<String> s = collectSourceWords();
        // A transcription counts as missing when it is null, blank or the text "NULL" in any case;
        // getAnswerPhrase uses the same rule.
        if (current.getTranscription() == null || current.getTranscription().trim().isEmpty() || current.getTranscription().equalsIgnoreCase("NULL")) {
            String phrase = current.getTranslation();
            for (String el : s)
                phrase = phrase.replace(el, el + "#");
            // All spaces are deleted, not collapsed, so only the '#' placed after each symbol
            // separates the pieces. With symbols " " and "?", "How are you?" becomes "How #are
            // #you?#", then "How#are#you?#", and split gives How, are, you? because split drops
            // trailing empty strings.
            phrase = phrase.replaceAll(" +", "");
            words = phrase.split("#");
        } else {
            words = current.getTranscription().split(" ");
        }
        words = filterWords(words, s);
        if (words.length == 1) {
            singleWord = true;
            ArrayList<String> parts = splitPhrase(words[0]);
            words = parts.toArray(new String[parts.size()]);
        }
    }


    /**
     * Builds one display string per entry of words, in the same order, so option i belongs to
     * words[i] and to the tile tagged i. words is loaded first if still null.
     */
    public final ArrayList<String> buildOptions() {
        ArrayList<String> options = new ArrayList<>();
        String phrase;
        ArrayList<String> base = collectSourceWords();

        if (words == null)
            loadWords();

        ArrayList<String> list = toPhraseList(words);
        for (int i = 0; i < list.size(); i++) {
            phrase = AppUtils.prepareDisplayText(getActivity().getApplicationContext(), list.get(i), langId);
            // Single-word fragments keep their symbols and, when there are several, are wrapped in
            // " * ". A lone fragment is shown bare.
            if (singleWord) {
                if (list.size() > 1)
                    phrase = " * " + phrase + " * ";
            } else
                for (String word : base)
                    phrase = phrase.replace(word, "");
            options.add(phrase);
        }
        return options;
    }

    /**
     * Returns the split symbols followed by the extra split symbols for langId. loadWords uses
     * them as separators, filterWords as entries to drop and buildOptions as text to strip.
     * getActivity() must be non-null.
     */
    public final ArrayList<String> collectSourceWords() {
        ArrayList<String> s = new ArrayList<>();
        s.addAll(AppUtils.getSplitSymbols(getActivity().getApplicationContext(), langId));
        s.addAll(AppUtils.getExtraSplitSymbols(getActivity().getApplicationContext(), langId));
        return s;
    }

    /**
     * Returns an empty string when there is no current item.
     */
    public final String getAnswerPhrase() {
        if (current == null)
            return "";
        if (current.getTranscription() != null && !current.getTranscription().trim().isEmpty() && !current.getTranscription().equalsIgnoreCase("NULL"))
            return current.getTranscription();
        return current.getTranslation();
    }

    /**
     * Cuts el, after display preparation, at up to three distinct random positions and returns the
     * pieces in order.
     */
    public final ArrayList<String> splitPhrase(String el) {
        ArrayList<String> result = new ArrayList<>();
        String word;
        el = AppUtils.prepareDisplayText(getActivity().getApplicationContext(), el, langId);

        // cut the text at up to three random positions
        Set<Integer> positions = new HashSet<>();
        int randomPositions = 3;
        // Strings shorter than three characters take every position, so each character becomes its
        // own piece.
        if (el.length() < 3)
            randomPositions = el.length();

        // This ends because randomPositions never exceeds the number of distinct positions
        // available. An empty string draws none and yields an empty list.
        while (positions.size() < randomPositions) {
            Random rand = new Random();
            positions.add(rand.nextInt(el.length()));
        }

        List<Integer> positionsList = new ArrayList<>(positions);
        Collections.sort(positionsList);
        // Adding 0 and the length as bounds lets the loop emit the text before the first cut and
        // after the last one.
        positionsList.add(0, 0);
        positionsList.add(el.length());

        for (int i = 0; i < positionsList.size() - 1; i++) {
            // Equal neighbours arise when 0 itself was drawn and are skipped. Example: "hello"
            // with cuts {0,2,4} gives bounds 0,0,2,4,5 and the pieces "he", "ll", "o". Without a 0
            // cut there are four pieces.
            if (!positionsList.get(i).equals(positionsList.get(i + 1))) {
                word = el.substring(positionsList.get(i), positionsList.get(i + 1));
                result.add(word);
            }
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_make_phrases_game, container, false);
        this.inflater = inflater;
        // Fresh lists for a first start; onViewCreated replaces them from the bundle on restore.
        slotOrder = new ArrayList<>();
        usedIndices = new ArrayList<>();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus in touch mode so that its key listener receives key events,
        // including back.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener2(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray(keyWords, words);
        outState.putBoolean(keySingleWord, singleWord);
        outState.putInt(keyMode, mode);
        outState.putIntegerArrayList(keySlotOrder, slotOrder);
        outState.putIntegerArrayList(keyUsedIndices, usedIndices);
        outState.putBoolean(keyFinished, finished);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(keyWords)) {
                firstLoad = false;
                words = savedInstanceState.getStringArray(keyWords);
            }
            if (savedInstanceState.containsKey(keySingleWord))
                singleWord = savedInstanceState.getBoolean(keySingleWord);
            if (savedInstanceState.containsKey(keyMode))
                mode = savedInstanceState.getInt(keyMode);
            if (savedInstanceState.containsKey(keySlotOrder))
                slotOrder = savedInstanceState.getIntegerArrayList(keySlotOrder);
            if (savedInstanceState.containsKey(keyUsedIndices))
                usedIndices = savedInstanceState.getIntegerArrayList(keyUsedIndices);
            if (savedInstanceState.containsKey(keyFinished))
                finished = savedInstanceState.getBoolean(keyFinished);

            // Example: two used indices with finished false give progress 2, so words[2] is
            // expected next. When finished is true, progress points past the last piece.
            progress = (finished) ? words.length : usedIndices.size();
        }

        // Tile layout waits for a global layout pass, handled by a TextLayoutListener that holds
        // this fragment and the root view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(this, view));
    }

    public final void layoutViews(final View view, boolean build) {
        ImageView hint = view.findViewById(R.id.make_phrases_hint_button);
        new TouchFeedbackListener(hint, true).setOnTapListener(new HintButtonListener2(this));

        ImageViewer image = view.findViewById(R.id.make_phrases_image);
        // The image is delayed by 500 ms for level 1 items and shown at once otherwise.
        image.showWithResource(tutorialType, tutorialId, current.getGroupId(), current.getLevel() == 1 ? 500L : 0L);

        mainLayout = view.findViewById(R.id.make_phrases_main_layout);
        dragContainer = view.findViewById(R.id.main_drag_container);
        phraseText = view.findViewById(R.id.make_phrases_text);

        LinearLayout flowContainer = view.findViewById(R.id.make_phrase_flow_container);
        bottomFlow = view.findViewById(R.id.make_phrases_bottom_layout);

        ArrayList<String> items = buildOptions();
        // buildOptions always returns a new list, so only an empty one skips tile creation.
        // highlightCurrent still runs.
        if (items != null && items.size() > 0) {
            ArrayList<View> dragItems = new ArrayList<>();
            // One text size for every tile, computed by AppUtils from both containers and all
            // option strings.
            int textSize = AppUtils.computeTextSize(getActivity(), flowContainer, bottomFlow, items);

            for (int i = 0; i < items.size(); i++) {
                View dragItem = inflater.inflate(R.layout.drag_item_layout, null);
                TextView text = dragItem.findViewById(R.id.drag_item_text);
                // On a fresh build, tile i shows option i and the tiles are shuffled below. On a
                // rebuild the saved slotOrder picks the option for the i-th slot and no shuffle
                // happens, so the earlier order returns.
                int position = (build) ? i : slotOrder.get(i);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setText(items.get(position));
                // The tag is the word index. highlightCurrent finds the next tile by this tag, and
                // slotOrder records it.
                dragItem.setTag(position);

                dragItems.add(dragItem);
                // Placed tiles keep their place in the flow but hide their coloured background and
                // get no touch listener, so they cannot be dragged again.
                if (usedIndices.contains(position)) {
                    View space = dragItem.findViewById(R.id.drag_item_color_background);
                    space.setVisibility(View.INVISIBLE);
                } else
                    attachTouch(dragItem);
            }
            if (!dragItems.isEmpty()) {
                if (build)
                    Collections.shuffle(dragItems, new Random());
                for (View el : dragItems) {
                    // slotOrder receives the tags in the order the tiles are added to the flow.
                    slotOrder.add((Integer) el.getTag());
                    bottomFlow.addView(el);
                }
                dragItems.clear();
            }
        }
        highlightCurrent(true);
    }

    public final void highlightCurrent(boolean highlight) {
        if (bottomFlow != null) {
            // Once progress reaches words.length, no tile carries that tag and nothing is
            // highlighted.
            View currentView = bottomFlow.findViewWithTag(progress);
            if (currentView != null)
                openTutorialForView(currentView, highlight);
        }
    }

    public final void attachTouch(View target) {
        // Each call attaches a new WordDragTouchListener bound to this fragment.
        target.setOnTouchListener(new WordDragTouchListener(this));
    }

    /**
     * Compares the tile text with words[progress] after normalizing both, trimming, and ignoring
     * case. For one-word answers the asterisks are removed first, so " * he * " compares as "he".
     * A view without a text child matches only when the expected piece is "2". Any exception, such
     * as progress past the last word, yields false.
     */
    public final boolean checkAnswerView(View target) {
        try {
            String answer = AppUtils.normalizeText(getActivity().getApplicationContext(), words[progress], langId);
            TextView tv = target.findViewById(R.id.drag_item_text);
            if (tv != null) {
                String text = tv.getText().toString();
                if (singleWord)
                    text = text.replaceAll("\\*", "");
                text = AppUtils.normalizeText(getActivity().getApplicationContext(), text, langId);
                return answer.trim().equalsIgnoreCase(text.trim());
            } else if ("2".equalsIgnoreCase(answer.trim())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Drops entries whose trimmed form is empty or equals an ignored symbol; kept entries stay
     * untrimmed. Example: ["How", "", "?"] with "?" ignored gives ["How"].
     */
    public final String[] filterWords(String[] words, ArrayList<String> ignore) {
        ArrayList<String> filtered = new ArrayList<>(Arrays.asList(words));
        for (Iterator<String> iter = filtered.iterator(); iter.hasNext(); ) {
            String word = iter.next().trim();
            if (word.isEmpty() || word.equals(" ") || ignore.contains(word))
                iter.remove();
        }
        return filtered.toArray(new String[filtered.size()]);
    }

    /**
     * Compares both drawing rectangles in screen coordinates. Rect.intersect counts rectangles
     * that only share an edge as not overlapping.
     */
    public final boolean overlapsViews(View first, View second) {
        Rect firstRect = new Rect();
        int[] firstPosition = new int[2];
        first.getDrawingRect(firstRect);
        first.getLocationOnScreen(firstPosition);
        firstRect.offset(firstPosition[0], firstPosition[1]);

        Rect secondRect = new Rect();
        int[] secondPosition = new int[2];
        second.getDrawingRect(secondRect);
        second.getLocationOnScreen(secondPosition);
        secondRect.offset(secondPosition[0], secondPosition[1]);

        return firstRect.intersect(secondRect);
    }

    /**
     * Restores the tile background and moves the container to (x, y) over 250 ms. A
     * WordDragRemoveListener holding the pointer and the container takes over when the move ends.
     */
    public final void animateMoveView(View pointer, View container, float x, float y) {
        container.findViewById(R.id.drag_item_color_background).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases));

        AnimatorSet animationsTranslate = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(container, "translationX", container.getX(), x);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(container, "translationY", container.getY(), y);
        animationsTranslate.playTogether(translateX, translateY);
        animationsTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        animationsTranslate.setDuration(250);
        animationsTranslate.addListener(new WordDragRemoveListener(this, pointer, container));
        animationsTranslate.start();
    }

    /**
     * Position of view relative to mainLayout. With offset, half the size is added to give the
     * centre. Example: a view at (100, 40) sized 81 by 30 gives (140, 55), since the division
     * truncates.
     */
    public final int[] getCenterOf(View view, boolean offset) {
        int[] position = getViewOffset(mainLayout, view);
        if (offset) {
            position[0] += (view.getWidth() / 2);
            position[1] += (view.getHeight() / 2);
        }
        return position;
    }

    /**
     * Over 250 ms, sliding moves to the given point, shrinks to 0.7 scale and fades out
     * completely. Then a WordAppendAnimListener gets the container and the check value.
     */
    public final void animateSlideView(View container, View sliding, float centerX, float centerY, final int check) {
        AnimatorSet animations = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(sliding, "translationX", sliding.getX(), centerX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(sliding, "translationY", sliding.getY(), centerY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(sliding, "scaleX", 0.7f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(sliding, "scaleY", 0.7f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(sliding, "alpha", 0.0f);
        animations.playTogether(translationX, translationY, scaleX, scaleY, alpha);
        animations.setInterpolator(new AccelerateDecelerateInterpolator());
        animations.setDuration(250);
        animations.addListener(new WordAppendAnimListener(this, container, check));
        animations.start();
    }

    public final void animateReturnView(View shown, View pointer, View container, float x, float y) {
        ObjectAnimator fadeInAnimatorActive = ObjectAnimator.ofFloat(shown, "alpha", 0.35f);
        ObjectAnimator fadeInAnimatorActive2 = ObjectAnimator.ofFloat(shown, "alpha", 1.0f);
        AnimatorSet fadeInAnimatorActive3 = new AnimatorSet();
        // AnimatorSet.setDuration applies to each child, so the view goes to full alpha and then
        // to 0.35, 100 ms per step. The view stays at 0.35 before WordDragBackListener runs.
        fadeInAnimatorActive3.playSequentially(fadeInAnimatorActive2, fadeInAnimatorActive);
        fadeInAnimatorActive3.setInterpolator(new LinearInterpolator());
        fadeInAnimatorActive3.setDuration(100);
        fadeInAnimatorActive3.addListener(new WordDragBackListener(this, shown, pointer, container, x, y));
        fadeInAnimatorActive3.start();
    }

    public final void pulseAlpha(View view) {
        ObjectAnimator fadeInAnimator1 = ObjectAnimator.ofFloat(view, "alpha", 0.35f);
        ObjectAnimator fadeInAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
        AnimatorSet fadeInAnimator3 = new AnimatorSet();
        // The same two-step flash at 125 ms per step, ending at 0.35 alpha, before
        // BackgroundResetListener resets the view.
        fadeInAnimator3.playSequentially(fadeInAnimator2, fadeInAnimator1);
        fadeInAnimator3.setInterpolator(new LinearInterpolator());
        fadeInAnimator3.setDuration(125);
        fadeInAnimator3.addListener(new BackgroundResetListener(this, view));
        fadeInAnimator3.start();
    }

    public final ArrayList<String> toPhraseList(String[] phrase) {
        // Works on a clone, so words itself keeps the unadapted pieces that checkAnswerView
        // compares against.
        String[] result = phrase.clone();
        for (int i = 0; i < result.length; i++) {
            result[i] = AppUtils.adaptWord(result[i], langId);
        }
        return new ArrayList<>(Arrays.asList(result));
    }
}
