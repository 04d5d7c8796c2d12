package app.games.findmistake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.animation2.DashboardCache;
import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Translate-phrases exercise (game 309): the phrase is shown in the learner's own language and its
 * translation is built by dropping its words, in order, onto the answer line. currentItem is the
 * index in phrases of the next word expected; stage is the answer (1 right, 0 after a mistake, 2
 * shown by the hint).
 */
public class TranslatePhrasesFragment extends ChoiceExerciseFragment {

    public int stage = 1;
    public int currentItem = 0;
    /**
     * Cleared when the round is restored from saved state.
     */
    public boolean fresh = true;
    /* a one-word phrase is cut into pieces, shown between stars and joined without spaces */
    public boolean hasStars = false;
    /* true while a piece goes back to the list, and once the phrase is shown */
    public Boolean isOrdered = false;

    public String[] phrases;
    /**
     * Indexes into phrases of the pieces already placed or put away; their views stay hidden, even
     * after a rebuild.
     */
    public ArrayList<Integer> hiddenIndexes;
    /**
     * The phrases index shown in each slot of the list, in slot order; it is saved so a rebuild
     * keeps the same order.
     */
    public ArrayList<Integer> slotOrder;
    public FlowLayout bottomFlow;
    public RelativeLayout mainLayout;
    public LinearLayout dragContainer;
    public TextView phraseText;
    public LayoutInflater inflater;

    // accessors used by the listener classes of this package
    public static Boolean getIsOrdered(TranslatePhrasesFragment f) { return f.isOrdered; }
    public static void setIsOrdered(TranslatePhrasesFragment f, Boolean isOrdered) { f.isOrdered = isOrdered; }
    public static String[] getPhrases(TranslatePhrasesFragment f) { return f.phrases; }
    public static int getCurrentItem(TranslatePhrasesFragment f) { return f.currentItem; }
    public static void setCurrentItem(TranslatePhrasesFragment f, int currentItem) { f.currentItem = currentItem; }
    public static int getStage(TranslatePhrasesFragment f) { return f.stage; }
    public static void setStage(TranslatePhrasesFragment f, int stage) { f.stage = stage; }
    public static boolean checkItemAt(TranslatePhrasesFragment f, int gameId) { return f.toggleLeftSound(gameId); }
    public static TextView getPhraseText(TranslatePhrasesFragment f) { return f.phraseText; }
    public static String getPhraseString(TranslatePhrasesFragment f) { return f.getPhraseString(); }
    public static void scrollToItem(TranslatePhrasesFragment f, int result) { f.markItem(result); }
    public static void refreshRemainingText(TranslatePhrasesFragment f) { f.hideRemainingItems(); }
    public static void finishRound(TranslatePhrasesFragment f) { f.finishRound(); }
    public static void setupViewsFor(TranslatePhrasesFragment f, View view, boolean build) { f.layoutViews(view, build); }
    public static boolean isFresh(TranslatePhrasesFragment f) { return f.fresh; }
    public static boolean getHasStars(TranslatePhrasesFragment f) { return f.hasStars; }

