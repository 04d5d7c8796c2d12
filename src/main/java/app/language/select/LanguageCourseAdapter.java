/*
 * Backs an onboarding list in one of two modes fixed at construction. SPEAK_LANGUAGE shows one row
 * per language with a radio button marking the native language. SELECT_COURSE shows one row per
 * course with a checkbox. The constructor reads and re-saves the native language, applies its
 * locale, loads saved course ids and builds the rows. Row listeners in this package reach the
 * adapter's state through the static accessors, change selectedId or selectedIds, and report back
 * through the two listener interfaces. persistSelection writes the chosen courses to
 * CourseRepository when a caller invokes it.
 */
package app.language.select;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import app.events.Option;
import app.onboarding.StartUpSettingsFragment;
import app.progress.CourseRepository;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.ThemeColorPalette;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.HashSet;

public class LanguageCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds LanguageItem objects in SPEAK_LANGUAGE mode and Option objects in SELECT_COURSE mode.
     * onBindViewHolder casts each element according to the mode, so the two kinds must never be
     * mixed in one list.
     */
    public ArrayList<?> items;
    /**
     * Must be a SplashActivity, because the constructor, trackScreenView and
     * LanguageConfirmListener all cast it to that type.
     */
    public Context context;
    public StartUpSettingsFragment.StartUpState mode;
    /**
     * Course ids checked in SELECT_COURSE mode. CourseCheckedListener adds and removes ids on this
     * list directly, and persistSelection collapses any repeated ids before saving.
     */
    public ArrayList<Integer> selectedIds;
    /**
     * Id of the native language. Language rows compare against it to set their radio button, and
     * loadCourses uses it for the translated names.
     */
    public Integer selectedId;
    /**
     * Optional. After each checkbox change it is told whether any course is checked.
     */
    public SelectionStateListener confirmListener;
    /**
     * Optional. It is called after a native-language row is tapped.
     */
    public SelectionCallback selectionListener;
    public ThemeColorPalette palette;

    public LanguageCourseAdapter(Context context, StartUpSettingsFragment.StartUpState mode, SelectionStateListener listener, SelectionCallback selectionCallback) {
        this.context = context;
        // The boolean passed on is true only in SPEAK_LANGUAGE mode; PreferenceStore decides which
        // default it picks.
        selectedId = PreferenceStore.getNativeLanguageCodeOrDefault(context, mode == StartUpSettingsFragment.StartUpState.SPEAK_LANGUAGE);
        // save current selected language
        PreferenceStore.setNativeLanguageCodeWithSync(context, selectedId);
        ((SplashActivity) context).onConfigurationChanged(AppUtils.applyLocale(context, AppUtils.getUiLanguageId(context)));
        palette = new ThemeColorPalette();
        this.mode = mode;
        confirmListener = listener;
        selectionListener = selectionCallback;
        // load saved courses ids list
        CourseRepository courseRepository = new CourseRepository(context);
        selectedIds = courseRepository.getCourseIdsOrDefault();
        // report analytics screen view
        trackScreenView(mode);
        // This runs last because SPEAK_LANGUAGE rows need selectedId and the locale already set
        // when their names are built.
        loadItems();
    }

    // Accessors used by the item listeners
    public static Integer getSelectedId(LanguageCourseAdapter adapter) {
        return adapter.selectedId;
    }

    /**
     * Returns the live list rather than a copy, so a caller's add and remove calls change the
     * adapter's selection directly.
     */
    public static ArrayList getSelectedIds(LanguageCourseAdapter adapter) {
        return adapter.selectedIds;
    }

    public static SelectionStateListener getConfirmListener(LanguageCourseAdapter adapter) {
        return adapter.confirmListener;
    }

    public static Context getContext(LanguageCourseAdapter adapter) {
        return adapter.context;
    }

    public static SelectionCallback getSelectionListener(LanguageCourseAdapter adapter) {
        return adapter.selectionListener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before loadItems has run, counts as empty.
        return (items != null && (items.size() > 0)) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on onCreateViewHolder having used the same mode to choose the
        // holder type.
        switch (mode) {
            case SPEAK_LANGUAGE:
                LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
                LanguageItem item = (LanguageItem) items.get(position);
                // A new TouchFeedbackListener is attached on every bind, wiring the row to a
                // LanguageConfirmListener for this item.
                new TouchFeedbackListener(languageHolder.root, true).setOnTapListener(new LanguageConfirmListener(this, item));
                // Drawable names are built from the id; for example, id 12 looks up flag_12.
                languageHolder.flagIcon.setImageResource(AppUtils.getDrawableId(context, "flag_" + item.getId()));
                String text = "\u200e" + item.getName();
                languageHolder.titleText.setText(text);
                text = "\u200e" + item.getTranslatedName();
                languageHolder.translatedTitleText.setText(text);
                // Comparing the int to the Integer unboxes selectedId, so this is a value
                // comparison, and only the row matching selectedId shows a checked radio button.
                languageHolder.radioButton.setChecked(item.getId() == selectedId);
                break;
            case SELECT_COURSE:
                CourseViewHolder courseHolder = (CourseViewHolder) holder;
                new TouchFeedbackListener(courseHolder.itemView, true).setOnTapListener(new CheckToggleListener(this, courseHolder));
                Option option = (Option) items.get(position);
                // findColor may return null for a course with no palette entry; in that case the
                // two background layouts keep whatever color they had.
                ThemeColorPalette.ThemeColor themeColor = palette.findColor(option.getValue());
                courseHolder.title.setText(option.getLabel());
                if (themeColor != null) {
                    courseHolder.partOneLayout.setBackgroundColor(Color.parseColor(themeColor.getPrimaryColor()));
                    courseHolder.partTwoLayout.setBackgroundColor(Color.parseColor(themeColor.getAccentColor()));
                }
                courseHolder.flagImage.setImageResource(AppUtils.getDrawableId(context, "flag_" + option.getValue()));
                // Course images follow the same naming pattern; for example, id 5 looks up
                // course_5.
                courseHolder.courseImage.setImageResource(AppUtils.getDrawableId(context, "course_" + option.getValue()));
                // The listener is attached before setChecked, so the setChecked call below reports
                // to this row's option. If that call changes the checked state, selectedIds and
                // the confirm listener are updated exactly as they would be for a tap.
                courseHolder.checkBox.setOnCheckedChangeListener(new CourseCheckedListener(this, option));
                if (selectedIds != null && selectedIds.contains(option.getValue())) {
                    courseHolder.checkBox.setChecked(true);
                } else {
                    courseHolder.checkBox.setChecked(false);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Every row gets the holder type for the adapter's mode whatever viewType is, matching the
        // casts in onBindViewHolder.
        switch (mode) {
            case SPEAK_LANGUAGE:
                view = LayoutInflater.from(context).inflate(R.layout.speak_language_item_layout, parent, false);
                holder = new LanguageViewHolder(view);
                break;
            case SELECT_COURSE:
                view = LayoutInflater.from(context).inflate(R.layout.select_course_item_layout, parent, false);
                holder = new CourseViewHolder(view);
                break;
        }
        return holder;
    }

    public static Integer setSelectedId(LanguageCourseAdapter adapter, Integer selectedId) {
        adapter.selectedId = selectedId;
        // Returns the id it stored.
        return selectedId;
    }

    public static ArrayList loadCoursesFor(LanguageCourseAdapter adapter, Integer languageId) {
        return adapter.loadCourses(languageId);
    }

    /**
     * Populate speak language items or courses list
     */
    public final void loadItems() {
        // SPEAK_LANGUAGE takes its LanguageItem rows from loadCourses, and SELECT_COURSE takes its
        // Option rows from loadLanguageList.
        switch (mode) {
            case SPEAK_LANGUAGE:
                items = loadCourses(selectedId);
                break;
            case SELECT_COURSE:
                items = loadLanguageList();
                break;
        }
    }

    /**
     * Find position of selected application language
     */
    public int findSelectedPosition() {
        // Stays 0 when items is null, when no LanguageItem matches, or in SELECT_COURSE mode,
        // where items are Option objects. For ids [3, 7, 9] and selectedId 7, the loop stops at
        // position 1.
        int mainLanguagePos = 0;
        if (items != null) {
            int position = 0;
            for (Object item : items) {
                if (item instanceof LanguageItem && ((LanguageItem) item).getId() == selectedId) {
                    mainLanguagePos = position;
                    break;
                }
                position++;
            }
        }
        return mainLanguagePos;
    }

    public static ArrayList setItems(LanguageCourseAdapter adapter, ArrayList items) {
        adapter.items = items;
        return items;
    }

    /**
     * Load list of courses that are available to study
     */
    public final ArrayList<?> loadLanguageList() {
        ArrayList<Option> courses = new ArrayList<>();
        // Builds one Option per language id, with the id as value and its title as label, in the
        // order AppUtils returns them.
        for (Integer id : AppUtils.getLanguages(this.context)) {
            courses.add(new Option(id, AppUtils.getLanguageTitle(this.context, id)));
        }
        return courses;
    }

    /**
     * Load speak language items according to the selected language
     */
    public final ArrayList<?> loadCourses(Integer selectedId) {
        ArrayList<LanguageItem> languages = new ArrayList<>();
        for (Integer id : AppUtils.getLanguages(this.context)) {
            // Each language in its own words, and in the selected language.
            LanguageItem item = new LanguageItem();
            item.setId(id);
            // For example, for language 5 with selectedId 2, name is language 5's title in
            // language 5, and translatedName is its title in language 2.
            item.setName(AppUtils.getLanguageTitleTo(this.context, id, id));
            item.setTranslatedName(AppUtils.getLanguageTitleTo(this.context, id, selectedId));
            languages.add(item);
        }
        return languages;
    }

    /**
     * Report screen track
     */
    public final void trackScreenView(StartUpSettingsFragment.StartUpState state) {
        // Each mode reports a fixed screen name, and the context is cast to SplashActivity for the
        // tracker.
        switch (state) {
            case SPEAK_LANGUAGE:
                new AnalyticsScreenTracker().trackScreen(((SplashActivity) context), "Select Native Language - Get Started");
                break;
            case SELECT_COURSE:
                new AnalyticsScreenTracker().trackScreen(((SplashActivity) context), "Select Course - Get Started");
                break;
        }
    }

    /**
     * Save selected course list
     */
    public void persistSelection() {
        // In a separate app, the user's checks are discarded and replaced by the single applied
        // language id.
        if (AppUtils.isSeparateApp(context)) {
            // if app is separated settings should be saved according to application language id
            selectedIds = new ArrayList<>();
            selectedIds.add(AppUtils.getAppliedLanguageId(context));
        }
        // When the selection is null or empty, nothing is written and the stored courses stay as
        // they were.
        if (selectedIds != null && selectedIds.size() > 0) {
            // prepare courses for saving
            CourseRepository courseRepository = new CourseRepository(context);
            // clear current course list
            courseRepository.clearCourses();
            // prepare course ids that should be saved using set
            HashSet<Integer> selectedHash = new HashSet<>(selectedIds);
            // convert back prepared data to list for save
            ArrayList<Integer> toSaveIds = new ArrayList<>(selectedHash);
            for (Integer id : toSaveIds) {
                courseRepository.addCourse(id);
            }
            // set active course to first from list
            courseRepository.setActiveCourse(selectedIds.get(0));
        }
    }

    //********************* LANGUAGE ITEM MODEL *******************************
    public static class LanguageItem {
        /**
         * These defaults stand until loadCourses sets all three fields.
         */
        public int id = 0;
        public String name = "";
        public String translatedName = "";

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTranslatedName() {
            return translatedName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTranslatedName(String translatedName) {
            this.translatedName = translatedName;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    //****************** LANGUAGE ITEM HOLDER *********************************
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once from speak_language_item_layout, and root receives the tap
         * listener in onBindViewHolder.
         */
        public LinearLayout root;
        public ImageView flagIcon;
        public TextViewCustom titleText;
        public TextViewCustom translatedTitleText;
        public RadioButton radioButton;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.drawer_main_layout);
            flagIcon = itemView.findViewById(R.id.drawer_left_icon);
            titleText = itemView.findViewById(R.id.drawer_title_text);
            translatedTitleText = itemView.findViewById(R.id.drawer_translated_title_text);
            radioButton = itemView.findViewById(R.id.drawer_radio_button);
        }
    }

    //****************** COURSE ITEM HOLDER ***********************************
    class CourseViewHolder extends RecyclerView.ViewHolder {
        /**
         * In onBindViewHolder these two layouts take the palette's primary and accent colors, and
         * checkBox gets this row's CourseCheckedListener.
         */
        public LinearLayout partOneLayout;
        public LinearLayout partTwoLayout;
        public TextViewCustom title;
        public ImageView flagImage;
        public ImageView courseImage;
        public CheckBox checkBox;

        public CourseViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.courses_item_text);
            checkBox = itemView.findViewById(R.id.course_item_check_box);
            flagImage = itemView.findViewById(R.id.courses_item_flag_image);
            courseImage = itemView.findViewById(R.id.course_item_image);
            partOneLayout = itemView.findViewById(R.id.courses_item_layout_part_one);
            partTwoLayout = itemView.findViewById(R.id.courses_item_layout_part_two);
        }
    }

    //***************** SELECTION CONFIRM LISTENER *****************************
    public interface SelectionStateListener {
        /**
         * haveSelection is true while selectedIds is non-empty after a checkbox change.
         */
        void onSelectionStateChanged(boolean haveSelection);
    }

    //**************** SELECTION VALUE CHANGE CALLBACK *************************
    public interface SelectionCallback {
        /**
         * LanguageConfirmListener calls this after the selection, rows, stored language and locale
         * have all been updated.
         */
        void onSelectionChanged();
    }
}
