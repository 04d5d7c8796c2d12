package app.progress;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;
import com.norvotix.widgets.vaweViews.WaveView;

import app.alphabet.model.search.Highlight;
import app.animation2.DashboardCache;
import app.animation2.TutorialStep;
import app.core.widgets.waves.WaveAnimation;
import app.database.AlphabetDatabase;
import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.UserDataDbHelper;
import app.dashboard.subtopic.SubtopicViewBuilder;
import app.dialog.MessageDialog;
import app.learning.exercise.StepSession;
import app.lessons.holders.TopicViewHolder;
import app.lessons.model.ProgressBounds;
import app.lessons.model.Subtopic;
import app.lessons.model.SubtopicGroup;
import app.lessons.model.Topic;
import app.model3.Preferences;
import app.notification.OfferManager;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The context, scroll view and container are held through WeakReference fields, so every use goes
 * through get() on the reference.
 */
public class DashboardManager {

    /**
     * Returns the share of the view's area that lies on screen, as a whole percent computed from
     * its global visible rectangle, or -1 when the view is not shown. Example: a 200x100 view
     * whose visible part is 200x50 gives 100 * 10000 / 20000 = 50.
     */
    public static int getVisiblePercent(View v) {
        // isShown is false when this view or any ancestor is not VISIBLE, or when the view is not
        // attached to a window.
        if (v.isShown()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            double sVisible = r.width() * r.height();
            double sTotal = v.getWidth() * v.getHeight();
            return (int) (100 * sVisible / sTotal);
        } else {
            return -1;
        }
    }

    /**
     * Only the five-argument constructor sets these two fields. screenHeight is the display height
     * in pixels when the context is an Activity, and topOffset is the action bar height plus the
     * status bar height. computeScrollDuration reads both.
     */
    public int screenHeight, topOffset;
    public LayoutInflater inflater;
    public Preferences userSettings;
    /**
     * There is one icon and one background color per course type, and getIconRes and getColorRes
     * pick among them by courseType. The full constructor gives all three the same drawable and
     * the same color.
     */
    public int alphabetIcon, wordsIcon, phrasesIcon;
    public int alphabetColor, wordsColor, phrasesColor;

    /**
     * languageId is refreshed in loadDashboard when the app's language changes. pendingLanguageId
     * is reset to languageId when a render run ends in showTopicAt. courseType 1 reads the
     * alphabet database and 2 the words database; the topic-loading branches send any other value
     * to the phrases database.
     */
    public int languageId, courseType, pendingLanguageId;
    public WeakReference<Context> contextRef;

    /**
     * Holds the topics built by the latest CourseLoadTask, in displayIds order. onPreExecute
     * clears it and onPostExecute fills it, so index i here belongs to displayIds.get(i) once the
     * ids that failed to build have been removed.
     */
    public ArrayList<Topic> loadedTopics = new ArrayList<>();
    /**
     * topicIds is the full ordered id list of the course, built by ensureTopicIds. For course type
     * 1, -145 is inserted at the second position, and -147 is appended for every type. displayIds
     * is the list actually rendered; it is a separate copy of topicIds when loadDashboard receives
     * null.
     */
    public ArrayList<Integer> topicIds, displayIds;
    /**
     * Holds the list passed to the latest loadDashboard. isTopicChanged compares new topics
     * against it, and its old progress values become the start points of the wave animations.
     */
    public ArrayList<Topic> topics; // current topics in course

    /**
     * True when loadDashboard was called without an explicit id list. Only then does the
     * background task overwrite scrollPosition.
     */
    public boolean isFullList;

    /**
     * scrollPosition is set to topicIds.size() for full lists and is handed to onItemsRemoved when
     * a render run ends. progressRatio is set through setProgressRatio and passed to each
     * SubtopicViewBuilder.
     */
    public int scrollPosition = 0;
    public float progressRatio = 0;
    public int selectedPosition;

    public WeakReference<NestedScrollView> scrollViewRef;
    public WeakReference<LinearLayout> containerRef;

    /**
     * createTopicHolder sets this from the first subtopic row of tab 0 in course type 2, and
     * showTutorialStep anchors the tutorial to it.
     */
    public View topicBackContainer;
    /**
     * getListenerHolder creates this lazily. The static accessors return the raw field, which
     * stays null until setListener or getListenerHolder runs.
     */
    public ListenerHolder listenerHolder;
    /**
     * A new ProgressSyncTask is built for each loadDashboard call, using the language and course
     * type current at that moment.
     */
    public ProgressSyncTask dashboardData;
    /**
     * Stores the chapter value seen by the previous loadDashboard. It starts at -1, so the first
     * load never counts as a chapter change.
     */
    public int lastUserId = -1;

    /**
     * isDownloaded comes from SubscriptionManager for the current language, and hasPremium from
     * OfferManager.showOfferIfAvailable. Either one hides the kingStore_btn badge. waitingForUi
     * becomes true when a changed topic is posted to the UI thread and is reset at each
     * loadDashboard.
     */
    public boolean isDownloaded, hasPremium, waitingForUi;

    /**
     * Holds the latest load task. A new one is created per load because an AsyncTask instance can
     * be executed only once.
     */
    public CourseLoadTask loadTask;

    /**
     * This constructor records the context, course type and current language and configures the
     * sync task. It leaves the inflater, the view references and the icon and color fields unset,
     * so createTopicHolder returns null for an instance built this way.
     */
    public DashboardManager(Context context, int appType) {
        contextRef = new WeakReference<>(context);
        courseType = appType;
        languageId = AppUtils.getLanguageId(context);
        pendingLanguageId = languageId;
        dashboardData = new ProgressSyncTask(context, languageId, courseType);
        isDownloaded = SubscriptionManager.getInstance(context).isActiveFor(languageId);
        dashboardData.configure(context, languageId, courseType, 8);
    }

    /**
     * The full constructor keeps weak references to the scroll view and the topic container. It
     * also measures the screen and top offset that computeScrollDuration needs, and sets the
     * per-course icons and colors.
     */
    public DashboardManager(Context context, int languageId, final int courseType, NestedScrollView scrollView, LinearLayout container) {
        contextRef = new WeakReference<>(context);
        this.languageId = languageId;
        pendingLanguageId = languageId;
        this.courseType = courseType;
        scrollViewRef = new WeakReference<>(scrollView);
        containerRef = new WeakReference<>(container);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The window metrics are read only when the context is an Activity. For any other context,
        // screenHeight stays 0.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        // topOffset is the theme's actionBarSize plus the status bar height. The TypedArray is
        // recycled right after the single dimension is read from it.
        if (context.getTheme() != null) {
            TypedArray tv = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            int actionBarSize = (int) tv.getDimension(0, 0);
            tv.recycle();
            topOffset = actionBarSize + getStatusBarHeight();
        }

        // Sets a listener whose callback does nothing. It replaces any scroll-change listener the
        // scroll view already had.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        alphabetIcon = R.drawable.w_t;
        wordsIcon = R.drawable.w_t;
        phrasesIcon = R.drawable.w_t;
        alphabetColor = context.getResources().getColor(R.color.words_bg);
        wordsColor = context.getResources().getColor(R.color.words_bg);
        phrasesColor = context.getResources().getColor(R.color.words_bg);
    }

    /**
     * Shows one tutorial step anchored on topicBackContainer, but only when the context is
     * MainActivity and that view is VISIBLE. It returns silently when the cache, the context
     * reference or the anchor view is missing.
     */
    public void showTutorialStep(DashboardCache dashboardCache) {
        if (dashboardCache == null || contextRef == null || topicBackContainer == null)
            return;
        if (contextRef.get() instanceof MainActivity) {
            if (topicBackContainer.getVisibility() != View.VISIBLE)
                return;
            dashboardCache.showTutorial((Activity) contextRef.get(), new TutorialStep(courseType, -1, topicBackContainer, null, false, null, -1, -1), 200);
        }
    }

    /**
     * Returns the icon field for course types 1 to 3 and item_transparency for any other type.
     * bindTopicView uses the result for the hexagon image of every row.
     */
    public final int getIconRes() {
        switch (courseType) {
            case 1:
                return alphabetIcon;
            case 2:
                return wordsIcon;
            case 3:
                return phrasesIcon;
        }
        return R.drawable.item_transparency;
    }

    /**
     * Returns the background color stored for course types 1 to 3. bindTopicView passes it to
     * WaveView.setBgColor when a row is freshly bound.
     */
    public final int getColorRes() {
        switch (courseType) {
            case 1:
                return alphabetColor;
            case 2:
                return wordsColor;
            case 3:
                return phrasesColor;
        }
        return R.drawable.item_transparency;
    }

