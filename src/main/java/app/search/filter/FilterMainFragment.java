/*
 * Builds a filter panel as a vertical stack of sections, each a titled flow of tappable options,
 * and reports the chosen filters over the EventBus. onViewCreated reads the filter type and
 * starting result count from the arguments, wires the buttons and the language sort spinner,
 * builds the sections at fixed container indexes, then posts every option as a Level entry.
 * Selection state lives in the public id lists and last* fields, which the package's listener
 * classes reach through the static accessors. Changes go out through postFilterChanged, which also
 * reposts the merged entries. Incoming TaskGroup and FilterResultEvent events rename option chips
 * and update the result count.
 */
package app.search.filter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.nex3z.flowlayout.FlowLayout;

import app.util.AppUtils;
import app.course.model.FilterResultEvent;
import app.course.model.Level;
import app.course.model.LevelGroup;
import app.course.model.LevelPosition;
import app.course.model.LevelSummary;
import app.course.model.TaskGroup;
import app.events.Counter;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the public no-argument constructor; newInstance is the way to supply the arguments bundle
 * that onViewCreated reads.
 */
public class FilterMainFragment extends Fragment {

    // values kept for the listeners
    public int lastSection = -1;
    /**
     * As with lastSection, -1 in these fields means no choice is held.
     */
    public int lastPosition = -1;
    public int lastLevelId = -1;
    public int lastGroupId = -1;

    // filter items
    public ArrayList<Integer> firstIds = new ArrayList<Integer>();
    public ArrayList<Integer> secondIds = new ArrayList<Integer>();
    /**
     * Passed to getSubtopicsByTopics in reloadSection, so these topic ids decide which subtopics
     * section 6 lists.
     */
    public ArrayList<Integer> thirdIds = new ArrayList<Integer>();
    /**
     * Rebuilt by reloadSection and posted as the section 6 levels: a copy of selectedIds when any
     * are selected, otherwise every subtopic position of the topics in thirdIds.
     */
    public ArrayList<Integer> currentIds = new ArrayList<Integer>();
    /**
     * Subtopic positions picked in section 6; createOptionView draws these as selected, and
     * hideFragment and showFragment report 1 when the list is non-empty, else 0.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    public ArrayList<Integer> fourthIds = new ArrayList<Integer>();

    /**
     * Set at the end of onViewCreated; while it is false each option view built also appends a
     * Level to entries, so sections rebuilt later do not add duplicate entries.
     */
    public boolean initialized = false;

    // entries for passing
    public ArrayList<Level> entries = new ArrayList<>();
    /**
     * Rebuilt from the current subtopics on each reloadSection call and kept apart from entries,
     * so a rebuild of section 6 replaces these entries rather than adding to them.
     */
    public ArrayList<Level> secondaryEntries = new ArrayList<>();

    /**
     * Defaults to 2 unless the arguments override it; 2 selects the region-section layout and the
     * flt_24 and flt_7 texts, any other value the order and language sections. Incoming events are
     * matched against this value.
     */
    public int filterType = 2;

    /**
     * -1 means no stored index, so onViewCreated leaves the spinner on its first item.
     */
    public int spinnerSelection = -1;
    public boolean spinnerChanged = false;

    // ui fields
    public LinearLayout container;
    public TextView resultText, resultTextMain;
    public LinearLayout showButton;
    public Spinner sortSpinner;
    public LayoutInflater inflater;
    public LinearLayout buttonContainer;

    public FilterMainFragment() {
        // Required empty public constructor
    }

