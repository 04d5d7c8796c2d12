/*
 * Shows phrase search results in a RecyclerView and keeps them in step with a text query and a set
 * of numbered filters whose selections live in the base class. onViewCreated sets up the lists,
 * language data and views, then startLoad shows the loading animation and runs LoadTask on a plain
 * thread. applyQuery records the query, and refreshView starts SearchTask, which runs filterByText
 * off the main thread and, on the main thread, posts the result count and hands the list to the
 * adapter while keeping it in narrowedResults. When handleStatus receives a LevelGroup for this
 * fragment's filterType, FilterTask calls buildGroups to relabel each filter option with its item
 * count and posts the TaskGroup on the EventBus. The filter methods read shared base-class state
 * (filterDirty, knownWordIds, batteryLevels and the selected filter values) and may set
 * narrowedResults to null.
 */
package app.search.filter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.events.Counter;
import app.score.IntPair;
import app.search.adapter.SearchResultsAdapter;
import app.course.model.FilterResultEvent;
import app.course.model.Level;
import app.course.model.LevelGroup;
import app.course.model.TaskGroup;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

public class SearchPhraseFragment extends BaseSearchFragment {

    /**
     * Current search text; null until applyQuery sets it, and a null or empty value makes
     * filterByText skip text matching and sort by sortMode instead.
     */
    public String query;
    /**
     * Latest background search; refreshView cancels it before starting another, and AsyncTask then
     * calls onCancelled instead of onPostExecute, so an older run never replaces newer results.
     */
    public SearchTask searchTask;

    public LottieAnimationView loadingView;
    /**
     * Latest level-count job started by handleStatus, replaced and cancelled the same way as
     * searchTask.
     */
    public FilterTask filterTask;
    public RecyclerView recyclerView;
    public SearchResultsAdapter adapter;
    /**
     * Host activity captured in onViewCreated; filterByText reads exercise settings through it
     * from a background thread.
     */
    public Activity activity;

    // Accessors used by the loader, listener and task classes of this package
    public static Activity getHostActivity(SearchPhraseFragment fragment) { return fragment.activity; }
    public static ArrayList<IntPair> getAllWords(SearchPhraseFragment fragment) { return fragment.allResults; }
    /**
     * Replaces the list reference itself, so searches started afterwards copy from the new list.
     */
    public static void setAllWords(SearchPhraseFragment fragment, ArrayList<IntPair> phrases) { fragment.allResults = phrases; }
    public static SearchResultsAdapter getAdapter(SearchPhraseFragment fragment) { return fragment.adapter; }
    public static RecyclerView getRecyclerView(SearchPhraseFragment fragment) { return fragment.recyclerView; }
    public static String getQuery(SearchPhraseFragment fragment) { return fragment.query; }
    public static void hideLoading(SearchPhraseFragment fragment) { fragment.hideLoading(); }
    public static void setupScrollListener(SearchPhraseFragment fragment) { fragment.attachScrollListener(); }
    public static void scrollToPositionStatic(SearchPhraseFragment fragment, int position) { fragment.scrollToIndex(position); }