    // instance forms used by the drag listener
    public TextView getPhraseText() { return phraseText; }
    public LinearLayout getDragContainer() { return dragContainer; }
    public ArrayList<Integer> getHiddenIndexes() { return hiddenIndexes; }
    public void nextItemIndex() { currentItem++; }
    /**
     * selectItem, focusItem and showItem all forward to markItem with the same result.
     */
    public void selectItem(int result) { markItem(result); }
    public void focusItem(int result) { markItem(result); }
    public void showItem(int result) { markItem(result); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // New lists each time the view is made; a restore replaces them in onViewCreated.
        hiddenIndexes = new ArrayList<>();
        slotOrder = new ArrayList<>();
        return inflater.inflate(R.layout.fragment_translate_phrases, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("translate_phrases_items", phrases);
        outState.putBoolean("translate_phrases_stars", hasStars);
        outState.putInt("translate_phrases_stage", stage);
        outState.putInt("translate_phrases_current", currentItem);
        outState.putIntegerArrayList("translate_phrases_order", slotOrder);
        outState.putIntegerArrayList("translate_phrases_hidden", hiddenIndexes);
        outState.putBoolean("translate_phrases_ordered", isOrdered);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The state is restored only if this fragment's own keys were saved; otherwise a new
        // answer is split.
        if (savedInstanceState != null && savedInstanceState.containsKey("translate_phrases_items")) {
            fresh = false;
            phrases = savedInstanceState.getStringArray("translate_phrases_items");
            hasStars = savedInstanceState.getBoolean("translate_phrases_stars");
            stage = savedInstanceState.getInt("translate_phrases_stage");
            currentItem = savedInstanceState.getInt("translate_phrases_current");
            slotOrder = savedInstanceState.getIntegerArrayList("translate_phrases_order");
            hiddenIndexes = savedInstanceState.getIntegerArrayList("translate_phrases_hidden");
            isOrdered = savedInstanceState.getBoolean("translate_phrases_ordered");
        } else
            loadPhrases();

        // The pieces are sized to the measured width, so they are laid out after the first layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener2(this, view));
    }

    /**
     * The answer split into its words; a one-word answer is cut into up to three pieces.
     */
    public final void loadPhrases() {
        String answer = AppUtils.prepareDisplayText(getActivity(), getPhraseString(), langId);
        // The answer is split on single spaces only, so a doubled space gives an empty piece
        // between the two words.
        ArrayList<String> parts = new ArrayList<>(Arrays.asList(answer.split(" ")));
        // A one-letter answer stays a single piece.
        if (parts.size() == 1 && answer.length() > 1) {
            hasStars = true;
            parts.clear();
            int count = Math.min(3, answer.length());
            // Each piece has at most size letters, rounded up: 7 letters give size 3 and pieces of
            // 3, 3 and 1; 4 letters give size 2 and only two pieces.
            int size = (answer.length() + count - 1) / count;
            for (int i = 0; i < answer.length(); i += size)
                parts.add(answer.substring(i, Math.min(answer.length(), i + size)));
        }
        phrases = parts.toArray(new String[parts.size()]);
    }

    /**
     * The split translation where the course gives one, else the translation.
     */
    public final String getPhraseString() {
        String split = current.getTranscription();
        // A blank, whitespace-only or literal "NULL" transcription counts as absent.
        if (split != null && !split.trim().isEmpty() && !split.equalsIgnoreCase("NULL"))
            return split;
        return current.getTranslation();
    }

    public final void layoutViews(View view, boolean build) {
        ((TextView) view.findViewById(R.id.translate_phrases_source)).setText(current.getWord());
        new TouchFeedbackListener(view.findViewById(R.id.translate_phrases_result_button), true).setOnTapListener(new ResultClickListener(this));

        mainLayout = view.findViewById(R.id.translate_phrases_main_layout);
        dragContainer = view.findViewById(R.id.translate_phrases_drag_container);
        phraseText = view.findViewById(R.id.translate_phrases_text);
        bottomFlow = view.findViewById(R.id.translate_phrases_bottom_layout);

        ArrayList<String> items = new ArrayList<>();
        for (String phrase : phrases)
            items.add(hasStars ? " * " + AppUtils.adaptWord(phrase, langId) + " * " : AppUtils.adaptWord(phrase, langId));
        // One text size is used for all pieces, fitted to the flow container.
        int textSize = AppUtils.computeTextSize(getActivity(), view.findViewById(R.id.translate_phrases_flow_container), bottomFlow, items);

        // A first build shows the pieces in random order; a rebuild keeps the saved order.
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            order.add(build ? i : slotOrder.get(i));
        if (build)
            Collections.shuffle(order);
        slotOrder = order;

        for (int position : order) {
            View dragItem = inflater.inflate(R.layout.drag_item_layout, null);
            TextView text = dragItem.findViewById(R.id.drag_item_text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setText(items.get(position));
            // The tag is the piece's index, by which the expected piece is found.
            dragItem.setTag(position);
            // Placed pieces keep their slot but are hidden and take no touches.
            if (hiddenIndexes.contains(position))
                dragItem.findViewById(R.id.drag_item_color_background).setVisibility(View.INVISIBLE);
            else
                dragItem.setOnTouchListener(new DragTouchListener(this));
            bottomFlow.addView(dragItem);
        }
        // The piece expected next is pointed out by the tutorial.
        highlightCurrent(true);
    }

    public final void highlightCurrent(boolean highlight) {
        // bottomFlow is null before the first layout. Once every piece is placed, no view has the
        // tag currentItem and nothing is pointed out.
        View currentView = bottomFlow == null ? null : bottomFlow.findViewWithTag(currentItem);
        if (currentView != null)
            openTutorialForView(currentView, highlight);
    }

    /**
     * Tells the tutorial how the player did with a piece: -1 when a drag starts, otherwise the
     * result (1 placed right, 2 shown by the hint), which also sounds as right.
     */
    public final void markItem(int result) {
        if (result < 0) {
            closeTutorial(-1);
        } else {
            onTutorialResult(DashboardCache.currentGame, result);
            activityRef.get().showRewardPopup(1);
        }
    }

    /**
     * Compares the piece's text with the expected piece, both without signs and case.
     */
    public final boolean isAnswerCorrect(View target) {
        TextView text = target.findViewById(R.id.drag_item_text);
        // Past the last piece, every drop is wrong.
        if (text == null || currentItem >= phrases.length)
            return false;
        String answer = AppUtils.normalizeText(getActivity(), phrases[currentItem], langId);
        // Stars are removed from the shown text before comparing, so starred pieces still match
        // their phrases entry.
        return answer.trim().equalsIgnoreCase(AppUtils.normalizeText(getActivity(), text.getText().toString().replace("*", ""), langId).trim());
    }

    public final int[] getViewCenterFor(View view, boolean center) {
        // Position relative to mainLayout; with center it becomes the centre of the view.
        int[] position = getViewOffset(mainLayout, view);
        if (center) {
            // Half sizes are rounded down: a width of 101 pixels adds 50.
            position[0] += view.getWidth() / 2;
            position[1] += view.getHeight() / 2;
        }
        return position;
    }

    public final boolean overlaps(View first, View second) {
        Rect firstRect = new Rect(), secondRect = new Rect();
        int[] firstPosition = new int[2], secondPosition = new int[2];
        first.getDrawingRect(firstRect);
        first.getLocationOnScreen(firstPosition);
        // Both rectangles are moved to screen coordinates, so views in different parents are
        // compared in one space.
        firstRect.offset(firstPosition[0], firstPosition[1]);
        second.getDrawingRect(secondRect);
        second.getLocationOnScreen(secondPosition);
        secondRect.offset(secondPosition[0], secondPosition[1]);
        // intersect also shrinks firstRect to the overlap; only the boolean result is used.
        return firstRect.intersect(secondRect);
    }

    /**
     * Slides the dragged copy onto the answer line and adds its piece there; the last piece
     * completes the phrase and ends the round.
     */
    public final void slideItemTo(final View source, final View drag, float x, float y, final int index) {
        AnimatorSet animations = new AnimatorSet();
        animations.playTogether(ObjectAnimator.ofFloat(drag, "translationX", drag.getX(), x),
                ObjectAnimator.ofFloat(drag, "translationY", drag.getY(), y),
                ObjectAnimator.ofFloat(drag, "scaleX", 0.7f), ObjectAnimator.ofFloat(drag, "scaleY", 0.7f),
                ObjectAnimator.ofFloat(drag, "alpha", 0.0f));
        animations.setDuration(250);
        animations.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the piece's slot, so the rest of the list does not move.
                source.setVisibility(View.INVISIBLE);
                mainLayout.removeView(drag);
                // index is the phrases index of the placed piece. The last piece replaces the
                // joined pieces with the full phrase.
                if (index == phrases.length - 1) {
                    phraseText.setText(getPhraseString());
                    finishRound();
                } else
                    phraseText.setText(phraseText.getText().toString() + (hasStars ? "" : " ") + phrases[index]);
            }
        });
        animations.start();
    }

    /**
     * A wrong tap: the piece flashes red in its place.
     */
    public final void flashView(final View view) {
        // The answer is reported as wrong (0) before the flash.
        activityRef.get().showRewardPopup(0);
        view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases_wrong));
        ObjectAnimator flash = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.35f, 1.0f);
        flash.setDuration(250);
        flash.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the flash the piece gets its normal background back, and the expected
                // piece is pointed out again.
                returned(view);
            }
        });
        flash.start();
    }

    /**
     * A wrong drop: the copy flashes red, then slides back to its piece.
     */
    public final void slideAndFade(final View shown, final View source, final View drag, final float x, final float y) {
        activityRef.get().showRewardPopup(0);
        shown.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases_wrong));
        ObjectAnimator fade = ObjectAnimator.ofFloat(shown, "alpha", 1.0f, 0.35f);
        fade.setDuration(100);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade stops at 0.35, so the alpha is reset before the copy slides back.
                shown.setAlpha(1f);
                slideItem(source, drag, x, y);
            }
        });
        fade.start();
    }

    /**
     * Slides the copy back to the piece, which shows again in its place.
     */
    public final void slideItem(final View source, final View drag, float x, float y) {
        // The copy's background is reset to the normal one before it slides back.
        drag.findViewById(R.id.drag_item_color_background).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases));
        AnimatorSet animations = new AnimatorSet();
        animations.playTogether(ObjectAnimator.ofFloat(drag, "translationX", drag.getX(), x),
                ObjectAnimator.ofFloat(drag, "translationY", drag.getY(), y));
        animations.setDuration(250);
        animations.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The copy is removed before the piece is shown again.
                mainLayout.removeView(drag);
                returned(source);
            }
        });
        animations.start();
    }

    /**
     * The piece is back in the list: the expected piece is pointed out again.
     */
    public final void returned(View piece) {
        // Once detached there is no activity to load the background from; alpha and visibility are
        // still restored.
        if (getActivity() != null)
            piece.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_background_phrases));
        piece.setAlpha(1f);
        piece.setVisibility(View.VISIBLE);
        // The piece is back in the list, so isOrdered is cleared.
        isOrdered = false;
        highlightCurrent(true);
    }

    /**
     * Once the hint has shown the phrase, the pieces still in the list are put away.
     */
    public final void hideRemainingItems() {
        for (int i = 0; i < bottomFlow.getChildCount(); i++) {
            View item = bottomFlow.getChildAt(i);
            // Only pieces not yet in hiddenIndexes are added, so no index appears twice, and a
            // rebuild keeps them all hidden.
            if (!hiddenIndexes.contains((Integer) item.getTag())) {
                hiddenIndexes.add((Integer) item.getTag());
                item.findViewById(R.id.drag_item_color_background).setVisibility(View.INVISIBLE);
                // Put-away pieces take no more drags.
                item.setOnTouchListener(null);
            }
        }
    }

    /**
     * Records the answer, plays the phrase and moves on once it has been heard.
     */
    public final void finishRound() {
        // stage is logged as the answer: 1, 0 or 2.
        logPresentation(evreTro, tutorialId, current.getId(), stage);
        long duration = activityRef.get().showScorePopup(current.getOrder(), false, 500L).getDuration();
        // The wait before the end depends on the score popup's duration and on the answer.
        scheduleEndGame(AppUtils.adjustDelay(getContext(), duration, null, stage));
    }
}