    /**
     * Resolves a drawable by a name built from a course prefix and the topic id. Example: course
     * type 2 and topic 12 look up the name d_words_top_12. Types other than 1 to 3 get
     * item_transparency.
     */
    public final int getTopicImageRes(int type, int topicId) {
        switch (type) {
            case 2:
                return AppUtils.getDrawableId(contextRef.get(), "d_words_top_" + topicId);
            case 3:
                return AppUtils.getDrawableId(contextRef.get(), "d_ph_top_" + topicId);
            case 1:
                return AppUtils.getDrawableId(contextRef.get(), "d_alph_top_" + topicId);
        }
        return R.drawable.item_transparency;
    }

    /**
     * Only words (2) and phrases (3) have per-subtopic drawables; any other type gets
     * item_transparency. The name follows the same pattern as topic images, with a _sub_ infix.
     */
    public final int getSubtopicImageRes(int type, int subItemId) {
        switch (type) {
            case 2:
                return AppUtils.getDrawableId(contextRef.get(), "d_words_sub_" + subItemId);
            case 3:
                return AppUtils.getDrawableId(contextRef.get(), "d_ph_sub_" + subItemId);
        }
        return R.drawable.item_transparency;
    }


    /**
     * Returns 0 when R.bool.full_screen_app is set or the platform defines no status_bar_height
     * dimen. Otherwise it returns that dimen in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (!contextRef.get().getResources().getBoolean(R.bool.full_screen_app)) {
            int resourceId = contextRef.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = contextRef.get().getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Rebuilds the dashboard. topics is the list previously shown, used for change detection and
     * as animation start values. topicIds is the subset of ids to render, or null for the whole
     * course.
     */
    public void loadDashboard(ArrayList<Topic> topics, ArrayList<Integer> topicIds) {

        // Asks the previous task to cancel before loadTask is replaced. A cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so its results are not rendered.
        if (loadTask != null)
            loadTask.cancel(true);
        // The settings must be read before ensureTopicIds, which uses the chapter value to add the
        // Adult filter.
        userSettings = PreferenceStore.getExerciseSettings(contextRef.get());

        // The cached full id list is dropped when the app language changed or the chapter differs
        // from the previous load. This forces ensureTopicIds to query the database again.
        if (AppUtils.getLanguageId(contextRef.get()) != languageId || (lastUserId != -1 && lastUserId != userSettings.getChapter())) {
            this.topicIds = null;
            languageId = AppUtils.getLanguageId(contextRef.get());
        }
        lastUserId = userSettings.getChapter();
        this.topics = topics;

        // isFullList has to be taken from the argument here, because ensureTopicIds replaces a
        // null argument with a copy of the full list.
        isFullList = (topicIds == null);
        this.displayIds = ensureTopicIds(topicIds);
        // The sync task and the subscription state are rebuilt here because languageId may have
        // changed a few lines above.
        dashboardData = new ProgressSyncTask(contextRef.get(), languageId, courseType);
        isDownloaded = SubscriptionManager.getInstance(contextRef.get()).isActiveFor(languageId);
        dashboardData.configure(contextRef.get(), languageId, courseType, 8);
        hasPremium = new OfferManager(contextRef.get()).showOfferIfAvailable();

        Log.d("jrenioregtrekv", "start generate dashboard course: " + languageId + ", app:" + courseType);

        // The flag is cleared and a fresh task is created for every load. The loading then
        // continues asynchronously.
        waitingForUi = false;
        loadTask = new CourseLoadTask();
        loadTask.execute();
    }

    /**
     * Builds Topic objects off the UI thread and starts the rendering walk in onPostExecute. It
     * reads the outer topics, and it mutates the outer displayIds, topicIds and scrollPosition.
     */
    private class CourseLoadTask extends AsyncTask<Void, Void, ArrayList<Topic>> {

        /**
         * For each id in a snapshot of displayIds, this builds one Topic or none. An id that
         * yields no topic is removed from both displayIds and topicIds, which keeps the returned
         * list index-aligned with displayIds.
         */
        private ArrayList<Topic> doInBackground() {
            Context context = contextRef.get();
            ArrayList<Topic> tempTopics = new ArrayList<>();
            if (displayIds != null) {
                // The loop iterates over a copy because entries of displayIds are removed inside
                // it.
                ArrayList<Integer> topicIdsToLoad = new ArrayList<>(displayIds);
                for (int i = 0; i < topicIdsToLoad.size(); i++) {
                    Topic topic = null;
                    int topicId = topicIdsToLoad.get(i);
                    // topicPosition is the id's index in the full topicIds list. Here it is only
                    // logged.
                    int topicPosition = getTopicIndex(topicId);
                    Topic currentTopic = findTopic(topicId);
                    // The first-start flag is read on every iteration, and
                    // clearFirstApplicationStartUp is called as soon as the flag is seen set. When
                    // isNewUser is true, the topic gets zero bounds and no progress is read.
                    boolean isNewUser = PreferenceStore.isFirstApplicationStartUp(context);
                    if (isNewUser)
                        PreferenceStore.clearFirstApplicationStartUp(contextRef.get());
                    // This text is placed inside the LevelID in (...) clauses that
                    // buildSubtopicGroups builds, so it must be a comma-separated list that SQL
                    // accepts.
                    String selectedLevels = AppUtils.getDisplayText(context, courseType);
                    Log.d("uhreutrkbkbkgj" + courseType, i + " " + topicId + " " + topicPosition);
                    if (courseType == 1) {
                        // -145 is the id that ensureTopicIds inserts for course type 1. It becomes
                        // a Topic with the tutorial title and image, no bounds and no subtopics,
                        // and no query is run for it.
                        if (topicId == -145) {
                            topic = new Topic(-145, context.getString(R.string.tutorial_dashboard_button_name), R.drawable.a_tut, 0, 0, 0, 0, 0, 0, null, null, false, false);
                        } else {
                            LearningDatabase lDb = AlphabetDatabase.getInstance(context);
                            int strokeColor = context.getResources().getColor(R.color.words_margin_max);
                            int fillColor = context.getResources().getColor(R.color.white);
                            int bgColor = context.getResources().getColor(R.color.transparent);
                            int circleSelectedColor = context.getResources().getColor(R.color.alphabet_wave_2);
                            // Reads the TypeID 7 Media row for this id in the current language. If
                            // several rows matched, each would overwrite topic and only the last
                            // one would be kept.
                            String declineQuery = "Select MediaID, InfoS1, InfoN1, InfoN2, ParentMediaID, InfoN3  from Media" + " where LanguageID = " + languageId + " and TypeID = 7" + " and MediaID = " + topicId;
                            Log.d("uhreutrkbkbkgj" + courseType, declineQuery);
                            Cursor mCursor = lDb.query(declineQuery);
                            if (mCursor != null) {
                                if (mCursor.getCount() > 0) {
                                    mCursor.moveToFirst();
                                    while (!mCursor.isAfterLast()) {
                                        ProgressBounds bounds = null;
                                        // New users get all-zero bounds. Other users get the
                                        // stored average progress, with the previous topic's value
                                        // as the start point.
                                        if (isNewUser)
                                            bounds = new ProgressBounds(0, 0, 0, 0, 0, 0);
                                        else
                                            bounds = computeTopicBounds(context, currentTopic, mCursor.getInt(0));

                                        //lockin some topics if current user is not premium
                                        boolean lockTopic = (i >= 4 && !isDownloaded);

                                        // Subtopic rows come from buildAlphabetGroups, which
                                        // reuses the previous topic's per-subtopic values as
                                        // animation start points.
                                        ArrayList<SubtopicGroup> subList = buildAlphabetGroups(context, lDb, currentTopic, mCursor.getInt(0), isNewUser);
                                        Log.d("jehbrvuiebvueriv", mCursor.getInt(0) + " size: " + subList.size());
                                        // The expanded state carries over from the previous topic
                                        // with the same id, which findTopic looked up.
                                        boolean expanded = currentTopic != null && currentTopic.isExpanded();
                                        topic = new Topic(mCursor.getInt(0), mCursor.getString(1), getTopicImageRes(courseType, mCursor.getInt(0)), strokeColor, fillColor, bgColor, circleSelectedColor, 0, 0, bounds, subList, expanded, lockTopic);
                                        mCursor.moveToNext();
                                    }
                                } else
                                    Log.d("mroeinvrevr", "alphabet cursor.Count <= 0");
                                mCursor.close();
                            } else
                                Log.d("mroeinvrevr", "alphabet cursor == null");
                        }
                    } else {
                        // -147 is the id that ensureTopicIds appends last. It becomes an id-only
                        // Topic, which createTopicHolder inflates with the footer layout.
                        if (topicId == -147) {
                            topic = new Topic(-147);
                        } else {
                            // Course type 2 reads the words database, and any other type in this
                            // branch reads the phrases database.
                            LearningDatabase lDb = courseType == 2 ? WordsDbHelper.getInstance(context) : PhrasesDatabase.getInstance(context);
                            // Joins the topic with its translation in the UI language. When the
                            // chapter setting is 1, an Adult != 1 filter is added, so the query
                            // may return no row, in which case the id is dropped below.
                            String tQuery = "Select top.TopicID, tr.LanguageTranslation, top.OrderID from" + " (Select TopicID, OrderID from Topics where TopicID = " + topicId + (userSettings.getChapter() == 1 ? " and Adult != 1" : " ") + ") as top" + " Join TopicTranslations as tr on tr.LanguageID = " + AppUtils.getUiLanguageId(context) + " and top.TopicID = tr.TopicID";
                            Log.d("oeirhioeefdgddfr" + courseType, tQuery);

                            Resources res = context.getResources();
                            Cursor eCursor;
                            // This local list shadows the topics field inside this block. It holds
                            // pairs of id string and translated title.
                            ArrayList<String[]> topics = new ArrayList<>();
                            eCursor = lDb.query(tQuery);
                            if (eCursor != null) {
                                if (eCursor.getCount() > 0) {
                                    eCursor.moveToFirst();
                                    while (!eCursor.isAfterLast()) {
                                        topics.add(new String[]{eCursor.getString(0), eCursor.getString(1)});
                                        eCursor.moveToNext();
                                    }
                                }
                                eCursor.close();
                            }

                            // A row produces a Topic only if it has at least one subtopic row. If
                            // the query returned several rows, topic keeps the last one built.
                            if (!topics.isEmpty()) {
                                for (String[] dbTopic : topics) {

                                    // The id arrives as a string from the cursor and is parsed
                                    // back to int for every call that needs it.
                                    ArrayList<SubtopicGroup> subList = buildSubtopicGroups(context, currentTopic, Integer.parseInt(dbTopic[0]), courseType, selectedLevels, isNewUser);
                                    if (!subList.isEmpty()) {
                                        int strokeColor = res.getColor(R.color.words_margin_max);
                                        int fillColor = res.getColor(R.color.white);
                                        int bgColor = res.getColor(R.color.transparent);
                                        int circleSelectedColor = res.getColor(R.color.words_wave_2_inactive);
                                        int circleShadowColor = res.getColor(R.color.words_active);
                                        int circleInactiveColor = res.getColor(R.color.know_progress_color);

                                        ProgressBounds bounds = null;

                                        if (isNewUser) {
                                            bounds = new ProgressBounds(0, 0, 0, 0, 0, 0);
                                        } else {
                                            // computeGroupBounds averages the new subtopic values
                                            // and takes the start values from the previous topic's
                                            // bounds.
                                            bounds = computeGroupBounds(currentTopic, Integer.parseInt(dbTopic[0]), subList);
                                        }

                                        boolean lockTopic = false;
                                        // The topic is expanded only when the previous topic had
                                        // the same id and was expanded.
                                        topic = new Topic(Integer.parseInt(dbTopic[0]), dbTopic[1], getTopicImageRes(courseType, Integer.parseInt(dbTopic[0])), strokeColor, fillColor, bgColor, circleSelectedColor, circleShadowColor, circleInactiveColor, bounds, subList, currentTopic != null && currentTopic.getId() == Integer.parseInt(dbTopic[0]) && currentTopic.isExpanded(), lockTopic);
                                    } else {
                                        Log.d("fmffllf", "subitems == null " + Integer.parseInt(dbTopic[0]) + " " + courseType + " " + dbTopic[1]);
                                    }
                                }
                            }
                        }
                    }
                    // When topic is null, because no row was found or no subtopics exist, the id
                    // is removed from both lists. indexOf plus remove(int) deletes only the first
                    // occurrence, by position.
                    if (topic != null)
                        tempTopics.add(topic);
                    else {
                        if (displayIds != null) {
                            int pos = displayIds.indexOf(topicId);
                            if (pos != -1)
                                displayIds.remove(pos);
                        }
                        if (topicIds != null) {
                            int pos = topicIds.indexOf(topicId);
                            if (pos != -1)
                                topicIds.remove(pos);
                        }
                    }

                    // For a full list, scrollPosition ends up as the size of topicIds after the
                    // removals, and showTopicAt reports that value to the listener.
                    if (topicIds != null && !topicIds.isEmpty() && isFullList)
                        scrollPosition = topicIds.size();
                }
            }
            return tempTopics;
        }

