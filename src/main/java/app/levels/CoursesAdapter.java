/*
 * Binds a list of language courses to RecyclerView rows, using a detailed card for position 0 and
 * a collapsible compact card for every other position. onBindViewHolder pulls course progress from
 * ProgressSyncTask, ProgressDb, EarningsManager and LevelStateStore and animates it into progress
 * bars. Taps are routed to listener objects that receive this adapter and reach its state through
 * the static accessors. Compact rows cache their overall progress in progressList so it is only
 * computed on a row's first bind. selectedPosition and editMode decide which compact row is
 * expanded and whether delete buttons show; changing either is followed by notifyDataSetChanged.
 */
package app.levels;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.NewExpandableRelativeLayout;
import com.norvotix.widgets.textview.TextViewCustom;

import app.animation.ProgressAnimation;
import app.course.ui.CoursesMainFragment;
import app.model3.Preferences;
import app.events.Option;
import app.util.AppUtils;
import app.util.ThemeColorPalette;
import app.util.TouchFeedbackListener;
import app.progress.EarningsManager;
import app.progress.CourseRepository;
import app.progress.LevelStateStore;
import app.progress.ProgressDb;
import app.progress.ProgressSyncTask;
import app.progress.SubscriptionManager;
import app.sync.UserDataSync;

import java.util.ArrayList;

/**
 * Every row shows a title, flag and course images, two theme colour strips, a cup icon and an
 * overall progress bar; only row 0 adds per-category progress, the alphabet download state and
 * settings.
 */
