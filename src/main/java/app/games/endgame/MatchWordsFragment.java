/*
 * A two-column word-matching exercise: each word becomes a Note whose title goes in the first
 * column and whose body goes in the second, and two tiles match when their notes share a priority,
 * or an equal title or body that has not yet been used up. onViewCreated builds or restores two
 * visible groups plus two refill pools, then a layout listener lays out the tiles. DragListener
 * moves a floating copy of a tile: a drop on the right partner goes to startDrag, and any other
 * release goes to finishDrag, where two taps, one per column, reach resolveMatch. Every match runs
 * through isMatch and applyMatchState, then animateMatch refills both slots from the pools.
 * onAnswerMade schedules the end once no first-group tile is open.
 */
package app.games.endgame;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.animation2.DashboardCache;
import app.evretro.items.ExternalItemList;
import app.evretro.items.VocabularyItem;
import app.evretro.items.VocabularyItemList;
import app.evretro.items.WrongWord;
import app.exercise.choices.ChoiceExerciseFragment;
import app.model3.Note;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A tile counts as open while its Note is pinned; a match unpins it. Side 1 always means the first
 * column (containerOne, groupOne, backgrounds ending in A), and side 2 the second column.
 */
public class MatchWordsFragment extends ChoiceExerciseFragment {

    /**
     * Root layer of the screen; floating drag copies are added to it and removed from it.
     */
    private RelativeLayout container;
    private LinearLayout containerOne;
    private LinearLayout containerTwo;
    private LinearLayout dragItem;


    /**
     * Set from getActivity() in onViewCreated and used for resources, inflation and preference
     * lookups.
     */
    private Context context;

    /**
     * Refill pools: when a pair is matched, animateMatch takes the replacement notes from the head
     * of these lists.
     */
    private ArrayList<Note> allItemsOne;
    private ArrayList<Note> allItemsTwo;

    /**
     * Notes on screen, one per child of containerOne and containerTwo at the same index.
     */
    private ArrayList<Note> groupOne;
    private ArrayList<Note> groupTwo;

    /**
     * Source words; kept in saved state so a restored screen does not query them again.
     */
    private ArrayList<VocabularyItem> words = new ArrayList<>();

    /**
     * Rows per column; cut down to the number of words when fewer than five are available.
     */
    private int matchLimit = 5;
    /**
     * Incremented on each nonzero answer and passed to navigateTo as progress.
     */
    private int currentIndex;

    /**
     * Milliseconds for every slide, fade and background change; the posted runnables wait one or
     * two multiples of it.
     */
    private final long animDuration = 500;

    /**
     * Drawable ids: A is for first-column tiles and B for second-column tiles, each in normal,
     * true, wrong, select and click forms, picked by orientation in onViewCreated.
     */
    private int bgNormalA, bgNormalB, bgTrue, bgTrueA, bgTrueB, bgWrongA, bgWrongB, bgSelectA, bgSelectB, bgClickA, bgClickB;
    /**
     * Screen position of the tile being dragged or dropped on; finishDrag measures the drop
     * distance from it and slides the copy back to it.
     */
    private int originY = 0;
    private int originX = 0;

    /**
     * Tile size used by createDragView; set by the package's layout listener through setItemWidth
     * and setItemHeight.
     */
    private int itemWidth, itemHeight, padding;

    /**
     * Gate for every touch: onTouch ignores events while false, and each drag turns it off until
     * the tile is settled.
     */
    private boolean dragEnabled;
    /**
     * True while the dragged copy overlaps an open tile in the other column, whether or not that
     * tile is its partner.
     */
    private boolean answerCorrect;
    /**
     * Incremented at the start of each resolveMatch.
     */
    private int activeDrags;

    private ImageView helpButton;

    /**
     * Keeps onAnswerMade from scheduling the end of the game a second time.
     */
    private boolean endScheduled;

    /**
     * Index and side of the tile chosen by a tap, or -1 when none is chosen; selectedBg is that
     * tile's background view.
     */
    private int selectedIndex = -1, touchSide;
    private LinearLayout selectedBg;

    /**
     * Entries of the form "title,body" for pairs matched by equal text instead of equal priority;
     * isAlreadyMatched counts them.
     */
    private ArrayList<String> matchedPairs = new ArrayList<>();

    // accessors used by the listeners of this package
    static View getRootView(MatchWordsFragment f) { return f.container; }
    static View getHeaderView(MatchWordsFragment f) { return f.dragItem; }
    static RelativeLayout getDragLayer(MatchWordsFragment f) { return f.container; }
    static Context getHostContext(MatchWordsFragment f) { return f.context; }
    static int getLayoutMode(MatchWordsFragment f) { return f.orientation; }
    static int getItemWidth(MatchWordsFragment f) { return f.itemWidth; }
    static int getItemHeight(MatchWordsFragment f) { return f.itemHeight; }
    static void setItemWidth(MatchWordsFragment f, int width) { f.itemWidth = width; }
    static void setItemHeight(MatchWordsFragment f, int height) { f.itemHeight = height; }
    static int getPadding(MatchWordsFragment f) { return f.padding; }
    static int getRowCount(MatchWordsFragment f) { return f.matchLimit; }
    static ArrayList<Note> getLeftNotes(MatchWordsFragment f) { return f.groupOne; }
    static ArrayList<Note> getRightNotes(MatchWordsFragment f) { return f.groupTwo; }
    static LinearLayout getLeftContainer(MatchWordsFragment f) { return f.containerOne; }
    static LinearLayout getRightContainer(MatchWordsFragment f) { return f.containerTwo; }
    static int getLeftColor(MatchWordsFragment f) { return f.bgNormalA; }
    static int getRightColor(MatchWordsFragment f) { return f.bgNormalB; }
    static int getDefaultColor(MatchWordsFragment f) { return f.bgTrue; }
    static int getTutorialIndex(MatchWordsFragment f) { return f.tutorialId; }
    static void showTutorialIfNeeded(MatchWordsFragment f) { f.showHint(); }
    static ArrayList<Integer> getPendingPositions(MatchWordsFragment f) { return f.droppedIndexes; }
    static void setDragEnabled(MatchWordsFragment f, boolean enabled) { f.dragEnabled = enabled; }
    /**
     * The back-key path resets the layout mode through applyMode.
     */
    static void handleBack(MatchWordsFragment f) { f.applyMode(); }

    /** A finished drag leaves no tile selected. */
    static void updateDragState(MatchWordsFragment f) {
        f.selectedIndex = -1;
        f.selectedBg = null;
        f.pickedLeft = f.pickedRight = -1;
    }

    // the help button: a selected tile goes back to normal, then, with no tile still sliding in,
    // a paid hint matches one open pair
    static LinearLayout getSelected(MatchWordsFragment f) { return f.selectedBg; }
    static int getMode(MatchWordsFragment f) { return f.touchSide; }
    static int getPrimaryTarget(MatchWordsFragment f) { return f.bgNormalA; }
    static int getAlternateTarget(MatchWordsFragment f) { return f.bgNormalB; }
    static void handleSelection(MatchWordsFragment f, LinearLayout bg, int background) { f.setLayoutBackground(bg, background); }
    static void handleAlternateSelection(MatchWordsFragment f, LinearLayout bg, int background) { f.setLayoutBackground(bg, background); }
    static boolean isInteractive(MatchWordsFragment f) { return f.dragEnabled; }
    static int getRemainingCount(MatchWordsFragment f) { return f.droppedIndexes.size(); }
    static int getAnswers(MatchWordsFragment f) { return f.screenId; }
    static boolean isComplete(MatchWordsFragment f, int gameId) { return f.toggleLeftSound(gameId); }
    static void complete(MatchWordsFragment f) { f.tryAutoMatch(); }