    // Accessors used by the listener classes of this package. The single choices of the favourite
    // (1), hide (2), formality (8) and addressing (9) sections are kept in the last* values.
    public static ArrayList<Integer> getFirstIds(FilterMainFragment f) { return f.firstIds; }
    public static ArrayList<Integer> getSecondIds(FilterMainFragment f) { return f.secondIds; }
    public static ArrayList<Integer> getThirdIds(FilterMainFragment f) { return f.thirdIds; }
    public static ArrayList<Integer> getCurrentIds(FilterMainFragment f) { return f.currentIds; }
    public static ArrayList<Integer> getSelectedIds(FilterMainFragment f) { return f.selectedIds; }
    public static ArrayList<Integer> getFourthIds(FilterMainFragment f) { return f.fourthIds; }
    public static int getPrimarySelection(FilterMainFragment f) { return f.lastSection; }
    public static void setPrimarySelection(FilterMainFragment f, int value) { f.lastSection = value; }
    public static int getSecondarySelection(FilterMainFragment f) { return f.lastPosition; }
    public static void setSecondarySelection(FilterMainFragment f, int value) { f.lastPosition = value; }
    public static int getTertiarySelection(FilterMainFragment f) { return f.lastLevelId; }
    public static void setTertiarySelection(FilterMainFragment f, int value) { f.lastLevelId = value; }
    public static int getQuaternarySelection(FilterMainFragment f) { return f.lastGroupId; }
    public static void setQuaternarySelection(FilterMainFragment f, int value) { f.lastGroupId = value; }
    public static int getSpinnerSelection(FilterMainFragment f) { return f.spinnerSelection; }
    public static void setSpinnerSelection(FilterMainFragment f, int value) { f.spinnerSelection = value; }
    public static boolean isSpinnerChanged(FilterMainFragment f) { return f.spinnerChanged; }
    public static void setSpinnerChanged(FilterMainFragment f, boolean value) { f.spinnerChanged = value; }
    public static void setLimitRows(FilterMainFragment f, boolean value) { f.limitRows = value; }
    public static Spinner getSortSpinner(FilterMainFragment f) { return f.sortSpinner; }
    public static LinearLayout getContainer(FilterMainFragment f) { return f.container; }
    public static int getFilterType(FilterMainFragment f) { return f.filterType; }
    /**
     * Note the mapping: invokeAddSection calls reloadSection, invokeRemoveFragment calls
     * showFragment, which removes the fragment, and hideFragmentWrapper calls hideFragment, which
     * only hides it.
     */
    public static void invokePostFilterChanged(FilterMainFragment f, int state, int section, ArrayList<Integer> levels) { f.postFilterChanged(state, section, levels); }
    public static void invokeAddSection(FilterMainFragment f, int position, boolean add) { f.reloadSection(position, add); }
    public static void invokeAddFilterSections(FilterMainFragment f) { f.addFilterSections(); }
    public static void invokeSetupKeyListener(FilterMainFragment f) { f.setupKeyListener(); }
    public static void invokeRemoveFragment(FilterMainFragment f) { f.showFragment(); }
    public static void hideFragmentWrapper(FilterMainFragment f) { f.hideFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.search_filter_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays 0 when no count argument is given, which makes updateResultText disable the show
        // button.
        int resultCount = 0;

        if (getArguments() != null) {
            if (getArguments().containsKey("search_filter_main_fragment_1")) {
                filterType = getArguments().getInt("search_filter_main_fragment_1");
            }

            if (getArguments().containsKey("search_filter_main_fragment_2")) {
                resultCount = getArguments().getInt("search_filter_main_fragment_2");
            }
        }

        // main container
        container = view.findViewById(R.id.search_filter_main_container);

        // show button
        showButton = view.findViewById(R.id.filter_show_button);
        showButton.setOnClickListener(new AlphabetClickListener(this));

        // reset button
        NestedScrollView scroll = view.findViewById(R.id.filter_scroll);
        LinearLayout resetButton = view.findViewById(R.id.filter_clear_button);
        resetButton.setOnClickListener(new ResetClickListener(this, scroll));

        // show button text
        resultText = view.findViewById(R.id.text_show_button_result);
        resultTextMain = view.findViewById(R.id.text_show_button_result_main);

        // header
        LinearLayout filterClose = view.findViewById(R.id.filter_header_close);
        filterClose.setOnClickListener(new RefreshClickListener(this));

        // sort spinner items
        int learn_id = AppUtils.getLanguageId(getActivity());
        int interface_id = AppUtils.getUiLanguageId(getActivity());

        // With matching learning and interface languages there is nothing to sort between, so the
        // sort row is hidden and sortSpinner stays null; applySpinnerSelection checks for that
        // null.
        if (learn_id == interface_id) {
            // hide
            LinearLayout sortBy = view.findViewById(R.id.search_filter_sort_by_container);
            sortBy.setVisibility(View.GONE);
        } else {
            String learn = AppUtils.getLanguageTitle(getActivity(), learn_id);
            String ui = AppUtils.getLanguageTitle(getActivity(), interface_id);

            // Index 0 is the learning language and 1 the interface language; spinnerSelection
            // stores one of these indexes.
            String[] items = new String[]{learn, ui};
            sortSpinner = view.findViewById(R.id.spinner1);

            // spinner adapter
            ArrayAdapter<String> adapter = new HighlightSpinnerAdapter(this, getActivity(), R.layout.filter_spinner_item, items);
            adapter.setDropDownViewResource(R.layout.filter_spinner_item2);
            sortSpinner.setAdapter(adapter);

            // restore selection and listen for changes
            if (spinnerSelection != -1) {
                // The stored index is applied before the selection listener is attached.
                sortSpinner.setSelection(spinnerSelection);
            }

            sortSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        }

        // sections
        addFilterSections();

        // set count text
        updateResultText(resultCount);

        // send to filter tasks
        mergeAndPostEntries();

        initialized = true;

        // bottom panel container
        View parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The button container belongs to the activity layout, outside this fragment's view, so it
        // is looked up from the window content. It stays hidden while the panel is open and is
        // shown again by hideFragment or showFragment.
        buttonContainer = parent.findViewById(R.id.filter_button_container);

        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Run on each resume so the view takes focus again and BackKeyListener keeps receiving key
        // events.
        setupKeyListener();
    }