public class CoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set on row 0's cup ImageView so it can be found again by this tag.
     */
    public static String cupViewTag = "main_coupe";
    /**
     * Set on the alphabet download container of row 0 so it can be found again by this tag.
     */
    public static String alphabetParentTag = "ALPHABET_PROGRESS_PARENT";

    /**
     * Adapter position of the expanded compact row; -1 means no row is expanded.
     */
    public int selectedPosition;
    public Boolean editMode;
    public ThemeColorPalette colorStore;
    public ProgressSyncTask progressCalculator;
    /**
     * Overall progress per course id for compact rows; one entry is added the first time a course
     * id is bound and is read back by findProgress afterwards.
     */
    public ArrayList<CourseProgress> progressList;
    public String wordsLabel, phrasesLabel;
    public ArrayList<Option> courses;
    public Activity activity;
    public boolean purchased;
    public Preferences settings;
    public SelectionListener selectionListener;
    /**
     * Gives a level state for a course and purchase flag; onBindViewHolder branches on states 1, 2
     * and 5.
     */
    public LevelStateStore downloadManager;

    /**
     * Position 0 maps to type 0 (FullViewHolder) and every other position to type 1
     * (CompactViewHolder); for example, with three courses the types are 0, 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1;

        if (position == 0) {
            viewType = 0;
        }

        return viewType;
    }

    /**
     * Null courses is treated as an empty list, so nothing is bound before loadData has run.
     */
    @Override
    public int getItemCount() {
        if (courses == null) {
            return 0;
        }

        return courses.size();
    }

    /**
     * Reads the course at listPosition and fills the holder by its view type; both branches
     * animate progress from zero, so each rebind replays the animation.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        final Option item = courses.get(listPosition);

        final int courseId = item.getValue();
        // Only index 1 of this array is read, and it is shown as the bee count in both row types.
        final int[] starsData = new EarningsManager().getBeeStats(activity, courseId);

        ProgressBar alphabetLevelProgressBar;

        // A null colour leaves the row's strips with the background from the layout.
        ThemeColorPalette.ThemeColor colors = colorStore.findColor(item.getValue());

        switch (holder.getItemViewType()) {
            case 0: {
                FullViewHolder itemHolder = (FullViewHolder) holder;
                itemHolder.getTitle().setText(item.getLabel());

                //main colors
                if (colors != null) {
                    // Color.parseColor throws IllegalArgumentException if the palette string is
                    // not a valid colour.
                    itemHolder.getPartOne().setBackgroundColor(Color.parseColor(colors.getPrimaryColor()));
                    itemHolder.getPartTwo().setBackgroundColor(Color.parseColor(colors.getAccentColor()));
                }

                //category image
                itemHolder.getFlagImage().setImageResource(AppUtils.getDrawableId(activity, "flag_" + item.getValue()));
                // Drawables are looked up by name from the course id, for example course 7 gives
                // "flag_7" and "course_7".
                itemHolder.getCourseImage().setImageResource(AppUtils.getDrawableId(activity, "course_" + item.getValue()));

                //set all progress
                itemHolder.getCupBackground().setAlpha(0.5f);
                // The cup starts dimmed at half alpha with cupa1; a recycled holder may still show
                // the full cup from an earlier bind, so the reset is needed before the progress
                // check.
                itemHolder.getCup().setImageResource(R.drawable.cupa1);
                itemHolder.getCup().setTag(cupViewTag);

                // A fraction compared against 0.99; animateProgress scales it by 1000, so 0.42
                // animates the bar to 420.
                float allProgressValue = progressCalculator.alphabetProgress(item.getValue());
                animateProgress(itemHolder.getAllProgress(), allProgressValue);

                if (allProgressValue >= 0.99f) {
                    // The holder's own cup: a row being bound is not yet in the window, so a lookup
                    // by tag there would miss it.
                    ImageView cup = itemHolder.getCup();
                    itemHolder.getCupBackground().setAlpha(1f);

                    if (cup != null) {
                        cup.setImageResource(R.drawable.cupa2);
                    }
                }

                //progress data
                ProgressDb progressData = new ProgressDb();

                alphabetLevelProgressBar = itemHolder.getAlphabetProgress();
                animateProgress(alphabetLevelProgressBar, progressData.loadLevelProgress(activity, item.getValue()));

                // The three-element array feeds three stacked bars, where the first two each add
                // element 2.
                float[] wordsProgress = progressData.loadAverageProgress(activity, item.getValue(), 2);
                // Example: {0.2, 0.1, 0.3} gives bar values 0.5, 0.4 and 0.3, which animate to
                // 500, 400 and 300.
                animateProgress(itemHolder.getWordsOneProgress(), wordsProgress[0] + wordsProgress[2]);
                animateProgress(itemHolder.getWordsTwoProgress(), wordsProgress[1] + wordsProgress[2]);
                animateProgress(itemHolder.getWordsThreeProgress(), wordsProgress[2]);

                float[] phraseProgress = progressData.loadAverageProgress(activity, item.getValue(), 3);
                animateProgress(itemHolder.getPhrasesOneProgress(), phraseProgress[0] + phraseProgress[2]);
                animateProgress(itemHolder.getPhrasesTwoProgress(), phraseProgress[1] + phraseProgress[2]);
                animateProgress(itemHolder.getPhrasesThreeProgress(), phraseProgress[2]);

                itemHolder.getBeeNumber().setText(String.valueOf(starsData[1]));

                //alphabet
                itemHolder.getAlphabetLayout().setVisibility(View.VISIBLE);
                itemHolder.getWordsLayout().setVisibility(View.VISIBLE);
                itemHolder.getPhrasesLayout().setVisibility(View.VISIBLE);

                // When the language is not available the whole alphabet section is hidden and no
                // download state is read.
                if (AppUtils.isLanguageAvailable(activity, item.getValue())) {
                    // The state depends on the purchase flag that loadData read from
                    // SubscriptionManager.
                    int levelState = downloadManager.getLevelState(item.getValue(), purchased);

                    RelativeLayout downloadParentLayout = (RelativeLayout) itemHolder.getAlphabetLayout().findViewById(R.id.main_progress_alphabet_parent_layout);
                    ProgressBar progressBar = (ProgressBar) itemHolder.getAlphabetLayout().findViewById(R.id.wait_course_progress_download);
                    ImageView retryImage = (ImageView) itemHolder.getAlphabetLayout().findViewById(R.id.wait_download_retry_image);

                    // The container is made invisible first so that a recycled holder does not
                    // keep the visibility of an earlier bind; states 1 and 2 then show it.
                    downloadParentLayout.setTag(alphabetParentTag);
                    downloadParentLayout.setVisibility(View.INVISIBLE);

                    // Builds a tag from the course id, for example course 7 gives "1_7_1_1__bar".
                    progressBar.setTag("1_" + item.getValue() + "_" + String.valueOf(1) + "_" + String.valueOf(1) + "_" + "_bar");

                    // States 2 and 1 are handled the same way: the bar and retry image are hidden
                    // and the container is shown.
                    if (levelState == 2) {
                        progressBar.setVisibility(View.GONE);
                        retryImage.setVisibility(View.GONE);

                        downloadParentLayout.setVisibility(View.VISIBLE);
                    }
                    else if (levelState == 1) {
                        progressBar.setVisibility(View.GONE);
                        retryImage.setVisibility(View.GONE);

                        downloadParentLayout.setVisibility(View.VISIBLE);
                    }
                    else if (levelState == 5) {
                        // State 5 empties the bar, swaps in the error drawable, shows the retry
                        // image and makes the bar clickable through DownloadClickListener.
                        progressBar.setProgress(0);
                        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.download_background_2_error));
                        retryImage.setVisibility(View.VISIBLE);
                        progressBar.setOnClickListener(new DownloadClickListener(this, progressBar, retryImage));
                    }
                } else {
                    // Hiding is not undone on the available path except by the VISIBLE calls
                    // above, which run first on every bind.
                    itemHolder.getAlphabetLayout().setVisibility(View.GONE);
                }

                //words
                if (AppUtils.isCategoryAvailable(activity, 2, item.getValue())) {
                    // A new TouchFeedbackListener is made on each bind; the tap opens the words
                    // levels via OpenWordsLevelsListener, which holds this adapter.
                    new TouchFeedbackListener(itemHolder.getWordsLayout(), true).setOnTapListener(new OpenWordsLevelsListener(this));
                    // Title text is the category name in the interface language, then ": ", then
                    // the label cached by loadData.
                    String wordsText = AppUtils.getCategoryName(activity, 2, AppUtils.getInterfaceLanguageId(activity)) + ": " + this.wordsLabel;
                    itemHolder.getWordsTitleView().setText(wordsText);
                } else {
                    itemHolder.getWordsLayout().setVisibility(View.GONE);
                }

                //phrases
                if (AppUtils.isCategoryAvailable(activity, 3, item.getValue())) {
                    new TouchFeedbackListener(itemHolder.getPhrasesLayout(), true).setOnTapListener(new OpenPhrasesLevelsListener(this));
                    String phrasesText = AppUtils.getCategoryName(activity, 3, AppUtils.getInterfaceLanguageId(activity)) + ": " + this.phrasesLabel;
                    itemHolder.getPhrasesTitleView().setText(phrasesText);
                } else {
                    itemHolder.getPhrasesLayout().setVisibility(View.GONE);
                }

                // The settings block runs only when the layout has a settings view and a
                // Preferences object was passed to the constructor.
                if (itemHolder.getSettingsLayout() != null && settings != null) {
                    //settings
                    if (AppUtils.isSettingsEnabled(activity)) {
                        itemHolder.getSettingsLayout().setVisibility(View.VISIBLE);
                        new TouchFeedbackListener(itemHolder.getSettingsLayout(), true).setOnTapListener(new PostMainEventListener(this));
                    } else {
                        itemHolder.getSettingsLayout().setVisibility(View.GONE);
                    }

                    //turn off the java script setting
                    boolean isMobile = AppUtils.isMobile(activity);
                    // The value is forced to 0 when it is not 0 and the device is not mobile or
                    // AppUtils asks for it to be off; once it is 0 this condition fails, so the
                    // upload below happens only when the value changes.
                    if (settings.getJavascript() != 0 && (!isMobile || AppUtils.shouldDisableJavascript(activity))) {
                        settings.setJavascript(activity, 0);
                        // The local value is changed first and the same value is then uploaded
                        // under the key "js".
                        new UserDataSync().uploadSettingValue(activity, "js", 0f);
                    }
                }

                // Each bind of row 0 posts a RefreshMainRunnable holding this adapter to run after
                // 555 ms on the looper of the binding thread.
                new Handler().postDelayed(new RefreshMainRunnable(this), 555);

                break;
            }

            case 1: {
                CompactViewHolder itemHolder = (CompactViewHolder) holder;

                itemHolder.getTitle().setText(item.getLabel());

                //set selected expanded
                if (this.selectedPosition == listPosition) {
                    // The selected row is expanded and the listener is told on every bind of that
                    // row, not only when the selection changes.
                    itemHolder.getExpandableLayout().expand();
                    // The listener is optional; with none set, expansion still happens.
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(listPosition);
                    }
                }
                else {
                    itemHolder.getExpandableLayout().collapse();
                }

                // Cup state is reset before the cached or computed progress decides whether to
                // show the full cup.
                itemHolder.getCupBackground().setAlpha(0.5f);
                itemHolder.getCup().setImageResource(R.drawable.cupa1);

                //main colors
                if (colors != null) {
                    itemHolder.getPartOne().setBackgroundColor(Color.parseColor(colors.getPrimaryColor()));
                    itemHolder.getPartTwo().setBackgroundColor(Color.parseColor(colors.getAccentColor()));
                }

                //stars
                itemHolder.getBeeNumber().setText(String.valueOf(starsData[1]));

                //progress
                CourseProgress listProgress = findProgress(item.getValue());

                // A null result means this course id has not been bound yet, or progressList is
                // null, in which case nothing is ever cached.
                if (listProgress == null) {
                    //progress is calculated only once, later it is taken from the list
                    float result = progressCalculator.alphabetProgress(item.getValue());
                    Log.d("fferegerrg", result + " ");
                    setProgress2(itemHolder.getAllProgress(), result);

                    if (result >= 0.99f) {
                        itemHolder.getCupBackground().setAlpha(1f);
                        itemHolder.getCup().setImageResource(R.drawable.cupa2);
                    }

                    // Storing the value means later binds of the same course skip
                    // progressCalculator and do not animate.
                    if (progressList != null) {
                        progressList.add(new CourseProgress(item.getValue(), result));
                    }
                }
                else {
                    // The cached fraction is set directly without animation; for example 0.4237
                    // gives Math.round(423.7) = 424.
                    itemHolder.getAllProgress().setProgress(Math.round(listProgress.getProgress() * 1000f));

                    if (listProgress.getProgress() >= 0.99f) {
                        itemHolder.getCupBackground().setAlpha(1f);
                        itemHolder.getCup().setImageResource(R.drawable.cupa2);
                    }
                }

                //listeners
                TouchFeedbackListener feedback = new TouchFeedbackListener(itemHolder.getCardView(), true);
                // The tap listener captures listPosition, so rows after a removed one must be
                // rebound to get their new positions, as removeCourse does.
                feedback.setOnTapListener(new SelectItemListener(this, itemHolder, listPosition));

                // Tapping the expanded area hands this course to ResetCourseListener.
                new TouchFeedbackListener(itemHolder.getExpandableLayout(), true).setOnTapListener(new ResetCourseListener(this, item));

                //category image
                itemHolder.getFlagImage().setImageResource(AppUtils.getDrawableId(activity, "flag_" + item.getValue()));
                itemHolder.getCourseImage().setImageResource(AppUtils.getDrawableId(activity, "course_" + item.getValue()));

                // In edit mode each row shows its delete layout and wires its delete button to
                // remove this course at listPosition.
                if (editMode) {
                    itemHolder.getDeleteLayout().setVisibility(View.VISIBLE);
                    DeleteCourseClickListener deleteCourseClickListener = new DeleteCourseClickListener(this, item, listPosition);
                    TouchFeedbackListener deleteCourseFeedBack = new TouchFeedbackListener(itemHolder.getDeleteButton(), true);
                    deleteCourseFeedBack.setOnTapListener(deleteCourseClickListener);
                } else {
                    itemHolder.getDeleteLayout().setVisibility(View.GONE);
                }

                break;
            }
        }
    }

    /**
     * Inflates the extended layout for type 0 and the compact layout for any other type, matching
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Any viewType other than 0 gets a CompactViewHolder.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_courses_list_item_layout_extended, parent, false);
            vh = new FullViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_courses_list_item_layout, parent, false);
            vh = new CompactViewHolder(view);
        }

        return vh;
    }

    /**
     * Called from onBindViewHolder with the position of the expanded compact row each time that
     * row is bound.
     */
    public interface SelectionListener {

        void onItemSelected(int position);
    }

    /**
     * Rebinds every row so delete layouts are hidden.
     */
    public void disableEditMode() {
        this.editMode = false;
        notifyDataSetChanged();
    }

    public Boolean isEditMode() {
        return editMode;
    }

    /**
     * The activity must be an AppCompatActivity or the cast throws ClassCastException; if no
     * fragment has the tag "courses_main_fragment", nothing happens.
     */
    public final void updateFragment() {
        CoursesMainFragment f = (CoursesMainFragment) ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("courses_main_fragment");

        if (f != null) {
            f.scrollToTop();
            f.rememberCourseCount();
        }
    }

    /**
     * Turning edit mode on also clears the selection, so every compact row is collapsed on the
     * rebind.
     */
    public void enableEditMode() {
        this.editMode = true;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Reloads the course list, purchase flag and category labels without notifying the
     * RecyclerView; callers must notify afterwards for rows to change.
     */
    public void loadData() {
        this.courses = AppUtils.getCourses(activity);
        this.purchased = SubscriptionManager.getInstance(activity).isActiveFor(AppUtils.getLanguageId(activity));
        this.wordsLabel = AppUtils.getCategoryLabel(activity, 2);
        this.phrasesLabel = AppUtils.getCategoryLabel(activity, 3);
    }

    /**
     * Animates a bar from 0 to progress times 1000 over 500 ms; it does nothing when the activity
     * is null or finishing or the bar is null.
     */
    public final void animateProgress(ProgressBar progressBar, float progress) {
        if (activity != null && !activity.isFinishing() && progressBar != null) {
            // Example: progress 0.75 animates from 0 to 750.
            ProgressAnimation anim = new ProgressAnimation(progressBar, 0f, progress * 1000);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            progressBar.startAnimation(anim);
        }
    }

    /**
     * A course id paired with its overall progress fraction, the entry type of progressList.
     */
    private class CourseProgress {

        private int courseId;
        private float progress;

        public CourseProgress(int courseId, float progress) {
            this.courseId = 0;
            this.progress = 0f;
            this.courseId = courseId;
            this.progress = progress;
        }

        public int getCourseId() {
            return courseId;
        }

        public float getProgress() {
            return progress;
        }
    }

    /**
     * Linear search returning the first entry with this course id, or null when the list is null,
     * empty or has no match.
     */
    public final CourseProgress findProgress(int courseId) {
        CourseProgress progress = null;

        if (progressList != null && progressList.size() > 0) {
            for (CourseProgress p : progressList) {
                if (p.getCourseId() == courseId) {
                    progress = p;
                    break;
                }
            }
        }

        return progress;
    }

    /**
     * Deletes the course from CourseRepository before removing it from the list, so the index must
     * be valid for both; a negative index is not guarded.
     */
    public void removeCourse(int courseIndex) {
        // An index equal to or beyond the size is ignored, with no deletion and no notification.
        if (courses != null && courses.size() > courseIndex) {
            new CourseRepository(activity).removeCourse(courses.get(courseIndex).getValue());
            this.courses.remove(courseIndex);

            // With one course left edit mode is switched off, so the remaining row binds without
            // its delete layout.
            if (courses.size() == 1) {
                editMode = false;
            }

            // Removal is announced first; the range change then rebinds the rows from courseIndex
            // on, so listeners that captured listPosition are rebuilt with the shifted positions.
            notifyItemRemoved(courseIndex);
            notifyItemRangeChanged(courseIndex, courses.size());

            // Same cast and tag lookup as updateFragment; here the fragment is asked to refresh
            // its course list.
            CoursesMainFragment f = (CoursesMainFragment) ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("courses_main_fragment");

            if (f != null) {
                f.refreshCourseList();
            }
        }
    }

    /**
     * Same 0 to progress times 1000 animation as animateProgress, but it checks only that the bar
     * is not null and ignores the activity state.
     */
    public final void setProgress2(ProgressBar progressBar, float progress) {
        if (progressBar != null) {
            ProgressAnimation anim = new ProgressAnimation(progressBar, 0f, progress * 1000);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            progressBar.startAnimation(anim);
        }
    }

    /**
     * Fields are set before loadData runs at the end, because loadData and the helpers built here
     * need the activity.
     */
    public CoursesAdapter(Activity activity, Preferences settings) {
        this.activity = activity;
        this.settings = settings;
        selectedPosition = -1;
        editMode = false;
        colorStore = new ThemeColorPalette();
        downloadManager = new LevelStateStore(activity);
        progressList = new ArrayList<>();
        // The calculator is built once for the current language id with the argument 2 and is then
        // reused for every row.
        progressCalculator = new ProgressSyncTask(activity, AppUtils.getLanguageId(activity), 2);
        // Filling courses here means getItemCount is non-zero as soon as the adapter is attached.
        loadData();
    }

    /**
     * Static accessors take the adapter as an argument; the listener objects built in
     * onBindViewHolder are each handed this adapter.
     */
    public static Activity getActivity(CoursesAdapter adapter) {
        return adapter.activity;
    }

    public static boolean isPurchased(CoursesAdapter adapter) {
        return adapter.purchased;
    }

    public static Boolean getEditMode(CoursesAdapter adapter) {
        return adapter.editMode;
    }

    public static SelectionListener getSelectionListener(CoursesAdapter adapter) {
        return adapter.selectionListener;
    }

    /**
     * Stores the new selection and returns the same position; it does not notify, so the caller
     * must trigger the rebind.
     */
    public static int setSelectedPosition(CoursesAdapter adapter, int position) {
        adapter.selectedPosition = position;
        return position;
    }

    /**
     * Forwards to updateFragment, which scrolls the courses fragment to the top and records the
     * course count.
     */
    public static void refreshCoursesFragment(CoursesAdapter adapter) {
        adapter.updateFragment();
    }

    /**
     * Holds the views of the extended row at position 0; each view is looked up once in the
     * constructor.
     */
    class FullViewHolder extends RecyclerView.ViewHolder {

        private TextViewCustom title;
        private ImageView partOne, partTwo, flagImage, courseImage, cup, cupBackground;
        private LinearLayout alphabetLayout, wordsLayout, phrasesLayout, settingsLayout;

        private ProgressBar allProgress, alphabetProgress, wordsOneProgress, wordsTwoProgress, wordsThreeProgress, phrasesOneProgress, phrasesTwoProgress, phrasesThreeProgress;
        private TextViewCustom beeNumber, wordsTitle, phrasesTitle;

        public FullViewHolder(View v) {
            super(v);
            title = (TextViewCustom) v.findViewById(R.id.courses_item_text);
            flagImage = (ImageView) v.findViewById(R.id.courses_item_flag_image);
            courseImage = (ImageView) v.findViewById(R.id.course_item_image);
            cup = (ImageView) v.findViewById(R.id.course_progress_cup);
            cupBackground = (ImageView) v.findViewById(R.id.course_progress_cup_background);

            partOne = (ImageView) v.findViewById(R.id.courses_item_layout_part_one);
            partTwo = (ImageView) v.findViewById(R.id.courses_item_layout_part_two);

            alphabetLayout = (LinearLayout) v.findViewById(R.id.active_course_alphabet_id);
            wordsLayout = (LinearLayout) v.findViewById(R.id.active_course_words_id);
            beeNumber = (TextViewCustom) v.findViewById(R.id.courses_bee_number);
            phrasesLayout = (LinearLayout) v.findViewById(R.id.active_course_phrases_id);

            wordsTitle = (TextViewCustom) v.findViewById(R.id.active_course_words_title);
            phrasesTitle = (TextViewCustom) v.findViewById(R.id.active_course_phrases_title);

            allProgress = (ProgressBar) v.findViewById(R.id.main_progress_all);
            alphabetProgress = (ProgressBar) v.findViewById(R.id.main_progress_alphabet_one);
            wordsOneProgress = (ProgressBar) v.findViewById(R.id.main_progress_words_one);
            wordsTwoProgress = (ProgressBar) v.findViewById(R.id.main_progress_words_two);
            wordsThreeProgress = (ProgressBar) v.findViewById(R.id.main_progress_words_three);
            phrasesOneProgress = (ProgressBar) v.findViewById(R.id.main_progress_phrases_one);
            phrasesTwoProgress = (ProgressBar) v.findViewById(R.id.main_progress_phrases_two);
            phrasesThreeProgress = (ProgressBar) v.findViewById(R.id.main_progress_phrases_three);

            // May be null if the layout has no view with this id; onBindViewHolder checks for that
            // before using it.
            settingsLayout = (LinearLayout) v.findViewById(R.id.coursesSettings);
        }

        public TextViewCustom getTitle() {
            return title;
        }

        public ImageView getPartOne() {
            return partOne;
        }

        public ImageView getPartTwo() {
            return partTwo;
        }

        public ProgressBar getWordsTwoProgress() {
            return wordsTwoProgress;
        }

        public ProgressBar getWordsThreeProgress() {
            return wordsThreeProgress;
        }

        public ProgressBar getPhrasesOneProgress() {
            return phrasesOneProgress;
        }

        public ProgressBar getPhrasesTwoProgress() {
            return phrasesTwoProgress;
        }

        public ProgressBar getPhrasesThreeProgress() {
            return phrasesThreeProgress;
        }

        public TextViewCustom getBeeNumber() {
            return beeNumber;
        }

        public LinearLayout getAlphabetLayout() {
            return alphabetLayout;
        }

        public LinearLayout getWordsLayout() {
            return wordsLayout;
        }

        public LinearLayout getPhrasesLayout() {
            return phrasesLayout;
        }

        public TextViewCustom getWordsTitleView() {
            return wordsTitle;
        }

        public TextViewCustom getPhrasesTitleView() {
            return phrasesTitle;
        }

        public LinearLayout getSettingsLayout() {
            return settingsLayout;
        }

        public ImageView getFlagImage() {
            return flagImage;
        }

        public ImageView getCourseImage() {
            return courseImage;
        }

        public ImageView getCupBackground() {
            return cupBackground;
        }

        public ImageView getCup() {
            return cup;
        }

        public ProgressBar getAllProgress() {
            return allProgress;
        }

        public ProgressBar getAlphabetProgress() {
            return alphabetProgress;
        }

        public ProgressBar getWordsOneProgress() {
            return wordsOneProgress;
        }
    }

    /**
     * Holds the views of a compact, expandable row used for every position after 0.
     */
    class CompactViewHolder extends RecyclerView.ViewHolder {

        private TextViewCustom title;
        private ImageView flagImage, courseImage, cupImage, cupBackground;
        private CardView cardView;
        private NewExpandableRelativeLayout expandableLayout;
        private ProgressBar allProgress;
        private ImageView partOne, partTwo;
        private TextViewCustom beeNumber;
        private LinearLayout deleteLayout, deleteButton;

        public CompactViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            title = (TextViewCustom) v.findViewById(R.id.courses_item_text);
            flagImage = (ImageView) v.findViewById(R.id.courses_item_flag_image);
            courseImage = (ImageView) v.findViewById(R.id.course_item_image);
            cupImage = (ImageView) v.findViewById(R.id.course_progress_cup);
            cupBackground = (ImageView) v.findViewById(R.id.course_progress_cup_background);
            partOne = (ImageView) v.findViewById(R.id.courses_item_layout_part_one);
            partTwo = (ImageView) v.findViewById(R.id.courses_item_layout_part_two);
            beeNumber = (TextViewCustom) v.findViewById(R.id.courses_bee_number);
            expandableLayout = (NewExpandableRelativeLayout) v.findViewById(R.id.course_expandable_item);
            allProgress = (ProgressBar) v.findViewById(R.id.main_progress_all);
            deleteLayout = (LinearLayout) v.findViewById(R.id.delete_button_layout);
            deleteButton = (LinearLayout) v.findViewById(R.id.delete_button);
        }

        public TextViewCustom getTitle() {
            return title;
        }

        public NewExpandableRelativeLayout getExpandableLayout() {
            return expandableLayout;
        }

        /**
         * Static form of getExpandableLayout that takes the holder as an argument.
         */
        public static NewExpandableRelativeLayout getExpandableLayout(CompactViewHolder holder) {
            return holder.expandableLayout;
        }

        public ImageView getCupBackground() {
            return cupBackground;
        }

        public ImageView getCup() {
            return cupImage;
        }

        public ImageView getPartOne() {
            return partOne;
        }

        public ImageView getPartTwo() {
            return partTwo;
        }

        public TextViewCustom getBeeNumber() {
            return beeNumber;
        }

        public ProgressBar getAllProgress() {
            return allProgress;
        }

        public CardView getCardView() {
            return cardView;
        }

        public ImageView getFlagImage() {
            return flagImage;
        }

        public ImageView getCourseImage() {
            return courseImage;
        }

        public LinearLayout getDeleteLayout() {
            return deleteLayout;
        }

        public LinearLayout getDeleteButton() {
            return deleteButton;
        }
    }
}