    /**
     * A reward popup with 1 reports a correct pair; logMatchFailure shows it with 0 for a wrong
     * one.
     */
    private void logMatchSuccess() {
        activityRef.get().showRewardPopup(1);
    }

    private void logMatchFailure() {
        activityRef.get().showRewardPopup(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_wp, container, false);
    }

    /**
     * Focus goes to the root view so that it receives key events, and its back handling is given
     * to DragBackKeyListener.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new DragBackKeyListener(this));
        }
    }
    private int screenId;

    /**
     * Pools, groups and words are stored as serializable wrapper lists; matched pairs are stored
     * only when the list is not empty, so restoring falls back to a new list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
        if (allItemsOne != null && allItemsTwo != null) {
            outState.putSerializable("listGroupAllOne", new ExternalItemList(allItemsOne));
            outState.putSerializable("listGroupAllTwo", new ExternalItemList(allItemsTwo));
        }
        if (groupOne != null && groupTwo != null) {
            outState.putSerializable("listGroupOne", new ExternalItemList(groupOne));
            outState.putSerializable("listGroupTwo", new ExternalItemList(groupTwo));
        }

        if(words != null){
            outState.putSerializable("listWpForGame", new VocabularyItemList(words));
        }

        if (matchedPairs != null && !matchedPairs.isEmpty()) {
            outState.putStringArrayList("listMatches", matchedPairs);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity the padding stays 0, and the offsets and overlap tests below then shift
        // nothing.
        context = getActivity();
        if (context != null) {
            padding = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        }
        bgTrue = R.drawable.rectangle_background_true;
        Log.d("njrenvir", tutorialType + " " + orientation);
        // Orientation 1 stacks the two groups as top and bottom, so it uses top and bottom
        // drawables; any other value uses left and right drawables.
        if (orientation == 1) {
            bgNormalA = R.drawable.rectangle_background_top;
            bgTrueA = R.drawable.rectangle_background_true_top;
            bgWrongA = R.drawable.rectangle_background_wrong_top;
            bgSelectA = R.drawable.rectangle_background_select_top;
            bgClickA = R.drawable.rectangle_background_click_top;
            bgNormalB = R.drawable.rectangle_background_bottom;
            bgTrueB = R.drawable.rectangle_background_true_bottom;
            bgWrongB = R.drawable.rectangle_background_wrong_bottom;
            bgSelectB = R.drawable.rectangle_background_select_bottom;
            bgClickB = R.drawable.rectangle_background_click_bottom;
        } else {
            bgNormalA = R.drawable.rectangle_background_left;
            bgTrueA = R.drawable.rectangle_background_true_left;
            bgWrongA = R.drawable.rectangle_background_wrong_left;
            bgSelectA = R.drawable.rectangle_background_select_left;
            bgClickA = R.drawable.rectangle_background_click_left;
            bgNormalB = R.drawable.rectangle_background_right;
            bgTrueB = R.drawable.rectangle_background_true_right;
            bgWrongB = R.drawable.rectangle_background_wrong_right;
            bgSelectB = R.drawable.rectangle_background_select_right;
            bgClickB = R.drawable.rectangle_background_click_right;
        }

        // Screen id for navigateTo; only tutorialType 2 chooses the first value.
        screenId = (tutorialType == 2) ? 209 : 304;

        helpButton = view.findViewById(R.id.help_btn);
        helpButton.setBackground(ContextCompat.getDrawable(context, getHintDrawable(0)));

        container = view.findViewById(R.id.container_cont);
        dragItem = view.findViewById(R.id.drag_item);

        allItemsOne = new ArrayList<>();
        allItemsTwo = new ArrayList<>();
        groupOne = new ArrayList<>();
        groupTwo = new ArrayList<>();

        // A first start builds fresh columns from pendingItems; otherwise everything is read back
        // from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            words.addAll(pendingItems);

            // Too few words: top up with extra choices
            if (words.size() <= 2) {
                // Asks for 3 minus the current count of extra words, so one word gets two more and
                // two words get one more, which gives three in total.
                ArrayList<WrongWord> wrongWords = loadChoices(current.getId(), current.getMaxScore(), current.getRank(), 3 - words.size());
                ArrayList<Integer> ids = new ArrayList<>();
                for (WrongWord wrongWord : wrongWords) ids.add(wrongWord.getWordId());
                // The id list's text form, such as [4, 9], becomes (4, 9) before it is passed to
                // getGamesByTitle.
                words.addAll(activityRef.get().getGamesByTitle(ids.toString().replace('[', '(').replace(']', ')')));
            }

            String s = "";

            if (words != null && words.size() > 0) {
                for (int i = 0; i < words.size(); i++) {
                    if (i == (words.size() - 1)) {
                        s += words.get(i).getId();
                    } else {
                        s += words.get(i).getId() + ", ";
                    }

                    Log.d("stringWords", s);
                }
            }

            ArrayList<Note> listAll = new ArrayList<>();

            // With no words the screen stops here: no columns are set up and no listener is
            // attached to the help button.
            if (words == null || words.isEmpty())
                return;

            for (VocabularyItem vi : words) {
                String item1 = "", item2 = "";
                // The title (item1) and the body (item2) for the two columns depend on the display
                // setting and on tutorialType; only tutorialType 2 adds the example or category
                // suffixes, and only when the weight or maximum score is 5 and the difficulty or
                // rank is nonzero.
                if (gameSettings.getDisplay() == 1) {

                    if (tutorialType == 2) {
                        if (vi.getSound() != null) {
                            String difficultySuffix = "";

                            if (vi.getCategory() != null) {
                                if (vi.getWeight() == 5 && vi.getDifficulty() != 0)
                                    difficultySuffix = " (" + vi.getCategory() + ")";
                            }

                            // The translation is wrapped in an HTML font tag, so it shows in grey
                            // once createDragView or animateMatch renders the text through
                            // fromHtml.
                            item1 = vi.getSound() + " <font color=#D0D0D0>  (" + vi.getTranslation() + ")</font>";
                            item2 = vi.getWord() + difficultySuffix;
                        } else {
                            String example = "";

                            if (vi.getExample() != null) {
                                if (vi.getMaxScore() == 5 && vi.getRank() != 0)
                                    example = " (" + vi.getExample() + ")";
                            }

                            String category = "";

                            if (vi.getCategory() != null) {
                                if (vi.getWeight() == 5 && vi.getDifficulty() != 0)
                                    category = " (" + vi.getCategory() + ")";
                            }

                            item1 = AppUtils.getTranslation(context, tutorialType, vi.getId()) + example;
                            item2 = AppUtils.getPresentationTranslation(context, tutorialType, vi.getId()) + category;
                        }
                    } else {
                        if (vi.getSound() != null) {
                            item1 = vi.getSound();
                        } else {
                            item1 = vi.getTranslation();
                        }

                        item2 = vi.getWord();
                    }
                } else {
                    String example = "";

                    if (tutorialType == 2) {
                        if (vi.getExample() != null) {
                            if (vi.getMaxScore() == 5 && vi.getRank() != 0)
                                example = " (" + vi.getExample() + ")";
                        }
                    }

                    String category = "";

                    if (tutorialType == 2) {
                        if (vi.getCategory() != null) {
                            if (vi.getWeight() == 5 && vi.getDifficulty() != 0)
                                category = " (" + vi.getCategory() + ")";
                        }
                    }

                    item1 = AppUtils.getTranslation(context, tutorialType, vi.getId()) + example;
                    item2 = AppUtils.getPresentationTranslation(context, tutorialType, vi.getId()) + category;
                }


                // The word id becomes the note's priority, which is the key for matching; every
                // note starts open (pinned) with color -1, which means that no result has been
                // recorded yet.
                listAll.add(new Note(vi.getId(), item1, item2, true, -1));
            }

            // With three words, for example, matchLimit drops from 5 to 3, so both columns hold
            // three rows and the pools start nearly empty.
            if (matchLimit > listAll.size()) {
                matchLimit = listAll.size();
            }

            Collections.shuffle(listAll);

            allItemsTwo.addAll(listAll);

            // Trace with shuffled notes A to G and matchLimit 5: allItemsTwo is A..G, and
            // allItemsOne is A, B and then G, F, E, D, C. The groups take {A,B,G,F,E} and
            // {A,B,C,D,E}, so three pairs are visible at first and G and F wait for partners,
            // while the pools keep D, C and F, G.
            allItemsOne.addAll(listAll.subList(0, 2));


            ArrayList<Note> temp = new ArrayList<>(listAll.subList(0, 2));

            Log.d("ernhiojenvkjeo", listAll.size() + " " + matchLimit + " " + allItemsOne.size());

            // The first pool starts with two items of the second pool, then the rest in reverse order
            for (int i = allItemsTwo.size() - 1; i >= 0; i--) {
                boolean existNote = false;

                for (int j = 0; j < temp.size(); j++) {
                    if (allItemsTwo.get(i).getPriority() == temp.get(j).getPriority()) {
                        existNote = true;
                    }
                }

                if (!existNote) {
                    allItemsOne.add(listAll.get(i));
                }
            }

            Log.d("dfsfsfdsf", "limit: " + matchLimit);

            // New Note copies are put in the groups, so changing a group note leaves the pool and
            // listAll objects unchanged.
            for (int i = 0; i < matchLimit; i++) {
                Note n1 = allItemsOne.get(i), n2 = allItemsTwo.get(i);
                groupOne.add(new Note(n1.getPriority(), n1.getTitle(), n1.getBody(), true, -1));
                groupTwo.add(new Note(n2.getPriority(), n2.getTitle(), n2.getBody(), true, -1));
            }

            // The two groups are shuffled separately, so a pair seldom sits on the same row.
            Collections.shuffle(groupOne);
            Collections.shuffle(groupTwo);

            // Notes now on screen are removed from the pools; refills come only from the notes
            // that remain.
            allItemsOne.subList(0, matchLimit).clear();
            allItemsTwo.subList(0, matchLimit).clear();

            for(int i = 0; i < groupOne.size(); i++) {
                Log.d("fgdgertgeg", groupOne.get(i).getTitle() + " " + groupOne.get(i).getBody() + " " +
                        groupTwo.get(i).getTitle() + " " + groupTwo.get(i).getBody() );
            }

        } else {
            VocabularyItemList t = (VocabularyItemList) savedInstanceState.getSerializable("listWpForGame");
            if (t != null)
                words = t.getItems();

            currentIndex = savedInstanceState.getInt("currentIndex");

            ExternalItemList t1 = (ExternalItemList) savedInstanceState.getSerializable("listGroupAllOne");
            ExternalItemList t2 = (ExternalItemList) savedInstanceState.getSerializable("listGroupAllTwo");
            ExternalItemList t3 = (ExternalItemList) savedInstanceState.getSerializable("listGroupOne");
            ExternalItemList t4 = (ExternalItemList) savedInstanceState.getSerializable("listGroupTwo");

            if (t1 != null) allItemsOne = t1.getItems();
            if (t2 != null) allItemsTwo = t2.getItems();
            if (t3 != null) groupOne = t3.getItems();
            if (t4 != null) groupTwo = t4.getItems();
            // A bundle without the key gives null, which is replaced by an empty list because
            // isMatch and isAlreadyMatched read this list.
            matchedPairs = savedInstanceState.getStringArrayList("listMatches");
            if (matchedPairs == null) matchedPairs = new ArrayList<>();
        }

        // With help mode 8 the progress is reported once as soon as the view is built.
        if (helpMode == 8) {
            activityRef.get().navigateTo(screenId, gameIndex, currentIndex, true);
        }

        // Tiles are built only when both groups have notes, so a restore without saved groups
        // leaves the columns empty.
        if (groupOne != null && groupOne.size() > 0 && groupTwo != null && groupTwo.size() > 0) {
            setupContainers(view);
        }
        // Taps on the help button go to NavClickListener, which reaches getSelected, tryAutoMatch
        // and the other accessors above.
        new TouchFeedbackListener(helpButton, true).setOnTapListener(new NavClickListener(this));
    }

    /**
     * Gives every second-column tile the same background; the child's drag_bg view, not the child
     * itself, carries the drawable.
     */
    private void updateContainerTwoBackgrounds(int background) {
        if (containerTwo != null && containerTwo.getChildCount() > 0) {
            for (int i = 0; i < containerTwo.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) containerTwo.getChildAt(i);
                if (child != null) {
                    setLayoutBackground((LinearLayout) child.findViewById(R.id.drag_bg), background);
                }
            }
        }
    }

    /**
     * result is 0 for a wrong pair, 1 for a pair made by the user and 2 for a hint. Refills create
     * new pinned notes, so the loop finds every tile closed only after animateMatch has stopped
     * refilling because a pool is empty.
     */
    private void onAnswerMade(int result) {
        boolean allMatched = true;

        for (int i = 0; i < groupOne.size(); i++) {
            if (groupOne.get(i).isPinned()) {
                allMatched = false;
                break;
            }
        }

        // Any nonzero result, user or hint, moves progress forward and reports it right away.
        if (result != 0) {
            currentIndex++;
            activityRef.get().navigateTo(screenId, gameIndex, currentIndex, true);
        }

        // Every tile of the first group is matched: end the game once
        if (allMatched && !endScheduled) {
            endScheduled = true;
            scheduleEndGame(1000L);
        }

        Log.d("veivervre", currentIndex + " ");
    }

    /**
     * First-column counterpart of updateContainerTwoBackgrounds.
     */
    private void updateContainerOneBackgrounds(int background) {
        if (containerOne != null && containerOne.getChildCount() > 0) {
            for (int i = 0; i < containerOne.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) containerOne.getChildAt(i);
                if (child != null) {
                    setLayoutBackground((LinearLayout) child.findViewById(R.id.drag_bg), background);
                }
            }
        }
    }

    /**
     * 1 shows the view fully; any other value dims it to 0.4, which marks the tile under the
     * dragged copy.
     */
    private void setViewAlpha(View view, int visibility) {
        if (view != null) {
            if (visibility == 1) {
                view.setAlpha(1);
            } else {
                view.setAlpha((float) 0.4);
            }
        }
    }


    /**
     * Clears old children without a layout pass; DragLayoutListener fills both columns once
     * dragItem has been measured, and dragging is allowed from then on.
     */
    private void setupContainers(View containerView) {
        containerOne = containerView.findViewById(R.id.scrollContainerOne);
        containerOne.removeAllViewsInLayout();
        containerTwo = containerView.findViewById(R.id.scrollContainerTwo);
        containerTwo.removeAllViewsInLayout();
        dragItem.getViewTreeObserver().addOnGlobalLayoutListener(new DragLayoutListener(this));
        dragEnabled = true;
    }

    /**
     * status is 1 for a correct pair, 0 for a wrong one and 2 for a hint; whichGroup 1 searches
     * groupOne and anything else searches groupTwo.
     */
    private void applyMatchState(int priority, int status, int whichGroup) {
        // Any status other than 1, including a hint's 2, closes the tutorial instead of reporting
        // a result.
        if (status == 1) {
            onTutorialResult(DashboardCache.currentGame, status);
        } else {
            closeTutorial(-1);
        }

        // Every note with this priority in the group is updated, so duplicates of a word change
        // together.
        ArrayList<Note> noteList = whichGroup == 1 ? groupOne : groupTwo;

        for (int i = 0; i < noteList.size(); i++) {
            if (noteList.get(i).getPriority() == priority) {
                // Only the first result for an item is recorded
                if (noteList.get(i).getColor() == -1) {
                    noteList.get(i).setColor(status);
                    if (whichGroup == 1) {
                        logPresentation(evreTro, tutorialId, priority, status);
                    }
                }

                // A wrong result keeps the tile open; both correct and hint results close it.
                // Because the first recorded status stays, a hint's 2 set by tryAutoMatch is kept
                // when isMatch later records 1 for the same pair.
                if (status != 0)
                    noteList.get(i).setPinned(false);
            }
        }
    }

    /**
     * One listener per tile; setSelection tells it the tile's column and row before any touch
     * arrives.
     */
    class DragListener implements View.OnTouchListener {
        /**
         * lastIndex is the target row that was dimmed most recently, so that tile can be
         * brightened when the copy moves on.
         */
        int side, index, lastIndex = 0;
        /**
         * startX and startY are the touch position inside the tile, used to ignore small moves;
         * offsetX and offsetY keep the copy under the finger at the point where it was grabbed.
         */
        float startX = 0, startY = 0, offsetX = 0, offsetY = 0;
        /**
         * dragView is the floating copy; sourceContainer is the container of the other column,
         * whose tiles are the drop targets in targetList.
         */
        LinearLayout dragView, sourceContainer;
        ArrayList<Note> sourceList = new ArrayList<>();
        ArrayList<Note> targetList = new ArrayList<>();

        void setSelection(int sideMain, int indexSelect) {
            side = sideMain;
            index = indexSelect;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true still consumes the event, so a disabled screen does not pass touches
            // to views below.
            if (!dragEnabled)
                return true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();

                    int main = Math.max(groupOne.size(), groupTwo.size());
                    for (int i = 0; i < main; i++) {
                        Log.d("dfgersfdgr", (i < groupOne.size() ? groupOne.get(i).getBody() : "") + " " + (i < groupOne.size() ? groupOne.get(i).isPinned() : "") + " | " + (i < groupTwo.size() ? groupTwo.get(i).getBody() : "") + " " + (i < groupTwo.size() ? groupTwo.get(i).isPinned() : ""));
                    }
                    Log.d("dfgersfdgr", "\n");

                    // Dragging a first-column tile targets the second column and the reverse, and
                    // sourceList is the dragged tile's own group.
                    if (side == 1) {
                        targetList = groupTwo;
                        sourceContainer = containerTwo;
                        sourceList = groupOne;
                    } else {
                        targetList = groupOne;
                        sourceContainer = containerOne;
                        sourceList = groupTwo;
                    }

                    closeTutorial(-1);

                    // While the tutorial value is 0 or less, the partner of the grabbed tile is
                    // pointed out, but only when the grabbed note is still open.
                    if (PreferenceStore.getTutorialValue(context, DashboardCache.currentGame, tutorialId) <= 0) {
                        View view2 = null;

                        for (int i = 0; i < targetList.size(); i++) {
                            if (sourceList.get(index).isPinned() && sourceList.get(index).getPriority() == targetList.get(i).getPriority()) {
                                view2 = sourceContainer.getChildAt(i);
                                break;
                            }
                        }

                        if (view2 != null)
                            openTutorialForView(view2, true);
                    }

                    // The grabbed tile loses any selected look before it is hidden, so it shows
                    // normal when it comes back.
                    LinearLayout dragBg = view.findViewById(R.id.drag_bg);

                    if (dragBg != null) {
                        if (side == 1) setLayoutBackground(dragBg, bgNormalA);
                        else setLayoutBackground(dragBg, bgNormalB);
                    }

                    // Starts false for every drag, so a drag that overlaps no target ends in
                    // finishDrag as a tap or a return.
                    answerCorrect = false;

                    // The copy is placed where the tile sits on screen; Y is raised by the
                    // padding, which the MOVE step adds back.
                    int[] offset = AppUtils.getViewOffset(getActivity(), view);
                    originX = offset[0];
                    originY = offset[1] - padding;

                    TextView textView2 = view.findViewById(R.id.item_drag_text);


                    dragView = createDragView(originX, originY, String.valueOf(textView2.getText()));

                    if (dragView != null) {
                        // The original tile is hidden but keeps its place in the column;
                        // finishDrag or the posted runnables show it again.
                        view.setVisibility(View.INVISIBLE);

                        LinearLayout dragBg2 = dragView.findViewById(R.id.drag_bg);

                        if (side == 1) setLayoutBackground(dragBg2, bgSelectA);
                        else setLayoutBackground(dragBg2, bgSelectB);
                    }

                    // A tap selection on the same column is cleared now, because this drag starts
                    // a new selection there; a selection in the other column is kept.
                    if (selectedBg != null) {
                        if (touchSide == 1) {
                            if (side == 1) {
                                setLayoutBackground(selectedBg, bgNormalA);
                            }
                        } else {
                            if (side == 2) {
                                setLayoutBackground(selectedBg, bgNormalB);
                            }
                        }
                    }

                    if (dragView != null) {
                        offsetX = dragView.getX() - motionEvent.getRawX();
                        offsetY = dragView.getY() - motionEvent.getRawY();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    if (dragView != null && sourceContainer != null) {

                        // Moves of 10 px or less on both axes from the touch-down point do not
                        // move the copy, so a tap is not turned into a drag.
                        if (Math.max(startX, motionEvent.getX()) - Math.min(startX, motionEvent.getX()) > 10 || Math.max(startY, motionEvent.getY()) - Math.min(startY, motionEvent.getY()) > 10) {
                            float targetX = motionEvent.getRawX() + offsetX;
                            float targetY = motionEvent.getRawY() + offsetY + padding;
                            dragView.animate().x(targetX).y(targetY).setDuration(0).start();
                        } else {
                            break;
                        }

                        // Each target row is tested in order; the first open tile that overlaps
                        // the copy wins and ends this MOVE event.
                        for (int i = 0; i < targetList.size(); i++) {
                            View cView = sourceContainer.getChildAt(i);

                            if (cView != null && targetList.get(i).isPinned()) {

                                LinearLayout t1 = dragView.findViewById(R.id.drag_txt_container);

                                LinearLayout t2 = cView.findViewById(R.id.drag_txt_container);

                                // A hit stores the row in draggedIndex for ACTION_UP and clears
                                // any pending tap pair, because the user has moved on to dragging.
                                if (rectsOverlap(side, t1, t2)) {
                                    draggedIndex = i;
                                    pickedLeft = pickedRight = -1;

                                    setViewAlpha(cView, 0);
                                    answerCorrect = true;

                                    // Brightens the tile that was dimmed by the last hit when the
                                    // copy has moved to a different row.
                                    if (lastIndex != i && targetList.get(lastIndex).isPinned() && cView.getAlpha() < 1)
                                        setViewAlpha(sourceContainer.getChildAt(lastIndex), 1);

                                    // A tapped tile in the target column goes back to normal once
                                    // the copy hovers over a tile, so only one cue stays on that
                                    // column.
                                    if (selectedIndex != -1) {
                                        if (selectedIndex < sourceContainer.getChildCount() && sourceContainer.getChildAt(selectedIndex) != null) {
                                            if (targetList.get(selectedIndex).isPinned()) {
                                                setLayoutBackground((LinearLayout) sourceContainer.getChildAt(selectedIndex).findViewById(R.id.drag_bg),
                                                        side == 1 ? bgNormalB : bgNormalA);
                                                selectedIndex = -1;
                                            }
                                        }
                                    }
                                    lastIndex = i;
                                    return true;
                                } else if (cView.getAlpha() < 1) {
                                    setViewAlpha(cView, 1);
                                    setLayoutBackground((LinearLayout) cView.findViewById(R.id.drag_bg),
                                            side == 1 ? bgNormalB : bgNormalA);
                                    answerCorrect = false;
                                    Log.d("fbrewbrewb", i + " set visible");
                                }
                            }
                        }
                    }

                    break;

                // Without any MOVE, draggedIndex keeps its old value, but answerCorrect is false,
                // so the release is handled as a tap.
                case MotionEvent.ACTION_UP:

                    if (dragView != null && sourceContainer != null) {
                        // The tile the copy hovered over last; finishDrag uses it even when there
                        // is no overlap any more, to restore its alpha and colors.
                        View dropTile = sourceContainer.getChildAt(draggedIndex);

                        if (side == 1)
                            setLayoutBackground((LinearLayout) dragView.findViewById(R.id.drag_bg), bgNormalA);
                        else
                            setLayoutBackground((LinearLayout) dragView.findViewById(R.id.drag_bg), bgNormalB);

                        if (dropTile != null) {
                            // isMatch always receives the first-column note first, whichever side
                            // was dragged, and it also records the result for both notes.
                            if (answerCorrect) {
                                if (isMatch(side == 1 ? sourceList.get(index) : targetList.get(draggedIndex),
                                        side == 1 ? targetList.get(draggedIndex) : sourceList.get(index))) {
                                    startDrag(side, targetList, dragView, dropTile, index, draggedIndex);
                                    break;
                                }
                            }
                            // Every drop that is not a correct pair ends here: a wrong drop, a
                            // drop far from any tile, or a tap.
                            finishDrag(targetList, dragView, dropTile, side, index, view);

                            if (answerCorrect) {
                                if (PreferenceStore.getTutorialValue(context, DashboardCache.currentGame, tutorialId) <= 0)
                                    showHint();
                            }
                        }
                    }
                    break;
            }

            return true;
        }
    }


    /**
     * Success path of a drag: the copy slides onto the partner tile while animateMatch refills
     * both rows.
     */
    private void startDrag(int side, ArrayList<Note> targetList, LinearLayout dragView, View dropTile, int currentIndex, int dropTileIndex) {
        if (containerOne != null) {
            dragEnabled = false;

            setViewAlpha(dropTile, 1);

            // The partner tile is hidden while the copy lands on it; a second, invisible copy with
            // the partner's text is made at the same place and handed to ClearDragRunnable.
            dropTile.setVisibility(View.INVISIBLE);

            int[] offset = AppUtils.getViewOffset(getActivity(), dropTile.findViewById(R.id.drag_item));

            originX = offset[0];
            originY = offset[1];

            // The first column shows note titles and the second shows bodies, so the text comes
            // from the body when side is 1 and from the title otherwise.
            LinearLayout dropView = createDragView(originX, originY - padding, side == 1 ? targetList.get(draggedIndex).getBody() : targetList.get(draggedIndex).getTitle());

            dropView.setVisibility(View.INVISIBLE);

            if (dragView != null) {
                dragView.animate().x(originX).y(originY).setDuration(animDuration).start();
            }

            // getRemainingCount returns the size of this list.
            droppedIndexes.add(draggedIndex);


            // containerOne always gets the first-column row and containerTwo the second-column
            // row, whichever column the drag started from.
            animateMatch(side, currentIndex, dropTileIndex, containerOne.getChildAt((side == 1) ? currentIndex : dropTileIndex).findViewById(R.id.drag_item),
                    containerTwo.getChildAt((side == 1) ? dropTileIndex : currentIndex).findViewById(R.id.drag_item), animDuration);

            int delayTime = (int) animDuration;

            // After the 500 ms slide, ClearDragRunnable receives both copies.
            new Handler().postDelayed(new ClearDragRunnable(this, dragView, side, dropView), delayTime);

            onAnswerMade(1);

        }
    }


    /**
     * currentIndex is the dragged tile's row and dropTileParent is the hidden original tile.
     */
    private void finishDrag(ArrayList<Note> targetList, LinearLayout dragView, View dropTile, int side, int currentIndex, View dropTileParent) {

        dragEnabled = false;

        // The dragged tile's own column goes back to normal, which also clears a tap selection
        // made earlier in that column.
        if (side == 1)
            updateContainerOneBackgrounds(bgNormalA);
        else
            updateContainerTwoBackgrounds(bgNormalB);

        // Only an offset above 30 px horizontally or 20 px vertically from the start counts as a
        // real drag; anything less is a tap.
        boolean returnView = false;

        // Dropped far from its origin: slide the tile back
        if (dragView != null && (Math.abs(dragView.getX() - originX) > (float) 30 || Math.abs(dragView.getY() - (originY + padding)) > (float) 20)) {
            dragView.animate().x(originX).y(originY + padding).setDuration(animDuration).start();

            if (targetList.get(draggedIndex).isPinned()) {
                setViewAlpha(dropTile, 1);
            }

            if (side == 1)
                updateContainerTwoBackgrounds(bgNormalB);
            else
                updateContainerOneBackgrounds(bgNormalA);

            setLayoutBackground((LinearLayout) dragView.findViewById(R.id.drag_bg), side == 1 ? bgNormalA : bgNormalB);

            // RemoveDragRunnable waits twice the slide length, 1000 ms, so the copy finishes its
            // trip back before it is handled.
            int delayTime = (int) animDuration * 2;

            new Handler().postDelayed(new RemoveDragRunnable(this, dragView, dropTileParent), delayTime);

            returnView = true;
        } else {
            // In a tap, the original tile comes back at once with the click background and the
            // copy is discarded, so dragging can continue right away.
            setLayoutBackground((LinearLayout) dropTileParent.findViewById(R.id.drag_bg), side == 1 ? bgClickA : bgClickB);

            dropTileParent.setVisibility(View.VISIBLE);

            if (dragView != null) {
                container.removeView(dragView);
            }

            dragEnabled = true;
        }

        // Here answerCorrect means that the copy was released over a wrong open tile: both tiles
        // flash the wrong colors and a failure is reported.
        if (answerCorrect) {
            logMatchFailure();

            if (dragView != null) {
                if (side == 1) {
                    AppUtils.transitionBackground(context, dropTile.findViewById(R.id.drag_bg), bgNormalB, bgWrongB, (int) animDuration);
                    AppUtils.transitionBackgroundIfNotNull(context, dragView.findViewById(R.id.drag_bg), bgClickA, bgWrongA, bgNormalA, (int) animDuration);
                } else {
                    AppUtils.transitionBackground(context, dropTile.findViewById(R.id.drag_bg), bgNormalA, bgWrongA, (int) animDuration);
                    AppUtils.transitionBackgroundIfNotNull(context, dragView.findViewById(R.id.drag_bg), bgClickB, bgWrongB, bgNormalB, (int) animDuration);
                }
            }

            if (PreferenceStore.getTutorialValue(context, DashboardCache.currentGame, tutorialId) <= 0)
                showHint();
        } else if (touchSide == side && selectedIndex == currentIndex) {
            // A second tap on the tile that is already selected takes the selection back.
            setLayoutBackground((LinearLayout) dropTileParent.findViewById(R.id.drag_bg), (side == 1 ? bgNormalA : bgNormalB));

            selectedIndex = -1;
            selectedBg = null;
            pickedLeft = pickedRight = -1;

            if (PreferenceStore.getTutorialValue(context, DashboardCache.currentGame, tutorialId) <= 0)
                showHint();
        } else if (returnView) {
            selectedIndex = -1;
            selectedBg = null;
            pickedLeft = pickedRight = -1;
        } else {
            // A fresh tap selects the tile; pickedLeft or pickedRight keeps the row for the pair
            // check.
            touchSide = side;
            selectedBg = dropTileParent.findViewById(R.id.drag_bg);
            selectedIndex = currentIndex;

            if (side == 1) pickedLeft = currentIndex;
            else pickedRight = currentIndex;

            // A tile is selected on both sides: check the pair
            if (pickedLeft != -1 && pickedRight != -1) {
                // With taps on rows 2 (left) and 4 (right), the last tap on side 2 calls
                // resolveMatch(2, 4, 2), and resolveMatch puts them back as left 2, right 4.
                resolveMatch(side, side == 1 ? pickedLeft : pickedRight,
                        side == 1 ? pickedRight : pickedLeft, false);
            }
        }
    }

    /**
     * When no inflater is available the result is a bare LinearLayout that is not attached to any
     * view, and callers still use it.
     */
    private LinearLayout createDragView(int startX, int startY, String title) {
        LinearLayout layout = new LinearLayout(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated tile is added to the root layer, so it can be placed anywhere on screen
        // with setX and setY.
        if (inflater != null) {
            View view = inflater.inflate(R.layout.item_drag, null, false);

            if (view != null) {
                TextViewCustom textView = view.findViewById(R.id.item_drag_text);
                textView.setText(AppUtils.fromHtml(title));
                container.addView(view);

                layout = view.findViewById(R.id.drag_item);

                // The copy takes the size of the column tiles set by the layout listener; the text
                // strip takes half of that height plus 1 px.
                layout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

                LinearLayout txt = view.findViewById(R.id.drag_txt_container);
                txt.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight / 2 + 1));

                layout.setX(startX);
                layout.setY(startY);
            }
        }
        return layout;
    }

    /**
     * Rows chosen by taps in the first and second column, -1 when none; both being set starts
     * resolveMatch.
     */
    private int pickedLeft = -1, pickedRight = -1;
    /**
     * Row of the target tile under the dragged copy, written during ACTION_MOVE.
     */
    private int draggedIndex = 0;
    /**
     * Rows recorded by startDrag; read through getPendingPositions and getRemainingCount.
     */
    private ArrayList<Integer> droppedIndexes = new ArrayList<>();

    /**
     * Resolves a pair chosen by two taps or by a hint (auto true). firstIndex is the row on the
     * given side and secondIndex the row on the other side.
     */
    private void resolveMatch(int side, int firstIndex, int secondIndex, boolean auto) {
        if (containerOne != null) {
            int leftIndex, rightIndex;

            // Side 2 swaps the arguments, so leftIndex always names a first-column row and
            // rightIndex a second-column row.
            if (side == 2) {
                leftIndex = secondIndex;
                rightIndex = firstIndex;
            } else {
                leftIndex = firstIndex;
                rightIndex = secondIndex;
            }

            activeDrags++;

            View firstTile = containerOne.getChildAt(leftIndex).findViewById(R.id.drag_item);
            View secondTile = containerTwo.getChildAt(rightIndex).findViewById(R.id.drag_item);

            int[] offset = AppUtils.getViewOffset(getActivity(), firstTile);
            int x1 = offset[0];
            int y1 = offset[1] - padding;
            firstTile.setVisibility(View.INVISIBLE);

            // Both copies take their text from pickedLeft and pickedRight, which match leftIndex
            // and rightIndex in both tap and hint calls; the picks are cleared only near the end.
            LinearLayout dragOne = createDragView(x1, y1, groupOne.get(pickedLeft).getTitle());

            offset = AppUtils.getViewOffset(getActivity(), secondTile);
            int x2 = offset[0], y2 = offset[1] - padding;
            secondTile.setVisibility(View.INVISIBLE);

            LinearLayout dragTwo = createDragView(x2, y2, groupTwo.get(pickedRight).getBody());

            View items1 = dragOne.findViewById(R.id.drag_item);
            View items2 = dragTwo.findViewById(R.id.drag_item);

            // 0 wrong, 1 matched by the user, 2 matched through a hint
            int bgColor;
            // isMatch records the result for both notes as a side effect; auto turns a correct
            // pair into 2, so onAnswerMade can tell a hint from a user match.
            if (isMatch(groupOne.get(leftIndex), groupTwo.get(rightIndex))) {
                bgColor = auto ? 2 : 1;
            } else {
                bgColor = 0;
            }

            boolean isTrue = bgColor == 1 || bgColor == 2;
            int delayTime;

            if (isTrue) {
                AppUtils.transitionBackground(context, items1.findViewById(R.id.drag_bg), bgClickA, bgTrueA, (int) animDuration);
                AppUtils.transitionBackground(context, items2.findViewById(R.id.drag_bg), bgClickB, bgTrueB, (int) animDuration);


                // The copies fade out over 500 ms, starting after 400 ms (500 minus 500/5), so the
                // color change shows first; the setDuration call that follows sets the length.
                Animation fadeAnim = new AlphaAnimation(1f, 0f);
                fadeAnim.scaleCurrentDuration(animDuration);
                fadeAnim.setDuration(animDuration);
                fadeAnim.setStartOffset(animDuration - (animDuration / 5));

                items1.startAnimation(fadeAnim);
                items2.startAnimation(fadeAnim);

                // With only one note left in the first pool, dragging is turned off at this point.
                if (allItemsOne.size() == 1)
                    dragEnabled = false;

                // Refill starts now with no extra delay, so the new rows slide in 500 ms later,
                // while the copies fade out.
                this.animateMatch(side, firstIndex, secondIndex, firstTile, secondTile, 0);

                delayTime = (int) animDuration;

                new Handler().postDelayed(new ClearContainersRunnable(this, dragOne, dragTwo), delayTime);

                logMatchSuccess();
            } else {

                AppUtils.transitionBackgroundIfNotNull(context, items1.findViewById(R.id.drag_bg), bgClickA, bgWrongA, bgNormalA, (int) animDuration);
                AppUtils.transitionBackgroundIfNotNull(context, items2.findViewById(R.id.drag_bg), bgClickB, bgWrongB, bgNormalB, (int) animDuration);

                Animation fadeAnim = new AlphaAnimation(1f, 0f);
                fadeAnim.scaleCurrentDuration(animDuration);
                fadeAnim.setDuration(animDuration);
                fadeAnim.setStartOffset(animDuration - (animDuration / 5));

                items1.startAnimation(fadeAnim);
                items2.startAnimation(fadeAnim);

                delayTime = (int) animDuration;

                // On a wrong pair no refill runs; ResetDragRunnable receives the two copies and
                // the two hidden tiles after 500 ms.
                new Handler().postDelayed(new ResetDragRunnable(this, dragOne, dragTwo, firstTile, secondTile), delayTime);

                logMatchFailure();
            }

            if (PreferenceStore.getTutorialValue(context, DashboardCache.currentGame, tutorialId) <= 0)
                showHint();

            // The picks are cleared on both paths, so the next tap begins a new pair.
            pickedLeft = pickedRight = -1;

            delayTime = (int) animDuration * 2;

            // StopDragRunnable runs after 1000 ms, once both the color change and the fade have
            // ended.
            new Handler().postDelayed(new StopDragRunnable(this), delayTime);

            // bgColor is 0 for wrong, 1 for user and 2 for hint, and it is passed on as the answer
            // result.
            onAnswerMade(bgColor);
        }
    }

    /**
     * Puts new notes into the matched rows and shows their texts on the hidden tiles, then has a
     * Dropper post a SlideRunnable after deleyTime plus 500 ms.
     */
    private void animateMatch(int side, int firstIndex, int secondIndex, View firstTile,
                              View secondTile, long deleyTime) {
        int leftIndex, rightIndex;

        if (side == 2) {
            leftIndex = secondIndex;
            rightIndex = firstIndex;
        } else {
            leftIndex = firstIndex;
            rightIndex = secondIndex;
        }

        // When either pool is empty nothing is refilled and no slide is posted, so the matched
        // rows keep their closed notes; this is how onAnswerMade finally sees every tile closed.
        if (allItemsOne.isEmpty() || allItemsTwo.isEmpty())
            return;

        // Items of the first group that have no partner in the second group
        ArrayList<Integer> index = new ArrayList<>();

        // The first-column note in the matched row is still in groupOne here, so it takes part in
        // this search.
        for (int i = 0; i < groupOne.size(); i++) {
            boolean find = false;

            for (int j = 0; j < groupTwo.size(); j++) {
                if (groupOne.get(i).getPriority() == groupTwo.get(j).getPriority())
                    find = true;
            }

            if (!find)
                index.add(i);
        }


        Collections.sort(index);

        // Prefer the partner of the first unpaired item for the freed slot
        boolean isSet = false;
        // The second-column slot first tries to receive the pool partner of the first unpaired
        // first-column note. In the onViewCreated example, matching A when G comes first among the
        // unpaired G and F puts G from allItemsTwo on the right, leaving F in that pool.
        for (int i = 0; i < allItemsTwo.size(); i++) {
            if (allItemsTwo.get(i).getPriority() == groupOne.get(index.get(0)).getPriority()) {
                groupTwo.set(rightIndex, new Note(allItemsTwo.get(i).getPriority(), allItemsTwo.get(i).getTitle(), allItemsTwo.get(i).getBody(), true, -1));
                allItemsTwo.remove(i);
                isSet = true;
                break;
            }
        }

        // Without such a partner, the head of the second pool is used; if that pool has been
        // emptied by the partner step, the slot keeps its old note.
        if (!isSet) {
            if (!allItemsTwo.isEmpty()) {
                groupTwo.set(rightIndex, new Note(allItemsTwo.get(0).getPriority(), allItemsTwo.get(0).getTitle(), allItemsTwo.get(0).getBody(), true, -1));
                allItemsTwo.remove(0);
            }
        }

        // The first column always takes the head of its pool: in the example D replaces A and only
        // C remains in that pool.
        groupOne.set(leftIndex, new Note(allItemsOne.get(0).getPriority(), allItemsOne.get(0).getTitle(), allItemsOne.get(0).getBody(), true, -1));
        allItemsOne.remove(0);

        for (int i = 0; i < groupOne.size(); i++) {
            Log.d("fvewfddsf", groupOne.get(i).getPriority() + " " + groupOne.get(i).getBody() + " | " + groupTwo.get(i).getPriority() + " " + groupTwo.get(i).getBody());
        }

        Log.d("fvewfddsf", " ");



        for (int i = 0; i < Math.max(allItemsOne.size(), allItemsTwo.size()); i++) {
            Log.d("fvewfddsf", (i < allItemsOne.size() ? allItemsOne.get(i).getPriority() : "") + " " + (i < allItemsOne.size() ? allItemsOne.get(i).getBody() : "") + " | " + (i < allItemsTwo.size() ? allItemsTwo.get(i).getPriority() : "") + " " + (i < allItemsTwo.size() ? allItemsTwo.get(i).getBody() : ""));
        }

        // These are the original tiles hidden before the match, so their text is replaced while
        // they are out of sight.
        TextView text1 = firstTile.findViewById(R.id.item_drag_text);
        TextView text2 = secondTile.findViewById(R.id.item_drag_text);

        // Title text for the first column has the excluded terms for the current language removed
        // before it is shown.
        text1.setText(AppUtils.fromHtml(AppUtils.removeExcludedTerms(getActivity(), groupOne.get(leftIndex).getTitle(), AppUtils.getLanguageId(getActivity()))));
        text2.setText(AppUtils.fromHtml(groupTwo.get(rightIndex).getBody()));

        // Mode 1 is passed with the row on the column opposite to the given side.
        Dropper dropper = new Dropper();
        dropper.drop(1, firstTile, secondTile, (side == 1) ? rightIndex : leftIndex, deleyTime + animDuration);
    }

    /**
     * Posts the SlideRunnable that brings refilled tiles in; it holds the enclosing fragment for
     * the runnable.
     */
    class Dropper {
        final MatchWordsFragment fragment = MatchWordsFragment.this;

        void drop(int mode, View firstTile, View secondTile, int index, long delay) {
            new Handler().postDelayed(new SlideRunnable(this, firstTile, secondTile, mode, index), delay);
        }
    }

    /**
     * f must come from groupOne and s from groupTwo. Checks run in this order: same priority, then
     * equal title, then equal body, the text checks ignoring case. A text match is refused once
     * that title,body pair has been used up, and then the next check is tried.
     */
    private boolean isMatch(Note f, Note s) {
        Log.d("rlkeniler", f.getPriority() + " (" + f.getTitle() + ", " + f.getBody() + ") " + s.getPriority() + "  (" + s.getTitle() + ", " + s.getBody() + ") ");

        // Equal priorities (the same word id) always match and are not recorded in matchedPairs.
        if (f.getPriority() == s.getPriority()) {
            Log.d("rlkeniler", f.getPriority() + " == " + s.getPriority());
            applyMatchState(f.getPriority(), 1, 1);
            applyMatchState(s.getPriority(), 1, 2);

            return true;
        } else if (f.getTitle().equalsIgnoreCase(s.getTitle())) {
            // Two different words with the same title can stand in for each other; each such match
            // is recorded, so isAlreadyMatched can limit how often that pair is accepted.
            if (!isAlreadyMatched(f.getTitle(), s.getBody(), 1)) {
                Log.d("rlkeniler", f.getTitle() + " == " + s.getTitle());
                matchedPairs.add(f.getTitle() + "," + s.getBody());

                applyMatchState(f.getPriority(), 1, 1);
                applyMatchState(s.getPriority(), 1, 2);
                return true;
            }
        }

        // Reached when the titles differ, or when they are equal but the pair has been used up.
        if (f.getBody().equalsIgnoreCase(s.getBody())) {
            if (!isAlreadyMatched(f.getTitle(), s.getBody(), 2)) {
                Log.d("rlkeniler", f.getBody() + " == " + s.getBody());
                matchedPairs.add(f.getTitle() + "," + s.getBody());

                applyMatchState(f.getPriority(), 1, 1);
                applyMatchState(s.getPriority(), 1, 2);
                return true;
            }
        }

        // A failure is recorded for both notes; applyMatchState keeps the first result, so a later
        // correct match of the same word does not replace this 0.
        applyMatchState(f.getPriority(), 0, 1);
        applyMatchState(s.getPriority(), 0, 2);


        return false;
    }

    /**
     * Tests whether two views overlap on screen after shifting them horizontally away from each
     * other by the padding and raising both by it.
     */
    private boolean rectsOverlap(int side, View r1, View r2) {
        if (r1 != null && r2 != null) {
            Rect rect = new Rect();

            int[] offset = AppUtils.getViewOffset(getActivity(), r1);

            r1.getDrawingRect(rect);
            // For side 1 the dragged rect moves left and the target rect moves right, so they must
            // overlap by more than twice the padding to count as a hit; for side 2 the shifts are
            // reversed.
            rect.offset((side == 1) ? offset[0] - padding : offset[0] + padding, offset[1] - padding);

            Rect rect2 = new Rect();

            offset = AppUtils.getViewOffset(getActivity(), r2);
            r2.getDrawingRect(rect2);
            rect2.offset((side == 1) ? offset[0] + padding : offset[0] - padding, offset[1] - padding);

            // intersect changes only this local rect and returns whether the two rects overlap.
            return rect.intersect(rect2);
        }
        return false;
    }

    // True when this title/body pair was already matched as often as it still occurs
    private boolean isAlreadyMatched(String titleSide1, String bodySide2, int side) {
        // The key uses the same title,body form that isMatch stores.
        String pair = titleSide1 + "," + bodySide2;
        int count = 0;

        // A pair never recorded before is always allowed.
        if (!matchedPairs.isEmpty()) {
            for (int h = 0; h < matchedPairs.size(); h++) {
                if (pair.equalsIgnoreCase(matchedPairs.get(h))) {
                    count++;
                }
            }

            Log.d("kejnrvoie", pair + " count: " + count);

            if (count > 0) {
                int matches = 0;

                // Counts how many pool and group entries share the title (side 1) or the body
                // (side 2).
                for (int i = 0; i < allItemsOne.size(); i++) {
                    if ((side == 1 && allItemsOne.get(i).getTitle().equalsIgnoreCase(titleSide1))
                            || (side == 2 && allItemsTwo.get(i).getBody().equalsIgnoreCase(bodySide2))) {
                        matches++;
                    }
                }

                for (int i = 0; i < groupOne.size(); i++) {
                    if ((side == 1 && groupOne.get(i).getTitle().equalsIgnoreCase(titleSide1))
                            || (side == 2 && groupTwo.get(i).getBody().equalsIgnoreCase(bodySide2))) {
                        matches++;
                    }
                }

                Log.d("kejnrvoie", "matches: " + matches);

                // Example: a title held by 3 notes (matches = 3) allows 2 text matches; with count
                // 2, 2 >= 2 refuses a third.
                if (count >= matches - 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Points the tutorial at the first open pair with equal priority, searching the first column
     * from the top and, for each row, the second column from the top.
     */
    private void showHint() {
        if (groupOne == null || groupOne.isEmpty())
            return;

        if (groupTwo == null || groupTwo.isEmpty())
            return;

        View selected1 = null, selected2 = null;

        // The outer break stops the search at the first pair whose two tile views exist; missing
        // containers make every pair skip.
        for (int i = 0; i < groupOne.size(); i++) {
            for (int j = 0; j < groupTwo.size(); j++) {
                if (groupOne.get(i).isPinned() && groupTwo.get(j).isPinned() && groupOne.get(i).getPriority() == groupTwo.get(j).getPriority()) {
                    if (containerOne == null || containerTwo == null) continue;

                    selected1 = containerOne.getChildAt(i);
                    selected2 = containerTwo.getChildAt(j);

                    if (selected1 != null && selected2 != null) break;
                }
            }

            if (selected1 != null && selected2 != null) break;
        }

        if (selected1 != null && selected2 != null) {
            openTutorialWithView(selected1, selected2, true);
        }
    }


    // Matches one open pair automatically, searching from a random end of the first group
    private boolean tryAutoMatch() {
        // A coin flip chooses whether to search the first column from the top or from the bottom,
        // so repeated hints do not always take the same row.
        Random rand = new Random();
        int rand_int1 = rand.nextInt(2);

        if (rand_int1 == 1) {
            for (int i = 0; i < groupOne.size(); i++) {
                if (groupOne.get(i).isPinned()) {

                    for (int j = 0; j < groupTwo.size(); j++) {
                        if (groupTwo.get(j).isPinned() && groupOne.get(i).getPriority() == groupTwo.get(j).getPriority()) {

                            pickedLeft = i;
                            pickedRight = j;

                            // Both groups are searched with the first-column note's priority,
                            // which equals its partner's here, and get status 2 before
                            // resolveMatch, so the hint result is kept over the 1 that isMatch
                            // records next.
                            applyMatchState(groupOne.get(pickedLeft).getPriority(), 2, 1);
                            applyMatchState(groupOne.get(pickedLeft).getPriority(), 2, 2);

                            resolveMatch(1, i, j, true);
                            return true;
                        }

                    }
                }
            }
        } else {
            // Same search as above, from the last row upward; the second column is still searched
            // from the top.
            for (int i = groupOne.size() - 1; i >= 0; i--) {
                if (groupOne.get(i).isPinned()) {

                    for (int j = 0; j < groupTwo.size(); j++) {
                        if (groupTwo.get(j).isPinned() && groupOne.get(i).getPriority() == groupTwo.get(j).getPriority()) {

                            pickedLeft = i;
                            pickedRight = j;

                            applyMatchState(groupOne.get(pickedLeft).getPriority(), 2, 1);
                            applyMatchState(groupOne.get(pickedLeft).getPriority(), 2, 2);

                            resolveMatch(1, i, j, true);
                            return true;
                        }

                    }
                }
            }
        }

        // False means that no open pair with equal priority is on screen, so nothing was matched.
        return false;
    }
}
