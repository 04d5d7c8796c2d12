/*
 * Shows the search word list in a RecyclerView, narrowed by the active filter values and the
 * current query, and computes match counts for each option in the filter panel. startLoading plays
 * the loading animation and hands off to BackgroundLoader on a new thread. Each later query or
 * refresh runs LoadWordsTask, which calls filterWords off the main thread, then posts the result
 * size on the EventBus and passes the list to SearchWordsAdapter. Each result is kept in
 * cachedList, so a query that extends the last one narrows from it rather than from allWords.
 * Filter status requests for this fragment's group run FilterTask, which labels each option with
 * its count and posts them back on the EventBus.
 */
package app.search.filter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.course.model.FilterResultEvent;
import app.course.model.Level;
import app.course.model.LevelGroup;
import app.course.model.TaskGroup;
import app.events.Counter;
import app.score.ScoreRecord;
import app.search.adapter.SearchWordsAdapter;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields such as filterType, filterDirty, sortMode, filterBar, knownWordIds and batteryLevels, and
 * the filter value helpers, are not declared here and come from BaseSearchFragment.
 */
public class SearchWordFragment extends BaseSearchFragment {

    public RecyclerView recyclerView;
    public LottieAnimationView loadingView;
    /**
     * The LoadWordsTask that is running, kept so refreshView can cancel it before starting a newer
     * one.
     */
    public LoadWordsTask loadTask;
    /**
     * Result of the last LoadWordsTask; the filter methods start from it instead of allWords when
     * filterDirty is set and it is non-empty. filterWords, getFilteredWords and
     * getFilteredWordsExcept set it to null whenever the list they build before the query step is
     * non-empty.
     */
    public ArrayList<ScoreRecord> cachedList;
    /**
     * Current search text, read by LoadWordsTask when it runs on its worker thread rather than
     * when it is created; null until applyQuery is called.
     */
    public String query;
    public SearchWordsAdapter adapter;

    public Activity activity;
    /**
     * Signs for the language from getUiLanguageId, each replaced by a space in the query before
     * matching.
     */
    public ArrayList<String> ignoredPrefixes;
    /**
     * Same as ignoredPrefixes, but for the language from getLanguageId; both lists are applied to
     * every non-empty query.
     */
    public ArrayList<String> ignoredSuffixes;
    /**
     * Copy of the last menu visibility flag, passed to the adapter on each update and read through
     * isVisible.
     */
    public boolean visible;
    /**
     * The FilterTask that is running, kept so handleStatus can cancel it when a newer status
     * request arrives.
     */
    public FilterTask filterTask;

    public ArrayList<ScoreRecord> allWords;
    /**
     * Orders query matches in filterWords, whatever sortMode is.
     */
    public Comparator<ScoreRecord> relevanceComparator;
    /**
     * Used when there is no query and sortMode is 1.
     */
    public Comparator<ScoreRecord> alphabeticComparator;
    /**
     * Used when there is no query and sortMode is 0.
     */
    public Comparator<ScoreRecord> defaultComparator;

    public SearchWordFragment() {
    }

    // Accessors used by the loader, listener and task classes of this package
    public static Activity getHostActivity(SearchWordFragment fragment) { return fragment.activity; }
    public static ArrayList<ScoreRecord> getAllWords(SearchWordFragment fragment) { return fragment.allWords; }
    public static void setAllWords(SearchWordFragment fragment, ArrayList<ScoreRecord> words) { fragment.allWords = words; }
    public static SearchWordsAdapter getAdapter(SearchWordFragment fragment) { return fragment.adapter; }
    public static RecyclerView getRecyclerView(SearchWordFragment fragment) { return fragment.recyclerView; }
    public static String getQuery(SearchWordFragment fragment) { return fragment.query; }
    public static Comparator<ScoreRecord> getDefaultComparator(SearchWordFragment fragment) { return fragment.defaultComparator; }
    public static boolean isVisible(SearchWordFragment fragment) { return fragment.visible; }
    public static void hideLoading(SearchWordFragment fragment) { fragment.hideLoadingView(); }
    public static void setupScrollListener(SearchWordFragment fragment) { fragment.addScrollListener(); }
    public static void scrollToPositionStatic(SearchWordFragment fragment, int position) { fragment.scrollToPosition(position); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.search_word_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        // Group id 2 ties this fragment to one filter group: handleStatus ignores other groups,
        // and FilterResultEvent carries this id.
        filterType = 2;
        query = null;
        visible = true;
        // Both sign lists are loaded once per view, so a change of language takes effect only when
        // the view is created again.
        ignoredPrefixes = AppUtils.getMiddleSigns(activity, AppUtils.getUiLanguageId(getActivity()));
        ignoredSuffixes = AppUtils.getMiddleSigns(activity, AppUtils.getLanguageId(getActivity()));

        cachedList = new ArrayList<>();
        allWords = new ArrayList<>();

        // initViews must come first, because showLoading inside startLoading needs loadingView,
        // and the tasks need adapter and recyclerView.
        initViews(view);
        startLoading();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Kept in a field of its own so that later adapter updates know whether this page is the
        // one shown.
        this.visible = visible;
    }

