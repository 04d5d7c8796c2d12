/*
 * Base for search screens that keeps the current filter selection, opens and removes the filter
 * panel fragments, and loads per-item progress data in the background. Filter state lives in
 * filterValues and changes only through EventBus events, which this fragment receives between
 * onStart and onStop. Each change is applied only when the event's type matches filterType, and
 * subclasses then redraw through refreshView or refreshList. Two AsyncTasks read the user
 * database: one maps each item id to a battery level, the other collects ids marked known; each
 * sets its loaded flag only after storing its result on the main thread.
 */
package app.search.filter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.course.model.LevelGroup;
import app.course.model.LevelSummary;
import app.database.UserDataDbHelper;
import app.events.Counter;
import app.progress.ProgressSyncTask;
import app.progress.SubscriptionManager;
import app.progress.model2.WeightedCount;
import app.util.AppUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSearchFragment extends Fragment {
    public LinearLayout filterBar;

    /**
     * Passed to each newly created filter panel fragment.
     */
    public int languageId = 0;

    /**
     * Set back to false by every filter change applied in this class.
     */
    public boolean filterDirty = false;
    /**
     * Filter change events and sort events with another type are ignored by the methods below.
     */
    public int filterType;
    public int sortMode = 0;

    /**
     * Set by a LevelSummary event with code 4 when its count is 1; changes how countActiveFilters
     * treats keys 5 and 6.
     */
    public boolean showKnown = false;

    /**
     * Both flags are false from a job's start until its onPostExecute has stored the result, which
     * can still be null when the query found no rows.
     */
    public boolean batteryLoaded;
    public boolean wordsLoaded;
    public Set<Integer> knownWordIds;
    public Hashtable<Integer, Integer> batteryLevels;
    public BatteryJob batteryTask;
    public WordsJob wordsTask;
    private SearchTextWatcher searchTextWatcher;

    /**
     * Maps a filter key to the selected ids; a list starting with -1 means that filter is not set.
     * Null until the first update.
     */
    public Hashtable<Integer, ArrayList<Integer>> filterValues;

    public void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Wires the activity's shared search field to this fragment on each resume; without an active
     * subscription for the current language the field only loses its hint.
     */
    public final void setupSearchBox() {
        if (getActivity() != null) {
            EditText searchEditText = ((MainActivity) getActivity()).getSearchEditText();

            if (SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getContext()))) {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                // The field belongs to the activity and outlives this fragment's resumes, so the
                // old watcher is removed first or each resume would add another one.
                if (searchTextWatcher != null) {
                    searchEditText.removeTextChangedListener(searchTextWatcher);
                }
                searchTextWatcher = new SearchTextWatcher(this, searchEditText);
                searchEditText.addTextChangedListener(searchTextWatcher);
                searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this, searchEditText));

                int lId = AppUtils.getLanguageId(getActivity());
                int UILId = AppUtils.getUiLanguageId(getActivity());
                String lTitle = AppUtils.getLanguageTitle(getActivity(), lId);

                // When the learning language differs from the interface language the hint names
                // both, otherwise only the learning language.
                if (lId != UILId) {
                    String utlTitle = AppUtils.getLanguageTitle(getActivity(), UILId);
                    searchEditText.setHint(getResources().getString(R.string.search_edit_text_hint, lTitle, utlTitle));
                } else {
                    searchEditText.setHint(getResources().getString(R.string.search_edit_text_hint_2, lTitle));
                }
            } else {
                searchEditText.setHint("");
            }
        }
    }

    /**
     * True only when key 2 holds a non-empty list whose first id is not -1. Expects filterValues
     * to be non-null.
     */
    public boolean hasWordFilter() {
        if (filterValues.containsKey(2)) {
            ArrayList<Integer> ids = filterValues.get(2);

            return ids != null && ids.size() > 0 && ids.get(0) != -1;
        }

        return false;
    }

    public void showFilterButton() {
        if (getActivity() != null) {
            View view = getActivity().getWindow().getDecorView();
            View v = view.findViewById(android.R.id.content);
            v.findViewById(R.id.show_filter_button).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts any stored key, including lists that are empty or start with -1, unlike
     * countActiveFilters.
     */
    public boolean hasAnyFilter() {
        return filterValues != null && filterValues.size() > 0;
    }

    /**
     * Drops one key without calling refreshView, unlike the update and clear paths.
     */
    public final void removeFilterValue(int type, int id) {
        if (filterType == type) {
            if (filterValues != null) {
                filterValues.remove(id);
            }

            filterDirty = false;
        }
    }

    /**
     * Creates the map on first use and replaces any list already stored under the key, then
     * redraws; events of another type leave everything untouched.
     */
    public final void updateFilterValues(int type, int id, ArrayList<Integer> value) {
        if (filterType == type) {
            if (filterValues == null) {
                filterValues = new Hashtable<>();
            } else {
                filterValues.remove(id);
            }

            filterValues.put(id, value);

            filterDirty = false;

            refreshView();
        }
    }

    /**
     * Returns null for a key that was never set; filterValues must already exist.
     */
    public ArrayList<Integer> getFilterValues(int filterType) {
        return filterValues.get(filterType);
    }

    public boolean hasFilterValues(int filterType) {
        return filterValues != null && filterValues.containsKey(filterType) && filterValues.get(filterType).size() > 0;
    }

    /**
     * Empties the whole map for a matching type, keeping the map object, and redraws.
     */
    public void clearFilterValues(int type) {
        if (filterType == type) {
            if (filterValues != null) {
                filterValues.clear();
            }

            filterDirty = false;

            refreshView();
        }
    }

    /**
     * Panels are found by the tag filter_fragment_ plus the type, the same tag showFilterFragment
     * adds them with; commitAllowingStateLoss lets the removal run even after the activity saved
     * its state.
     */
    public final void removeFilterFragment(int type) {
        if (getActivity() != null) {
            final String fragmentTag = "filter_fragment_" + type;

            FragmentManager fullFragmentManager = getActivity().getSupportFragmentManager();
            FilterMainFragment fragment = (FilterMainFragment) fullFragmentManager.findFragmentByTag(fragmentTag);

            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fullFragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reuses the panel already added under this type's tag, resetting it to the current sort mode
     * and showing it; otherwise creates one with the language id and sort mode and adds it to the
     * filter container, sliding in with the given animations.
     */
    public void showFilterFragment(int filterType) {
        if (getActivity() != null) {
            final String fragmentTag = "filter_fragment_" + filterType;

            ((MainActivity) getActivity()).hideBottomNavigation();

            FragmentManager fullFragmentManager = getActivity().getSupportFragmentManager();
            FilterMainFragment fragment = (FilterMainFragment) fullFragmentManager.findFragmentByTag(fragmentTag);

            FragmentTransaction fragmentTransaction = fullFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_up_fragment, R.anim.slide_down_fragment);

            if (fragment != null) {
                fragment.resetSelection(sortMode);
                fragmentTransaction.show(fragment);

                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragment = FilterMainFragment.newInstance(filterType, languageId);
                fragment.applySpinnerSelection(sortMode);

                fragmentTransaction.add(R.id.search_filter_container, fragment, fragmentTag);

                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Cancels any running job first; a cancelled AsyncTask does not run onPostExecute, so only the
     * newest job writes batteryLevels and batteryLoaded.
     */
    public void startBatteryJob(int filterType) {
        if (batteryTask != null) {
            batteryTask.cancel(true);
            batteryTask = null;
        }

        batteryTask = new BatteryJob();
        batteryTask.setFilterType(filterType);
        batteryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern as startBatteryJob, for knownWordIds and wordsLoaded.
     */
    public void startWordsJob(int filterType) {
        if (wordsTask != null) {
            wordsTask.cancel(true);
            wordsTask = null;
        }

        wordsTask = new WordsJob();
        wordsTask.setFilterType(filterType);
        wordsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels pending jobs so their onPostExecute does not write into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (batteryTask != null) {
            batteryTask.cancel(true);
        }

        if (wordsTask != null) {
            wordsTask.cancel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelSummary event) {
        if (event != null) {
            // The event's language id acts as an action code here: 3 clears all values, 2 removes
            // the key carried in the unlocked count, 1 stores the unlocked levels under that key,
            // 4 sets showKnown; the first three also need the level type to match filterType.
            switch (event.getLanguageId()) {
                case 3:
                    clearFilterValues(event.getLevelType());
                    break;
                case 2:
                    removeFilterValue(event.getLevelType(), event.getUnlockedCount());
                    break;
                case 1:
                    updateFilterValues(event.getLevelType(), event.getUnlockedCount(), event.getUnlockedLevels());
                    break;
                case 4:
                    showKnown = event.getUnlockedCount() == 1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupSearchBox();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so the check guards against a
        // repeated onStart.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Counts keys whose list starts with an id other than -1, then adjusts for the known-items
     * filters. Example: keys 2 -> [7] and 5 -> [3] with showKnown false give 2 - 1 = 1; with
     * showKnown true and key 6 -> [4] added, 3 + 1 = 4. Refreshes the list for a matching type
     * even when nothing is counted.
     */
    public int countActiveFilters(int type) {
        int activeFilters = 0;

        if (filterType == type) {
            if (filterValues != null && filterValues.size() > 0) {
                for (Integer key : filterValues.keySet()) {
                    ArrayList<Integer> ids = filterValues.get(key);
                    if (ids != null && ids.size() > 0 && ids.get(0) != -1) {
                        activeFilters++;
                    }
                }

                if (hasFilterValues(5) && !showKnown) {
                    activeFilters -= 1;
                }

                if (showKnown && hasFilterValues(6)) {
                    activeFilters += 1;
                }
            }

            refreshList();
        }

        return activeFilters;
    }

    public abstract void refreshList();

    public abstract void refreshView();

    public abstract void handleStatus(LevelGroup value);

    public abstract void applyQuery(String query);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelGroup event) {
        if (event != null) {
            this.handleStatus(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Counter event) {
        if (event != null) {
            // Size 100 closes both filter panels; 101 and 102 carry a new sort mode in the weight,
            // applied only when this fragment filters type 2 or 3 respectively.
            if (event.getSize() == 100) {
                removeFilterFragment(2);
                removeFilterFragment(3);
            }

            if (filterType == 2 && event.getSize() == 101) {
                this.sortMode = event.getWeight();
                refreshView();
            }

            if (filterType == 3 && event.getSize() == 102) {
                this.sortMode = event.getWeight();
                refreshView();
            }
        }
    }

    /**
     * Builds a map from each item id with stored progress to a battery level from 0 to 6.
     * onPreExecute and onPostExecute run on the main thread, doInBackground on a pool thread; the
     * result passes through the levels field.
     */
    private class BatteryJob extends AsyncTask<Void, Void, Void> {
        public int filterType;
        private Hashtable<Integer, Integer> levels;

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Log.d("+<>+", "AsyncBatteryJob-Start:" + filterType);

            // Readers see not-loaded and no stale levels until this job finishes.
            batteryLoaded = false;

            if (batteryLevels != null) {
                batteryLevels.clear();
                batteryLevels = null;
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            int langId = AppUtils.getLanguageId(getActivity());
            ArrayList<Integer> wordIds = new ArrayList<>();

            // Type 2 reads word progress, any other type phrase progress, for the current learning
            // language.
            String sql = "Select Distinct p_WP_ID from " + (filterType == 2 ? "progressWords" : "progressPhrases") + " where languageID = " + langId;
            Cursor cursor = UserDataDbHelper.getInstance(getActivity()).query(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        wordIds.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }

            // With no rows levels stays null, so batteryLevels becomes null once the job finishes.
            if (!wordIds.isEmpty()) {
                levels = new Hashtable<>();

                ProgressSyncTask sync = new ProgressSyncTask(getActivity(), langId, filterType);

                for (Integer id : wordIds) {

                    WeightedCount counter = sync.buildCounter(id, filterType);

                    // Map the item's progress to a battery level index
                    int progIndex;
                    // Below 1 gives 1, exactly 1 gives 2, and above 1 the count 1 to 4 gives 3 to
                    // 6 while any other count gives 0. Example: ratio 1.5 with count 2 gives level
                    // 4.
                    if (counter.getRatio() < 1.0f) {
                        progIndex = 1;
                    } else if (counter.getRatio() == 1.0f) {
                        progIndex = 2;
                    } else {
                        switch (counter.getCount()) {
                            case 1:
                                progIndex = 3;
                                break;
                            case 2:
                                progIndex = 4;
                                break;
                            case 3:
                                progIndex = 5;
                                break;
                            case 4:
                                progIndex = 6;
                                break;
                            default:
                                progIndex = 0;
                                break;
                        }
                    }

                    levels.put(id, progIndex);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            Log.d("+<>+", "AsyncBatteryJob-Finnish:" + filterType);
            // Assigned in onPostExecute, which runs on the main thread, so the fragment fields are
            // written only there.
            batteryLevels = levels;
            batteryLoaded = true;
        }
    }

    /**
     * Collects the ids marked known (isKnow = 1) for the chosen type and the current language into
     * knownWordIds.
     */
    private class WordsJob extends AsyncTask<Void, Void, Void> {
        public int filterType;
        private Set<Integer> ids;

        public void setFilterType(int filterType) {
            this.filterType = filterType;

            Log.d("+<>+", "AsyncHiddenJob-Start:" + filterType);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            wordsLoaded = false;

            if (knownWordIds != null) {
                knownWordIds.clear();
                knownWordIds = null;
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            int langId = AppUtils.getLanguageId(getActivity());
            String sql = "Select Distinct p_WP_ID from " + (filterType == 2 ? "progressWords" : "progressPhrases") + " where languageID = " + langId + " and isKnow = 1";

            Cursor cursor = UserDataDbHelper.getInstance(getActivity()).query(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The set is created only when rows exist, so knownWordIds stays null when
                    // nothing is known.
                    ids = Collections.synchronizedSet(new HashSet<>());

                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ids.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void success) {
            super.onPostExecute(success);

            Log.d("+<>+", "AsyncHiddenJob-Finnish:" + filterType);

            knownWordIds = ids;
            wordsLoaded = true;
        }
    }
}
