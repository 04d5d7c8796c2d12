/*
 * Hosts the dashboard's tabbed pager and coordinates background loading of each tab's progress
 * data. onViewCreated builds the tab id list and wires the pager, its page listener and the tab
 * strip, then starts loading through updateStatistics. Loading runs as a chain: loadProgress runs
 * a CourseProgressTask for tab 2, its callback may start loadTopics for tab 3, and that callback
 * starts calculateStatistics; each step posts ProgressEvent messages on the EventBus.
 * DashboardEventBus messages, delivered on the main thread, trigger full reloads or single loads.
 * The helper runnables and listeners in this package reach the fragment through its static ...Of
 * methods.
 */
package app.dashboard.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.widgets.CustomToolbar;

import app.auth.AuthActivity;
import app.dashboard.subtopic.AppPagerAdapter;
import app.lessons.model.ProgressEvent;
import app.levels.tabs.ModernDashTabs;
import app.progress.CourseProgressTask;
import app.progress.SubscriptionManager;
import app.progress.TopicScoreTask;
import app.sync.UserDataSync;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFragment extends Fragment {

    /**
     * Set to the hosting activity in onCreateView. The code casts it to MainActivity and to
     * AuthActivity, so the host must be castable to both or those calls throw ClassCastException.
     */
    public Context context;
    public View rootView;
    /**
     * Ids of the visible tabs in page order, either [1, 2, 3] or [2, 3]; the pager adapter and
     * ModernDashTabs are built from this list.
     */
    public ArrayList<Integer> tabIds = new ArrayList<>();
    public CustomToolbar toolbar;
    /**
     * Subscription state seen at the last check; onResume compares against it to detect a change
     * made while the fragment was away.
     */
    public boolean premiumState;

    /**
     * Stays true until updateStatistics has run; onResume only posts the saved-position refresh
     * after that.
     */
    public boolean firstLaunch = true;

    /**
     * The three task references are kept so that a new run can cancel a running one and
     * cancelTasks can stop them all when the view is destroyed.
     */
    public CourseProgressTask progressLoader;
    public CourseProgressTask topicLoader;
    public TopicScoreTask statisticsTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.dashboard_fragment_base_learn, container, false);
        context = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViewPager, since the adapter and tab strip are built from tabIds.
        fillTabIds();
        initViewPager(view);
        // Records the baseline that onResume compares against.
        premiumState = SubscriptionManager.getInstance(context).isActiveFor(AppUtils.getLanguageId(context));
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times per view, and EventBus throws if an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs ReviewMenuRefresher 150 ms later on this thread's Handler instead of refreshing the
        // tabs immediately.
        new Handler().postDelayed(new ReviewMenuRefresher(this), 150);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs LearnMenuRefresher after the same 150 ms delay.
        new Handler().postDelayed(new LearnMenuRefresher(this), 150);

        boolean premium = SubscriptionManager.getInstance(context).isActiveFor(AppUtils.getLanguageId(context));
        // On a subscription change it posts flag 4 with app id 2 and calculateAll true; this
        // fragment receives that event and calls loadProgress(list, true), reloading from tab 2
        // down the chain. Without a change, it only posts a ProgressEvent for the saved position.
        if (premiumState != premium) {
            premiumState = premium;
            EventBus.getDefault().post(new DashboardEventBus(4, 2, true));
        } else if (!firstLaunch) {
            EventBus.getDefault().post(new ProgressEvent(AppUtils.getSavedPosition(context), 101));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery and cancels any loaders that are still running.
        EventBus.getDefault().unregister(this);
        cancelTasks();
        super.onDestroyView();
    }

    /**
     * Main-thread delivery is required because the handlers touch views and start AsyncTasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DashboardEventBus dashboardEventBus) {
        if (dashboardEventBus != null) {
            Log.d("reinjrveknvjkfd", "DashboardEventBus: " + dashboardEventBus.getFlag());

            // Flag 1 refreshes the activity menu and reloads everything. Flag 2 posts for tab 1.
            // Flag 3 disables all dash tabs and posts for tabs 1 to 3 without starting any loads.
            // Flag 4 targets one tab by app id. Other flags are ignored.
            switch (dashboardEventBus.getFlag()) {
                case 1:
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).refreshMenu();
                    }
                    reloadAll();
                    break;
                case 2:
                    EventBus.getDefault().post(new ProgressEvent(1, 101));
                    break;
                case 3:
                    PreferenceStore.disableAllDashTabs(context);
                    EventBus.getDefault().post(new ProgressEvent(1, 101));
                    EventBus.getDefault().post(new ProgressEvent(2, 101));
                    EventBus.getDefault().post(new ProgressEvent(3, 101));
                    break;
                case 4:
                    // These are separate if statements, but an app id can match only one of them:
                    // 2 loads progress, 3 loads topics, 1 disables tab 1 and posts for it.
                    if (dashboardEventBus.getAppID() == 2)
                        loadProgress(dashboardEventBus.getListTopics(), dashboardEventBus.isCalculateAll());
                    if (dashboardEventBus.getAppID() == 3)
                        loadTopics(dashboardEventBus.getListTopics());
                    if (dashboardEventBus.getAppID() == 1) {
                        PreferenceStore.disableDashTabApp(context, 1);
                        EventBus.getDefault().post(new ProgressEvent(1, 101));
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the list in place. When the language check is true, tab 1 is left out, giving [2,
     * 3]; otherwise the list is [1, 2, 3].
     */
    public final void fillTabIds() {
        if (tabIds != null) tabIds.clear();

        if (!AppUtils.isNotLearningLanguage(context))
            tabIds.add(1);
        tabIds.add(2);
        tabIds.add(3);
    }

    /**
     * Resets every tab, posts a refresh for each, and restarts statistics. The tabs are rebuilt
     * 150 ms later unless the activity is in review mode.
     */
    public final void reloadAll() {
        PreferenceStore.disableAllDashTabs(context);
        EventBus.getDefault().post(new ProgressEvent(1, 101));
        EventBus.getDefault().post(new ProgressEvent(2, 101));
        EventBus.getDefault().post(new ProgressEvent(3, 101));
        refreshStatistics();
        // The context is cast here without an instanceof check, unlike the flag 1 branch.
        if (((MainActivity) context).toolbarMode != R.id.dash_menu_review) {
            new Handler().postDelayed(new DashboardSetupRunnable(this), 150);
        }
    }

    /**
     * Builds the adapter from the current tabIds and attaches it, the page listener and a new
     * ModernDashTabs to the pager view.
     */
    public final void initViewPager(View rootView) {
        if (rootView != null) {
            Log.d("fereeferf", "initializeViewPager: ");
            try {
                toolbar = rootView.findViewById(R.id.basePagerDashboard);
                AppPagerAdapter tabAdapter = new AppPagerAdapter(((MainActivity) context).getSupportFragmentManager(), tabIds);
                if (toolbar != null) {
                    // With at most three pages, a limit of 2 keeps every page alive on either side
                    // of the current one.
                    toolbar.setOffscreenPageLimit(2);
                    toolbar.addOnPageChangeListener(new DashboardPageListener(this));
                    toolbar.setAdapter(tabAdapter);
                    new ModernDashTabs((MainActivity) context, toolbar, tabIds);
                    // Only reached when the pager view exists, so firstLaunch stays true if it is
                    // missing.
                    updateStatistics();
                }

            } catch (IllegalStateException stateException) {
                // Fallback that posts a ProgressEvent for each tab id from 1 to 3 except the saved
                // position, staggered by i × 500 ms. For example, with saved position 2, tab 1
                // fires at 500 ms and tab 3 at 1500 ms.
                Log.d("fereeferf", "IllegalStateException: " + stateException.getMessage());
                if (context != null) {
                    for (int i = 1; i < 4; i++) {
                        if (i != AppUtils.getSavedPosition(context))
                            new Handler().postDelayed(new PagePositionPoster(this, i), i * 500L);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * When signed in, it clears the sync status of tabs 1 to 3 and then runs either a full
     * synchronization (first start-up) or the login-result path. When signed out, it starts the
     * local chain with loadProgress(null, true). firstLaunch is cleared in both cases.
     */
    public final void updateStatistics() {
        if (((AuthActivity) context).isSignedIn()) {
            int langId = AppUtils.getLanguageId(context);
            int position = AppUtils.getSavedPosition(context);
            PreferenceStore.setSynchronizationStatus(context, langId, 1, false);
            PreferenceStore.setSynchronizationStatus(context, langId, 2, false);
            PreferenceStore.setSynchronizationStatus(context, langId, 3, false);

            if (PreferenceStore.isFirstApplicationStartUp(context)) {
                new UserDataSync().startSynchronization(context, position, 2, 2);
            } else {
                new UserDataSync().onLoginResult(context, false, 2);
            }
        } else loadProgress(null, true);

        firstLaunch = false;
    }

    /**
     * Same as updateStatistics, except that a signed-in user always gets startSynchronization and
     * firstLaunch is left alone.
     */
    public final void refreshStatistics() {
        if (((AuthActivity) context).isSignedIn()) {
            int langId = AppUtils.getLanguageId(context);
            PreferenceStore.setSynchronizationStatus(context, langId, 1, false);
            PreferenceStore.setSynchronizationStatus(context, langId, 2, false);
            PreferenceStore.setSynchronizationStatus(context, langId, 3, false);
            new UserDataSync().startSynchronization(context, AppUtils.getSavedPosition(context), 2, 2);
        } else loadProgress(null, true);
    }

    /**
     * Only tasks in RUNNING state are cancelled; PENDING or FINISHED tasks are left as they are.
     */
    public final void cancelTasks() {
        if (progressLoader != null && progressLoader.getStatus() == AsyncTask.Status.RUNNING) progressLoader.cancel(true);
        if (topicLoader != null && topicLoader.getStatus() == AsyncTask.Status.RUNNING) topicLoader.cancel(true);
        if (statisticsTask != null && statisticsTask.getStatus() == AsyncTask.Status.RUNNING) statisticsTask.cancel(true);
    }

    /**
     * Does nothing before the pager view is found. If the tab count changed, for example from 3 to
     * 2 when tab 1 drops out, the whole pager is rebuilt; otherwise only the tab strip is rebuilt.
     */
    public final void refreshToolbarTabs() {
        if (toolbar != null) {
            int oldCount = 0;
            if (tabIds != null) oldCount = tabIds.size();
            fillTabIds();
            if (oldCount != tabIds.size()) initViewPager(rootView);
            else new ModernDashTabs((MainActivity) context, toolbar, tabIds);
            Log.d("dfsfdsfdgersr", "initLayoutsToolbar: " + oldCount + " " + tabIds.size() + " ");
        }
    }

    /**
     * Replaces any running tab 2 loader. calculateAll travels with the callback and decides
     * whether topics or statistics load next.
     */
    public final void loadProgress(ArrayList<Integer> dataSyncLessons, boolean calculateAll) {
        int langId = AppUtils.getLanguageId(context);
        if (progressLoader != null && progressLoader.getStatus() == AsyncTask.Status.RUNNING) progressLoader.cancel(true);
        progressLoader = new CourseProgressTask(context, dataSyncLessons);
        progressLoader.setCallback(new StatisticsLoadedListener(this, calculateAll));
        progressLoader.execute(langId, 2);
    }

    /**
     * Replaces any running tab 3 loader; its callback then starts calculateStatistics.
     */
    public final void loadTopics(ArrayList<Integer> dataSyncLessons) {
        int langId = AppUtils.getLanguageId(context);
        if (topicLoader != null && topicLoader.getStatus() == AsyncTask.Status.RUNNING) topicLoader.cancel(true);
        topicLoader = new CourseProgressTask(context, dataSyncLessons);
        topicLoader.setCallback(new TopicsLoadedListener(this));
        topicLoader.execute(langId, 3);
    }

    /**
     * Unlike the loaders, this does not restart a running calculation: a new request made while
     * one is running is dropped.
     */
    public final void calculateStatistics() {
        int langId = AppUtils.getLanguageId(context);
        String statisticsTitle = AppUtils.getDisplayText(context, 2);
        String topicsTitle = AppUtils.getDisplayText(context, 3);

        if (statisticsTask == null || statisticsTask.getStatus() != AsyncTask.Status.RUNNING) {
            Log.d("jrenioregtrekv", "start calculate Statistic!!!");
            statisticsTask = new TopicScoreTask(context, statisticsTitle, topicsTitle);
            // The listener receives the language id, which it stores as its tabId.
            statisticsTask.setResultListener(new StatisticsCompletedListener(this, langId));
            statisticsTask.execute(langId);
        }
    }

    /**
     * Used when all three tabs are shown: page positions 0, 1 and 2 map to ids 1, 2 and 3. Each
     * case saves the id and posts a refresh for it, and any other position is ignored.
     */
    public final void saveTab(int position) {
        switch (position) {
            case 0:
                AppUtils.saveLanguage(context, 1);
                EventBus.getDefault().post(new ProgressEvent(1, 101));
                break;
            case 1:
                AppUtils.saveLanguage(context, 2);
                EventBus.getDefault().post(new ProgressEvent(2, 101));
                break;
            case 2:
                AppUtils.saveLanguage(context, 3);
                EventBus.getDefault().post(new ProgressEvent(3, 101));
                break;
        }
    }

    // The first tab is left out here, so page positions start at tab 2.
    public final void saveOffsetTab(int position) {
        // Position 0 maps to id 2 and position 1 to id 3; any other position is ignored.
        switch (position) {
            case 0:
                AppUtils.saveLanguage(context, 2);
                EventBus.getDefault().post(new ProgressEvent(2, 101));
                break;
            case 1:
                AppUtils.saveLanguage(context, 3);
                EventBus.getDefault().post(new ProgressEvent(3, 101));
                break;
        }
    }

    /**
     * These static accessors are how the package's runnables and listeners reach the fragment's
     * state and methods.
     */
    public static Context contextOf(DashboardFragment fragment) {
        return fragment.context;
    }

    public static void saveTabOf(DashboardFragment fragment, int position) {
        fragment.saveTab(position);
    }

    public static void saveOffsetTabOf(DashboardFragment fragment, int position) {
        fragment.saveOffsetTab(position);
    }

    public static void refreshToolbarTabsOf(DashboardFragment fragment) {
        fragment.refreshToolbarTabs();
    }

    public static void calculateStatisticsOf(DashboardFragment fragment) {
        fragment.calculateStatistics();
    }

    public static void loadTopicsOf(DashboardFragment fragment, ArrayList list) {
        fragment.loadTopics(list);
    }

    public static ArrayList tabIdsOf(DashboardFragment fragment) {
        return fragment.tabIds;
    }

    public static CustomToolbar toolbarOf(DashboardFragment fragment) {
        return fragment.toolbar;
    }
}