    @Override
    public void applyQuery(String qString) {
        // A new query counts as a refinement only when both strings are non-empty and the new one
        // is longer and holds the old one, for example "ca" followed by "cat". The next
        // filter pass then starts from the last result in cachedList instead of allWords. Any
        // other query always restarts from the full list.
        if (query != null && qString != null && query.length() > 0 && qString.length() > 0 && (query.length() < qString.length()) && qString.contains(query))
            filterDirty = true;
        else
            filterDirty = false;

        query = qString;
        // Each call reruns the whole filter pass, even when only the query changed.
        refreshView();
    }

    @Override
    public void refreshList() {
        // Shows or hides the shared filter bar depending on how far the list has been scrolled.
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int visibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();

                // The bar is hidden only when the list is taller than the view and its last item
                // is visible. For example, with 30 items and last visible position 29, 29 >= 29
                // hides the bar. A list that fits on screen always shows it.
                if ((recyclerView.computeVerticalScrollRange() > recyclerView.getHeight())) {
                    if (visibleItemPosition >= itemCount - 1)
                        filterBar.setVisibility(View.GONE);
                    else
                        filterBar.setVisibility(View.VISIBLE);
                } else
                    filterBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshView() {
        // A cancelled AsyncTask never reaches onPostExecute, so an older, slower pass cannot
        // overwrite the adapter with stale results.
        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new LoadWordsTask();
        // The thread pool executor lets this pass run alongside other AsyncTasks, instead of
        // waiting behind them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Filter ids: 2 known words, 3 level, 4 depth, 5 line index, 6 char span, 7 first index
    public final ArrayList<ScoreRecord> filterWords(String qString) {
        // Builds the displayed list by applying each active filter type in the order 2, 3, 4, 5,
        // 6, 7 and then the query. Each step keeps only the items that pass and replaces tempArray
        // with them, so the filters combine as an AND.
        ArrayList<ScoreRecord> filteredWords = new ArrayList<>();
        ArrayList<ScoreRecord> filterWords;

        // The refinement path reuses the last result, which already passed the same filters and
        // the shorter query. Matching the longer query against it gives the same set with less
        // work.
        if (filterDirty && cachedList != null && cachedList.size() > 0)
            filterWords = cachedList;
        else
            filterWords = allWords;

        // Works on a copy, so neither allWords nor cachedList is changed by the narrowing below.
        ArrayList<ScoreRecord> tempArray = new ArrayList<>(filterWords);
        boolean hasAnyFilter = hasAnyFilter();

        if (hasAnyFilter) {
            ArrayList<ScoreRecord> filter = new ArrayList<>();

            if (hasWordFilter()) {
                // Only the first selected value counts. 1 keeps words whose rank is in
                // knownWordIds, 0 keeps the rest, and any other value matches nothing, which
                // leaves the list empty.
                int filt = getFilterValues(2).get(0);

                if (knownWordIds != null) {
                    for (ScoreRecord item : tempArray) {
                        switch (filt) {
                            case 1:
                                if (knownWordIds.contains(item.getRank()))
                                    filter.add(item);
                                break;
                            case 0:
                                if (!knownWordIds.contains(item.getRank()))
                                    filter.add(item);
                                break;
                        }
                    }

                    tempArray.clear();
                    tempArray = new ArrayList<>(filter);
                    filter.clear();
                } else if (filt == 1) {
                    tempArray.clear();
                    filter.clear();
                }
            }

            if (hasFilterValues(3)) {
                ArrayList<Integer> filt = getFilterValues(3);

                for (ScoreRecord item : tempArray) {
                    // A word whose rank has no entry in batteryLevels is dropped. A word with an
                    // entry is kept when its level is one of the selected values; for example,
                    // with levels 1 and 3 selected, a rank mapped to 2 is dropped.
                    if (batteryLevels != null && batteryLevels.containsKey(item.getRank()) && filt.contains(batteryLevels.get(item.getRank())))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(4)) {
                ArrayList<Integer> filt = getFilterValues(4);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getDepth()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(5)) {
                ArrayList<Integer> filt = getFilterValues(5);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getLineIndex()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(6)) {
                ArrayList<Integer> filt = getFilterValues(6);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getCharSpan()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(7)) {
                ArrayList<Integer> filt = getFilterValues(7);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getFirst()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }
        }

        // With no query, the filtered list is shown in full and sorted by sortMode. A sortMode
        // other than 0 or 1 leaves the filter order.
        if (qString == null || qString.isEmpty()) {
            if (tempArray.size() > 0) {
                filteredWords.addAll(tempArray);
                // Cleared so the next refinement does not reuse an older result; onPostExecute
                // stores the new one.
                cachedList = null;
            }

            switch (sortMode) {
                case 0:
                    Collections.sort(filteredWords, defaultComparator);
                    break;
                case 1:
                    Collections.sort(filteredWords, alphabeticComparator);
                    break;
            }
        } else {
            ArrayList<ScoreRecord> filter = new ArrayList<>();
            // exactSentence is true only when the exercise setting's transition value is 1, and it
            // is passed on to matchQuery.
            boolean exactSentence = PreferenceStore.getExerciseSettings(activity).getTransition(activity) == 1;

            if (tempArray.size() > 0) {
                // Each sign is replaced as literal text, as the signs hold regex characters such
                // as "(". Each match becomes a space.
                for (String item : ignoredPrefixes)
                    qString = qString.replace(item, " ");

                for (String item : ignoredSuffixes)
                    qString = qString.replace(item, " ");

                // Collapses the spaces left by the sign replacements. For example, if "-" is a
                // sign, "a - b" becomes "a   b" and then "a b".
                qString = qString.replaceAll(" +", " ");

                for (ScoreRecord item : tempArray) {
                    if (item.matchQuery(qString, exactSentence))
                        filter.add(item);
                }
            }

            // Query matches are always sorted by relevance, and sortMode is ignored.
            Collections.sort(filter, relevanceComparator);
            filteredWords.addAll(filter);
        }

        return filteredWords;
    }

    /**
     * Runs filterWords off the main thread and delivers its result on the main thread. Only the
     * newest instance, held in loadTask, can deliver.
     */
    private class LoadWordsTask extends AsyncTask<Void, Void, ArrayList<ScoreRecord>> {

        public LoadWordsTask() {
        }

        @Override
        public ArrayList<ScoreRecord> doInBackground(Void... voids) {

            // Reads the query field at run time, so a query set after the task was created but
            // before it ran is the one used.
            return filterWords(query);
        }

        @Override
        public void onPostExecute(ArrayList<ScoreRecord> result) {
            super.onPostExecute(result);

            // Listeners receive the result count together with this fragment's filter type.
            EventBus.getDefault().post(new FilterResultEvent(filterType, result.size()));
            // Storing the result here is what lets the next extended query start from it in
            // filterWords.
            cachedList = result;
            adapter.updateItems(result, query, visible);
            // Setting the adapter again makes the RecyclerView rebind from scratch with the new
            // items.
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows the loading animation, then hands the rest to BackgroundLoader on a new plain thread,
     * outside the AsyncTask executors.
     */
    public final void startLoading() {
        showLoading();

        new Thread(new BackgroundLoader(this)).start();
    }

    public final void addScrollListener() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // The listener is attached only once a layout manager is set, which is why initViews
            // sets one before calling this.
            if (layoutManager != null)
                recyclerView.addOnScrollListener(new PageScrollListener(this));
        }
    }

    public final void initViews(View view) {
        // The filter bar belongs to the host activity's layout, not this fragment's view, so it is
        // looked up from the activity content view. If there is no activity, filterBar stays
        // unset.
        if (getActivity() != null)
            filterBar = getActivity().getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.filter_button_container);

        loadingView = view.findViewById(R.id.loadingLottie);
        if (loadingView != null)
            loadingView.setAnimation("pizza_loading.json");

        recyclerView = view.findViewById(R.id.search_word_recycle_view);

        // The layout manager must be set before addScrollListener, which skips the listener when
        // there is none.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        addScrollListener();

        // When there is no activity, adapter is never created, and the setListener call below
        // would fail on null.
        if (getActivity() != null)
            adapter = new SearchWordsAdapter(getActivity());

        adapter.setListener(new PageFilterListener(this));

        // The comparators receive this fragment and are created here, after the views, and before
        // any LoadWordsTask sorts with them.
        relevanceComparator = new PhraseStatsComparator(this);
        alphabeticComparator = new PhraseLabelComparator(this);
        defaultComparator = new PhraseTranslationComparator(this);
    }

    public final void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
    }

    public final void hideLoadingView() {
        if (loadingView != null) {
            // INVISIBLE keeps the animation's layout space, so the list does not shift when
            // loading ends.
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.cancelAnimation();
        }

        EventBus.getDefault().post(new Counter(103));
    }

    /**
     * Counts how many of dataList would pass a single filter option, where the Level id is the
     * filter type and its number is the value. It returns a new Level with the same id and number
     * and the count added to the name. For example, a level named "Level 3" with 14 matches
     * becomes "Level 3 (14)".
     */
    public final Level applyFilterItem(Level level, ArrayList<ScoreRecord> dataList) {
        ArrayList<ScoreRecord> filteredList;
        ArrayList<ScoreRecord> tempArray = new ArrayList<>(dataList);

        // Unlike filterWords, each type here tests a single value with ==. An id outside 2 to 7
        // leaves the list unfiltered, so the count is the size of dataList.
        switch (level.getId()) {
            case 2:
                // Known-word option: 1 counts known ranks, 0 counts unknown ranks. Without
                // knownWordIds, 1 counts zero and 0 counts the whole list.
                int filt = level.getNumber();
                filteredList = new ArrayList<>();

                if (knownWordIds != null) {
                    for (ScoreRecord item : tempArray) {
                        switch (filt) {
                            case 1:
                                if (knownWordIds.contains(item.getRank()))
                                    filteredList.add(item);
                                break;
                            case 0:
                                if (!knownWordIds.contains(item.getRank()))
                                    filteredList.add(item);
                                break;
                        }
                    }

                    tempArray.clear();
                    tempArray = new ArrayList<>(filteredList);
                    filteredList.clear();
                } else if (filt == 1) {
                    tempArray.clear();
                    filteredList.clear();
                }
                break;
            case 3:
                filt = level.getNumber();
                filteredList = new ArrayList<>();

                for (ScoreRecord item : tempArray) {
                    // The Integer from batteryLevels is unboxed for the comparison. Words with no
                    // entry are never counted.
                    if (batteryLevels != null && batteryLevels.containsKey(item.getRank()) && filt == batteryLevels.get(item.getRank()))
                        filteredList.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filteredList);
                filteredList.clear();
                break;
            case 4:
                filt = level.getNumber();
                filteredList = new ArrayList<>();

                for (ScoreRecord item : tempArray) {
                    if (filt == item.getDepth())
                        filteredList.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filteredList);
                filteredList.clear();
                break;
            case 5:
                filt = level.getNumber();
                filteredList = new ArrayList<>();

                for (ScoreRecord item : tempArray) {
                    if (filt == item.getLineIndex())
                        filteredList.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filteredList);
                filteredList.clear();
                break;
            case 6:
                filt = level.getNumber();
                filteredList = new ArrayList<>();

                for (ScoreRecord item : tempArray) {
                    if (filt == item.getCharSpan())
                        filteredList.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filteredList);
                filteredList.clear();
                break;
            case 7:
                filt = level.getNumber();
                filteredList = new ArrayList<>();

                for (ScoreRecord item : tempArray) {
                    if (filt == item.getFirst())
                        filteredList.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filteredList);
                filteredList.clear();
                break;
        }

        int count = tempArray.size();
        String name = level.getName() + " (" + count + ")";

        return new Level(level.getId(), level.getNumber(), name);
    }

    /**
     * Clears the values of filter type 2 and restarts the base class jobs for group 2, after
     * scrolling back to the top when the list has items.
     */
    public void resetFilters() {
        if (getActivity() != null)
            ((MainActivity) getActivity()).showBottomNavDelayed();

        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0)
            recyclerView.scrollToPosition(0);

        clearFilterValues(2);
        startBatteryJob(2);
        startWordsJob(2);

        // The same Counter event is posted when loading ends in hideLoadingView.
        EventBus.getDefault().post(new Counter(103));
    }