    /**
     * Hides filterBar only when the content is taller than the RecyclerView and the last item is
     * in view, so the bar does not cover the end of the list. For example with 20 items, last
     * visible position 19 gives GONE and 15 gives VISIBLE; a list that fits on screen always shows
     * the bar.
     */
    @Override
    public void refreshList() {
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int visible = linearLayoutManager.findLastVisibleItemPosition();
                int size = adapter.getItemCount();
                // The scroll range exceeds the view height only when the content can actually
                // scroll.
                boolean need_show = recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
                if (need_show) {
                    if (visible >= (size - 1)) {
                        filterBar.setVisibility(View.GONE);
                    } else {
                        filterBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Starts a fresh SearchTask on the shared thread pool so filtering never blocks the main
     * thread; the previous task is cancelled first so only the latest query's results reach the
     * adapter.
     */
    @Override
    public void refreshView() {
        Log.i("+<>+", "startTask");
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask();
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Applies the active filters except 5 and 6.
    public final ArrayList<IntPair> applyAllFilters() {
        // Returns a new list built by running filters 2, 3, 4, 8 and 9 in that order, each keeping
        // only items that passed every earlier step, so the result is their intersection.
        ArrayList<IntPair> result = new ArrayList<>();
        // Starts from the previous results only when applyQuery marked the query as an extension
        // of the last one and those results are non-empty; otherwise from every loaded item.
        // Copying keeps the clear() calls below from touching either stored list.
        ArrayList<IntPair> baseList = (filterDirty && narrowedResults != null && narrowedResults.size() > 0) ? narrowedResults : allResults;
        ArrayList<IntPair> source = new ArrayList<>(baseList);
        boolean apply_filter = hasAnyFilter();
        if (apply_filter) {
            ArrayList<IntPair> temp_list = new ArrayList<>();
            // Filter 2 uses only its first value: 0 keeps items whose id is absent from
            // knownWordIds, 1 keeps those whose id is in it, and any other value keeps nothing.
            // When knownWordIds is null, value 1 empties the list and every other value leaves it
            // unchanged.
            if (hasWordFilter()) {
                int word_filter_id = getFilterValues(2).get(0);
                if (knownWordIds != null) {
                    for (IntPair sr : source) {
                        switch (word_filter_id) {
                            case 0:
                                if (!knownWordIds.contains(sr.getId())) {
                                    temp_list.add(sr);
                                }
                                break;
                            case 1:
                                if (knownWordIds.contains(sr.getId())) {
                                    temp_list.add(sr);
                                }
                                break;
                        }
                    }
                    source.clear();
                    source = new ArrayList<>(temp_list);
                    temp_list.clear();
                } else {
                    if (word_filter_id == 1) {
                        source.clear();
                        temp_list.clear();
                    }
                }
            }

            // Filter 3 keeps an item only if batteryLevels has an entry for its id and that entry
            // is among the selected values; with selection [2], an id mapped to 2 stays while an
            // id missing from the map is dropped.
            if (hasFilterValues(3)) {
                ArrayList<Integer> selected_ids = getFilterValues(3);
                for (IntPair sr : source) {
                    if (batteryLevels != null && batteryLevels.containsKey(sr.getId())) {
                        int value = batteryLevels.get(sr.getId());
                        if (selected_ids.contains(value)) {
                            temp_list.add(sr);
                        }
                    }
                }
                source.clear();
                source = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            // Filter 4 tests getGroupId against every selected value, so selecting several groups
            // keeps their union.
            if (hasFilterValues(4)) {
                ArrayList<Integer> selected_ids = getFilterValues(4);
                for (IntPair sr : source) {
                    if (selected_ids.contains(sr.getGroupId())) {
                        temp_list.add(sr);
                    }
                }
                source.clear();
                source = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            // Filter 8 compares getSecond with the first selected value only; a first value of -1
            // leaves the list unchanged.
            if (hasFilterValues(8)) {
                ArrayList<Integer> selected_ids = getFilterValues(8);
                int selected_filter = (selected_ids != null && selected_ids.size() > 0) ? selected_ids.get(0) : -1;
                if (selected_filter != -1) {
                    for (IntPair sr : source) {
                        if (sr.getSecond() == selected_filter) {
                            temp_list.add(sr);
                        }
                    }
                    source.clear();
                    source = new ArrayList<>(temp_list);
                    temp_list.clear();
                }
            }

            // Filter 9 maps its first value to a set of getFirst values: 1 keeps items whose
            // getFirst is 3, 4, 5 or 7, and 2 keeps those with 1, 2, 6 or 8. Any other value,
            // including -1, leaves the list unchanged.
            if (hasFilterValues(9)) {
                ArrayList<Integer> selected_ids = getFilterValues(9);
                ArrayList<Integer> groups = new ArrayList<>(selected_ids);
                if (groups.size() > 0 && groups.get(0) != -1) {
                    int category = groups.get(0);
                    groups.clear();
                    switch (category) {
                        case 1:
                            groups.add(3);
                            groups.add(4);
                            groups.add(5);
                            groups.add(7);
                            break;
                        case 2:
                            groups.add(1);
                            groups.add(2);
                            groups.add(6);
                            groups.add(8);
                            break;
                    }
                    if (!groups.isEmpty()) {
                        for (IntPair sr : source) {
                            if (groups.contains(sr.getFirst())) {
                                temp_list.add(sr);
                            }
                        }
                        source.clear();
                        source = new ArrayList<>(temp_list);
                        temp_list.clear();
                    }
                }
            }
        }
        // narrowedResults is set to null only when something passed; an empty result leaves it as
        // it was.
        if (source.size() > 0) {
            result.addAll(source);
            narrowedResults = null;
        }
        return result;
    }

    /**
     * Stops and hides the animation when the view exists, and posts Counter(103) on the default
     * EventBus in every case.
     */
    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.cancelAnimation();
        }
        EventBus.getDefault().post(new Counter(103));
    }

    /**
     * Shows the animation before LoadTask starts, so the loading state is visible for the whole
     * time the thread runs.
     */
    public final void startLoad() {
        showLoading();
        Thread loadThread = new Thread(new LoadTask(SearchPhraseFragment.this));
        loadThread.start();
    }
    /**
     * Each call adds a new ResultsScrollListener, so calling it twice attaches two; nothing is
     * added until a LinearLayoutManager is set.
     */
    public final void attachScrollListener() {
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                recyclerView.addOnScrollListener(new ResultsScrollListener(SearchPhraseFragment.this));
            }
        }
    }
    public final void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
    }

    /**
     * The host must be a MainActivity or the cast throws. The list scrolls to the top only when it
     * has items, clearFilterValues(3) runs before startBatteryJob and startWordsJob are called
     * with 3, and Counter(103) is posted last.
     */
    public void resetSearch() {
        if (getActivity() != null) {
            MainActivity main = (MainActivity) getActivity();
            main.showBottomNavDelayed();
        }
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        clearFilterValues(3);
        startBatteryJob(3);
        startWordsJob(3);
        EventBus.getDefault().post(new Counter(103));
    }

    /**
     * Same filter pipeline as filterByText without the text step, skipping only the filter whose
     * id equals filter_type, so buildGroups can count each option of one filter against all the
     * others. Filters 5 and 6 are included here. With filters 3 and 4 set and filter_type 4, the
     * result is every item passing filter 3 regardless of its group.
     */
    public final ArrayList<IntPair> applyFiltersExcept(int filter_type) {
        ArrayList<IntPair> result = new ArrayList<>();
        ArrayList<IntPair> baseList = (filterDirty && narrowedResults != null && narrowedResults.size() > 0) ? narrowedResults : allResults;
        ArrayList<IntPair> source = new ArrayList<>(baseList);
        boolean apply_filter = hasAnyFilter();
        if (apply_filter) {
            ArrayList<IntPair> temp_list = new ArrayList<>();
            if (hasWordFilter() && filter_type != 2) {
                int word_filter_id = getFilterValues(2).get(0);
                if (knownWordIds != null) {
                    for (IntPair sr : source) {
                        switch (word_filter_id) {
                            case 0:
                                if (!knownWordIds.contains(sr.getId())) {
                                    temp_list.add(sr);
                                }
                                break;
                            case 1:
                                if (knownWordIds.contains(sr.getId())) {
                                    temp_list.add(sr);
                                }
                                break;
                        }
                    }
                    source.clear();
                    source = new ArrayList<>(temp_list);
                    temp_list.clear();
                } else {
                    if (word_filter_id == 1) {
                        source.clear();
                        temp_list.clear();
                    }
                }
            }
            if (hasFilterValues(3) && filter_type != 3) {
                ArrayList<Integer> selected_ids = getFilterValues(3);
                for (IntPair sr : source) {
                    if (batteryLevels != null && batteryLevels.containsKey(sr.getId())) {
                        int value = batteryLevels.get(sr.getId());
                        if (selected_ids.contains(value)) {
                            temp_list.add(sr);
                        }
                    }
                }
                source.clear();
                source = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(4) && filter_type != 4) {
                ArrayList<Integer> selected_ids = getFilterValues(4);
                for (IntPair sr : source) {
                    if (selected_ids.contains(sr.getGroupId())) {
                        temp_list.add(sr);
                    }
                }
                source.clear();
                source = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            // Filter 5 matches getSubgroupId and filter 6 matches getTrainingType, each against
            // every selected value.
            if (hasFilterValues(5) && filter_type != 5) {
                ArrayList<Integer> selected_ids = getFilterValues(5);
                for (IntPair sr : source) {
                    if (selected_ids.contains(sr.getSubgroupId())) {
                        temp_list.add(sr);
                    }
                }
                source.clear();
                source = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(6) && filter_type != 6) {
                ArrayList<Integer> selected_ids = getFilterValues(6);
                for (IntPair sr : source) {
                    if (selected_ids.contains(sr.getTrainingType())) {
                        temp_list.add(sr);
                    }
                }
                source.clear();
                source = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(8) && filter_type != 8) {
                ArrayList<Integer> selected_ids = getFilterValues(8);
                int selected_filter = (selected_ids != null && selected_ids.size() > 0) ? selected_ids.get(0) : -1;
                if (selected_filter != -1) {
                    for (IntPair sr : source) {
                        if (sr.getSecond() == selected_filter) {
                            temp_list.add(sr);
                        }
                    }
                    source.clear();
                    source = new ArrayList<>(temp_list);
                    temp_list.clear();
                }
            }
            if (hasFilterValues(9) && filter_type != 9) {
                ArrayList<Integer> selected_ids = getFilterValues(9);
                ArrayList<Integer> groups = new ArrayList<>(selected_ids);
                if (groups.size() > 0 && groups.get(0) != -1) {
                    int category = groups.get(0);
                    groups.clear();
                    switch (category) {
                        case 1:
                            groups.add(3);
                            groups.add(4);
                            groups.add(5);
                            groups.add(7);
                            break;
                        case 2:
                            groups.add(1);
                            groups.add(2);
                            groups.add(6);
                            groups.add(8);
                            break;
                    }
                    if (!groups.isEmpty()) {
                        for (IntPair sr : source) {
                            if (groups.contains(sr.getFirst())) {
                                temp_list.add(sr);
                            }
                        }
                        source.clear();
                        source = new ArrayList<>(temp_list);
                        temp_list.clear();
                    }
                }
            }
        }
        if (source.size() > 0) {
            result.addAll(source);
            narrowedResults = null;
        }
        return result;
    }

    /**
     * Every loaded item; searches copy it and never change it in place.
     */
    public ArrayList<IntPair> allResults;
    /**
     * Last list delivered by SearchTask, used as the starting point while filterDirty is set; the
     * filter methods may set it to null when they return a non-empty list.
     */
    public ArrayList<IntPair> narrowedResults;

    /**
     * Visibility last passed to setMenuVisibility, forwarded to the adapter with each result list.
     */
    public boolean menuVisible;
    /**
     * Signs replaced by spaces in the query before matching; excludedTerms comes from the UI
     * language id and excludedParts from getLanguageId, both read in onViewCreated.
     */
    public ArrayList<String> excludedTerms;
    public ArrayList<String> excludedParts;
    /**
     * Passed to each item's match so it can handle languages that AppUtils reports as having no
     * phrase spaces.
     */
    public boolean noPhraseSpaces;

    /**
     * Runs filters 2, 3, 4, 5, 6, 8 and 9 in order. When query has text it keeps only matching
     * items and sorts them with wordStatsComparator; with a null or empty query it returns the
     * filtered items sorted by sortMode (0 uses translationComparator, 1 uses labelComparator, any
     * other value leaves them unsorted). Called from SearchTask on a background thread.
     */
    public final ArrayList<IntPair> filterByText(String query) {
        ArrayList<IntPair> result = new ArrayList<>();
        ArrayList<IntPair> baseList = (filterDirty && narrowedResults != null && narrowedResults.size() > 0) ? narrowedResults : allResults;
        ArrayList<IntPair> all_items = new ArrayList<>(baseList);
        boolean apply_filter = hasAnyFilter();
        if (apply_filter) {
            ArrayList<IntPair> temp_list = new ArrayList<>();
            if (hasWordFilter()) {
                int word_filter_id = getFilterValues(2).get(0);
                if (knownWordIds != null) {
                    for (IntPair sr : all_items) {
                        switch (word_filter_id) {
                            case 0:
                                if (!knownWordIds.contains(sr.getId())) {
                                    temp_list.add(sr);
                                }
                                break;
                            case 1:
                                if (knownWordIds.contains(sr.getId())) {
                                    temp_list.add(sr);
                                }
                                break;
                        }
                    }
                    all_items.clear();
                    all_items = new ArrayList<>(temp_list);
                    temp_list.clear();
                } else {
                    if (word_filter_id == 1) {
                        all_items.clear();
                        temp_list.clear();
                    }
                }
            }
            if (hasFilterValues(3)) {
                ArrayList<Integer> selected_ids = getFilterValues(3);
                for (IntPair sr : all_items) {
                    if (batteryLevels != null && batteryLevels.containsKey(sr.getId())) {
                        int value = batteryLevels.get(sr.getId());
                        if (selected_ids.contains(value)) {
                            temp_list.add(sr);
                        }
                    }
                }
                all_items.clear();
                all_items = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(4)) {
                ArrayList<Integer> selected_ids = getFilterValues(4);
                for (IntPair sr : all_items) {
                    if (selected_ids.contains(sr.getGroupId())) {
                        temp_list.add(sr);
                    }
                }
                all_items.clear();
                all_items = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(5)) {
                ArrayList<Integer> selected_ids = getFilterValues(5);
                for (IntPair sr : all_items) {
                    if (selected_ids.contains(sr.getSubgroupId())) {
                        temp_list.add(sr);
                    }
                }
                all_items.clear();
                all_items = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(6)) {
                ArrayList<Integer> selected_ids = getFilterValues(6);
                for (IntPair sr : all_items) {
                    if (selected_ids.contains(sr.getTrainingType())) {
                        temp_list.add(sr);
                    }
                }
                all_items.clear();
                all_items = new ArrayList<>(temp_list);
                temp_list.clear();
            }
            if (hasFilterValues(8)) {
                ArrayList<Integer> selected_ids = getFilterValues(8);
                int selected_filter = (selected_ids != null && selected_ids.size() > 0) ? selected_ids.get(0) : -1;
                if (selected_filter != -1) {
                    for (IntPair sr : all_items) {
                        if (sr.getSecond() == selected_filter) {
                            temp_list.add(sr);
                        }
                    }
                    all_items.clear();
                    all_items = new ArrayList<>(temp_list);
                    temp_list.clear();
                }
            }
            if (hasFilterValues(9)) {
                ArrayList<Integer> selected_ids = getFilterValues(9);
                ArrayList<Integer> groups = new ArrayList<>(selected_ids);
                if (groups.size() > 0 && groups.get(0) != -1) {
                    int category = groups.get(0);
                    groups.clear();
                    switch (category) {
                        case 1:
                            groups.add(3);
                            groups.add(4);
                            groups.add(5);
                            groups.add(7);
                            break;
                        case 2:
                            groups.add(1);
                            groups.add(2);
                            groups.add(6);
                            groups.add(8);
                            break;
                    }
                    if (!groups.isEmpty()) {
                        for (IntPair sr : all_items) {
                            if (groups.contains(sr.getFirst())) {
                                temp_list.add(sr);
                            }
                        }
                        all_items.clear();
                        all_items = new ArrayList<>(temp_list);
                        temp_list.clear();
                    }
                }
            }
        }
        if (query != null && !query.isEmpty()) {
            // Transition setting 1 makes matchQueryWithLists require exact matches; any other
            // value passes false.
            int settings_mode = PreferenceStore.getExerciseSettings(activity).getTransition(activity);
            boolean exact_match_only = settings_mode == 1;
            if (all_items.size() > 0) {
                String cleaned = query;
                for (String sign : excludedTerms) {
                    // Each sign is replaced as literal text, as the signs hold regex characters
                    // such as "(".
                    cleaned = cleaned.replace(sign, " ");
                }
                for (String part : excludedParts) {
                    cleaned = cleaned.replace(part, " ");
                }
                // Collapses runs of spaces left by the replacements without trimming; with "(" and
                // ")" listed, "cat (pl)" becomes "cat  pl " and then "cat pl ".
                cleaned = cleaned.replaceAll(" +", " ");
                for (IntPair sr : all_items) {
                    // Each item decides the match itself from the cleaned query, the exact-match
                    // flag, noPhraseSpaces and both sign lists.
                    if (sr.matchQueryWithLists(cleaned, exact_match_only, noPhraseSpaces, excludedTerms, excludedParts)) {
                        result.add(sr);
                    }
                }
            }
            // Runs even when nothing matched; narrowedResults is not set to null in this branch.
            Collections.sort(result, wordStatsComparator);
        } else {
            if (all_items.size() > 0) {
                result.addAll(all_items);
                narrowedResults = null;
            }
            switch (sortMode) {
                case 0:
                    Collections.sort(result, translationComparator);
                    break;
                case 1:
                    Collections.sort(result, labelComparator);
                    break;
            }
        }
        return result;
    }
    public Comparator<IntPair> wordStatsComparator;
    public Comparator<IntPair> labelComparator;
    public Comparator<IntPair> translationComparator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_phrase_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: activity is stored first because the language lookups and later searches use
     * it, and both lists are created empty so a search that starts before loading finishes copies
     * an empty list instead of failing on null. initViews runs before startLoad so showLoading
     * finds the animation view. filterType 3 ties this fragment to level groups with id 3 in
     * handleStatus and labels its FilterResultEvent.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        filterType = 3;
        query = null;
        menuVisible = false;
        excludedTerms = AppUtils.getMiddleSigns(activity, AppUtils.getUiLanguageId(getActivity()));
        excludedParts = AppUtils.getMiddleSigns(activity, AppUtils.getLanguageId(getActivity()));
        noPhraseSpaces = AppUtils.hasNoPhraseSpaces(getActivity(), AppUtils.getLanguageId(getActivity()));
        narrowedResults = new ArrayList<>();
        allResults = new ArrayList<>();
        initViews(view);
        startLoad();
    }

    /**
     * Keeps the flag so the next result list is handed to the adapter with the current menu
     * visibility.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        menuVisible = visible;
    }

    @Override
    public void applyQuery(String query) {
        // Set only when both queries are non-empty and the new one is longer and holds the old
        // one, for example "ca" then "cat". The search then narrows the last results instead of
        // starting from allResults.
        filterDirty = this.query != null && query != null && this.query.length() > 0 && query.length() > 0 && this.query.length() < query.length() && query.contains(this.query);
        // Stored before refreshView because SearchTask reads the field when it runs.
        this.query = query;
        refreshView();
    }

    /**
     * Reads query when doInBackground runs, not when the task is created, then posts a
     * FilterResultEvent with filterType and the result count before updating the list.
     */
    private class SearchTask extends AsyncTask<Void, Void, ArrayList<IntPair>> {
        @Override
        public ArrayList<IntPair> doInBackground(Void... params) {
            return filterByText(query);
        }

        @Override
        public void onPostExecute(ArrayList<IntPair> results) {
            super.onPostExecute(results);
            EventBus.getDefault().post(new FilterResultEvent(filterType, results.size()));
            // Kept so a following query that extends this one filters only these items.
            narrowedResults = results;
            adapter.updateItems(results, query, menuVisible);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds the option counts for one LevelGroup off the main thread and posts the resulting
     * TaskGroup to the default EventBus.
     */
    private class FilterTask extends AsyncTask<LevelGroup, Void, TaskGroup> {
        @Override
        public TaskGroup doInBackground(LevelGroup... params) {
            return buildGroups(params[0]);
        }

        @Override
        public void onPostExecute(TaskGroup result) {
            super.onPostExecute(result);
            EventBus.getDefault().post(result);
        }
    }

    // Counts each level against the other active filters; unselected subgroup levels are counted without filters 5 and 6.
    public final TaskGroup buildGroups(LevelGroup levelGroup) {
        ArrayList<Level> levels = new ArrayList<>();
        ArrayList<IntPair> filter_source = new ArrayList<>();
        // Computed once and reused for every unselected subgroup option.
        ArrayList<IntPair> all_items = applyAllFilters();
        // applyFiltersExcept reruns only when a level's id differs from the previous level's, so a
        // run of levels with the same id shares one list; ids 4, 4, 5 compute two lists and 4, 5,
        // 4 compute three.
        int current_filter = -1;
        ArrayList<Integer> selected_subgroups = (hasFilterValues(5)) ? getFilterValues(5) : null;
        for (int i = 0; i < levelGroup.getLevels().size(); i++) {
            if (current_filter != levelGroup.getLevels().get(i).getId()) {
                current_filter = levelGroup.getLevels().get(i).getId();
                filter_source = applyFiltersExcept(current_filter);
            }
            // True only for a subgroup level (id 5) when some subgroups are selected and this one
            // is not; with selection [2, 3], level number 7 is counted from all_items while 2 and
            // 3 use filter_source.
            boolean all_selected = (levelGroup.getLevels().get(i).getId() == 5)
                    && (selected_subgroups != null)
                    && (!selected_subgroups.contains(levelGroup.getLevels().get(i).getNumber()));

            levels.add(filterLevelItems(levelGroup.getLevels().get(i), all_selected ? all_items : filter_source));
        }
        // Group id 3 equals the filterType that handleStatus accepts for this fragment.
        return new TaskGroup(3, levels);
    }

    /**
     * Counts the items that fall under one filter option and returns a new Level with the same id
     * and number whose name ends with that count; 12 matching items give the level's name followed
     * by " (12)". Each id applies the same test as its step in filterByText, using getNumber as
     * the single selected value; an id with no case here counts every item given.
     */
    public final Level filterLevelItems(Level filterLevel, ArrayList<IntPair> items) {
        ArrayList<IntPair> sourceList = new ArrayList<>(items);
        ArrayList<IntPair> tempList = new ArrayList<>();
        int number;
        switch (filterLevel.getId()) {
            case 4:
                number = filterLevel.getNumber();
                for (IntPair sr : sourceList) {
                    if (number == sr.getGroupId()) {
                        tempList.add(sr);
                    }
                }
                sourceList.clear();
                sourceList = new ArrayList<>(tempList);
                tempList.clear();
                break;
            case 5:
                number = filterLevel.getNumber();
                for (IntPair sr : sourceList) {
                    if (number == sr.getSubgroupId()) {
                        tempList.add(sr);
                    }
                }
                sourceList.clear();
                sourceList = new ArrayList<>(tempList);
                tempList.clear();
                break;
            case 3:
                number = filterLevel.getNumber();
                for (IntPair sr : sourceList) {
                    if (batteryLevels != null && batteryLevels.containsKey(sr.getId())) {
                        if (number == batteryLevels.get(sr.getId())) {
                            tempList.add(sr);
                        }
                    }
                }
                sourceList.clear();
                sourceList = new ArrayList<>(tempList);
                tempList.clear();
                break;
            // With knownWordIds null, option 1 counts zero and option 0 counts every item; with a
            // set present, any number other than 0 or 1 counts zero.
            case 2:
                number = filterLevel.getNumber();
                if (knownWordIds != null) {
                    for (IntPair sr : sourceList) {
                        switch (number) {
                            case 0:
                                if (!knownWordIds.contains(sr.getId())) {
                                    tempList.add(sr);
                                }
                                break;
                            case 1:
                                if (knownWordIds.contains(sr.getId())) {
                                    tempList.add(sr);
                                }
                                break;
                        }
                    }
                    sourceList.clear();
                    sourceList = new ArrayList<>(tempList);
                    tempList.clear();
                } else {
                    if (number == 1) {
                        sourceList.clear();
                        tempList.clear();
                    }
                }
                break;
            case 6:
                number = filterLevel.getNumber();
                for (IntPair sr : sourceList) {
                    if (number == sr.getTrainingType()) {
                        tempList.add(sr);
                    }
                }
                sourceList.clear();
                sourceList = new ArrayList<>(tempList);
                tempList.clear();
                break;
            case 8:
                number = filterLevel.getNumber();
                // Option -1 counts every item, matching filter 8's rule that -1 means no filter.
                if (number != -1) {
                    for (IntPair sr : sourceList) {
                        if (sr.getSecond() == number) {
                            tempList.add(sr);
                        }
                    }
                    sourceList.clear();
                    sourceList = new ArrayList<>(tempList);
                    tempList.clear();
                }
                break;
            case 9:
                ArrayList<Integer> groups = new ArrayList<>();
                number = filterLevel.getNumber();
                switch (number) {
                    case 1:
                        groups.add(3);
                        groups.add(4);
                        groups.add(5);
                        groups.add(7);
                        break;
                    case 2:
                        groups.add(1);
                        groups.add(2);
                        groups.add(6);
                        groups.add(8);
                        break;
                }
                // Numbers other than 1 and 2 leave groups empty, so the option counts every item.
                if (!groups.isEmpty()) {
                    for (IntPair sr : sourceList) {
                        if (groups.contains(sr.getFirst())) {
                            tempList.add(sr);
                        }
                    }
                    sourceList.clear();
                    sourceList = new ArrayList<>(tempList);
                    tempList.clear();
                }
                break;
        }
        String fixed_label = filterLevel.getName() + " (" + sourceList.size() + ")";
        return new Level(filterLevel.getId(), filterLevel.getNumber(), fixed_label);
    }

    /**
     * filterBar is looked up in the activity's content view rather than this fragment's layout, so
     * it is found only when the host layout holds filter_button_container.
     */
    public final void initViews(View view) {
        if (getActivity() != null) {
            filterBar = (LinearLayout) getActivity().getWindow().getDecorView()
                    .findViewById(android.R.id.content)
                    .findViewById(R.id.filter_button_container);
        }
        loadingView = (LottieAnimationView) view.findViewById(R.id.loadingLottie);
        if (loadingView != null) {
            // setAnimation with a string loads the named file from the app's assets; playback
            // starts only when showLoading runs.
            loadingView.setAnimation("pizza_loading.json");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.search_phrase_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        attachScrollListener();
        if (getActivity() != null) {
            adapter = new SearchResultsAdapter(getActivity());
        }
        adapter.setListener(new FilterChangeListener(this));
        // filterByText sorts with these comparators, so they must exist before the first search
        // finishes filtering; each receives the fragment.
        wordStatsComparator = new WordStatsComparator(this);
        labelComparator = new LabelComparator(this);
        translationComparator = new TranslationComparator(this);
    }
    /**
     * Acts only on level groups whose id equals filterType; a newer group cancels the pending
     * FilterTask so only the latest counts are posted.
     */
    @Override
    public void handleStatus(LevelGroup levelGroup) {
        if (levelGroup.getGroupId() == filterType) {
            if (filterTask != null) {
                filterTask.cancel(true);
            }
            filterTask = new SearchPhraseFragment.FilterTask();
            filterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, levelGroup);
        }
    }

    /**
     * Negative indexes are ignored. When itemCount minus index exceeds 10, as with index 20 of
     * 100, it smooth-scrolls at once with CenteredSmoothScroller; near the end, as with index 95
     * of 100, it refreshes the adapter first and posts ScrollToPositionTask after 500 ms when
     * adapter.isAvailableAt(index) holds, else after 350 ms.
     */
    public final void scrollToIndex(final int index) {
        if(index > -1) {
            hideKeyboard();
            RecyclerView.SmoothScroller scroller = new CenteredSmoothScroller(this, activity);
            if(adapter != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if((adapter.getItemCount() - index) > 10) {
                    if(linearLayoutManager != null) {
                        scroller.setTargetPosition(index);
                        linearLayoutManager.startSmoothScroll(scroller);
                    }
                    // startSmoothScroll returns before any scrolling happens, so this check sees
                    // the position from before the scroll; when the target is not yet at the top,
                    // ScrollIdleListener handles the rest.
                    if(linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == index) {
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.addOnScrollListener(new ScrollIdleListener(this));
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    int delay = adapter.isAvailableAt(index) ? 500 : 350;
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, such as the main thread.
                    new Handler().postDelayed(new ScrollToPositionTask(this, linearLayoutManager, scroller, index), delay);
                }
            }
        }
    }
    /**
     * Records the first visible position under the old layout and posts ResultsRefreshTask with it
     * after 1 ms, so it runs after this callback has returned.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null && adapter != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int start = linearLayoutManager.findFirstVisibleItemPosition();
                new Handler().postDelayed(new ResultsRefreshTask(this, start), 1);
            }
        }
    }
}