        /**
         * Runs on the UI thread before doInBackground. It clears the previous results so that the
         * indexes of loadedTopics line up with the new displayIds.
         */
        @Override
        public void onPreExecute() {
            loadedTopics.clear();
            super.onPreExecute();
        }

        @Override
        public ArrayList<Topic> doInBackground(Void... param) {
            return doInBackground();
        }

        @Override
        public void onPostExecute(final ArrayList<Topic> tempDbTopics) {
            if (!tempDbTopics.isEmpty()) {
                loadedTopics.addAll(tempDbTopics);
                // displayIds.get(0) belongs to loadedTopics.get(0) because failed ids were removed
                // in doInBackground. topicPosition is the id's index in topicIds and serves as the
                // container child index.
                int topicId = displayIds.get(0);
                int topicPosition = getTopicIndex(topicId);
                int viewType = getItemType(topicId);
                renderTopic(viewType, topicPosition, 0, loadedTopics.get(0));
            }
        }

        /**
         * Does a linear search of the previous topics by id. It returns null when the list is null
         * or empty or when the id is not present.
         */
        public final Topic findTopic(int topicId) {
            if (topics != null && !topics.isEmpty()) {
                for (Topic topic : topics) {
                    if (topic.getId() == topicId)
                        return topic;
                }
            }
            return null;
        }
    }