    @Override
    public void handleStatus(LevelGroup levelGroup) {
        // Requests for other groups are ignored. A newer request for this group cancels the count
        // still running, so only the latest one posts.
        if (levelGroup.getGroupId() == filterType) {
            if (filterTask != null)
                filterTask.cancel(true);

            filterTask = new FilterTask();
            filterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, levelGroup);
        }
    }

    /**
     * Builds the option counts off the main thread and posts the finished TaskGroup on the
     * EventBus from the main thread.
     */
    private class FilterTask extends AsyncTask<LevelGroup, Void, TaskGroup> {

        public FilterTask() {
        }

        @Override
        public TaskGroup doInBackground(LevelGroup... levelGroup) {

            return buildResults(levelGroup[0]);
        }

        @Override
        public void onPostExecute(TaskGroup result) {
            super.onPostExecute(result);

            EventBus.getDefault().post(result);
        }
    }

    /**
     * Computes the count for every option in the group. Each option is counted against the words
     * filtered by all active filter types except its own, so it shows how many results choosing
     * that option would give.
     */
    public final TaskGroup buildResults(LevelGroup group) {
        int lastFilter = -1;
        ArrayList<Level> itemList = new ArrayList<>();
        ArrayList<ScoreRecord> modifiedList = new ArrayList<>();
        // getFilteredWords applies filter types 2, 3, 4 and 7 but not 5 or 6, so this list ignores
        // the line index and char span selections.
        ArrayList<ScoreRecord> originalList = getFilteredWords();
        ArrayList<Integer> lineCount = null;

        if (hasFilterValues(5))
            lineCount = getFilterValues(5);

        for (int i = 0; i < group.getLevels().size(); i++) {
            // The excluding list is rebuilt only when the id changes from the previous level.
            // Consecutive levels of one type share it, while interleaved ids rebuild it each time.
            if (lastFilter != group.getLevels().get(i).getId()) {
                lastFilter = group.getLevels().get(i).getId();
                modifiedList = getFilteredWordsExcept(lastFilter);
            }

            // A line index option that is not among the selected values is counted against
            // originalList instead. Line index 4 with only 2 selected, for example, is counted
            // without the char span filter.
            boolean skip = group.getLevels().get(i).getId() == 5 && lineCount != null && !lineCount.contains(group.getLevels().get(i).getNumber());

            if (skip)
                itemList.add(applyFilterItem(group.getLevels().get(i), originalList));
            else
                itemList.add(applyFilterItem(group.getLevels().get(i), modifiedList));
        }

        // The group id 2 matches filterType, so the result goes back to this fragment's group.
        return new TaskGroup(2, itemList);
    }

    /**
     * Narrows the word list by filter types 2, 3, 4 and 7 only, with no query and no sorting;
     * buildResults uses it as a base list.
     */
    public final ArrayList<ScoreRecord> getFilteredWords() {
        ArrayList<ScoreRecord> filteredWords = new ArrayList<>();
        ArrayList<ScoreRecord> filterWords;

        if (filterDirty && cachedList != null && cachedList.size() > 0)
            filterWords = cachedList;
        else
            filterWords = allWords;

        ArrayList<ScoreRecord> tempArray = new ArrayList<>(filterWords);
        boolean hasFilter = hasAnyFilter();

        if (hasFilter) {
            ArrayList<ScoreRecord> filter = new ArrayList<>();

            if (hasWordFilter()) {
                int filt = getFilterValues(2).get(0);

                if (knownWordIds != null) {
                    for (ScoreRecord item : tempArray) {
                        switch (filt) {
                            case 1:
                                if (knownWordIds.contains(item.getRank()))
                                    filter.add(item);
                                break;
                            case 0:
                                if (!knownWordIds.contains(item.getRank()))
                                    filter.add(item);
                                break;
                        }
                    }

                    tempArray.clear();
                    tempArray = new ArrayList<>(filter);
                    filter.clear();
                } else if (filt == 1) {
                    tempArray.clear();
                    filter.clear();
                }
            }

            if (hasFilterValues(3)) {
                ArrayList<Integer> filt = getFilterValues(3);

                for (ScoreRecord item : tempArray) {
                    if (batteryLevels != null && batteryLevels.containsKey(item.getRank()) && filt.contains(batteryLevels.get(item.getRank())))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(4)) {
                ArrayList<Integer> filt = getFilterValues(4);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getDepth()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(7)) {
                ArrayList<Integer> filt = getFilterValues(7);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getFirst()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }
        }

        if (tempArray.size() > 0) {
            filteredWords.addAll(tempArray);
            // Because FilterTask runs this, a count request also clears cachedList. A later
            // refinement then starts from allWords until LoadWordsTask stores a new result.
            cachedList = null;
        }

        return filteredWords;
    }

    /**
     * Same narrowing as filterWords without the query step, but skipping the filter whose type
     * equals the argument. For example, type 3 applies 2, 4, 5, 6 and 7.
     */
    public final ArrayList<ScoreRecord> getFilteredWordsExcept(int type) {
        ArrayList<ScoreRecord> filteredWords = new ArrayList<>();
        ArrayList<ScoreRecord> filterWords;

        if (filterDirty && cachedList != null && cachedList.size() > 0)
            filterWords = cachedList;
        else
            filterWords = allWords;

        ArrayList<ScoreRecord> tempArray = new ArrayList<>(filterWords);
        boolean hasFilter = hasAnyFilter();

        if (hasFilter) {
            ArrayList<ScoreRecord> filter = new ArrayList<>();

            if (hasWordFilter() && type != 2) {
                int filt = getFilterValues(2).get(0);

                if (knownWordIds != null) {
                    for (ScoreRecord item : tempArray) {
                        switch (filt) {
                            case 1:
                                if (knownWordIds.contains(item.getRank()))
                                    filter.add(item);
                                break;
                            case 0:
                                if (!knownWordIds.contains(item.getRank()))
                                    filter.add(item);
                                break;
                        }
                    }

                    tempArray.clear();
                    tempArray = new ArrayList<>(filter);
                    filter.clear();
                } else if (filt == 1) {
                    tempArray.clear();
                    filter.clear();
                }
            }

            if (hasFilterValues(3) && type != 3) {
                ArrayList<Integer> filt = getFilterValues(3);

                for (ScoreRecord item : tempArray) {
                    if (batteryLevels != null && batteryLevels.containsKey(item.getRank()) && filt.contains(batteryLevels.get(item.getRank())))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(4) && type != 4) {
                ArrayList<Integer> filt = getFilterValues(4);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getDepth()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(5) && type != 5) {
                ArrayList<Integer> filt = getFilterValues(5);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getLineIndex()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(6) && type != 6) {
                ArrayList<Integer> filt = getFilterValues(6);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getCharSpan()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }

            if (hasFilterValues(7) && type != 7) {
                ArrayList<Integer> filt = getFilterValues(7);

                for (ScoreRecord item : tempArray) {
                    if (filt.contains(item.getFirst()))
                        filter.add(item);
                }

                tempArray.clear();
                tempArray = new ArrayList<>(filter);
                filter.clear();
            }
        }

        if (tempArray.size() > 0) {
            filteredWords.addAll(tempArray);
            cachedList = null;
        }

        return filteredWords;
    }

    /**
     * Negative positions are ignored. The keyboard is hidden before every scroll.
     */
    public final void scrollToPosition(int position) {
        if (position > -1) {
            hideKeyboard();
            RecyclerView.SmoothScroller smoothScroller = new SlowSmoothScroller(this, activity);

            if (adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Uses a direct smooth scroll when more than 10 items follow the target. For
                // example, with 100 items, position 80 leaves 20 and scrolls at once, while
                // position 95 leaves 5 and takes the delayed path below.
                if (adapter.getItemCount() - position > 10) {
                    if (layoutManager != null) {
                        smoothScroller.setTargetPosition(position);
                        layoutManager.startSmoothScroll(smoothScroller);
                    }

                    // Checked right after the scroll starts, so this is true only when the target
                    // was already at the top. Otherwise ScrollIdleListener2 is added to the list.
                    if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == position)
                        adapter.notifyDataSetChanged();
                    else {
                        ScrollIdleListener2 idleScroll = new ScrollIdleListener2(this);
                        recyclerView.addOnScrollListener(idleScroll);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    // A locked position waits 500 ms instead of 350 ms before
                    // ScrollToPositionTask2 runs, so the data change can settle first.
                    int delay = adapter.isPositionLocked(position) ? 500 : 350;

                    Handler handler = new Handler();
                    handler.postDelayed(new ScrollToPositionTask2(this, layoutManager, smoothScroller, position), delay);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (recyclerView != null && adapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (layoutManager != null) {
                // Saves the first visible position before the layout changes, so RefreshTask can
                // return to it.
                int position = layoutManager.findFirstVisibleItemPosition();
                Handler handler = new Handler();
                // The 1 ms post defers RefreshTask until after the current message, which is the
                // configuration change, has been handled.
                handler.postDelayed(new RefreshTask(this, position), 1);
            }
        }
    }
}