    public final void setupKeyListener() {
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }

        // A view only receives key events while it has focus, so it is made focusable in touch
        // mode and asked for focus before the key listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Hides rather than removes, so this instance and its selections stay in the fragment manager.
     * Posts a LevelSummary with state 4 whose third value is 1 when subtopics are selected, else
     * 0, followed by a Counter(99).
     */
    public final void hideFragment() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigation();

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_fragment, R.anim.slide_down_fragment);
            transaction.hide(this);

            // Commits even after the activity has saved its state, where commit() would throw;
            // such a transaction can be lost on restore.
            transaction.commitAllowingStateLoss();

            EventBus.getDefault().post(new LevelSummary(4, filterType, selectedIds.isEmpty() ? 0 : 1, null));
            EventBus.getDefault().post(new Counter(99));

            View parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            LinearLayout buttonContainer = parent.findViewById(R.id.filter_button_container);

            if (buttonContainer != null) {
                buttonContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same steps and events as hideFragment, but the fragment is removed, so its view and
     * selection state are dropped.
     */
    public final void showFragment() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigation();

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_fragment, R.anim.slide_down_fragment);
            transaction.remove(this);

            transaction.commitAllowingStateLoss();

            EventBus.getDefault().post(new LevelSummary(4, filterType, selectedIds.isEmpty() ? 0 : 1, null));
            EventBus.getDefault().post(new Counter(99));

            View parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            LinearLayout buttonContainer = parent.findViewById(R.id.filter_button_container);

            if (buttonContainer != null) {
                buttonContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws when the same object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistered on stop, so both onMessageEvent handlers run only while the fragment is
        // started.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each section sits at a fixed child index of container, with its section type in brackets: 0
     * level (2), 1 counts (3), 2 categories (4), 3 topics (5), 4 subtopics (6), then 5 region (7)
     * when filterType is 2, else 5 order (8) and 6 language (9). Each add method replaces any view
     * already at its index, so calling this again rebuilds the panel in place.
     */
    public final void addFilterSections() {
        // level section
        addLevelSection(0);

        // counts section
        addCountSection(1, filterType);

        // categories section
        addCategorySection(2);

        // topic section
        addStatusSection(3);

        // subtopic section
        reloadSection(4, true);

        // region section
        if (filterType == 2) {
            addRegionSection(5);
        } else {
            // order section
            addOrderSection(5);

            // learn section
            addLanguageSection(6);
        }
    }

    /**
     * The secondary entries are appended to a copy of entries, so entries itself does not grow
     * and each call posts the current subtopics once.
     */
    public final void mergeAndPostEntries() {
        if (entries != null) {
            ArrayList<Level> merged = new ArrayList<>(entries);

            if (secondaryEntries != null) {
                merged.addAll(secondaryEntries);
            }

            EventBus.getDefault().post(new LevelGroup(filterType, merged));
        }
    }

    /**
     * Unlike the other sections, the item source here takes filterKind from the caller instead of
     * the filterType field.
     */
    public final void addCountSection(int position, int filterKind) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Removing the old view at the same index before inserting keeps the child count steady,
        // so a rebuild replaces its section instead of pushing the later ones down. The other
        // add*Section methods follow the same pattern.
        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> itemList = AppUtils.getFilterButtons(getActivity(), filterKind);

        View section = createSectionView(3, getString(R.string.flt_10), itemList, null);
        container.addView(section, position);
    }

    public final void addLanguageSection(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> itemList = AppUtils.getSecondaryFilterItems(getActivity());

        View section = createSectionView(9, getString(R.string.flt_30), itemList, null);
        container.addView(section, position);
    }

    public final void addLevelSection(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> itemList = AppUtils.getVisibilityFilters(getActivity());

        // The title depends on filterType: flt_7 for type 2, flt_36 otherwise.
        View section = createSectionView(2, filterType == 2 ? getString(R.string.flt_7) : getString(R.string.flt_36), itemList, null);
        container.addView(section, position);
    }

    public final void addRegionSection(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> itemList = AppUtils.getWordPosList(getActivity());

        View section = createSectionView(7, getString(R.string.flt_22), itemList, null);
        container.addView(section, position);
    }

    public final void addOrderSection(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> itemList = AppUtils.getPrimaryFilterItems(getActivity());

        View section = createSectionView(8, getString(R.string.flt_27), itemList, null);
        container.addView(section, position);
    }

    public final void addCategorySection(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> itemList = AppUtils.getCategories(getActivity(), filterType);

        View section = createSectionView(4, getString(R.string.flt_18), itemList, null);
        container.addView(section, position);
    }

    public final void addStatusSection(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        ArrayList<LevelPosition> statusList = AppUtils.getTopicList(getActivity(), filterType);

        View section = createSectionView(5, getString(R.string.flt_19), statusList, null);
        container.addView(section, position);
    }

    /**
     * With add false, only currentIds, secondaryEntries and the events are refreshed and the
     * visible section stays; with add true, the view at position is also rebuilt.
     */
    public final void reloadSection(int position, boolean add) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (add && container != null && container.getChildCount() > position) {
            container.removeViewAt(position);
        }

        // Example: with selectedIds empty and thirdIds holding a topic with subtopics 3 and 4,
        // currentIds becomes [3, 4]; with selectedIds [12, 15], it becomes [12, 15]. When nothing
        // is picked, the whole topic is posted.
        if (selectedIds.size() == 0) {
            currentIds.clear();

            ArrayList<LevelPosition> subtopics = AppUtils.getSubtopicsByTopics(getActivity(), filterType, thirdIds);

            if (subtopics != null && subtopics.size() > 0) {
                for (LevelPosition item : subtopics) {
                    currentIds.add(item.getPosition());
                }
            }
        } else {
            currentIds.clear();
            // Copying gives currentIds its own list, so later changes to selectedIds do not change
            // it.
            currentIds = new ArrayList<>(selectedIds);
        }

        ArrayList<LevelPosition> subtopics = AppUtils.getSubtopicsByTopics(getActivity(), filterType, thirdIds);

        // create search entries for tasks
        secondaryEntries.clear();

        // Each subtopic becomes a Level of section 6, so a TaskGroup reply can rename its chip
        // through the tag filter_6_<position>.
        for (LevelPosition sub : subtopics) {
            Level summary = new Level(6, sub.getPosition(), sub.getName());
            secondaryEntries.add(summary);
        }

        // Posts state 1 for section 6; postFilterChanged then reposts entries merged with the new
        // secondaryEntries.
        postFilterChanged(1, 6, currentIds);

        if (add) {
            // flt_21 is shown in place of the chips when the topics have no subtopics.
            View section = createSectionView(6, getString(R.string.flt_20), subtopics, getString(R.string.flt_21));
            container.addView(section, position);
        }
    }

    /**
     * Example with count 0: the main text is hidden, the small text is enlarged to normal size,
     * and it gets equal top and bottom margins of (normal − small_x) + 3.5dp. With 16px and 12px
     * sizes on a screen where 3.5dp is 7px, that gives 11px. Any count above 0 restores the small
     * size and zero margins.
     */
    public final void updateResultText(int count) {
        String countText = filterType == 2 ? getString(R.string.flt_24, String.valueOf(count)) : getString(R.string.flt_25, String.valueOf(count));
        resultText.setText(countText);

        // The show button is disabled when there are no results.
        showButton.setEnabled(count > 0);

        // The existing params object is edited and set back at the end, so the new margins take
        // effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultText.getLayoutParams();

        if (count == 0) {
            // hide main button text
            resultTextMain.setVisibility(View.GONE);

            // enlarge the small button text to normal size
            int offset = getResources().getDimensionPixelSize(R.dimen.normal_text_size) - getResources().getDimensionPixelSize(R.dimen.small_x_text_size);

            offset += AppUtils.dpToPx(3.5f);

            params.setMargins(0, offset, 0, offset);
            resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
        } else {
            // show main text
            resultTextMain.setVisibility(View.VISIBLE);

            // update small text size
            params.setMargins(0, 0, 0, 0);
            resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_x_text_size));
        }

        resultText.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskGroup object) {
        // Only events for this filterType apply. Each Level's id names the section and its number
        // the option, which together form the chip tag.
        if (object != null && object.getId() == filterType) {
            for (Level item : object.getItems()) {
                setChipText(item.getId(), item.getNumber(), item.getName());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterResultEvent object) {
        // resultText is null before onViewCreated, so results that arrive earlier are dropped.
        if (object != null && object.getFilterType() == filterType && resultText != null) {
            updateResultText(object.getResultCount());
        }
    }

    /**
     * Called by the listener classes through invokePostFilterChanged and by reloadSection; state,
     * section and levels pass through unchanged in the LevelSummary.
     */
    public final void postFilterChanged(int state, int section, ArrayList<Integer> levels) {
        // post event
        EventBus.getDefault().post(new LevelSummary(state, filterType, section, levels));

        // resend the entries
        mergeAndPostEntries();
    }

    public final void setChipText(int section, int position, String text) {
        if (container == null) {
            return;
        }

        // Finds the title TextView by the tag createOptionView gave it; if no chip has that tag,
        // nothing changes.
        TextView chip = container.findViewWithTag("filter_" + section + "_" + position);

        if (chip != null) {
            chip.setText(text);
        }
    }

    /**
     * Returns null when there is no activity or no inflater. The inflater is cached in the field
     * and shared with createOptionView.
     */
    public final View createSectionView(int sectionType, String title, ArrayList<LevelPosition> items, String emptyText) {
        if (getActivity() != null) {
            if (inflater == null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (inflater == null) {
                return null;
            }

            View container = inflater.inflate(R.layout.search_filter_item, null);

            if (container != null) {
                TextView textOne = container.findViewById(R.id.search_filter_text_one);
                textOne.setText(title);

                if (items == null || items.isEmpty()) {
                    if (emptyText != null) {
                        // An empty subtopic section clears limitRows. The next section 6 built
                        // with items then gets the FlowWrapListener instead of the 100-row flow.
                        if (sectionType == 6) {
                            limitRows = false;
                        }

                        TextView emptyTextView = container.findViewById(R.id.search_filter_warning_text);
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText(emptyText);
                    }
                } else {
                    FlowLayout main = container.findViewById(R.id.flow_filter_container_top);

                    // While limitRows is set, section 6 allows up to 100 rows and skips the
                    // FlowWrapListener, so every subtopic stays in the top flow.
                    if (sectionType == 6 && limitRows) {
                        main.setMaxRows(100);
                    }

                    FlowLayout hiddenLayout = container.findViewById(R.id.flow_filter_container_bottom);
                    TextView more = container.findViewById(R.id.search_filter_more_text);

                    for (LevelPosition item : items) {
                        main.addView(createOptionView(sectionType, item, sectionType));
                    }

                    if (!(sectionType == 6 && limitRows)) {
                        // make auto height and show more
                        main.getViewTreeObserver().addOnGlobalLayoutListener(new FlowWrapListener(this, main, more, hiddenLayout));
                    }
                }

                return container;
            }
        }

        return null;
    }

    /**
     * Set from other classes through setLimitRows and read only when section 6 is built.
     */
    public boolean limitRows = false;

    /**
     * The row is tagged with the item position and the title with filter_<tagValue>_<position>,
     * which setChipText relies on. Only section 6 options whose position is in selectedIds are
     * drawn as selected: they use the levelId icon, the others the groupId icon, and -1 in either
     * means no icon is set.
     */
    public final View createOptionView(int tagValue, LevelPosition item, int savesSection) {
        if (getActivity() != null) {
            if (inflater == null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (inflater == null) {
                return null;
            }

            View container = inflater.inflate(R.layout.search_filter_secondary_item, null);

            if (container != null) {
                LinearLayout main = container.findViewById(R.id.filter_secondary_item);
                main.setTag(item.getPosition());

                ImageView image = container.findViewById(R.id.filter_secondary_item_icon);
                TextView title = container.findViewById(R.id.filter_secondary_item_text);

                boolean isSelected = savesSection == 6 && selectedIds.contains(item.getPosition());

                if (isSelected) {
                    container.setSelected(true);
                    title.setTextColor(getResources().getColor(R.color.search_card_color_1));

                    if (item.getLevelId() != -1) {
                        image.setImageResource(AppUtils.getDrawableId(getActivity(), String.valueOf(item.getLevelId())));
                    }
                } else {
                    if (item.getGroupId() != -1) {
                        image.setImageResource(AppUtils.getDrawableId(getActivity(), String.valueOf(item.getGroupId())));
                    }
                }

                title.setTag("filter_" + tagValue + "_" + item.getPosition());
                title.setText(item.getName());

                if (!initialized) {
                    // create new search entry
                    entries.add(new Level(tagValue, item.getPosition(), item.getName()));
                }

                // The listener gets the row, icon and title, so it can change the option's look in
                // place when tapped.
                container.setOnClickListener(new FilterTagClickListener(this, container, tagValue, item, image, title));

                return container;
            }
        }

        return null;
    }

    /**
     * Hides the bottom button container and applies the spinner index. One second later
     * CallbackRunnable runs on the looper of the calling thread, since the Handler is created
     * without one.
     */
    public void resetSelection(int spinner_position) {
        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.GONE);
        }

        applySpinnerSelection(spinner_position);

        new Handler().postDelayed(new CallbackRunnable(this), 1000);
    }

    public void applySpinnerSelection(int spinner_position) {
        spinnerSelection = spinner_position;
        // spinnerChanged is cleared together with storing the index. The spinner itself is only
        // moved when it exists, that is when the two languages differ.
        spinnerChanged = false;

        if (sortSpinner != null) {
            sortSpinner.setSelection(spinnerSelection);
        }
    }

    /**
     * These argument keys match those read in onViewCreated; a filterType of 2 gives the region
     * layout.
     */
    public static FilterMainFragment newInstance(int filterType, int result_count) {
        FilterMainFragment fragment = new FilterMainFragment();
        Bundle args = new Bundle();
        args.putInt("search_filter_main_fragment_1", filterType);
        args.putInt("search_filter_main_fragment_2", result_count);
        fragment.setArguments(args);
        return fragment;
    }
}
