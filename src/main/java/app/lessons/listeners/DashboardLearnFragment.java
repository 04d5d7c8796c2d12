/*
 * Shows one course's dashboard of topics in a scrolling container and reacts to DashboardManager
 * callbacks as topics load, are trimmed or pick a game. Loading is driven by ProgressEvent
 * messages on EventBus: code 101 starts, restarts or skips a load depending on dataState, 102
 * queues topic ids, 103 reposts them, and 104/105 show or hide the sync animation. The fragment
 * registers in onStart and unregisters in onDestroyView, so events only arrive while it is started
 * and has a view. openProgress and closeProgress switch between the loading animation, the topic
 * list, the no-content panel and the wait/download panel. Static accessors read or set fields and
 * call methods on a given instance.
 */
package app.lessons.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.Application;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.alphabetActivity;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import app.animation2.DashboardCache;
import app.auth.AuthActivity;
import app.lessons.model.ProgressEvent;
import app.lessons.model.Topic;
import app.lessons.model.TopicList;
import app.progress.DashboardManager;
import app.progress.LevelStateStore;
import app.progress.SubscriptionManager;
import app.sync.SyncManager2;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardLearnFragment extends Fragment implements DashboardManager.DashboardListener {
    public Context context;
    public View rootView;
    public SyncManager2 dialogHelper;
    /**
     * Of these, only WP (2) is passed on as a game type, by openGameFromTopic.
     */
    public final int NONE = 0, ALPHA = 1, WP = 2;
    /**
     * Updated from onConfigurationChanged so it holds the most recent orientation seen.
     */
    public int orientation;
    //View scroll layouts
    public LinearLayout scrollContainer;
    /**
     * Kept parallel to the child views of scrollContainer: onTopicLoaded sets or appends by
     * position and onItemsRemoved trims both to the same length.
     */
    public ArrayList<Topic> topics = new ArrayList<>();
    /**
     * Index in topics of the last opened topic, computed by findTopicIndex before each load; -1
     * means none. It is reset to -1 once that topic's arrow has been tapped in onTopicLoaded.
     */
    public int pendingTopicIndex = -1;
    /**
     * Created in initScrollView; loadDashboard dereferences it without a null check, so
     * initScrollView must run first.
     */
    public DashboardManager dashboardLoader;
    /**
     * Created in onViewCreated only for course 2 on a non-first start, and handed to
     * showTutorialStep once, at position 5 in onTopicLoaded.
     */
    public DashboardCache dashboardCache;
    /**
     * Topic ids queued by event code 102, without duplicates. postPendingTopics posts a copy, and
     * loadDashboard passes a copy to the loader and then drops the list.
     */
    public ArrayList<Integer> pendingTopicIds;
    /**
     * Language id used by the last load. checkEmptyState compares it with the current language to
     * notice a language change.
     */
    public int currentLessonId = 16;
    /**
     * Course id, replaced by the "AppID" argument in onViewCreated. onMessageEvent ignores events
     * for any other course id.
     */
    public int appId = 2;
    //Sync help fields
    public boolean dialogShown = true;
    //Dashboard load data state: 0 not started, 1 loading, 2 loaded
    public int dataState = 0;

    /**
     * Each widget is only changed when found, so a layout missing any of them still works. The
     * animation is restarted only when it is INVISIBLE, so repeated calls do not restart it. The
     * wait layout is set to GONE rather than INVISIBLE, so it takes no space while loading.
     */
    public final void openProgress() {
        Log.d("gfegreger", "openProgress ");
        LottieAnimationView progress = rootView.findViewById(R.id.progressLottie);
        if (progress != null && progress.getVisibility() == View.INVISIBLE) {
            progress.setAnimation("pizza_loading.json");
            progress.playAnimation();
            progress.setVisibility(View.VISIBLE);
            progress.animate().alpha(1.0f).setDuration(650L).start();
        }

        if (scrollContainer != null)
            scrollContainer.setVisibility(View.INVISIBLE);

        LinearLayout noContent = rootView.findViewById(R.id.no_content);
        if (noContent != null)
            noContent.setVisibility(View.INVISIBLE);

        View wait = rootView.findViewById(R.id.dashboard_wait_layout);
        if (wait != null)
            wait.setVisibility(View.GONE);
    }

    /**
     * Returns without doing anything when the activity is gone or finishing, or no view exists
     * yet. The next two steps hide the loading animation and reset the no-content text. Then it
     * decides whether the topic list, the no-content panel or the wait/download panel is shown.
     */
    public final void closeProgress(int incomingAppId) {
        Log.d("gfegreger", "closeProgress " + incomingAppId);
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (rootView == null)
            return;

        LottieAnimationView progress = rootView.findViewById(R.id.progressLottie);
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.INVISIBLE);
            progress.animate().alpha(0.0f).setDuration(650L).start();
        }

        LinearLayout noContent = rootView.findViewById(R.id.no_content);
        if (noContent != null) {
            TextView textView = noContent.findViewById(R.id.no_content_text_view);
            if (textView != null)
                textView.setText(getResources().getString(R.string.app_no_content_text));
        }

        // The level state ls is looked up for the current language and subscription access, and
        // the checks below compare it with 3 and 5.
        LevelStateStore levelState = new LevelStateStore(context);
        int langId = AppUtils.getLanguageId(context);

        View wait = rootView.findViewById(R.id.dashboard_wait_layout);
        if (wait != null) {

            TextView firstMessage = wait.findViewById(R.id.wait_text_one);
            firstMessage.setText(getResources().getString(R.string.downloading_wait_message_1));

            TextView secondMessage = wait.findViewById(R.id.wait_text_two);
            secondMessage.setText(getResources().getString(R.string.downloading_wait_message_2));

            int ls = levelState.getLevelState(langId, hasAccess);

            // Stays true unless the incoming course is 1, the language is available and the level
            // state is 3 or 5.
            boolean missingFilesLevel1 = true;
            if (incomingAppId == 1 && AppUtils.isLanguageAvailable(context, langId) && (ls == 3 || ls == 5)) {
                missingFilesLevel1 = false;
            }

            // Checked only for courses 2 and 3; any other course id keeps it true.
            boolean existLevel = true;
            if (incomingAppId == 2 || incomingAppId == 3) {
                existLevel = AppUtils.hasLanguageDescriptor(context, incomingAppId, langId);
            }

            // The list is shown only when topics exist and, for this fragment's course, the
            // matching flag allows it: existLevel for courses other than 1, missingFilesLevel1 for
            // course 1. Example: incomingAppId 1, language available, ls 3 gives
            // missingFilesLevel1 false, so course 1 goes to the else branch and, since the flag is
            // false, to the wait panel.
            if (topics != null && !topics.isEmpty() && (appId != 1 && existLevel || appId == 1 && missingFilesLevel1)) {
                if (noContent != null)
                    noContent.setVisibility(View.INVISIBLE);
                wait.setVisibility(View.GONE);
                if (scrollContainer != null)
                    scrollContainer.setVisibility(View.VISIBLE);
            } else {
                if (scrollContainer != null)
                    scrollContainer.setVisibility(View.INVISIBLE);

                // The no-content panel is shown when missingFilesLevel1 holds and either the state
                // is not 5 or the language is unavailable. Otherwise the wait/download panel is
                // shown.
                if (missingFilesLevel1 && (ls != 5 || !AppUtils.isLanguageAvailable(context, langId))) {
                    if (noContent != null)
                        noContent.setVisibility(View.VISIBLE);
                } else {
                    if (noContent != null)
                        noContent.setVisibility(View.INVISIBLE);

                    // Setting dataState to 0 lets the next 101 event take the "not started" branch
                    // and load again.
                    dataState = 0;
                    wait.setVisibility(View.VISIBLE);

                    // The bar and the counter get tags built from the language id. For example,
                    // langId 7 gives "1_7_1_1_bar" and "1_7_1_1_text".
                    String tag = "1_" + langId + "_1_1";
                    ImageView missing = rootView.findViewById(R.id.wait_download_retry_image);
                    ProgressBar pb = rootView.findViewById(R.id.wait_progress_download);
                    pb.setProgressDrawable(getResources().getDrawable(R.drawable.download_background_2));
                    missing.setVisibility(View.GONE);

                    pb.setTag(tag + "_bar");
                    TextView count = rootView.findViewById(R.id.wait_downloading_progress);
                    count.setTag(tag + "_text");

                    // State 5 switches the panel to retry mode: retry text, zero progress, error
                    // drawable and visible retry image. Clicks on the bar go to
                    // DownloadClickListener with the store, the language and these views.
                    if (levelState.getLevelState(langId, hasAccess) == 5) {
                        count.setText(R.string.downloading_wait_retry_button);
                        pb.setProgress(0);
                        pb.setProgressDrawable(getResources().getDrawable(R.drawable.download_background_2_error));
                        missing.setVisibility(View.VISIBLE);
                        pb.setOnClickListener(new DownloadClickListener(this, levelState, langId, count, pb, missing));
                    }
                }
            }
        }
    }

    /**
     * Starts the sync animation only when it is INVISIBLE, so repeated 104 events do not restart
     * it.
     */
    public final void openSyncAnimation() {
        Log.d("vrioenvreo", appId + " ");
        LottieAnimationView progress = rootView.findViewById(R.id.syncLoadingView);
        if (progress != null && progress.getVisibility() == View.INVISIBLE) {
            progress.setAnimation("synchronization.json");
            progress.playAnimation();
            progress.setVisibility(View.VISIBLE);
            progress.animate().alpha(1.0f).setDuration(650L).start();
        }
    }

    /**
     * The view is set INVISIBLE, then plays a 650 ms fade from 1 to 0. AnimationEndListener gets
     * the fragment and the view for when the fade ends.
     */
    public final void closeSyncAnimation() {
        LottieAnimationView progress = rootView.findViewById(R.id.syncLoadingView);
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.INVISIBLE);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(650L);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            progress.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndListener(this, progress));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.dashboard_fragment_learn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The context is the host activity. Later casts to AuthActivity and MainActivity require
        // the host to be of those types.
        this.context = getActivity();
        this.rootView = view;

        if (context != null) {

            boolean first_start = PreferenceStore.isDashFirstStart(context, appId);

            if (getArguments() != null) {
                appId = getArguments().getInt("AppID", 2);
            }

            // Restores the dialog flag and load state saved by onSaveInstanceState.
            if (savedInstanceState != null) {
                dialogShown = savedInstanceState.getBoolean("dialogState", true);
                dataState = savedInstanceState.getInt("dashDataState", 0);
            }

            // Access is checked for the current language, and loadDashboard refreshes it before
            // each load.
            hasAccess = SubscriptionManager.getInstance(context).isActiveFor(AppUtils.getLanguageId(context));

            // The tutorial cache exists only when this is not the first start, the saved position
            // equals this course, and the course is 2.
            if (!first_start && AppUtils.getSavedPosition(context) == appId && appId == 2){
                dashboardCache = new DashboardCache();
            }

            // initScrollView creates scrollContainer and dashboardLoader, which onResume and
            // loadDashboard use without null checks, so it must run here.
            initScrollView(view);
            setupRefresh(view);

            Application application = (Application) ((AuthActivity) context).getApplication();
            Log.d("djjiewohrufe", application.isForeground()+" ");
            // The sync animation is shown only with a non-zero connection state while the
            // application reports it is in the foreground.
            if (AppUtils.getConnectionState(context) != 0 && application.isForeground()) {
                openSyncAnimation();
            }

            LinearLayout noContent = view.findViewById(R.id.no_content);
            if (noContent != null)
                noContent.setVisibility(View.INVISIBLE);

            if (savedInstanceState != null) {
                dataState = savedInstanceState.getInt("dashDataState");
            }
            // No load runs for a newly created view, so a saved or retained loading state starts over.
            if (dataState == 1)
                dataState = 0;
        }
    }

    /**
     * Passed to LevelStateStore.getLevelState, so level states depend on the subscription state
     * last read.
     */
    public boolean hasAccess = false;

    @Override
    public void onResume() {

        Log.d("ivoenrekolvre", dataState + " " + scrollContainer.getVisibility() + " " + PreferenceStore.isDashTabAppEnabled(context, appId));
        // A load is requested when the tab is not yet enabled, or the list is still hidden, unless
        // a load is already running (dataState 1). onStart has already registered the fragment, so
        // it receives its own 101 event. Otherwise queued topic ids are reposted.
        if ((!PreferenceStore.isDashTabAppEnabled(context, appId) && dataState != 1) ||
                (scrollContainer.getVisibility() == View.INVISIBLE && dataState != 1)) {
            EventBus.getDefault().post(new ProgressEvent(appId, 101));
        } else {
            postPendingTopics();
        }
        Log.d("dscdscsC", dataState + " " + (topics == null));
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("dialogState", dialogShown);
        outState.putInt("dashDataState", dataState);
    }

    @Override
    public void onDestroyView() {
        Log.d("oihvueriovherkv", "onDestroy " + appId);

        // Unregistering here, while registering in onStart, stops events once the view is gone.
        // The stopLoading call halts the loader so it does not call back into views that no longer
        // exist.
        EventBus.getDefault().unregister(this);
        if (dashboardLoader != null)
            dashboardLoader.stopLoading();

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        Log.d("oihvueriovherkv", "onStart " + appId);
        // The isRegistered guard avoids registering twice when onStart runs again while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ProgressEvent eventType) {
        // Events are delivered on the main thread and filtered to this fragment's course, so
        // fragments for several courses can share the bus.
        if (eventType == null || (eventType.getCourseId() != appId))
            return;

        Log.d("ffklewjrui", eventType.getCourseId() + " " + eventType.getCode() + " " + dataState + " " + PreferenceStore.isDashTabAppEnabled(context, appId));

        switch (eventType.getCode()) {
            case 102:
                // For course 1 the event value is already a topic id; other courses map the item
                // value to its topic id with getTopicIdForItem.
                addPendingTopic(appId == 1 ? eventType.getValue() : AppUtils.getTopicIdForItem(context, appId, eventType.getValue()));
                break;
            case 103:
                postPendingTopics();
                break;
            case 104:
                openSyncAnimation();
                break;
            case 105:
                closeSyncAnimation();
                break;
            case 101:
                // Loads are started only while MainActivity shows the learn tab.
                if (((MainActivity) context).toolbarMode == R.id.dash_menu_learn) {
                    // Loaded (2): reload only if the tab is not enabled. Not started (0): show
                    // progress and load. Loading (1): restart the running load if the tab is not
                    // enabled.
                    if (dataState == 2) {
                        if (!PreferenceStore.isDashTabAppEnabled(context, appId)) {
                            Log.d("oiehrueivrev" + appId, appId + " Move getAndInsertDashboardData");
                            loadDashboard();
                        }
                    } else if (dataState == 0) {
                        Log.d("oiehrueivrev" + appId, appId + " Move getAndInsertDashboardData");
                        openProgress();
                        loadDashboard();
                    } else if (dashboardLoader != null && !PreferenceStore.isDashTabAppEnabled(context, appId)) {
                        Log.d("oiehrueivrev" + appId, appId + " Move getAndInsertDashboardData");
                        dashboardLoader.stopLoading();
                        loadDashboard();
                    }
                }
                break;
        }
    }

    public final void postPendingTopics() {
        if (pendingTopicIds != null && !pendingTopicIds.isEmpty()) {
            // Event code 4 carries a copy of the ids, so later changes to pendingTopicIds do not
            // change the posted event. The list itself is not cleared here.
            EventBus.getDefault().post(new DashboardEventBus(4, appId, false, new ArrayList<>(this.pendingTopicIds)));
        }
    }

    //Remembers a topic to be opened once the dashboard is shown
    public final void addPendingTopic(int topicId) {
        if (pendingTopicIds == null)
            pendingTopicIds = new ArrayList<>();

        if (pendingTopicIds.indexOf(topicId) == -1) { //Not insert duplicates
            pendingTopicIds.add(topicId);

            // The host's pendingProgressEvent flag is raised only when a new id is actually added.
            if(context instanceof MainActivity){
                ((MainActivity) context).pendingProgressEvent = true;
            }
        }
    }

    @Override
    public void onItemsRemoved(int from) {
        PreferenceStore.enableDashTabApp(context, appId);
        dataState = 2;

        if (scrollContainer != null && scrollContainer.getChildCount() > from) {
            int itemsToRemove = scrollContainer.getChildCount() - from;
            scrollContainer.removeViews(from, itemsToRemove);
        }

        // Topics are trimmed to the same first `from` rows as the views.
        if (topics.size() > from) {
            topics.subList(from, topics.size()).clear();
        }

        closeProgress(appId);
    }

    @Override
    public void onTopicLoaded(int arrowType, int position, Topic topic) {
        if (topics.size() > position) {
            topics.set(position, topic);
        } else {
            topics.add(topic);
        }

        Log.d("lvnrerlevfdgvfe" + appId, pendingTopicIndex + " " + position + " " + arrowType);

        // Start and end are made absolute by adding the base offset. For example, start 10, end 40
        // and base 100 become 110 and 140.
        if (position < topics.size() && topics.get(position).getOffset() != null) {
            float baseOffset = topics.get(position).getOffset().getBaseOffset();
            float start = topics.get(position).getOffset().getStart() + baseOffset;
            float end = topics.get(position).getOffset().getEnd() + baseOffset;

            topics.get(position).getOffset().setStart(start);
            topics.get(position).getOffset().setEnd(end);
            topics.get(position).getOffset().setBaseOffset(baseOffset);
        }

        // The pending topic is opened when position 5 loads and the pending index is below 5, when
        // the row right after the pending one loads, or when the pending row itself loads with
        // arrow type 3 (course 1) or 4 (other courses).
        if ((position == 5 && pendingTopicIndex < 5) ||
                (position > 5 && pendingTopicIndex == position - 1) ||
                (pendingTopicIndex == position && arrowType == (appId == 1 ? 3 : 4))) {

            // With pendingTopicIndex at -1 the first clause can still match, but getChildAt(-1)
            // returns null, so nothing is tapped.
            if (scrollContainer != null && pendingTopicIndex < scrollContainer.getChildCount()) {
                View pendingTopicView = scrollContainer.getChildAt(pendingTopicIndex);

                // Locked topics and topic id -145 are skipped. The arrow is tapped 200 ms later
                // through TouchSimulator, and only if the row is not already expanded.
                if (!topic.isLocked() && pendingTopicView != null && topic.getTopicId() != -145) {
                    View arrowView = pendingTopicView.findViewById(R.id.topicBackContainer);
                    if (arrowView != null) {
                        ExpandableRelativeLayout expendable = pendingTopicView.findViewById(R.id.expendableRelative);
                        if (expendable == null || !expendable.isExpanded())
                            new Handler().postDelayed(new TouchSimulator(this, arrowView), 200);

                        // The index is cleared only when an arrow view was found, so a later
                        // callback can try again otherwise.
                        pendingTopicIndex = -1;
                    }
                }
            }
        }

        // For courses other than 1, the loading animation is closed once position 4 or later has
        // loaded.
        if (appId != 1 && position >= 4) {
            LottieAnimationView progress = rootView.findViewById(R.id.progressLottie);
            if (progress != null && progress.getVisibility() == View.VISIBLE) {
                closeProgress(appId);
            }
        }

        if (appId == 2 && position == 5){
            // Nulling the cache means the tutorial step is shown at most once per cache.
            if (dashboardCache != null && dashboardLoader != null) {
                dashboardLoader.showTutorialStep(dashboardCache);
                dashboardCache = null;
            }
        }
    }

    @Override
    public void openGameFromTopic(int position, int topicType, int gameOption, int topicPosition) {
        // The arguments except topicPosition are not used. The game always opens topic index 2 at
        // its first subtopic as a WP game with the tutorial flag set. It needs at least three
        // topics, each with a non-empty first group.
        final int initialSubtopicIdForExercize = topics.get(2).getSubtopicGroups().get(0).getSubtopics().get(0).getId();
        final String topicTitle = "";
        startGame(WP, topicTitle, "", topics.get(2).getTopicId(), initialSubtopicIdForExercize, true, topicPosition);
    }

    @Override
    public void onGameSelected(int position, int topicType, String topicTitle, int topicId, int gameOption, String subtopicTitle, int subtopicId) {
        // Course 1 uses game type 1 for option 0 and 2 otherwise; other courses use 8. For course
        // 1 option 0, only the first half of the subtopic title is kept: "abcdef" gives "abc", and
        // a 5-character title keeps 2. gameOption is passed as topicPosition.
        final int gameType = appId == 1 ? gameOption == 0 ? 1 : 2 : 8;
        startGame(gameType, topicTitle, appId == 1 && gameOption == 0 ? subtopicTitle.substring(0, subtopicTitle.length() / 2) : subtopicTitle, topicId, subtopicId, false, gameOption);
    }

    //Checks whether a topic with the given id starts with the given subtopic
    public final boolean hasSubtopic(int topicId, int subtopicId) {
        // Only the first subtopic of each topic's first group is compared; a topic with no groups
        // or subtopics throws.
        for (int count = 0; count < topics.size(); count++) {
            if (topics.get(count).getTopicId() == topicId
                    && topics.get(count).getSubtopicGroups().get(0).getSubtopics().get(0).getId() == subtopicId)
                return true;
        }
        return false;
    }

    //Checking empty state dashboard, if so start dashboard data load
    public final void checkEmptyState(int app_id) {
        // A load is requested only when nothing is loaded and either the language changed or the
        // course is 2 or 3, or it is course 1 while learning a language. The event uses course id
        // app_id.
        if ((topics == null || topics.isEmpty()) && (currentLessonId != AppUtils.getLanguageId(context) || app_id == 2
                || app_id == 3 || (app_id == 1 && !AppUtils.isNotLearningLanguage(context)))) {
            // Resetting dataState to 0 makes the 101 handler show progress and start a load.
            dataState = 0;
            EventBus.getDefault().post(new ProgressEvent(app_id, 101));
        }
    }

    public final void loadDashboard() {

        // Does nothing without a view. Otherwise it marks loading (dataState 1) and refreshes
        // access and language before computing the pending index from the list as it is now.
        if(rootView!=null) {
            dataState = 1;
            hasAccess = SubscriptionManager.getInstance(context).isActiveFor(AppUtils.getLanguageId(context));
            currentLessonId = AppUtils.getLanguageId(context);
            pendingTopicIndex = findTopicIndex();

            Log.d("fkejhvruivrv", "start " + currentLessonId);

            // For course 1, the loading animation is closed at once unless the level state is 2.
            if (appId == 1 && new LevelStateStore(context).getLevelState(currentLessonId, hasAccess) != 2) {
                closeProgress(appId);
            }

            Log.d("fkejhvruivrv", "execute " + currentLessonId + " " + appId);
            // The listener is set before the load starts so no callback is missed.
            dashboardLoader.setListener(this);
            // The loader gets copies of the topics and pending ids, and null when no topics exist.
            // Ids queued while the list is empty are therefore dropped when pendingTopicIds is
            // cleared next.
            dashboardLoader.loadDashboard(topics != null && !topics.isEmpty() ? new ArrayList<>(topics) : null, topics != null && !topics.isEmpty() && pendingTopicIds != null ? new ArrayList<>(pendingTopicIds) : null);
            pendingTopicIds = null;
        }
    }

    public final void initScrollView(final View view) {
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        scrollContainer = view.findViewById(R.id.scrollContainer);
        scrollView.setSmoothScrollingEnabled(true);
        // The container starts INVISIBLE, which makes onResume request a load.
        scrollContainer.setVisibility(View.INVISIBLE);
        // The manager is built with the language current now and with appId after the "AppID"
        // argument has been applied.
        dashboardLoader = new DashboardManager(context, AppUtils.getLanguageId(context), appId, scrollView, scrollContainer);
    }

    @Override
    public void onRequestProgress() {
        openProgress();
    }

    public final void setupRefresh(final View view) {
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeLayoutDashboard);
        if (swipeRefreshLayout != null) {

            swipeRefreshLayout.setColorSchemeResources(R.color.words_toolbar_background_color);
            // The refreshing indicator starts off. RefreshListener gets the fragment and the
            // layout.
            swipeRefreshLayout.setRefreshing(false);

            swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, swipeRefreshLayout));
        }
    }

    public final int findTopicIndex() {
        // Looks up the last opened topic for the current language and course, and searches the
        // loaded topics for it. It returns -1 when none is saved, the list is empty or the id is
        // not found.
        int savedTopic = PreferenceStore.getLastOpenedTopic(context, currentLessonId, appId);
        int pendingTopicIndex = -1;

        if (savedTopic != -1 && topics != null && !topics.isEmpty()) {
            for (int i = 0; i < topics.size(); i++) {
                if (savedTopic == topics.get(i).getTopicId()) {
                    pendingTopicIndex = i;
                    break;
                }
            }
        }

        return pendingTopicIndex;
    }

    public final void startGame(int gameType, String topicTitle, String subtopicTitle, int topicId, int subtopicId, boolean isWpTutorialNeeded, int topicPosition) {
        // Course 1 opens alphabetActivity and every other course opens wpActivity.
        Intent intent = new Intent(context, appId == 1 ? alphabetActivity.class : wpActivity.class);

        Bundle bundleGameInfo = new Bundle();
        bundleGameInfo.putInt("gameTypeFlag", gameType);
        bundleGameInfo.putInt("AppID", appId);
        bundleGameInfo.putInt("TopicID", topicId);
        bundleGameInfo.putInt("SubtopicID", subtopicId);
        bundleGameInfo.putString("TopicTitleGame", topicTitle);
        bundleGameInfo.putString("SubtopicTitleGame", subtopicTitle);

        // Courses other than 1 get the topic position and a TopicList wrapping the topics. Course
        // 1 gets whether the subtopic starts its topic, plus the tutorial flag.
        if(appId!=1) {
            bundleGameInfo.putInt("topicPosition", topicPosition);
            bundleGameInfo.putSerializable("wpDashboardListData", new TopicList(topics));
        }
        if (appId == 1) {
            bundleGameInfo.putBoolean("firstRule", hasSubtopic(topicId, subtopicId));

            bundleGameInfo.putBoolean("tutorialAlphabet", isWpTutorialNeeded);
        }

        intent.putExtras(bundleGameInfo);
        ((MainActivity) context).overridePendingTransition(R.anim.fadeout, R.anim.fadein);
        // Started from the fragment with request code 777, so the result comes back to this
        // fragment.
        startActivityForResult(intent, 777);
    }

    /**
     * Static accessors give other classes access to this fragment's context, access flag, course
     * id and sync helper, and to its sync animation and empty-state check.
     */
    public static Context contextOf(DashboardLearnFragment fragment) {
        return fragment.context;
    }

    public static boolean getHasAccess(DashboardLearnFragment fragment) {
        return fragment.hasAccess;
    }

    public static int getAppId(DashboardLearnFragment fragment) {
        return fragment.appId;
    }

    public static void triggerSyncAnimation(DashboardLearnFragment fragment) {
        fragment.openSyncAnimation();
    }

    public static void checkEmptyStateOf(DashboardLearnFragment fragment, int appId) {
        fragment.checkEmptyState(appId);
    }

    public static SyncManager2 getDialogHelper(DashboardLearnFragment fragment) {
        return fragment.dialogHelper;
    }

    /**
     * Stores the helper on the fragment and returns the helper that was stored.
     */
    public static SyncManager2 setDialogHelper(DashboardLearnFragment fragment, SyncManager2 helper) {
        return fragment.dialogHelper = helper;
    }
}
