/*
 * Runs a phrase-completion exercise: phrases are read from a per-language phrase database, and
 * each translation is cut into two halves. One half of each phrase goes on a tappable top tile and
 * the other on a draggable bottom tile, and the player joins a top and a bottom tile to rebuild a
 * phrase. Each tile's tag is the rank of its Record, and selectedTop and selectedBottom hold tags,
 * so the tag ties views, selections and phrase data together. A pair counts as correct when the
 * joined halves equal the normalized full text of any phrase not yet matched. Wrong tries flash
 * red, raise wrongIndex and record tags in usedIds, which feeds penaltyFree into the scoring in
 * completeMatch.
 */
package app.games.findmistake;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.nex3z.flowlayout.FlowLayout;

import app.evretro.items.VocabularyItem;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.exercise.choices.ChoiceExerciseFragment;
import app.model3.Record;
import app.phrases.model.ItemListHolder;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class CompletePhrasesFragment extends ChoiceExerciseFragment {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated; both sides must
     * use the same eight keys, and each key must differ from the others or one value overwrites
     * another.
     */
    public final String keyTopIndices = "complete_phrases_arg_1";
    public final String keyBottomIndices = "complete_phrases_arg_2";
    public final String keyPhraseList = "complete_phrases_arg_3";
    public final String keyTopOrder = "complete_phrases_arg_4";
    public final String keyBottomOrder = "complete_phrases_arg_5";
    public final String keyMoveCount = "complete_phrases_arg_6";
    public final String keyUsedIds = "complete_phrases_arg_7";
    public final String keyMatchedIds = "complete_phrases_arg_8";

    /**
     * Raised by one in completeMatch for every completed pair and reported through navigateTo; it
     * is also saved in the bundle, so a recreated fragment reports the same count again in
     * onViewCreated.
     */
    public int moveCount = 0;
    /**
     * Holds 1 while the current pair has no penalty and 0 after a mistake. flashTile,
     * flashWrongMatch and completeMatch clear it once wrongIndex passes 1 or the current
     * translation is one character long. completeMatch logs it and then sets it back to 1;
     * startNextRound also passes it to the wait-time calculation.
     */
    public int penaltyFree = 1;
    public final int phraseSlots = 4;

    /**
     * Queues of positions into phrases. replaceTopBottomTiles takes the head of each queue to
     * refill a tile and then removes it. Fresh games start both queues as 0..n-1, and initViews
     * then reorders bottomIndices with shuffleIndices.
     */
    public ArrayList<Integer> topIndices;
    public ArrayList<Integer> bottomIndices;
    /**
     * Loaded phrases in database row order; each Record's rank is the phrase id and is also the
     * tag of every tile built from it.
     */
    public ArrayList<Record> phrases;
    /**
     * Middle signs, which normalizeText turns into spaces; splitPhraseRandom also treats them as
     * cut marks.
     */
    public ArrayList<String> separators;
    /**
     * End signs, which normalizeText and normalizeForCompare delete. If this list is empty,
     * isDuplicatePart never reports a duplicate.
     */
    public ArrayList<String> trimTokens;
    /**
     * Every half recorded so far by splitPhraseRandom or splitPhrase, so later phrases can avoid
     * producing a half equal to an earlier one.
     */
    public ArrayList<String> splitParts;
    /**
     * Snapshots of tile tags in on-screen order, with -1 standing for a hidden tile, taken by
     * saveTopOrder and saveBottomOrder for the saved state.
     */
    public ArrayList<Integer> topViewOrder;
    public ArrayList<Integer> bottomViewOrder;
    /**
     * Tags of tiles that were part of a wrong try; completeMatch checks this list to count one
     * more mistake when a previously missed bottom tile is finally matched.
     */
    public ArrayList<Integer> usedIds;
    /**
     * Ranks of phrases already completed, so hasMatchingPair never accepts the same phrase text
     * twice.
     */
    public ArrayList<Integer> matchedIds;

    /**
     * Tile sizes in pixels. They start at 0 until set through the setters; addTopTile and
     * addBottomTile size new tiles from them, and findTopTileBounds shifts by bottomTileWidth.
     */
    public int topTileWidth = 0;
    public int bottomTileWidth = 0;
    public int tileHeight = 0;
    /**
     * Tags of the currently selected top and bottom tiles; -1 means nothing is selected on that
     * side.
     */
    public int selectedTop = -1;
    public int selectedBottom = -1;
    /**
     * Span bounds for the space-stripped span helpers, keyed by the text with spaces removed and
     * stored as "start@end".
     */
    public HashMap<String, String> spanCache;

    public FlowLayout topFlow;
    public FlowLayout bottomFlow;
    public RelativeLayout dragContainer;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Set only when the bundle holds the top indices; initViews then skips loading and shuffling
     * and keeps the restored lists.
     */
    public boolean hasSavedState = false;

    // accessors used by the listener classes of this package
    public static void autoMatchTop(CompletePhrasesFragment f) { f.autoMatchTopTile(); }
    /**
     * Forwards to toggleLeftSound and returns its result unchanged.
     */
    public static boolean isSelected(CompletePhrasesFragment f, int gameId) { return f.toggleLeftSound(gameId); }
    public static int getPenaltyFree(CompletePhrasesFragment f) { return f.penaltyFree; }
    public static void setPenaltyFree(CompletePhrasesFragment f, int penaltyFree) { f.penaltyFree = penaltyFree; }
    public static void invokeBottomSelect(CompletePhrasesFragment f, int pos) { f.selectBottomTileAt(pos); }
    public static int getSelectedBottom(CompletePhrasesFragment f) { return f.selectedBottom; }
    public static void selectMatchingBottomState(CompletePhrasesFragment f) { f.selectMatchingBottom(); }
    public static FlowLayout getTopFlow(CompletePhrasesFragment f) { return f.topFlow; }
    public static void setTileHeight(CompletePhrasesFragment f, int height) { f.tileHeight = height; }
    public static void setTopTileWidth(CompletePhrasesFragment f, int width) { f.topTileWidth = width; }
    public static ArrayList<Record> getPhrases(CompletePhrasesFragment f) { return f.phrases; }
    public static boolean hasSavedState(CompletePhrasesFragment f) { return f.hasSavedState; }
    public static ArrayList<Integer> getTopViewOrder(CompletePhrasesFragment f) { return f.topViewOrder; }
    public static ArrayList<Integer> getTopIndices(CompletePhrasesFragment f) { return f.topIndices; }
    public static void addTopTileFromPhrase(CompletePhrasesFragment f, Record phrase) { f.addTopTile(phrase); }
    public static Record getPhraseById(CompletePhrasesFragment f, int id) { return f.findPhraseById(id); }
    public static View findTileByTag(CompletePhrasesFragment f, int tag, boolean top) { return f.findTileByPosition(tag, top); }
    public static void updateView(CompletePhrasesFragment f) { f.applyMode(); }
    public static void selectBottomTile(CompletePhrasesFragment f, int pos) { f.selectBottomTileAt(pos); }
    public static Context getHostContext(CompletePhrasesFragment f) { return f.context; }
    public static void callFinishDrop(CompletePhrasesFragment f, View mainView, View bottomView, int bottomX, int bottomY) { f.animateTileToPosition(mainView, bottomView, bottomX, bottomY); }

    // the same accessors as instance methods, for the drag and layout listeners
    public Context getContext6() { return context; }
    public RelativeLayout getDragContainer() { return dragContainer; }
    public LayoutInflater getInflater() { return inflater; }
    /**
     * activityRef is dereferenced with get() elsewhere without a null check, so the activity must
     * still be reachable whenever a listener triggers those paths.
     */
    public WeakReference<wpActivity> getActivityRef() { return activityRef; }
    public FlowLayout getBottomFlow() { return bottomFlow; }
    /**
     * Returns the orientation field as the stage value.
     */
    public int getStage() { return orientation; }
    public int getTopTileWidth() { return topTileWidth; }
    public int getBottomTileWidth() { return bottomTileWidth; }
    public void setBottomTileWidth(int width) { bottomTileWidth = width; }
    public int getTileHeight() { return tileHeight; }
    public int getSelectedTop() { return selectedTop; }
    public void setSelectedTop(int tag) { selectedTop = tag; }
    public int getSelectedBottom() { return selectedBottom; }
    public ArrayList<Record> getPhrases() { return phrases; }
    public boolean hasSavedState() { return hasSavedState; }
    public ArrayList<Integer> getBottomViewOrder() { return bottomViewOrder; }
    public ArrayList<Integer> getBottomIndices() { return bottomIndices; }
    public Record getPhraseById(int id) { return findPhraseById(id); }
    public void addBottomTileFromPhrase(Record phrase) { addBottomTile(phrase); }
    public String findMatchingPhrase(int topId, int bottomId) { return findMatchingPhraseText(topId, bottomId); }
    public void selectTopTile(int pos) { selectTopTileAt(pos); }
    public void selectBottomTile(int pos) { selectBottomTileAt(pos); }
    public boolean isMatchAvailable() { return hasMatchingPair(); }
    public View findTileByTag(int tag, boolean top) { return findTileByPosition(tag, top); }
    public SpannableString buildSpan(boolean isTop, String phrase) { return buildSpanForSide(isTop, phrase); }
    public String getPhraseText(int id) { return getPhraseTextById(id); }
    public int[] getViewLocation(View view) { return getDragLocation(view); }
    public int[] getTopTilePosition(int tag) { return findTopTileBounds(tag); }
    /**
     * Forwards to completeMatch, which scores the pair and animates the bottom tile, despite the
     * method's name.
     */
    public void animateReturn(View mainView, View dragView, int x, int y) { completeMatch(mainView, dragView, x, y); }
    /**
     * All five of these forward the same argument to registerAnswer, so the method name changes
     * nothing; only the sign of the result decides between closing the tutorial and reporting an
     * outcome.
     */
    public void deselectBottom(int result) { registerAnswer(result); }
    public void triggerBottomSelect(int result) { registerAnswer(result); }
    public void clearBottomSelection(int result) { registerAnswer(result); }
    public void resetBottom(int result) { registerAnswer(result); }
    public void completeDropMatch(int result) { registerAnswer(result); }
    public void resetSelectionState() { clearSelections(); }
    public void autoMatchTop() { autoMatchTopTile(); }
    public int findOverlappingTop(View drag) { return findOverlappingTopTag(drag); }
    /**
     * Forwards to returnTile, which treats the drop as a wrong match.
     */
    public void handleDrop(View drag, View target) { returnTile(drag, target); }
    public void animateTileTo(View mainView, View topView, float x, float y) { animateTileToPosition(mainView, topView, x, y); }

    /**
     * Tells the tutorial how the player did with a pair: -1 when a drag starts (the pointer
     * closes), otherwise the result (1 matched, 0 missed).
     */
    public final void registerAnswer(int result) {
        if (result < 0)
            closeTutorial(-1);
        else
            onTutorialResult(DashboardCache.currentGame, result);
    }

    /**
     * Computes a wait from the current translation and penaltyFree (a penalty-free round can get a
     * different wait), then hands it to scheduleEndGame.
     */
    public final void startNextRound() {
        scheduleEndGame(AppUtils.computeWaitTime(context, 0L, current.getTranslation(), penaltyFree));
    }

    /**
     * Accepts the selected pair in two ways. First, when both selections carry the same tag and
     * that tag is not yet in matchedIds; this path does not add the tag. Second, when the joined
     * halves match a phrase that is not yet matched. The second path lets halves from two
     * different phrases complete a third phrase whose text they happen to spell.
     */
    public final boolean hasMatchingPair() {
        // May still be null here if the bundle lacked the matched list, so it is created on demand
        // before use.
        if (matchedIds == null) {
            matchedIds = new ArrayList<>();
        }

        if (selectedTop == selectedBottom && !matchedIds.contains(selectedTop)) {
            return true;
        }

        // findPhraseById returns null for a tag with no phrase; the resulting exception is caught
        // below and the pair is rejected.
        try {
            // Both join orders are tried, top half first and bottom half first. For example,
            // halves "goo" and "d day" match a phrase whose normalized text is "Good day", because
            // the comparison ignores case.
            String currentPair =
                    findPhraseById(selectedTop).getTitle() + findPhraseById(selectedBottom).getSubtitle();
            String currentPairAlt =
                    findPhraseById(selectedTop).getSubtitle() + findPhraseById(selectedBottom).getTitle();

            for (Record phrase : phrases) {
                // Only unmatched phrases are compared, and the first hit is recorded so the same
                // text cannot be accepted again.
                if (!matchedIds.contains(phrase.getRank())) {
                    String phraseText = normalizeText(phrase.getSummary());
                    if (phraseText.equalsIgnoreCase(currentPair)
                            || phraseText.equalsIgnoreCase(currentPairAlt)) {
                        matchedIds.add(phrase.getRank());
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Starts the next round only when neither flow has a visible tile. A flow that is null, empty
     * or holds only hidden tiles counts as finished; one visible tile on either side blocks the
     * call.
     */
    public final void refillIfEmptyFlows() {
        boolean shouldRefill = true;

        if (topFlow != null && topFlow.getChildCount() > 0) {
            for (int i = 0; i < topFlow.getChildCount(); i++) {
                View tile = topFlow.getChildAt(i);
                if (tile.getVisibility() == View.VISIBLE) {
                    shouldRefill = false;
                }
            }
        }

        if (bottomFlow != null && bottomFlow.getChildCount() > 0) {
            for (int i = 0; i < bottomFlow.getChildCount(); i++) {
                View tile = bottomFlow.getChildAt(i);
                if (tile.getVisibility() == View.VISIBLE) {
                    shouldRefill = false;
                }
            }
        }

        if (shouldRefill) {
            startNextRound();
        }
    }

    /**
     * Looks for the first visible top tile, in layout order, that has a visible bottom tile with
     * the same tag. That pair is passed to openTutorialWithView with the bottom tile first. If no
     * such pair exists, or either flow is missing or empty, nothing happens.
     */
    public final void autoMatchTopTile() {
        if (topFlow == null || topFlow.getChildCount() <= 0
                || bottomFlow == null || bottomFlow.getChildCount() <= 0) {
            return;
        }

        View matchedTop = null;
        View matchedBottom = null;

        for (int i = 0; i < topFlow.getChildCount(); i++) {
            // When no visible bottom tile matches, matchedBottom is left null by the inner loop and
            // the search goes on with the next top tile.
            matchedTop = topFlow.getChildAt(i);
            if (matchedTop.getVisibility() != View.VISIBLE) {
                continue;
            }

            // Tags are ints set from Record ranks in addTopTile, addBottomTile and
            // replaceTopBottomTiles; a tile without a tag would fail this cast.
            int tag = (int) matchedTop.getTag();
            for (int j = 0; j < bottomFlow.getChildCount(); j++) {
                matchedBottom = bottomFlow.getChildAt(j);
                if (matchedBottom.getVisibility() != View.VISIBLE) {
                    matchedBottom = null;
                    continue;
                }

                if (tag == (int) matchedBottom.getTag()) {
                    break;
                }
                matchedBottom = null;
            }

            // matchedBottom is non-null only when the inner loop broke on a match, so this stops
            // the outer search at the first full pair.
            if (matchedBottom != null && matchedTop != null) {
                break;
            }
        }

        if (matchedBottom != null && matchedTop != null) {
            openTutorialWithView(matchedBottom, matchedTop, true);
        }
    }

    /**
     * Finds the same first matching visible pair as autoMatchTopTile, but only updates the
     * selection fields: the top selection is cleared and the bottom selection becomes the pair's
     * tag. Tile backgrounds are not repainted here.
     */
    public final void selectMatchingBottom() {
        if (topFlow == null || topFlow.getChildCount() <= 0
                || bottomFlow == null || bottomFlow.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < topFlow.getChildCount(); i++) {
            View topTile = topFlow.getChildAt(i);
            if (topTile.getVisibility() != View.VISIBLE) {
                continue;
            }

            int tag = (int) topTile.getTag();
            for (int j = 0; j < bottomFlow.getChildCount(); j++) {
                View bottomTile = bottomFlow.getChildAt(j);
                if (bottomTile.getVisibility() != View.VISIBLE) {
                    continue;
                }

                int bottomTag = (int) bottomTile.getTag();
                if (tag == bottomTag) {
                    selectedTop = -1;
                    selectedBottom = bottomTag;
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the snapshot only when the flow exists and has children; otherwise the previous
     * list, possibly the restored one, is kept and saved again.
     */
    public final void saveBottomOrder() {
        if (bottomFlow == null || bottomFlow.getChildCount() <= 0) {
            return;
        }

        bottomViewOrder = new ArrayList<>();
        for (int i = 0; i < bottomFlow.getChildCount(); i++) {
            View tile = bottomFlow.getChildAt(i);
            int tag = -1;
            // Hidden tiles are stored as -1 so positions are kept. findPhraseById(-1) gives a
            // placeholder with rank -1, which addTopTile and addBottomTile render invisible.
            if (tile.getVisibility() == View.VISIBLE) {
                tag = (int) tile.getTag();
            }
            bottomViewOrder.add(tag);
        }
    }

    /**
     * Top-side counterpart of saveBottomOrder, with the same -1 rule for hidden tiles and the same
     * fallback to the old list when the flow is missing or empty.
     */
    public final void saveTopOrder() {
        if (topFlow == null || topFlow.getChildCount() <= 0) {
            return;
        }

        topViewOrder = new ArrayList<>();
        for (int i = 0; i < topFlow.getChildCount(); i++) {
            View tile = topFlow.getChildAt(i);
            int tag = -1;
            if (tile.getVisibility() == View.VISIBLE) {
                tag = (int) tile.getTag();
            }
            topViewOrder.add(tag);
        }
    }

    /**
     * Builds the phrase list. When there are one to three pending items, it first adds more ids
     * from pickPhraseIds, seeded with the first item's id, until there are four. It then queries
     * the translations of those ids and splits each translation into two normalized halves. The
     * untouched text is kept alongside the halves for matching and display.
     */
    public final ArrayList<Record> loadPhrases() {
        ArrayList<Record> loadedPhrases = new ArrayList<>();
        LearningDatabase learningDatabase;
        Cursor cursor = null;

        // Only lists of one to three items are topped up; an empty list, or one with four or more
        // items, is used as it is.
        if (pendingItems != null && pendingItems.size() > 0 && pendingItems.size() < 4) {
            ArrayList<Integer> accompanyingItems = pickPhraseIds(
                    pendingItems.get(0).getId(),
                    4 - pendingItems.size());
            for (Integer id : accompanyingItems) {
                pendingItems.add(new VocabularyItem(id));
            }
        }

        // Builds the comma-separated id list for the IN clause; for example, ids 12, 40 and 7 give
        // "12, 40, 7".
        String phraseIds = "";
        if (pendingItems != null && pendingItems.size() > 0) {
            for (int i = 0; i < pendingItems.size(); i++) {
                if (i == pendingItems.size() - 1) {
                    phraseIds += pendingItems.get(i).getId();
                } else {
                    phraseIds += pendingItems.get(i).getId() + ", ";
                }
            }
        }

        String sql =
                "Select PhraseID, LanguageTranslation from (Select PhraseID, LanguageTranslation from Phrases_" + langId
                        + ".PhraseTranslations where PhraseID in (" + phraseIds + ") and LanguageID = " + langId + ")";

        // The phrase database must be attached under the name Phrases_<langId> before the query,
        // because the SQL addresses the table through that schema name.
        learningDatabase = PhrasesDatabase.getInstance(getActivity());
        learningDatabase.attachDatabase(getActivity(), "Phrases_" + langId);
        cursor = learningDatabase.query(sql);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String origText = cursor.getString(1);
                    // Each call records its halves in splitParts, so rows read later avoid halves
                    // already given to earlier phrases.
                    String[] parts = splitPhraseRandom(origText, 0);
                    loadedPhrases.add(new Record(
                            cursor.getInt(0),
                            normalizeText(parts[0]),
                            normalizeText(parts[1]),
                            origText,
                            true));
                    cursor.moveToNext();
                }
            }
            // The cursor is closed after all rows are read; the list is returned empty when the
            // cursor is null or has no rows.
            cursor.close();
        }
        return loadedPhrases;
    }

    /**
     * Fair random choice used by shuffleIndices to decide which member of a fixed pair comes
     * first.
     */
    public final boolean coinFlip() {
        return (Math.random() < 0.5);
    }

    /**
     * Flashes both selected tiles as wrong, and each flash counts as a separate mistake.
     * getTileLayout yields null when no tile carries the tag, and flashTile ignores null. Both
     * selections are then cleared.
     */
    public final void clearSelections() {
        flashTile(getTileLayout(selectedTop, true), true);
        flashTile(getTileLayout(selectedBottom, false), false);
        selectedTop = -1;
        selectedBottom = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_complete_phrases, container, false);
        // The context and inflater are kept in fields because tile creation, backgrounds and spans
        // use them outside the view callbacks.
        context = getActivity();
        this.inflater = inflater;
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so it receives key events, which
        // BackKeyListener then handles.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(keyTopIndices, topIndices);
        outState.putIntegerArrayList(keyBottomIndices, bottomIndices);
        outState.putSerializable(keyPhraseList, new ItemListHolder(phrases));

        // The orders are snapshotted right before being stored, so the bundle holds the current
        // layout rather than an older list.
        saveTopOrder();
        outState.putIntegerArrayList(keyTopOrder, topViewOrder);

        saveBottomOrder();
        outState.putIntegerArrayList(keyBottomOrder, bottomViewOrder);

        outState.putInt(keyMoveCount, moveCount);
        outState.putIntegerArrayList(keyUsedIds, usedIds);
        outState.putIntegerArrayList(keyMatchedIds, matchedIds);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The span cache and used tags are reset for every new view; a saved used-tags list below
        // replaces the empty one.
        spanCache = new HashMap<>();
        usedIds = new ArrayList<>();

        // Every field is restored before initViews runs, because initViews decides between loading
        // new phrases and keeping restored ones from hasSavedState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(keyTopIndices)) {
                // Only the presence of the top indices marks the state as restored; the other keys
                // are read one by one when present.
                hasSavedState = true;
                topIndices = savedInstanceState.getIntegerArrayList(keyTopIndices);
            }
            if (savedInstanceState.containsKey(keyBottomIndices)) {
                bottomIndices = savedInstanceState.getIntegerArrayList(keyBottomIndices);
            }
            if (savedInstanceState.containsKey(keyPhraseList)) {
                ItemListHolder itemListHolder = (ItemListHolder) savedInstanceState.getSerializable(keyPhraseList);
                if (itemListHolder != null) {
                    phrases = itemListHolder.getItems();
                }
            }
            if (savedInstanceState.containsKey(keyTopOrder)) {
                topViewOrder = savedInstanceState.getIntegerArrayList(keyTopOrder);
            }
            if (savedInstanceState.containsKey(keyBottomOrder)) {
                bottomViewOrder = savedInstanceState.getIntegerArrayList(keyBottomOrder);
            }
            if (savedInstanceState.containsKey(keyMoveCount)) {
                moveCount = savedInstanceState.getInt(keyMoveCount);
            }
            if (savedInstanceState.containsKey(keyUsedIds)) {
                usedIds = savedInstanceState.getIntegerArrayList(keyUsedIds);
            }
            if (savedInstanceState.containsKey(keyMatchedIds)) {
                matchedIds = savedInstanceState.getIntegerArrayList(keyMatchedIds);
            }
        }

        initViews(view);
        // Reports the current move count without raising it; completeMatch makes the same call
        // with an incremented count and true.
        activityRef.get().navigateTo(306, gameIndex, moveCount, false);
    }

    /**
     * Tag -1 yields a fresh blank placeholder Record with rank -1. Any other id returns the first
     * phrase with that rank, or null when none matches or phrases is empty.
     */
    public final Record findPhraseById(int id) {
        if (id == -1) {
            return new Record(-1, "", "", "", false);
        }

        if (phrases != null && phrases.size() > 0) {
            for (int i = 0; i < phrases.size(); i++) {
                if (phrases.get(i).getRank() == id) {
                    return phrases.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the tile's offset inside dragContainer, moved right by bottomTileWidth. For example,
     * a tile at (40, 300) with bottomTileWidth 120 gives (160, 300). When no top tile carries the
     * tag, the result is {0, 0}.
     */
    public final int[] findTopTileBounds(int tag) {
        int[] location = new int[2];

        if (topFlow != null && topFlow.getChildCount() > 0) {
            for (int i = 0; i < topFlow.getChildCount(); i++) {
                final View tile = topFlow.getChildAt(i);
                if ((int) tile.getTag() == tag) {
                    location = getDragLocation(tile);
                    location[0] += bottomTileWidth;
                    return location;
                }
            }
        }
        return location;
    }

    /**
     * Returns the second half of the phrase with that rank, or an empty string when there is none.
     */
    public final String getPhraseTextById(int id) {
        if (phrases != null && phrases.size() > 0) {
            for (int i = 0; i < phrases.size(); i++) {
                if (phrases.get(i).getRank() == id) {
                    return phrases.get(i).getSubtitle();
                }
            }
        }
        return "";
    }

    /**
     * Toggles the bottom selection and repaints every bottom tile, so at most one bottom tile
     * shows the pressed background. For example, with selectedBottom 5, pos 5 clears the selection
     * and no tile is highlighted, while pos 7 selects and highlights the tile tagged 7.
     */
    public final void selectBottomTileAt(int pos) {
        if (bottomFlow != null && bottomFlow.getChildCount() > 0) {
            int newSelected = -1;
            if (pos != selectedBottom) {
                newSelected = pos;
                selectedBottom = pos;
            } else {
                selectedBottom = -1;
            }

            for (int i = 0; i < bottomFlow.getChildCount(); i++) {
                View tile = bottomFlow.getChildAt(i);
                int currId = (int) tile.getTag();
                LinearLayout layout = tile.findViewById(R.id.complete_phrase_top_layout_2);

                if (newSelected == currId) {
                    layout.setBackground(ContextCompat.getDrawable(
                            context,
                            R.drawable.rectangle_background_click_bottom_complete_phrases));
                } else {
                    layout.setBackground(ContextCompat.getDrawable(
                            context,
                            R.drawable.rectangle_background_bottom_complete_phrases));
                }
            }
        }
    }

    /**
     * Top-side counterpart of selectBottomTileAt: choosing the selected tag again deselects it,
     * and every top tile is repainted so at most one shows the pressed background.
     */
    public final void selectTopTileAt(int pos) {
        if (topFlow != null && topFlow.getChildCount() > 0) {
            int newSelected = -1;
            if (pos != selectedTop) {
                newSelected = pos;
                selectedTop = pos;
            } else {
                selectedTop = -1;
            }

            for (int i = 0; i < topFlow.getChildCount(); i++) {
                View tile = topFlow.getChildAt(i);
                int currId = (int) tile.getTag();
                LinearLayout layout = tile.findViewById(R.id.complete_phrase_top_layout_2);

                if (newSelected == currId) {
                    layout.setBackground(ContextCompat.getDrawable(
                            context,
                            R.drawable.rectangle_background_click_top_complete_phrases));
                } else {
                    layout.setBackground(ContextCompat.getDrawable(
                            context,
                            R.drawable.rectangle_background_top_complete_phrases));
                }
            }
        }
    }

    public final void initViews(View view) {
        // The sign lists must be loaded before loadPhrases, because splitting uses the end signs
        // and normalizing uses both lists; splitParts starts empty so duplicate checks only see
        // this view's halves.
        splitParts = new ArrayList<>();
        separators = AppUtils.getMiddleSigns(getActivity(), langId);
        trimTokens = AppUtils.getEndSigns(getActivity(), langId);

        if (!hasSavedState) {
            matchedIds = new ArrayList<>();
            phrases = loadPhrases();

            if (!phrases.isEmpty()) {
                topIndices = new ArrayList<>();
                bottomIndices = new ArrayList<>();

                // Both queues start as 0..n-1; only the bottom queue is then reordered. For
                // example, with four phrases the top queue stays [0, 1, 2, 3] and the bottom could
                // become [2, 0, 3, 1].
                for (int i = 0; i < phrases.size(); i++) {
                    topIndices.add(i);
                    bottomIndices.add(i);
                }

                ArrayList<Integer> shuffledIndices = shuffleIndices(topIndices.size());
                int shuffledSize = shuffledIndices.size();
                // Only positions covered by the shuffled list are replaced. For 15 phrases
                // shuffleIndices returns ten entries, so positions 10 to 14 stay in their original
                // order.
                for (int i = 0; i < bottomIndices.size(); i++) {
                    if (shuffledSize > i) {
                        bottomIndices.set(i, shuffledIndices.get(i));
                    }
                }
            }
        }

        dragContainer = view.findViewById(R.id.dragContainer);

        ImageView helpBtn = view.findViewById(R.id.help_btn);
        TouchFeedbackListener helpBtnListenerEffect = new TouchFeedbackListener(helpBtn, true);
        helpBtnListenerEffect.setOnTapListener(new HintButtonListener(this, helpBtn));

        topFlow = view.findViewById(R.id.flowContainerTop);
        // Global layout listeners run once the flows are measured, which is when tile sizes can be
        // computed and tiles added.
        topFlow.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));

        bottomFlow = view.findViewById(R.id.flowContainerBottom);
        bottomFlow.getViewTreeObserver().addOnGlobalLayoutListener(new PhraseLayoutListener(this));
    }

    public final void attachDragListener(View view) {
        // Bottom tiles are dragged through this touch listener, while top tiles get a click
        // listener in addTopTile.
        view.setOnTouchListener(new PhraseDragTouchListener(this));
    }

    /**
     * Colors from the space before the last word to the end. For example, in "see you later"
     * (length 13), the start is 13 - (5 + 1) = 7, so " later" is colored. Text with no whitespace
     * is colored in full. Any exception leaves the text uncolored.
     */
    public final SpannableString spanLastWord(String text) {
        SpannableString origText = new SpannableString(text);
        try {
            String[] pieces = text.split("\\s");
            int endIndex = text.length();
            int startIndex = 0;
            if (pieces.length > 1) {
                startIndex = text.length() - (pieces[pieces.length - 1].length() + 1);
            }
            origText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.battery_progress_phrases)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {}
        return origText;
    }

    /**
     * Works on the text with spaces removed, so the displayed string has no spaces. For "ab cd"
     * the key is "abcd" and the start is 4 - (2 + 1) = 1, so "bcd" is colored. spanCachedFirst
     * writes to the same map under the same key, so bounds stored by one are reused by the other
     * for identical text.
     */
    public final SpannableString spanCachedLast(String text) {
        String noSpaceKey;
        SpannableString origText;
        String[] pieces;
        int startIndex;
        int endIndex;
        try {
            noSpaceKey = text.replaceAll(" +", "");
            origText = new SpannableString(noSpaceKey);
            pieces = text.split("\\s");
            endIndex = noSpaceKey.length();
        } catch (Exception e) {
            return new SpannableString(text);
        }
        try {
            startIndex = 0;

            // span bounds are cached per text as "start@end"
            if (!spanCache.containsKey(noSpaceKey)) {
                if (pieces.length > 1) {
                    startIndex = noSpaceKey.length() - (pieces[pieces.length - 1].length() + 1);
                }
                spanCache.put(noSpaceKey, startIndex + "@" + endIndex);
            } else {
                // A cached entry overrides both computed bounds, including the end that was set
                // from the current text above.
                String[] parts = spanCache.get(noSpaceKey).split("@");
                startIndex = Integer.valueOf(parts[0]);
                endIndex = Integer.valueOf(parts[1]);
            }

            origText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.battery_progress_phrases)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {}
        return origText;
    }

    /**
     * Colors the first word; for "see you later" the span is [0, 3), covering "see". Text with no
     * whitespace is colored in full.
     */
    public final SpannableString spanFirstWord(String text) {
        SpannableString origText = new SpannableString(text);
        try {
            String[] pieces = text.split("\\s");
            int startIndex = 0;
            int endIndex = text.length();
            if (pieces.length > 1) {
                endIndex = pieces[0].length();
            }
            origText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.battery_progress_phrases)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {}
        return origText;
    }

    /**
     * Space-stripped counterpart of spanFirstWord: for "ab cd" the key is "abcd" and the span is
     * [0, 2), covering "ab". Bounds come from the shared cache when the same spaceless text was
     * seen before.
     */
    public final SpannableString spanCachedFirst(String text) {
        String noSpaceKey;
        SpannableString origText;
        String[] pieces;
        int startIndex;
        int endIndex;
        try {
            noSpaceKey = text.replaceAll(" +", "");
            origText = new SpannableString(noSpaceKey);
            pieces = text.split("\\s");
        } catch (Exception e) {
            return new SpannableString(text);
        }
        try {
            startIndex = 0;

            // span bounds are cached per text as "start@end"
            if (!spanCache.containsKey(noSpaceKey)) {
                endIndex = noSpaceKey.length();
                if (pieces.length > 1) {
                    endIndex = pieces[0].length();
                }
                spanCache.put(noSpaceKey, startIndex + "@" + endIndex);
            } else {
                String[] parts = spanCache.get(noSpaceKey).split("@");
                startIndex = Integer.valueOf(parts[0]);
                endIndex = Integer.valueOf(parts[1]);
            }

            origText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.battery_progress_phrases)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {}
        return origText;
    }

    /**
     * Reports whether the segment equals any recorded half, ignoring case, outer whitespace and
     * end signs. It returns false when no halves are recorded yet, when no end signs are loaded,
     * or when the segment is null.
     */
    public final Boolean isDuplicatePart(String segment) {
        if (splitParts != null && splitParts.size() > 0
                && trimTokens != null && trimTokens.size() > 0
                && segment != null) {
            try {
                String cleanTarget = normalizeForCompare(segment);
                for (String stored : splitParts) {
                    String cleanStored = normalizeForCompare(stored);
                    if (cleanStored.equalsIgnoreCase(cleanTarget)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {}
            return false;
        }
        return false;
    }

    /**
     * Trims the text and deletes every end sign, but unlike normalizeText it leaves middle signs
     * in place. For example, with "." among the end signs, " day. " becomes "day".
     */
    public final String normalizeForCompare(String text) {
        text = text.trim();
        if (trimTokens != null && trimTokens.size() > 0) {
            try {
                for (String token : trimTokens) {
                    text = text.replace(token, "");
                }
            } catch (Exception ignored) {}
        }
        return text;
    }

    /**
     * Null becomes "". Trimming runs before the replacements, so a middle sign at either end turns
     * into a space that stays. Middle signs become spaces before end signs are removed, so a sign
     * present in both lists ends up as a space.
     */
    public final String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        text = text.trim();

        if (separators != null && separators.size() > 0) {
            try {
                for (String sep : separators) {
                    text = text.replace(sep, " ");
                }
            } catch (Exception ignored) {}
        }

        if (trimTokens != null && trimTokens.size() > 0) {
            try {
                for (String token : trimTokens) {
                    text = text.replace(token, "");
                }
            } catch (Exception ignored) {}
        }
        return text;
    }

    /**
     * Offset of the bottom tile inside dragContainer, with no width shift unlike
     * findTopTileBounds; {0, 0} when no bottom tile carries the tag.
     */
    public final int[] getBottomTilePosition(int tag) {
        int[] location = new int[2];

        if (bottomFlow != null && bottomFlow.getChildCount() > 0) {
            for (int i = 0; i < bottomFlow.getChildCount(); i++) {
                final View tile = bottomFlow.getChildAt(i);
                if ((int) tile.getTag() == tag) {
                    return getDragLocation(tile);
                }
            }
        }
        return location;
    }

    /**
     * Adds the tag only once, so repeated misses on one tile leave a single entry.
     */
    public final void markUsed(Integer id) {
        if (usedIds == null) {
            usedIds = new ArrayList<>();
        }
        if (!usedIds.contains(id)) {
            usedIds.add(id);
        }
    }

    /**
     * Cuts a phrase into two halves. The first branch marks every middle and end sign with "#" and
     * splits after each sign into segments. It picks a random segment of more than two characters
     * that is not only non-word characters. The cut falls inside that segment, never at its first
     * or last character. With "," as a sign, "ab, cde" gives segments "ab," and " cde"; a cut at
     * index 2 of " cde" yields "ab, c" and "de". The second branch splits on single spaces
     * instead.
     */
    public final String[] splitPhraseRandom(String phrase, int attempts) {
        String[] phraseParts = new String[2];
        phraseParts[0] = "";
        phraseParts[1] = "";

        if (!AppUtils.hasNoPhraseSpaces(getActivity(), langId)) {
            ArrayList<String> measureStrings = AppUtils.getMiddleSigns(getActivity(), langId);
            // The end-sign list must already be loaded, as initViews does before loadPhrases,
            // because its entries are added to the cut marks here.
            measureStrings.addAll(trimTokens);

            // mark every sign so the phrase can be cut after it
            for (String item : measureStrings) {
                phrase = phrase.replace(item, item + "#");
            }

            String separator = "" + "#";
            String[] wordsTemp = phrase.split(separator);
            for (int i = 0; i < wordsTemp.length; i++) {
                wordsTemp[i] = wordsTemp[i].replaceAll(separator, "");
            }

            String cleanPhrase = phrase.replaceAll(separator, "");
            // A phrase without any sign gives one segment and falls back to the midpoint cut of
            // splitPhrase.
            if (wordsTemp.length < 2) {
                return splitPhrase(cleanPhrase, 0);
            }

            boolean check = false;
            int wordLocator = wordsTemp.length == 2 ? 1 : 0;
            int symbolLocation;
            String symbol = "";
            int attemptsLimit = 0;

            // Random segments are tried until one qualifies or more than 1001 attempts have run;
            // in the second case the last pick is used even if it is too short.
            while (!check) {
                wordLocator = new Random().nextInt(wordsTemp.length);

                if (!AppUtils.hasOnlyNonWords(wordsTemp[wordLocator])
                        && wordsTemp[wordLocator].length() > 2) {
                    check = true;
                }
                attemptsLimit++;
                if (attemptsLimit > 1001) {
                    check = true;
                }
            }

            // For a segment of length 3 the random position 0 or 2 is moved to 1, so both halves
            // of that segment keep at least one character. A segment of two or fewer characters,
            // reachable only after the attempt limit, is cut at 1.
            if (wordsTemp[wordLocator].length() > 2) {
                symbolLocation = new Random().nextInt(wordsTemp[wordLocator].length());

                if (symbolLocation == 0) {
                    symbolLocation++;
                }
                if (symbolLocation == wordsTemp[wordLocator].length() - 1) {
                    symbolLocation--;
                }
            } else {
                symbolLocation = 1;
            }

            for (int i = 0; i < wordsTemp.length; i++) {
                if (i < wordLocator) {
                    phraseParts[0] = phraseParts[0] + wordsTemp[i];
                } else if (i == wordLocator) {
                    symbol = "" + wordsTemp[wordLocator].charAt(symbolLocation);
                    String tempWord1 = wordsTemp[i].substring(0, symbolLocation);
                    String tempWord2 = wordsTemp[i].substring(symbolLocation);
                    phraseParts[0] = phraseParts[0] + tempWord1;
                    phraseParts[1] = phraseParts[1] + tempWord2;
                } else {
                    phraseParts[1] = phraseParts[1] + wordsTemp[i];
                }
            }

            // Retries, up to one attempt per character of the phrase, while either half repeats a
            // recorded half or the second half would start with a space. Once the limit is
            // reached, the last halves are returned without being recorded.
            if (attempts < cleanPhrase.length()) {
                if ((!isDuplicatePart(phraseParts[0])
                        && !isDuplicatePart(phraseParts[1]))
                        && !symbol.equalsIgnoreCase(" ")) {
                    splitParts.add(phraseParts[0]);
                    splitParts.add(phraseParts[1]);
                } else {
                    return splitPhraseRandom(cleanPhrase, attempts + 1);
                }
            }
        } else {
            String[] words = phrase.split(" ");

            // Multi-word phrases are cut between words. Two or three words cut after the first
            // word, since 2 / 2 and 3 / 2 both give 1. Longer phrases cut at a random index
            // clamped to 2..n-1; for five words a random 0 gives 2 and 4 stays 4. Halves are
            // rejoined with single spaces, and this branch never records them in splitParts.
            if (words.length > 1) {
                int cutWords = words.length;
                if (cutWords <= 3) {
                    cutWords = words.length / 2;
                } else {
                    cutWords = new Random().nextInt(words.length);
                    cutWords = Math.max(2, Math.min(cutWords, words.length - 1));
                }

                for (int i = 0; i < words.length; i++) {
                    if (i < cutWords) {
                        if (phraseParts[0].isEmpty()) {
                            phraseParts[0] = phraseParts[0] + words[i];
                        } else {
                            phraseParts[0] = phraseParts[0] + " " + words[i];
                        }
                    } else if (phraseParts[1].isEmpty()) {
                        phraseParts[1] = phraseParts[1] + words[i];
                    } else {
                        phraseParts[1] = phraseParts[1] + " " + words[i];
                    }
                }
            } else {
                // A single word of at most three characters is cut at half its length: "abc" gives
                // "a" and "bc", while a one-letter word gives an empty first half. Longer words
                // get a random cut clamped to 2..length-1.
                int startIndex = words[0].length();

                if (startIndex <= 3) {
                    startIndex = words[0].length() / 2;
                } else {
                    startIndex = new Random().nextInt(words[0].length());
                    startIndex = Math.max(2, Math.min(startIndex, words[0].length() - 1));
                    String symbol = words[0].substring(words[0].length() - 1);
                    // When the word ends in an end sign and the cut would leave only that sign as
                    // the second half, the cut moves one left. For example, with "." as an end
                    // sign, "abcde." cut at 5 becomes 4, giving "abcd" and "e.".
                    if (trimTokens != null && trimTokens.contains(symbol)
                            && startIndex == words[0].length() - 1) {
                        startIndex = words[0].length() - 2;
                    }
                }

                phraseParts[0] = words[0].substring(0, startIndex);
                phraseParts[1] = words[0].substring(startIndex);
            }
        }
        return phraseParts;
    }

    /**
     * Returns the tag of the visible top tile whose inner layout overlaps the dragged view by the
     * largest on-screen area, or -1 when none overlaps. On equal areas the earlier tile is kept,
     * because the comparison is strict.
     */
    public final int findOverlappingTopTag(View drag) {
        int topTag = -1;
        int maxOverlap = 0;

        if (topFlow != null && topFlow.getChildCount() > 0) {
            for (int i = 0; i < topFlow.getChildCount(); i++) {
                final View tile = topFlow.getChildAt(i);

                if (tile.getVisibility() == View.VISIBLE) {
                    View target = tile.findViewById(R.id.complete_phrase_top_layout_1);
                    int area = overlapArea(drag, target);

                    if (area > 0 && area > maxOverlap) {
                        maxOverlap = area;
                        topTag = (int) tile.getTag();
                    }
                }
            }
        }
        return topTag;
    }

    public final boolean isUsed(Integer id) {
        if (usedIds == null) {
            return false;
        }
        return usedIds.contains(id);
    }

    /**
     * Handles a wrong drop. The selected top tile flashes, and the drop target flashes while the
     * dragged view is sent back to the selected bottom tile's position. Both flashes raise
     * wrongIndex, so one wrong drop can add two, which alone passes 1 and clears penaltyFree.
     */
    public final void returnTile(View drag, View target) {
        flashTile(getTileLayout(selectedTop, true), true);
        int[] bottomPosition = getBottomTilePosition(selectedBottom);
        flashWrongMatch(target, drag, bottomPosition[0], bottomPosition[1]);
    }

    /**
     * Scores a completed pair and animates the bottom tile to the given point. The selected tags
     * are captured before the selection is cleared, because the end-of-animation listener needs
     * them to finish the pair.
     */
    public final void completeMatch(View mainView, View bottomView, float bottomX, float bottomY) {
        int bottomTag = (int) bottomView.getTag();
        int currMainTag = selectedTop;
        int currBottomTag = selectedBottom;
        selectedTop = -1;
        selectedBottom = -1;

        // Matching a bottom tile that was already part of a wrong try counts one more mistake,
        // unless a mistake has already cleared penaltyFree.
        if (penaltyFree == 1 && isUsed(bottomTag)) {
            wrongIndex++;
            if (wrongIndex > 1 || current.getTranslation().length() == 1) {
                penaltyFree = 0;
            }
        }

        // penaltyFree is logged for this pair and then reset, so the next pair starts without a
        // penalty.
        logPresentation(evreTro, tutorialId, bottomTag, penaltyFree);
        penaltyFree = 1;
        activityRef.get().navigateTo(306, gameIndex, ++moveCount, true);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(bottomView, "translationX", bottomView.getX(), bottomX),
                ObjectAnimator.ofFloat(bottomView, "translationY", bottomView.getY(), bottomY));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both translations run together over 250 ms; PhraseFillAnimListener receives the captured
        // tags, the view and the target point.
        animatorSet.setDuration(250);
        animatorSet.addListener(new PhraseFillAnimListener(
                this, bottomView, currMainTag, currBottomTag, bottomX, bottomY, mainView));
        animatorSet.start();
    }

    /**
     * Counts a mistake, shows the reward popup with 0 and paints the view with the wrong
     * background. The view's tag is added to usedIds only when the flashed view itself has one.
     * The alpha runs 0 to 2 and then back to 1; AnimatorSet.setDuration applies 500 ms to each of
     * the two steps. BackgroundSetListener receives the normal backdrop for that side.
     */
    public final void flashTile(View drag, boolean top) {
        if (drag == null) {
            return;
        }

        wrongIndex++;
        if (wrongIndex > 1 || current.getTranslation().length() == 1) {
            penaltyFree = 0;
        }
        activityRef.get().showRewardPopup(0);

        if (drag.getTag() != null) {
            markUsed((int) drag.getTag());
        }

        drag.setVisibility(View.VISIBLE);

        int backdrop = top
                ? R.drawable.rectangle_background_top_complete_phrases
                : R.drawable.rectangle_background_bottom_complete_phrases;

        int highlight = top
                ? R.drawable.rectangle_background_wrong_complete_top
                : R.drawable.rectangle_background_wrong_complete_bottom;

        drag.setBackground(ContextCompat.getDrawable(context, highlight));

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(drag, "alpha", 0f, 2f);
        animator1.addListener(new BackgroundSetListener(this, drag, backdrop));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(drag, "alpha", 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Returns the inner background layout of the tile with that tag on the chosen side, or null
     * when no tile carries the tag.
     */
    public final View getTileLayout(int tag, boolean top) {
        View targetLayout = null;
        final View tile = findTileByPosition(tag, top);
        if (tile != null) {
            targetLayout = tile.findViewById(R.id.complete_phrase_top_layout_2);
        }
        return targetLayout;
    }

    public final int[] getDragLocation(View view) {
        return getViewOffset(dragContainer, view);
    }

    /**
     * Cuts at the middle, or at index 1 for phrases of at most two characters; for example,
     * "abcde" gives "ab" and "cde". The cut depends only on the length, so every call returns the
     * same halves for the same phrase. The duplicate check decides only whether those halves are
     * added to splitParts.
     */
    public final String[] splitPhrase(String phrase, int attempts) {
        String[] parts = new String[2];
        int locator;
        if (phrase.length() > 2) {
            locator = phrase.length() / 2;
        } else {
            locator = 1;
        }
        parts[0] = phrase.substring(0, locator);
        parts[1] = phrase.substring(locator);

        if (attempts < phrase.length()) {
            if (isDuplicatePart(parts[0]) || isDuplicatePart(parts[1])) {
                splitPhrase(phrase, attempts + 1);
            } else {
                splitParts.add(parts[0]);
                splitParts.add(parts[1]);
            }
        }
        return parts;
    }

    /**
     * mainView is the drop target and dragView the dragged tile. A mistake is counted, the
     * target's tag is recorded in usedIds and its inner layout turns red. DropAnimationListener
     * then gets the views and the bottom coordinates to send the dragged tile back. Each alpha
     * step runs 350 ms.
     */
    public final void flashWrongMatch(View mainView, View dragView, int bottomX, int bottomY) {
        if (dragView == null) {
            return;
        }

        wrongIndex++;
        if (wrongIndex > 1 || current.getTranslation().length() == 1) {
            penaltyFree = 0;
        }
        activityRef.get().showRewardPopup(0);

        if (mainView.getTag() != null) {
            markUsed((int) mainView.getTag());
        }

        View dragBgLayout = mainView.findViewById(R.id.complete_phrase_top_layout_2);
        dragBgLayout.setBackground(ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_background_wrong_complete_bottom));

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dragBgLayout, "alpha", 0f, 2f);
        animator1.addListener(new DropAnimationListener(this, dragBgLayout, dragView, mainView, bottomX, bottomY));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(dragBgLayout, "alpha", 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(350);
        animatorSet.start();
    }

    /**
     * Returns the area of the on-screen intersection of the two views, with width and height
     * clamped at 0 so separate views give 0. For example, [0,100]x[0,50] against [60,160]x[20,70]
     * gives 40 * 30 = 1200.
     */
    public final int overlapArea(View source, View target) {
        Rect sourceRect = new Rect();
        int[] sourceCoords = new int[2];
        source.getDrawingRect(sourceRect);
        source.getLocationOnScreen(sourceCoords);
        sourceRect.offset(sourceCoords[0], sourceCoords[1]);

        Rect targetRect = new Rect();
        int[] targetCoords = new int[2];
        target.getDrawingRect(targetRect);
        target.getLocationOnScreen(targetCoords);
        targetRect.offset(targetCoords[0], targetCoords[1]);

        return Math.max(
                0,
                Math.min(sourceRect.right, targetRect.right) - Math.max(sourceRect.left, targetRect.left))
                * Math.max(0,
                Math.min(sourceRect.bottom, targetRect.bottom) - Math.max(sourceRect.top, targetRect.top));
    }

    /**
     * Finds a tile by its tag, not by its index in the layout, and returns the first match or
     * null.
     */
    public final View findTileByPosition(int tag, boolean top) {
        View foundTile = null;
        FlowLayout container = top ? topFlow : bottomFlow;

        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View tile = container.getChildAt(i);
                if ((int) tile.getTag() == tag) {
                    return tile;
                }
            }
        }
        return foundTile;
    }

    /**
     * Decides whether to color the first or the last word. Bottom tiles pass true and top tiles
     * false, so by default the words at the join point are colored: the first word of the bottom
     * text and the last word of the top text. In a language flagged by isSpecialLanguage the
     * choice is swapped. Languages flagged by hasNoPhraseSpaces use the space-stripped, cached
     * variants.
     */
    public final SpannableString buildSpanForSide(boolean isTop, String phrase) {
        boolean useCachedSpan = isTop;
        if (AppUtils.isSpecialLanguage(context)) {
            useCachedSpan = !isTop;
        }

        if (!AppUtils.hasNoPhraseSpaces(context, AppUtils.getLanguageId(context))) {
            return useCachedSpan
                    ? spanFirstWord(phrase)
                    : spanLastWord(phrase);
        } else {
            return useCachedSpan
                    ? spanCachedFirst(phrase)
                    : spanCachedLast(phrase);
        }
    }

    public final void addBottomTile(Record phrase) {
        // The tag is set before the listener is attached, because selection, matching and dragging
        // all identify the tile through it.
        View flowView = inflater.inflate(R.layout.item_drag_bottom_phrases, null);
        flowView.setTag(phrase.getRank());

        TextView tileText = flowView.findViewById(R.id.item_drag_text);
        SpannableString span;

        // In a language flagged by isSpecialLanguage, the bottom tile shows the title instead of
        // the subtitle, prefixed with the Unicode left-to-right mark.
        if (AppUtils.isSpecialLanguage(context)) {
            span = buildSpanForSide(true, "\u200e" + phrase.getTitle());
        } else {
            span = buildSpanForSide(true, phrase.getSubtitle());
        }
        tileText.setText(span, TextView.BufferType.SPANNABLE);

        // The size comes from bottomTileWidth and tileHeight, so they must be set before tiles are
        // added or the tile gets a width of 0.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bottomTileWidth, tileHeight);
        flowView.setLayoutParams(params);

        // A placeholder with rank -1 stays in the layout as an invisible, non-draggable gap, which
        // keeps the positions of hidden tiles.
        if (phrase.getRank() != -1) {
            attachDragListener(flowView);
        } else {
            flowView.setVisibility(View.INVISIBLE);
        }

        bottomFlow.addView(flowView);
    }

    /**
     * Mirror of addBottomTile for the top flow: it shows the title, or the subtitle with a
     * left-to-right mark in a language flagged by isSpecialLanguage. The tile is sized by
     * topTileWidth, and a click listener is attached instead of a drag listener.
     */
    public final void addTopTile(Record phrase) {
        View flowView = inflater.inflate(R.layout.item_drag_top_phrases, null);
        flowView.setTag(phrase.getRank());

        TextView tileText = flowView.findViewById(R.id.item_drag_text);
        SpannableString span;

        if (AppUtils.isSpecialLanguage(context)) {
            span = buildSpanForSide(false, "\u200e" + phrase.getSubtitle());
        } else {
            span = buildSpanForSide(false, phrase.getTitle());
        }
        tileText.setText(span, TextView.BufferType.SPANNABLE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(topTileWidth, tileHeight);
        flowView.setLayoutParams(params);

        if (phrase.getRank() != -1) {
            flowView.setOnClickListener(new BottomItemClickListener(this));
        } else {
            flowView.setVisibility(View.INVISIBLE);
        }

        topFlow.addView(flowView);
    }

    /**
     * Uses the same two join orders as hasMatchingPair but ignores matchedIds and changes no
     * state. It returns the original, unnormalized text of the first matching phrase, or "" when
     * there is no match or a tag is unknown.
     */
    public final String findMatchingPhraseText(int topId, int bottomId) {
        try {
            String matchPair = findPhraseById(topId).getTitle() + findPhraseById(bottomId).getSubtitle();
            String matchPairAlt = findPhraseById(topId).getSubtitle() + findPhraseById(bottomId).getTitle();

            for (Record phrase : phrases) {
                String phraseText = normalizeText(phrase.getSummary());
                if (phraseText.equalsIgnoreCase(matchPair)
                        || phraseText.equalsIgnoreCase(matchPairAlt)) {
                    return phrase.getSummary();
                }
            }
        } catch (Exception ignored) {}
        return "";
    }

    /**
     * Reuses the two tile views in place instead of adding new ones. Each view gets the next
     * phrase from its queue, with a new tag, a reset background and a new span, and the consumed
     * entry is dropped. When a queue is empty, the view is hidden and its listener removed.
     */
    public final void replaceTopBottomTiles(int topId, int bottomId) {
        View targetTopView = findTileByPosition(topId, true);
        View targetBottomView = findTileByPosition(bottomId, false);
        int newTag;

        if (targetTopView != null) {
            if (topIndices != null && topIndices.size() > 0) {
                newTag = phrases.get(topIndices.get(0)).getRank();
                targetTopView.setTag(newTag);
                LinearLayout topLayout = targetTopView.findViewById(R.id.complete_phrase_top_layout_2);
                topLayout.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.rectangle_background_top_complete_phrases));
                TextView topTextView = targetTopView.findViewById(R.id.item_drag_text);

                SpannableString span;
                if (AppUtils.isSpecialLanguage(context)) {
                    span = buildSpanForSide(false,
                            "\u200e" + phrases.get(topIndices.get(0)).getSubtitle());
                } else {
                    span = buildSpanForSide(false,
                            phrases.get(topIndices.get(0)).getTitle());
                }
                topTextView.setText(span, TextView.BufferType.SPANNABLE);
                // get(0) returns an Integer, so this calls remove(Object) and drops the first
                // entry equal to that value, which is the head itself.
                topIndices.remove(topIndices.get(0));
            } else {
                targetTopView.setOnClickListener(null);
                targetTopView.setVisibility(View.INVISIBLE);
            }
        }

        if (targetBottomView != null) {
            if (bottomIndices != null && bottomIndices.size() > 0) {
                newTag = phrases.get(bottomIndices.get(0)).getRank();
                targetBottomView.setTag(newTag);

                LinearLayout bottomLayout = targetBottomView.findViewById(R.id.complete_phrase_top_layout_2);
                bottomLayout.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.rectangle_background_bottom_complete_phrases));
                TextView bottomTextView = targetBottomView.findViewById(R.id.item_drag_text);

                SpannableString span;
                if (AppUtils.isSpecialLanguage(context)) {
                    span = buildSpanForSide(true,
                            "\u200e" + phrases.get(bottomIndices.get(0)).getTitle());
                } else {
                    span = buildSpanForSide(true,
                            phrases.get(bottomIndices.get(0)).getSubtitle());
                }
                bottomTextView.setText(span, TextView.BufferType.SPANNABLE);
                bottomIndices.remove(bottomIndices.get(0));
            } else {
                targetBottomView.setOnTouchListener(null);
                targetBottomView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Slides topView to the given point over 250 ms; PhraseDragRemoveListener receives both views
     * for the work after the slide.
     */
    public final void animateTileToPosition(View mainView, View topView, float topX, float topY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(topView, "translationX", topView.getX(), topX),
                ObjectAnimator.ofFloat(topView, "translationY", topView.getY(), topY));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(250);

        animatorSet.addListener(new PhraseDragRemoveListener(this, mainView, topView));
        animatorSet.start();
    }

    // Fewer than ten items are shuffled; otherwise each block of ten gets fixed pairs in random order.
    public final ArrayList<Integer> shuffleIndices(Integer size) {
        // rest counts whole blocks of ten and cutSize is the number of items they cover; 15 items
        // give one block and cutSize 10.
        int rest = size / 10;
        int cutSize = rest * 10;
        int num;
        int sub;

        ArrayList<Integer> shuffledIndices = new ArrayList<>();

        if (cutSize == 0) {
            for (int i = 0; i < size; i++) {
                shuffledIndices.add(i);
            }

            // Eight or nine items shuffle positions 0 to 6 and then 5 to the end. The shared
            // positions 5 and 6 let entries move between the two ranges.
            if (size > 7) {
                Collections.shuffle(shuffledIndices.subList(0, 7));
                Collections.shuffle(shuffledIndices.subList(5, size));
            } else {
                Collections.shuffle(shuffledIndices);
            }
        }

        // With cutSize above 0 the list starts empty, and each even offset within a block appends
        // one pair at positions i and i + 1, so the list grows in order to exactly cutSize
        // entries. Within each block of ten, the pairs are offsets {2, 9}, {6, 7}, {0, 1}, {5, 8}
        // and {3, 4}. For ten items, one possible result is [9, 2, 6, 7, 0, 1, 5, 8, 4, 3].
        for (int i = 0; i < cutSize - 1; i++) {
            rest = i / 10;
            sub = rest * 10;
            num = i % 10;

            switch (num) {
                case 0:
                    if (coinFlip()) {
                        shuffledIndices.add(i, sub + 2);
                        shuffledIndices.add(i + 1, sub + 9);
                    } else {
                        shuffledIndices.add(i, sub + 9);
                        shuffledIndices.add(i + 1, sub + 2);
                    }
                    break;

                case 2:
                    if (coinFlip()) {
                        shuffledIndices.add(i, sub + 6);
                        shuffledIndices.add(i + 1, sub + 7);
                    } else {
                        shuffledIndices.add(i, sub + 7);
                        shuffledIndices.add(i + 1, sub + 6);
                    }
                    break;

                case 4:
                    if (coinFlip()) {
                        shuffledIndices.add(i, sub + 1);
                        shuffledIndices.add(i + 1, sub);
                    } else {
                        shuffledIndices.add(i, sub);
                        shuffledIndices.add(i + 1, sub + 1);
                    }
                    break;

                case 6:
                    if (coinFlip()) {
                        shuffledIndices.add(i, sub + 8);
                        shuffledIndices.add(i + 1, sub + 5);
                    } else {
                        shuffledIndices.add(i, sub + 5);
                        shuffledIndices.add(i + 1, sub + 8);
                    }
                    break;

                case 8:
                    if (coinFlip()) {
                        shuffledIndices.add(i, sub + 3);
                        shuffledIndices.add(i + 1, sub + 4);
                    } else {
                        shuffledIndices.add(i, sub + 4);
                        shuffledIndices.add(i + 1, sub + 3);
                    }
                    break;
            }
        }
        return shuffledIndices;
    }
}