    /**
     * Cancels only a task in the RUNNING state. A task that is PENDING or FINISHED is left alone.
     */
    public void stopLoading() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.d("jrenioregtrekv", "destroy generate dashboard " + languageId + " " + courseType);
            loadTask.cancel(true);
        }
    }

    /**
     * Renders the topic at position index of loadedTopics, where tabIndex is its position in
     * topicIds and its child index in the container. A changed topic is posted to the UI thread as
     * a DelayedTabRunnable. For an unchanged topic the existing view stays and the walk continues
     * directly with showTopicAt(index + 1).
     */
    public final void renderTopic(final int viewType, final int tabIndex, final int index, Topic topic) {
        boolean topicChanged = isTopicChanged(tabIndex, topic);
        Log.d("fliherveuiklvrev" + courseType, topicChanged + " " + topic.getId());
        // The flag is readable through isWaitingForUi while the posted runnable is outstanding.
        // loadDashboard resets it.
        if (topicChanged) {
            waitingForUi = true;
            ((Activity) contextRef.get()).runOnUiThread(new DelayedTabRunnable(this, viewType, tabIndex, topic, index));
        } else {
            // On the unchanged path, only the first container child gets its premium badge
            // refreshed, because the purchase or offer state may have changed since that row was
            // built.
            if (index == 0 && containerRef != null && containerRef.get().getChildCount() > 0) {
                View v = containerRef.get().getChildAt(index);
                if (v != null) {
                    TopicViewHolder tiles = new TopicViewHolder(v);
                    ImageView prem = tiles.itemView.findViewById(R.id.kingStore_btn);
                    if (prem != null) {
                        if (isDownloaded || hasPremium)
                            prem.setVisibility(View.GONE);
                        else
                            prem.setVisibility(View.VISIBLE);
                    }
                }
            }
            showTopicAt(index + 1);
        }
    }

    /**
     * Reports true when there is no previous topic at tabIndex, when the ids differ, or when
     * either topic is the -147 entry, so the footer row is always rebuilt. The previous list is
     * indexed by the full-list position.
     */
    public final boolean isTopicChanged(int tabIndex, Topic newTopic) {
        if (topics == null || tabIndex >= topics.size())
            return true;

        Topic oldTopic = topics.get(tabIndex);
        if (oldTopic.getId() != newTopic.getId() || oldTopic.getId() == -147 || newTopic.getId() == -147)
            return true;

        // For course type 1, a topic without bounds (the -145 entry) is compared by title, and all
        // others by bounds Y alone. Example: old Y 0.4 and new Y 0.5 count as changed. Other types
        // count as unchanged only when level, title and the bounds Y, top and bottom all match.
        if (courseType == 1)
            return newTopic.getBounds() == null ? !oldTopic.getTitle().equalsIgnoreCase(newTopic.getTitle()) : oldTopic.getBounds().getY() != newTopic.getBounds().getY();
        else
            return !(topics.get(tabIndex).getLevel() == newTopic.getLevel() && oldTopic.getTitle().equalsIgnoreCase(newTopic.getTitle()) && oldTopic.getBounds().getY() == newTopic.getBounds().getY() && oldTopic.getBounds().getTop() == newTopic.getBounds().getTop() && oldTopic.getBounds().getBottom() == newTopic.getBounds().getBottom());
    }

    /**
     * Continues the walk at loadedTopics index tab. Once tab reaches the end of displayIds or
     * loadedTopics, the run ends: pendingLanguageId catches up with languageId and the listener's
     * onItemsRemoved receives scrollPosition.
     */
    public final void showTopicAt(int tab) {
        if (displayIds == null || displayIds.isEmpty() || tab >= displayIds.size() || tab >= loadedTopics.size()) {
            pendingLanguageId = languageId;
            Log.d("jrenioregtrekv", "end generate dashboard course: " + languageId + ", app:" + courseType);
            if (listenerHolder != null && listenerHolder.listener != null) {
                listenerHolder.listener.onItemsRemoved(scrollPosition);
            }
        } else {
            // topicId and topic come from the same index, which relies on the alignment that
            // doInBackground keeps between displayIds and loadedTopics.
            int topicId = displayIds.get(tab);
            int topicPosition = getTopicIndex(topicId);
            int viewType = getItemType(topicId);
            Topic topic = loadedTopics.get(tab);
            Log.d("rnoeivneokrvev" + courseType, displayIds.size() + " " + topicIds.size() + " " + topicId + " " + topicPosition + " " + tab + " " + viewType + " " + loadedTopics.size());
            renderTopic(viewType, topicPosition, tab, topic);
        }
    }

    /**
     * Returns the position of topicId in the full topicIds list. It returns 0 when the list is
     * null or the id is absent, which is the same value as for the first id.
     */
    public final int getTopicIndex(int topicId) {
        if (topicIds != null) {
            for (int i = 0; i < topicIds.size(); i++) {
                if (topicIds.get(i) == topicId)
                    return i;
            }
        }
        return 0;
    }

    // layout types: 1 first, 2 center, 3 last topic, 4 trailing item
    public final int getItemType(int topicId) {
        // Example for course type 2 with five ids ending in -147: index 0 gives 1, indexes 1 and 2
        // give 2, index 3 (size - 2) gives 3, and index 4 gives 4. For course type 1 the last id
        // gets 3, because size - 1 is tested first. An id that is not found keeps 1.
        int result = 1;
        for (int i = 0; i < topicIds.size(); i++) {
            if (topicIds.get(i) == topicId) {
                if (i == 0)
                    result = 1;
                else if (i == topicIds.size() - (courseType == 1 ? 1 : 2))
                    result = 3;
                else if (i == topicIds.size() - 1)
                    result = 4;
                else
                    result = 2;
                break;
            }
        }
        return result;
    }

    /**
     * Returns a holder for the container child at tabIndex, either inflating a new row or reusing
     * the existing one. It then binds the content, the premium badge, the footer margin and the
     * tap listeners. It returns null when there is no container reference, topic or inflater.
     */
    public final TopicViewHolder createTopicHolder(int viewType, int tabIndex, Topic topic) {
        if (containerRef == null || topic == null || inflater == null)
            return null;
        TopicViewHolder holder = null;
        boolean restoredView = false;
        View view = null;
        // A new row is inflated when there is no child at tabIndex, when a last-type row has
        // children after it, or when the existing child carries a tag. The footer, first, center
        // and last layouts all get tags, so such a child is replaced on every call. The untagged
        // tutorial row is reused.
        if ((containerRef.get().getChildAt(tabIndex) == null || (viewType == 3 && containerRef.get().getChildCount() > tabIndex + 1)) || (containerRef.get().getChildAt(tabIndex) != null && containerRef.get().getChildAt(tabIndex).getTag() != null)) {
            // The old child is removed first so that the new row takes exactly its index.
            if (containerRef.get().getChildAt(tabIndex) != null)
                containerRef.get().removeViewAt(tabIndex);
            // The checks run in this order, so the -147 entry gets the footer layout whatever its
            // view type. A first-position row gets the first layout before the tutorial id is
            // tested.
            if (topic.getId() == -147) {
                view = inflater.inflate(R.layout.dashboard_topic_footer, null, false);
                view.setTag("footer");
                holder = new TopicViewHolder(view);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.dashboard_topic_first, null, false);
                view.setTag("first");
                holder = new TopicViewHolder(view);
            } else if (courseType == 1 && topic.getId() == -145) {
                view = inflater.inflate(R.layout.dashboard_topic_tutorial_center, null, false);
                holder = new TopicViewHolder(view);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.dashboard_topic_center, null, false);
                view.setTag("center");
                holder = new TopicViewHolder(view);
            } else if (viewType == 3) {
                view = inflater.inflate(R.layout.dashboard_topic_last, null, false);
                view.setTag("last");
                holder = new TopicViewHolder(view);
            }
            // The new row is inserted at tabIndex when that position exists, and appended
            // otherwise.
            if (tabIndex < containerRef.get().getChildCount()) {
                containerRef.get().addView(view, tabIndex);
            } else
                containerRef.get().addView(view, containerRef.get().getChildCount());
        } else {
            // For a reused row, restoredView makes bindTopicView skip the shape and color setup.
            // The tag set on the back container also stops bindTopicView from calling showNext on
            // the switcher again.
            restoredView = true;
            view = containerRef.get().getChildAt(tabIndex);
            holder = new TopicViewHolder(view);
            if (holder.getTopicBackContainer() != null)
                holder.getTopicBackContainer().setTag(tabIndex);
        }

        if (view != null) {

            // The badge is hidden when the course is downloaded or an offer applies. Otherwise it
            // is shown and opens the study flow through StudyEventClickListener.
            ImageView prem = holder.itemView.findViewById(R.id.kingStore_btn);

            if (prem != null) {
                if (isDownloaded || hasPremium)
                    prem.setVisibility(View.GONE);
                else {
                    prem.setVisibility(View.VISIBLE);
                    new TouchFeedbackListener(prem, true).setOnTapListener(new StudyEventClickListener(this));
                }
            }

            bindTopicView(holder, topic, tabIndex, restoredView);

            // The footer and the last row of course type 1 get a bottom margin of
            // action_bar_dash_size. addView into the LinearLayout has given the row
            // LinearLayout.LayoutParams, which this cast relies on.
            if (topic.getId() == -147 || (courseType == 1 && viewType == 3))
                ((LinearLayout.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, contextRef.get().getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));

            // The footer row as a whole switches mode on tap. Every other row responds only on its
            // back container, through TabClickListener.
            if (topic.getId() == -147)
                new TouchFeedbackListener(holder.itemView, true).setOnTapListener(new ModeSwitchClickListener(this));
            else {
                new TouchFeedbackListener(holder.getTopicBackContainer(), true).setOnTapListener(createTopicTapListener(holder, topic, tabIndex, viewType));
                // Subtopics are built and expanded when the topic was already expanded, or for the
                // first row of words or phrases while the course's first-start flag is still
                // false. Storing the flag here means later first rows expand only if they were
                // expanded before.
                if (topic.getId() != -145 && (topic.isExpanded() || ((courseType == 2 || courseType == 3) && tabIndex == 0 && !PreferenceStore.isDashFirstStart(contextRef.get(), courseType)))) {
                    topic.setExpanded(true);
                    PreferenceStore.setDashFirstStart(contextRef.get(), courseType, true);
                    Log.d("dfewofniorew", "Tab: " + tabIndex + " " + progressRatio);
                    SubtopicViewBuilder builder = new SubtopicViewBuilder(contextRef.get(), inflater, holder.getSubitemsContainer(), courseType, topic, tabIndex, progressRatio, viewType);
                    ExpandableRelativeLayout expandable = builder.buildExpandableLayout();
                    // For the first words row, the first subtopic row's back container is kept as
                    // the anchor for showTutorialStep.
                    if (tabIndex == 0 && courseType == 2) {
                        View view1 = holder.getSubitemsContainer().getChildAt(0);
                        if (view1 != null)
                            topicBackContainer = view1.findViewById(R.id.topicBackContainer);
                    }
                    builder.setCallback(createSubtopicCallback(holder, topic));
                    if (expandable != null) {
                        expandable.setExpanded(true);
                        // When the last row is expanded, its bottom image is given the
                        // top_top_start background.
                        if (viewType == 3)
                            holder.getBottomTopicImage().setBackground(ContextCompat.getDrawable(contextRef.get(), R.drawable.top_top_start));
                    }
                }
            }
        }
        return holder;
    }

    /**
     * Fills a topic row: the hexagon icon for the course type, the title, and a wave progress view
     * animated from the previous progress to the new one. isSetBounds is true for a reused row and
     * skips the shape, background and color setup. It returns early for the footer, a missing
     * holder or topic, or a row without the hex image.
     */
    public final void bindTopicView(TopicViewHolder holder, Topic topic, int tab, boolean isSetBounds) {
        if (topic == null || holder == null || holder.getTopicHexImage() == null || topic.getId() == -147)
            return;

        // Tab 0 is tagged topicFirstDashboard only when the course type equals the position saved
        // in AppUtils.
        if (tab == 0 && courseType == AppUtils.getSavedPosition(contextRef.get()))
            holder.getTopicContainer().setTag("topicFirstDashboard");
        holder.getTopicHexImage().setImageResource(getIconRes());
        if (courseType == 1 && topic.getId() == -145) {
            holder.getTopicTitleText().setText(topic.getTitle());
        } else {
            WaveView waveView;
            ImageView subImage;
            if (courseType == 1) {
                // The switcher advances only on a freshly inflated row, whose back container has
                // no tag yet. A reused row already shows the alphabet side.
                if (holder.getTopicBackContainer().getTag() == null)
                    holder.getTopicSwitcher().showNext();
                waveView = holder.getWaveProgressAlphabet();
                subImage = holder.getAlphabetImage();
            } else {
                waveView = holder.getWaveProgress();
                subImage = holder.getSubImage();
                holder.getTopicTitleText().setText(topic.getTitle());
            }

            if (subImage != null) {
                subImage.setImageResource(topic.getTotal());
                // The animation end and start points are the bounds values, each offset by
                // getRight() for x and by getBottom() for y.
                float waveViewWidth = topic.getBounds().getRight();
                float x2 = topic.getBounds().getX() + waveViewWidth;
                float x1 = topic.getBounds().getLeft() + waveViewWidth;

                float y2 = topic.getBounds().getY() + topic.getBounds().getBottom();
                float y1 = topic.getBounds().getTop() + topic.getBounds().getBottom();

                // The selected background is chosen when either summed y reaches 1. Example: Y 0.6
                // and Bottom 0.5 give y2 = 1.1, which selects it. Y 0.2, Top 0.1 and Bottom 0.3
                // give 0.5 and 0.4, which select the default background.
                int y = ((y2 >= 1 || y1 >= 1) ? topic.getSelectedBgRes() : topic.getDefaultBgRes());

                waveView.setWaveDrawable(2, y);
                if (!isSetBounds) {
                    waveView.setShapeType(WaveView.ShapeType.CIRCLE);
                    waveView.setBgColor(getColorRes());
                    waveView.setWaveColors(topic.getDone(), topic.getProgress(), topic.getIcon(), topic.getLessonCount());
                }
                // A 2000 ms wave animation with no delay starts on every bind, including the bind
                // of a reused row.
                waveView.startAnimation(new WaveAnimation(waveView, x2, y2, x1, y1, waveViewWidth, topic.getBounds().getBottom(), 2000L, 0L));
            }
        }
    }

    /**
     * Wraps this manager, the topic, its index, the holder and the view type in a TabClickListener
     * for the row's back container.
     */
    public final TouchFeedbackListener.OnTapListener createTopicTapListener(TopicViewHolder holder, Topic topic, int tabIndex, int viewType) {
        return new TabClickListener(this, topic, tabIndex, holder, viewType);
    }

    /**
     * Returns a CourseItemClickHandler that createTopicHolder sets as the SubtopicViewBuilder
     * callback of an expanded row.
     */
    public final SubtopicViewBuilder.SubtopicClickCallback createSubtopicCallback(TopicViewHolder topicHolder, Topic topic) {
        return new CourseItemClickHandler(this, topic, topicHolder);
    }

    // region scroll animation
    public final void animateScrollTo(final int to, long duration) {
        // Animates the scroll position from the current scrollY to the target with ease-in-out
        // timing, writing each value through scrollTo with x fixed at 0.
        ValueAnimator va = ValueAnimator.ofInt(scrollViewRef.get().getScrollY(), to);
        va.setDuration(duration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollViewRef.get().scrollTo(0, (int) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    /**
     * Returns a scroll duration in milliseconds that is proportional to the element's distance
     * from the content top (topOffset + padding), capped at 600. Example: screenHeight 2000,
     * element height 400, topOffset 200 and padding 40 give scrollEnd 1360. An element at y 920 is
     * 680 away, which gives 0.5 * 600 = 300 ms. A distance of 0 gives 0.
     */
    public final long computeScrollDuration(View element) {
        float padding = contextRef.get().getResources().getDimensionPixelSize(R.dimen.padding_normal);
        float scrollEnd = (float) screenHeight - element.getMeasuredHeight() - topOffset - padding;
        int[] loc = new int[2];
        element.getLocationOnScreen(loc);
        float scrollStep = Math.abs((float) loc[1] - topOffset - padding);
        long duration = 0;
        if (scrollStep > 0) {
            // When the distance is at least the free space below the element, the ratio is 1 and
            // the full 600 ms is used.
            float relation = scrollEnd > scrollStep ? scrollStep / scrollEnd : 1;
            duration = (long) (relation * 600.0F);
        }
        return duration;
    }

    // endregion

    public final void showMoreSubtopicsDialog(String title, int topicId) {
        // A downloaded course posts a MainActivityEventBus event through EventBus, with code 10
        // for words and 11 otherwise, instead of showing a dialog.
        if (isDownloaded) {
            EventBus.getDefault().post(new MainActivityEventBus(courseType == 2 ? 10 : 11));
        } else {
            MessageDialog dialog = new MessageDialog(contextRef.get());
            Resources res = contextRef.get().getResources();
            int[] subtopicsCount = AppUtils.countSubtopicsByLevel(contextRef.get(), courseType, topicId);
            // The message is filled with the title, the sum of the two counts from
            // countSubtopicsByLevel, and the first count on its own.
            String subtopic_more_dialog_message = res.getString(R.string.dialog_dash_more_subtopics_message, title, String.valueOf(subtopicsCount[0] + subtopicsCount[1]), String.valueOf(subtopicsCount[0]));
            dialog.showDialog(res.getString(R.string.dialog_dash_more_subtopics_title), subtopic_more_dialog_message, res.getString(R.string.dialog_dash_more_subtopics_later_btn), res.getString(R.string.dialog_dash_more_subtopics_add_btn), true);
            dialog.setListeners(new ModeDialogListener(this));
        }
    }

    /**
     * Returns whether the app's current language id equals the argument.
     */
    public final boolean isCourseType(int type) {
        return AppUtils.getLanguageId(contextRef.get()) == type;
    }

    /**
     * Queries the full id list when this.topicIds is null or empty. It returns the argument, or a
     * copy of the full list when the argument is null. Example for course type 1: Media ids 10, 11
     * and 12 give [10, -145, 11, 12, -147].
     */
    public final ArrayList<Integer> ensureTopicIds(ArrayList<Integer> topicIds) {
        if (this.topicIds == null || this.topicIds.isEmpty()) {
            Cursor mCursor = null;
            // The Adult filter applies only to the Topics query for words and phrases. The
            // alphabet Media query does not use it.
            String conditionQuery = userSettings.getChapter() == 1 ? "where Adult != 1" : " ";
            LearningDatabase lDb = courseType == 2 ? WordsDbHelper.getInstance(contextRef.get()) : courseType == 1 ? AlphabetDatabase.getInstance(contextRef.get()) : PhrasesDatabase.getInstance(contextRef.get());
            String itemsQuery = courseType == 1 ? "Select MediaID from Media where LanguageID = " + languageId + " and TypeID = 7" : "Select TopicID from Topics " + conditionQuery + " order by OrderID";
            mCursor = lDb.query(itemsQuery);
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    this.topicIds = new ArrayList<>();
                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        // For course type 1, -145 is inserted just before the second row's id, at
                        // cursor position 1.
                        if (courseType == 1 && mCursor.getPosition() == 1)
                            this.topicIds.add(-145);
                        this.topicIds.add(mCursor.getInt(0));
                        mCursor.moveToNext();
                    }

                    // -147 is appended only when the query returned rows. An empty result leaves
                    // this.topicIds unchanged.
                    this.topicIds.add(-147);
                }
                mCursor.close();
            }
        }

        // The copy keeps displayIds separate from topicIds, which matters because doInBackground
        // removes ids from each list on its own.
        if (topicIds == null && this.topicIds != null)
            topicIds = new ArrayList<>(this.topicIds);

        return topicIds;
    }

    /**
     * Splits the TypeID 9 children of an alphabet topic into rows (SubtopicGroups). Each child
     * gets ProgressBounds holding its previous value (x) and its current progress (y).
     */
    public final ArrayList<SubtopicGroup> buildAlphabetGroups(Context context, LearningDatabase lDb, Topic topic, int groupMediaId, boolean isNewUser) {
        String itemasS1, itemasS2;
        int itemsCount = 2, currentGroupCount = 0;
        Cursor decline;

        ArrayList<SubtopicGroup> groups = new ArrayList<>();
        ArrayList<Subtopic> subitems = new ArrayList<>();
        String subQuery = "Select MediaID, InfoS1, InfoS2 from Media" + " where LanguageID = " + languageId + " and TypeID = 9 and ParentMediaID = " + groupMediaId + " order by OrderID ASC";
        int circleFillColor = context.getResources().getColor(R.color.alphabet_wave_1);
        int circleSelectedColor = context.getResources().getColor(R.color.alphabet_wave_2);
        decline = lDb.query(subQuery);
        if (decline != null) {
            if (decline.getCount() > 0) {
                if (context.getResources().getBoolean(R.bool.portrait_only)) {
                    decline.moveToFirst();
                    while (!decline.isAfterLast()) {
                        // A single child forms a row of one. In portrait-only layouts rows
                        // alternate 2 then 1, and after a one-item row the next size stays 1 only
                        // when that row sat at position count - 2. Example: five children give
                        // rows 2, 1, 2, and four give 2, 1, 1.
                        itemsCount = decline.getCount() == 1 && decline.getPosition() == 0 ? 1 : itemsCount;
                        // When InfoS2 is present it is appended to the title and the subtitle is
                        // empty. Otherwise the subtitle comes from buildSubtitleText.
                        itemasS1 = decline.getString(2) != null ? decline.getString(1) + decline.getString(2) : decline.getString(1);
                        itemasS2 = decline.getString(2) == null ? buildSubtitleText(lDb, decline.getInt(0)) : "";
                        float y = 0;
                        if (!isNewUser)
                            y = computeSubtopicProgress(context, groupMediaId, decline.getInt(0));
                        float x = y;
                        // The animation start value is the Y of the subtopic in the same row and
                        // column of the previous topic. When that slot does not exist, x equals y
                        // and the wave does not move.
                        if (topic != null)
                            x = topic.getSubtopicGroups() != null && currentGroupCount < topic.getSubtopicGroups().size() && topic.getSubtopicGroups().get(currentGroupCount).getSubtopics() != null && (subitems.isEmpty() ? 0 : subitems.size()) < topic.getSubtopicGroups().get(currentGroupCount).getSubtopics().size() ? topic.getSubtopicGroups().get(currentGroupCount).getSubtopics().get(subitems.isEmpty() ? 0 : subitems.size()).getBounds().getY() : y;
                        ProgressBounds bounds = new ProgressBounds(x, y);
                        subitems.add(new Subtopic(decline.getInt(0), itemasS1, itemasS2, -1, circleFillColor, circleSelectedColor, 0, bounds));
                        if (subitems.size() == itemsCount) {
                            groups.add(new SubtopicGroup(itemsCount, subitems));
                            subitems = new ArrayList<>();
                            currentGroupCount++;
                            if (itemsCount == 2)
                                itemsCount = 1;
                            else if (decline.getCount() - 2 != decline.getPosition())
                                itemsCount = 2;
                        }
                        decline.moveToNext();
                    }
                } else {
                    // Wider layouts alternate rows of 2 and 3, shrinking a row to the children
                    // that remain. Example: seven children give 2, 3, 2, six give 2, 3, 1, and
                    // four give 2, 2.
                    int cursorCount = decline.getCount();
                    decline.moveToFirst();
                    while (!decline.isAfterLast()) {
                        itemsCount = cursorCount == 1 ? 1 : itemsCount;
                        itemasS1 = decline.getString(2) != null ? decline.getString(1) + decline.getString(2) : decline.getString(1);
                        itemasS2 = decline.getString(2) == null ? buildSubtitleText(lDb, decline.getInt(0)) : "";
                        float y = 0;
                        if (!isNewUser)
                            y = computeSubtopicProgress(context, groupMediaId, decline.getInt(0));
                        float x = y;
                        if (topic != null)
                            x = topic.getSubtopicGroups() != null && currentGroupCount < topic.getSubtopicGroups().size() && topic.getSubtopicGroups().get(currentGroupCount).getSubtopics() != null && (subitems.isEmpty() ? 0 : subitems.size()) < topic.getSubtopicGroups().get(currentGroupCount).getSubtopics().size() ? topic.getSubtopicGroups().get(currentGroupCount).getSubtopics().get(subitems.isEmpty() ? 0 : subitems.size()).getBounds().getY() : y;
                        ProgressBounds bounds = new ProgressBounds(x, y);
                        subitems.add(new Subtopic(decline.getInt(0), itemasS1, itemasS2, -1, circleFillColor, circleSelectedColor, 0, bounds));
                        if (subitems.size() == itemsCount) {
                            groups.add(new SubtopicGroup(itemsCount, subitems));
                            subitems = new ArrayList<>();
                            currentGroupCount++;
                            if (itemsCount == 2) {
                                if (cursorCount - (decline.getPosition() + 1) < 3) {
                                    itemsCount = cursorCount - (decline.getPosition() + 1);
                                } else {
                                    itemsCount = 3;
                                }
                            } else if (itemsCount == 3) {
                                if (cursorCount - (decline.getPosition() + 1) < 2) {
                                    itemsCount = cursorCount - (decline.getPosition() + 1);
                                } else {
                                    itemsCount = 2;
                                }
                            }
                        }
                        decline.moveToNext();
                    }
                }
            }
            decline.close();
        }
        return groups;
    }

    /**
     * Computes the average alphabet progress of a topic: SUM(Progress) over its progressAbc rows
     * divided by the count of its TypeID 9 children. Values of 0.99 and above snap to 1. Example:
     * a sum of 2.97 over 3 children gives 0.99, which becomes 1.
     */
    public ProgressBounds computeTopicBounds(Context context, Topic topic, int groupMediaId) {
        Cursor progressCursor;
        float itemsCount = 0;
        String query = "SELECT SUM(Progress) " + "FROM progressAbc " + "WHERE languageID = " + languageId + " and TopicID = " + groupMediaId;
        float x = 0;
        progressCursor = UserDataDbHelper.getInstance(context).query(query);
        if (progressCursor != null) {
            if (progressCursor.getCount() > 0) {
                progressCursor.moveToFirst();
                x = progressCursor.getFloat(0);
            }
            progressCursor.close();
        }

        String subitemCountQuery = "Select Count() from Media where LanguageID = " + languageId + " and TypeID = 9 and ParentMediaID = " + groupMediaId;
        progressCursor = AlphabetDatabase.getInstance(context).query(subitemCountQuery);
        if (progressCursor != null) {
            if (progressCursor.getCount() > 0) {
                progressCursor.moveToFirst();
                itemsCount = progressCursor.getFloat(0);
            }
            progressCursor.close();
        }

        // The division is skipped when either the sum or the count is 0, so x stays at the raw
        // sum.
        if (x > 0 && itemsCount > 0) {
            x = x / itemsCount;
            if (x >= 0.99f)
                x = 1;
        }

        // The start value is the previous topic's Y, or the new value when there is no previous
        // topic or it has no bounds.
        return new ProgressBounds(topic == null || topic.getBounds() == null ? x : topic.getBounds().getY(), x);
    }

    /**
     * Sums the progressAbc entries of one subtopic and snaps values of 0.99 and above to 1. It
     * returns 0 when the cursor is null or returns no rows.
     */
    public final float computeSubtopicProgress(Context context, int groupMediaId, int subMediaId) {
        Cursor progressCursor;
        float x = 0;
        String query = "SELECT SUM(Progress) " + "FROM progressAbc " + "WHERE languageID = " + languageId + " and TopicID = " + groupMediaId + " and SubtopicID = " + subMediaId;
        progressCursor = UserDataDbHelper.getInstance(context).query(query);
        if (progressCursor != null) {
            if (progressCursor.getCount() > 0) {
                progressCursor.moveToFirst();
                x = progressCursor.getFloat(0);
                if (x >= 0.99f)
                    x = 1;
            }
            progressCursor.close();
        }
        return x;
    }

    /**
     * Averages the new Y, top and bottom values over real subtopics, skipping -146 entries.
     * Example: Y values 0.2 and 0.6 plus a -146 entry give 0.4. The start values come from the
     * previous topic's bounds, or 0 when there is no previous topic.
     */
    public final ProgressBounds computeGroupBounds(Topic topic, int topicId, ArrayList<SubtopicGroup> groups) {
        float itemsCount = 0;
        float subtopicsX = 0, subtopicsTop = 0, subtopicsBottom = 0;
        for (SubtopicGroup group : groups) {
            ArrayList<Subtopic> subitems = group.getSubtopics();
            for (Subtopic subitem : subitems) {
                if (subitem.getId() != -146) {
                    subtopicsX += subitem.getBounds().getY();
                    subtopicsTop += subitem.getBounds().getTop();
                    subtopicsBottom += subitem.getBounds().getBottom();
                    itemsCount++;
                }
            }
        }
        subtopicsX = subtopicsX / itemsCount;
        subtopicsTop = subtopicsTop / itemsCount;
        subtopicsBottom = subtopicsBottom / itemsCount;
        return new ProgressBounds(topic == null ? 0 : topic.getBounds().getY(), subtopicsX, topic == null ? 0 : topic.getBounds().getTop(), subtopicsTop, topic == null ? 0 : topic.getBounds().getBottom(), subtopicsBottom);
    }

    /**
     * Lists the subtopics of a words or phrases topic for the selected levels, packs them into
     * rows, and adds a -146 more-subtopics entry when hasProgressBar reports extra subtopics.
     */
    public final ArrayList<SubtopicGroup> buildSubtopicGroups(Context context, Topic topic, int topicId, int type, final String selectedLevels, final boolean isNewUser) {
        LearningDatabase lDb = type == 2 ? WordsDbHelper.getInstance(context) : PhrasesDatabase.getInstance(context);
        Resources res;
        ArrayList<SubtopicGroup> groups = new ArrayList<>();
        ArrayList<Subtopic> subitems = new ArrayList<>();
        int helpLanguageId = AppUtils.getUiLanguageId(context), learningLanguageId = languageId, helpItemsInRow, imageRatio, mode, selectAllCount = 0;
        boolean showMoreButton = false;
        String conditionQuery = userSettings.getChapter() == 1 ? "and c.Adult != 1" : " ";
        String query;
        String audioTable, phraseTable, helpTable, learnTable, translationTable;

        LevelStateStore manager = new LevelStateStore(context);
        // When LevelStateStore reports completed levels, tables named from a prefix and a language
        // id are attached, for example Words_5 for UI language 5. The query then also requires the
        // scalar subquery over this topic's presentations found in both translation tables to
        // yield a non-zero id. When it yields nothing, no subtopic rows come back.
        if (manager.hasCompletedLevels(type, learningLanguageId)) {

            if (type == 2) {
                phraseTable = "Words_";
                audioTable = "WordID";
                translationTable = ".WordTranslations";
            } else { // phrases
                phraseTable = "Phrases_";
                audioTable = "PhraseID";
                translationTable = ".PhraseTranslations";
            }

            helpTable = phraseTable + helpLanguageId;
            learnTable = phraseTable + learningLanguageId;

            lDb.attachDatabase(context, helpTable);
            lDb.attachDatabase(context, learnTable);

            query = "Select sub.SubtopicID, tr.LanguageTranslation from (Select SubtopicID from Groups " + "where TopicID = " + topicId + " and LevelID in (" + selectedLevels + ") " + "and (Select " + audioTable + " from Presentations " + "where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in (" + selectedLevels + ") and TopicID = " + topicId + ")) " + "and " + audioTable + " in (Select " + audioTable + " from " + helpTable + translationTable + ") " + "and " + audioTable + " in (Select " + audioTable + " from " + learnTable + translationTable + ")) != 0 " + "group by SubtopicID) " + "as sub Join SubtopicTranslations as tr on LanguageID = " + helpLanguageId + " and sub.SubtopicID = tr.SubtopicID Join Subtopics as c on c.SubtopicID = sub.SubtopicID " + conditionQuery + " order by c.OrderID";
        } else
            query = "Select sub.SubtopicID, tr.LanguageTranslation from (Select SubtopicID from Groups " + "where TopicID = " + topicId + " and LevelID in (" + selectedLevels + ") " + "group by SubtopicID) " + "as sub Join SubtopicTranslations as tr on LanguageID = " + helpLanguageId + " and sub.SubtopicID = tr.SubtopicID Join Subtopics as c on c.SubtopicID = sub.SubtopicID " + conditionQuery + " order by c.OrderID";

        Log.d("oeirhioeefdgddfr" + courseType, query);

        if (lDb instanceof PhrasesDatabase)
            Log.d("fkdosjiewl", "base of phrases");
        else
            Log.d("fkdosjiewl", "base of Words");

        Cursor mCursor = lDb.query(query);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                res = context.getResources();
                int bgCircleInactive = res.getColor(R.color.know_progress_color);
                int bgCircleSelect = res.getColor(R.color.words_subtopic_inactive);
                int plusColor = res.getColor(R.color.words_active);
                // Portrait-only layouts give mode 1, imageRatio 0 and helpItemsInRow 1. Other
                // layouts give mode 0, imageRatio 1 and helpItemsInRow 2.
                mode = res.getBoolean(R.bool.portrait_only) ? 1 : 0;
                imageRatio = mode != 1 ? 1 : 0;
                helpItemsInRow = 2 - mode;
                showMoreButton = hasProgressBar(type, topicId);
                mCursor.moveToFirst();
                selectAllCount = helpItemsInRow;
                while (!mCursor.isAfterLast()) {
                    String descr = mCursor.getString(1);
                    int subImage = getSubtopicImageRes(type, mCursor.getInt(0));
                    float progress[];
                    if (isNewUser)
                        progress = new float[]{0, 0, 0};
                    else {
                        // The reader returns three values that are used as the new Y, top and
                        // bottom of the subtopic.
                        progress = new CourseProgressReader().loadProgress(context, languageId, type, topicId, mCursor.getInt(0));
                    }
                    float y = progress[0];
                    float top = progress[1];
                    float bottom = progress[2];
                    // Previous values are looked up at group index equal to the cursor position
                    // and column equal to the items already in the current row. When that slot is
                    // missing, the freshly read values stay.
                    if (topic != null) {
                        int gr = mCursor.getPosition(), sub = subitems.isEmpty() ? 0 : subitems.size();
                        y = topic.getSubtopicGroups() != null && gr < topic.getSubtopicGroups().size() && topic.getSubtopicGroups().get(gr).getSubtopics() != null && sub < topic.getSubtopicGroups().get(gr).getSubtopics().size() ? topic.getSubtopicGroups().get(gr).getSubtopics().get(sub).getBounds().getY() : y;
                        top = topic.getSubtopicGroups() != null && gr < topic.getSubtopicGroups().size() && topic.getSubtopicGroups().get(gr).getSubtopics() != null && sub < topic.getSubtopicGroups().get(gr).getSubtopics().size() ? topic.getSubtopicGroups().get(gr).getSubtopics().get(sub).getBounds().getTop() : top;
                        bottom = topic.getSubtopicGroups() != null && gr < topic.getSubtopicGroups().size() && topic.getSubtopicGroups().get(gr).getSubtopics() != null && sub < topic.getSubtopicGroups().get(gr).getSubtopics().size() ? topic.getSubtopicGroups().get(gr).getSubtopics().get(sub).getBounds().getBottom() : bottom;
                    }
                    // Each pair holds the previous value followed by the newly read value, for Y,
                    // top and bottom.
                    ProgressBounds bounds = new ProgressBounds(y, progress[0], top, progress[1], bottom, progress[2]);
                    // rows alternate between helpItemsInRow and 3 - mode items
                    if (mCursor.isFirst() && mode == 1)
                        selectAllCount++;
                    // Portrait trace: the counter starts at 1 and is raised to 2 for the first
                    // item, so rows come out as 2, 1, 2, 1. In wider layouts it starts at 2,
                    // giving rows 2, 3, 2, 3. imageRatio flips on every completed row to pick the
                    // next size.
                    selectAllCount--;
                    if (selectAllCount > 0)
                        subitems.add(new Subtopic(mCursor.getInt(0), descr, "", subImage, bgCircleSelect, plusColor, bgCircleInactive, bounds));
                    else {
                        imageRatio ^= 1;
                        selectAllCount = imageRatio != 0 ? helpItemsInRow : 3 - mode;
                        subitems.add(new Subtopic(mCursor.getInt(0), descr, "", subImage, bgCircleSelect, plusColor, bgCircleInactive, bounds));
                        groups.add(new SubtopicGroup(subitems.size(), subitems));
                        subitems = new ArrayList<>();

                        // When the last subtopic completes a row, the more entry gets a row of its
                        // own.
                        if (mCursor.isLast() && showMoreButton) {
                            subitems.add(new Subtopic(-146, res.getString(type == 2 ? R.string.dashboard_more_subtopics_title_words : R.string.dashboard_more_subtopics_title_phr), null, R.drawable.more_subtopics, bgCircleSelect, plusColor, bgCircleInactive, new ProgressBounds(0, 0, 0, 0, 0, 0)));
                            groups.add(new SubtopicGroup(subitems.size(), subitems));
                            subitems = new ArrayList<>();
                        }
                    }

                    // When the last subtopic leaves a partial row, that row is closed, with the
                    // -146 entry appended to it when showMoreButton is set.
                    if (mCursor.isLast() && !subitems.isEmpty()) {
                        if (subitems.size() == 3 - mode) {
                            groups.add(new SubtopicGroup(subitems.size(), subitems));
                            subitems = new ArrayList<>();
                        }
                        if (showMoreButton) {
                            subitems.add(new Subtopic(-146, res.getString(type == 2 ? R.string.dashboard_more_subtopics_title_words : R.string.dashboard_more_subtopics_title_phr), null, R.drawable.more_subtopics, bgCircleSelect, plusColor, bgCircleInactive, new ProgressBounds(0, 0, 0, 0, 0, 0)));
                            groups.add(new SubtopicGroup(subitems.size(), subitems));
                        } else
                            groups.add(new SubtopicGroup(subitems.size(), subitems));
                    }
                    mCursor.moveToNext();
                }
            } else
                Log.d("fdsfmsdfsd", "cursor == 0");
            mCursor.close();
        } else
            Log.d("fdsfmsdfsd", "cursor == null");
        return groups;
    }

    /**
     * Returns true when the second count from countSubtopicsByLevel is positive. The same counts
     * fill the message of showMoreSubtopicsDialog.
     */
    public final boolean hasProgressBar(int type, int topicId) {
        int[] limitedCount = AppUtils.countSubtopicsByLevel(contextRef.get(), type, topicId);
        return limitedCount[1] > 0;
    }

    /**
     * Builds an HTML subtitle from the grandchild rows with InfoN1 = 1 under each child of
     * parentId. Each row's spans come from StepSession.buildRuleSpans and are rendered with fixed
     * colors, and rows are joined with a white comma.
     */
    public final String buildSubtitleText(LearningDatabase lDb, int parentId) {
        Cursor mCursor;
        String subtitleText = "";
        String query = "Select a.InfoS1, b.InfoS2, b.InfoS1 from (Select MediaID, InfoS1 from Media where ParentMediaID = " + parentId + ")as a" + " Join Media as b on a.MediaID = b.ParentMediaID and b.InfoN1 = 1";
        mCursor = lDb.query(query);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                Highlight h;
                while (!mCursor.isAfterLast()) {
                    h = new StepSession().buildRuleSpans(mCursor.getString(0), mCursor.getString(1));
                    subtitleText += h.renderWithColors("#582E54", "#FFFFFF", "#FFFFFF");
                    // No separator follows the last row, so one row produces no comma.
                    if (!mCursor.isLast())
                        subtitleText += "<font color=" + "#FFFFFF" + ">" + ", " + "</font>";
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }
        return subtitleText;
    }

    /**
     * The listener is stored in the holder rather than in a field of its own, so code holding the
     * holder sees later replacements.
     */
    public void setListener(DashboardListener listener) {
        getListenerHolder().listener = listener;
    }

    /**
     * Creates the holder on first use and returns the same instance afterwards.
     */
    public final ListenerHolder getListenerHolder() {
        if (listenerHolder != null)
            return listenerHolder;
        else
            listenerHolder = new ListenerHolder();
        return listenerHolder;
    }

    /**
     * A mutable box for the current listener. getCallback reads whatever listener the box holds at
     * the moment it is called.
     */
    static class ListenerHolder {
        public DashboardListener listener;

        static DashboardListener getCallback(ListenerHolder holder) {
            return holder.listener;
        }
    }

    /**
     * Within this class only onItemsRemoved is invoked, by showTopicAt when a render run ends.
     */
    public interface DashboardListener {
        void onItemsRemoved(int from);

        void onTopicLoaded(int arrowType, int position, Topic topic);

        void openGameFromTopic(int position, int topicType, int gameOption, int topicPosition);

        void onGameSelected(int position, int topicType, String topicTitle, int topicId, int gameOption, String subtopicTitle, int subtopicId);

        void onRequestProgress();
    }

    // Accessors used by the dashboard's listener classes
    static class CallbackHolder extends ListenerHolder {
    }

    /**
     * Both accessors return the raw field, which is null until setListener or getListenerHolder
     * has run.
     */
    static ListenerHolder getCallbackHolder(DashboardManager m) {
        return m.listenerHolder;
    }

    static ListenerHolder getListenerHolder(DashboardManager m) {
        return m.listenerHolder;
    }

    static WeakReference<Context> getContextRef(DashboardManager m) {
        return m.contextRef;
    }

    static int getLanguageId(DashboardManager m) {
        return m.languageId;
    }

    static int getPendingLanguageId(DashboardManager m) {
        return m.pendingLanguageId;
    }

    static int getCourseType(DashboardManager m) {
        return m.courseType;
    }

    /**
     * Both this method and isPendingLanguage compare the argument against the app's current
     * language id through isCourseType.
     */
    static boolean isCurrentLanguage(DashboardManager m, int languageId) {
        return m.isCourseType(languageId);
    }

    static boolean isPendingLanguage(DashboardManager m, int languageId) {
        return m.isCourseType(languageId);
    }

    static void openItem(DashboardManager m, String title, int topicId) {
        m.showMoreSubtopicsDialog(title, topicId);
    }

    static void setProgressRatio(DashboardManager m, float ratio) {
        m.progressRatio = ratio;
    }

    static LayoutInflater getInflater(DashboardManager m) {
        return m.inflater;
    }

    static SubtopicViewBuilder.SubtopicClickCallback createSubtopicCallback(DashboardManager m, TopicViewHolder holder, Topic topic) {
        return m.createSubtopicCallback(holder, topic);
    }

    /**
     * Returns getVisiblePercent for the given view, which is -1 when the view is not shown. This
     * overload does not use topic ids.
     */
    static int getTopicIndex(View subitemsContainer) {
        return getVisiblePercent(subitemsContainer);
    }

    static int getScreenHeight(DashboardManager m) {
        return m.screenHeight;
    }

    static int getTopOffset(DashboardManager m) {
        return m.topOffset;
    }

    /**
     * Delegates to computeScrollDuration, which returns 0 to 600 ms depending on how far the
     * element sits from the content top.
     */
    static long computeDelay(DashboardManager m, View element) {
        return m.computeScrollDuration(element);
    }

    static int getScrollPosition(DashboardManager m) {
        return m.scrollPosition;
    }

    // The last scroll offset of the dashboard, kept in selectedPosition
    static void setActionBarSize(DashboardManager m, int scrollY) {
        m.selectedPosition = scrollY;
    }

    static int getActionBarSize(DashboardManager m) {
        return m.selectedPosition;
    }

    /**
     * Delegates to animateScrollTo, which animates the dashboard's vertical scroll to the target
     * offset.
     */
    static void expandTab(DashboardManager m, int to, long duration) {
        m.animateScrollTo(to, duration);
    }

    /**
     * Delegates to createTopicHolder, so a call can inflate and insert a row into the container as
     * well as bind it.
     */
    static TopicViewHolder findViewHolder(DashboardManager m, int viewType, int tabIndex, Topic topic) {
        return m.createTopicHolder(viewType, tabIndex, topic);
    }

    /**
     * Reports whether a changed topic has been posted to the UI thread since the last
     * loadDashboard.
     */
    static boolean isWaitingForUi(DashboardManager m) {
        return m.waitingForUi;
    }

    /**
     * Lets the listener classes continue the render walk at a given loadedTopics index.
     */
    static void showTopicAt(DashboardManager m, int tab) {
        m.showTopicAt(tab);
    }

    static WeakReference<NestedScrollView> getScrollViewRef(DashboardManager m) {
        return m.scrollViewRef;
    }
}
