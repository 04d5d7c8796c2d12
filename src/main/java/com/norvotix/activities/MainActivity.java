/*
 * Runs the app's main dashboard: a bottom navigation bar switches among learn, search, review,
 * performance and more tabs, each held in a fragment that the support FragmentManager finds by
 * tag, while the inherited toolbarMode records the current tab and decides which fragment is shown
 * and how setUpToolbar styles the toolbar. Other screens drive the activity through EventBus
 * messages, and the integer flag of each MainActivityEventBus picks one branch in onMessageEvent.
 * Course and level lists are stacked over CoursesContentContainer with the bottom bar hidden, and
 * a back press closes them before changing tabs. The activity registers on EventBus in onStart and
 * unregisters only in onDestroy; onResume refreshes subscription state, support updates, consent
 * and purchases, and toolbarMode is saved across recreation. Static accessors let the helper
 * runnables and listeners in app.auth reach its fields and methods.
 */
package com.norvotix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.utils.LocaleUtils;
import com.norvotix.utils.NotificationPublisher;
import com.norvotix.widgets.BottomNavigationBehavior;
import com.norvotix.widgets.textview.TextViewCustom;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.auth.BottomNavSetupRunnable;
import app.auth.CloseMenuTask;
import app.auth.CoursesOpenListener;
import app.auth.DashboardActivity;
import app.auth.DismissTouchListener;
import app.auth.FragmentCheckRunnable;
import app.auth.IntentActionRunnable;
import app.auth.MainActivityClickListener;
import app.auth.MenuItemTask;
import app.auth.PopupMenuToggleListener;
import app.auth.PostCleanupRunnable;
import app.auth.PostEventRunnable;
import app.auth.RequestUpdatesCallback;
import app.auth.SearchMenuCheckTask;
import app.auth.TabSelectClickListener;
import app.auth.TabSwitchTouchListener;
import app.events.Counter;
import app.course.ui.CoursesMainFragment;
import app.course.ui.LevelsMainFragment;
import app.dashboard.fragment.DashboardFragment;
import app.lessons.model.ProgressEvent;
import menu.more.MoreSettingsFragment;
import app.stats.performance.PerformanceFragment;
import app.review.fragment.ReviewFragment;
import app.search.filter.SearchFragment;
import app.course.model.LevelRecord;
import app.report.DashboardMenuFragment;
import app.util.AppUtils;
import app.util.DownloadHelper;
import app.util.LegacyProgressMigrator;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.SupportHelper;
import app.util.TouchFeedbackListener;
import app.dialog.DialogManager;
import app.dialog.InfoDialogs;
import app.dialog.MigrateDialog;
import app.consent.ConsentDialogFragment;
import app.notification.NotificationScheduler;
import app.notification.OfferManager;
import app.progress.LevelStateStore;
import app.progress.SubscriptionManager;
import app.sync.UserDataSync;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zendesk.support.RequestProvider;
import zendesk.support.Support;

/**
 * Also the bottom bar's selection listener, so taps and every setSelectedItemId call below reach
 * onNavigationItemSelected.
 */
public class MainActivity extends DashboardActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate after the layout is set up, so it is null until then;
     * refreshCurrentTabs, onResume and onConfigurationChanged check for null before using it.
     */
    public DialogManager dashboardHelper;

    public BottomNavigationView bottomNavigation;
    /**
     * Seeded in onCreate from the current configuration; onConfigurationChanged compares against
     * it so that only a real orientation change resizes the toolbar and dismisses the dialog.
     */
    public int lastOrientation;

    /**
     * Only read and written here through the static getSupportHelper and setSupportHelper bridges.
     */
    public DashboardMenuFragment supportHelper;
    /**
     * Created lazily in onResume, or by the first flag 1 event; that first event only creates it
     * and opens nothing.
     */
    public SupportHelper zendeskHelper;
    public DashboardFragment dashboardFragment;
    public SearchFragment searchFragment;
    public MoreSettingsFragment moreFragment;
    /**
     * Cached result of SubscriptionManager.isActiveFor for the current language id. showSearchTab
     * compares it with a fresh value to decide whether the search fragment must be rebuilt in its
     * other container.
     */
    public boolean subscribed;
    public EditText searchEditText;
    /**
     * Bound in setupCourseButton. Its tag becomes "back" on flag 4 and "add_course" in
     * showCoursesList.
     */
    public ImageView courseFlagImage;
    /**
     * -1 means no ticket is pending. Flag 1 opens the pending ticket with requestId and then
     * resets both fields.
     */
    public int ticketId = -1;
    public String requestId = null;
    /**
     * Stays false until onCreate has built the bar and toolbar. While false, showLearnTab,
     * showMoreTab, showPerformanceTab and showSearchTab rebuild their fragment even if toolbarMode
     * already names their tab.
     */
    public boolean initialized = false;

    /**
     * Bundle key under which onSaveInstanceState stores toolbarMode and onCreate reads it back.
     */
    public final String argumentKey = "main_argument_1";
    /**
     * Limits the billing reconnect after request 55555 to one try per activity instance: 0 allows
     * it, after which it is 1.
     */
    public int retryCount = 0;
    /**
     * Set by initializeAds when the screen is not yet resumed. onResume consumes it, showing the
     * consent fragment with fromResume true and clearing the flag.
     */
    public boolean pendingConsent = false;
    /**
     * When true, the next showLearnTab posts one ProgressEvent with 103 for the current course and
     * then clears it.
     */
    public boolean pendingProgressEvent = false;

    /**
     * Applies the stored locale configuration when the instance is constructed, before onCreate
     * and before any resources are loaded.
     */
    public MainActivity() {
        LocaleUtils.updateConfig(this);
        Log.d("LocaleUtils", "LocaleUtils");
    }

    /**
     * Static bridges for helper classes that receive the activity as an argument. Each one
     * forwards to the instance member, and the setters return the value they assign.
     */
    public static void callShowCounterDialog(MainActivity activity) {
        activity.showCounterDialogIfNeeded();
    }

    public static DialogManager getDashboardHelper(MainActivity activity) {
        return activity.dashboardHelper;
    }

    public static boolean isPendingConsent(MainActivity activity) {
        return activity.pendingConsent;
    }

    public static String getRequestId(MainActivity activity) {
        return activity.requestId;
    }

    public static void callShowPremiumOfferBanner(MainActivity activity) {
        activity.showPremiumOfferBanner();
    }

    public static void callHideToolbarOffers(MainActivity activity) {
        activity.hideToolbarOffers();
    }

    public static boolean isInitialized(MainActivity activity) {
        return activity.initialized;
    }

    public static void callShowPerformanceTab(MainActivity activity) {
        activity.showPerformanceTab();
    }

    public static BottomNavigationView getBottomNavigation(MainActivity activity) {
        return activity.bottomNavigation;
    }

    public static DashboardMenuFragment getSupportHelper(MainActivity activity) {
        return activity.supportHelper;
    }

    public static int setTicketId(MainActivity activity, int ticketId) {
        activity.ticketId = ticketId;
        return ticketId;
    }

    public static void callShowReviewTab(MainActivity activity, int reviewAction) {
        activity.showReviewTab(reviewAction);
    }

    public static String setRequestId(MainActivity activity, String requestId) {
        activity.requestId = requestId;
        return requestId;
    }

    public static DashboardMenuFragment setSupportHelper(MainActivity activity, DashboardMenuFragment supportHelper) {
        activity.supportHelper = supportHelper;
        return supportHelper;
    }

    /**
     * Called from onCreate; currently does nothing.
     */
    public final void setupListeners() {
    }

    /**
     * No ad SDK ships with this build, so no ad is loaded; the ads' consent is asked here: at once
     * while this screen shows, else when it resumes.
     */
    public void initializeAds() {
        // Fragment transactions are only added directly while the activity is at least RESUMED.
        // Otherwise the request is parked in pendingConsent and replayed by onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            showConsentFragment(false);
        } else {
            pendingConsent = true;
        }
    }

    /**
     * Shows a dialog when both stored counters exceed the remote threshold and syncs the counters.
     */
    public final void showCounterDialogIfNeeded() {
        Context context = this;

        // Counters 1 and 2 from the free-hints store are each compared against one remote
        // threshold.
        int firstVisibleItemIndex = PreferenceStore.getFreeHintsValues(context, 1);
        int updateCounter = PreferenceStore.getFreeHintsValues(context, 2);

        int numberOfOpenDays = (new RemoteConfigReader().getNotificationTotal(context));

        // Both counters must exceed the threshold. For example, with threshold 5, values 6 and 7
        // show the dialog and reset the counters, while 6 and 4 fall through to the stored-flag
        // check.
        if (firstVisibleItemIndex > numberOfOpenDays && updateCounter > numberOfOpenDays) {

            // Stores the need-reset flag before the dialog and the counter sync.
            PreferenceStore.setNeedResetFreeHints(this, true);

            new InfoDialogs().showInfoDialog(this,
                    this.getResources().getString(R.string.e_f_h_t),
                    getResources().getString(R.string.e_f_h_m,
                            String.valueOf(firstVisibleItemIndex), String.valueOf(updateCounter)));
            new UserDataSync().resetHintCounters(context);

        } else if (PreferenceStore.isNeedResetFreeHints(context)) {
            new UserDataSync().resetHintCounters(context);
        }
    }

    /**
     * Lets the dashboard helper refresh its state while the learn tab is active.
     */
    public void refreshCurrentTabs() {
        if (dashboardHelper != null) {
            // -1 is the tab state before any tab has been chosen, and it is treated as learn here
            // just as syncBottomNavSelection treats it. On any other tab none of the six prompts
            // run.
            if (toolbarMode == R.id.dash_menu_learn || toolbarMode == -1) {
                dashboardHelper.showLoginPrompt(this);
                dashboardHelper.showHintsPopup(this);
                dashboardHelper.markSubscriptionSeen(this);
                dashboardHelper.showOfferPrompt(this);
                dashboardHelper.showRemindPopup(this, true);
                dashboardHelper.showLifeTimePopup(this);
            }
        }
    }

    public final void postDelayedInit() {
        try {
            Handler handler = new Handler();
            // Runs FragmentCheckRunnable 250 ms later on the handler's looper. Any exception
            // thrown while scheduling is swallowed.
            handler.postDelayed(new FragmentCheckRunnable(this), 250);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    /**
     * Closes the topmost courses overlay and returns true, so onBackPressed stops. The all-list
     * fragment sits above the courses main fragment, so it is removed first and the list beneath
     * it is refreshed. The courses main fragment is removed, with the bottom bar and its selection
     * restored, only when no all-list fragment is present.
     */
    public boolean closeTopFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment");
        CoursesMainFragment coursesFragment = (CoursesMainFragment) getSupportFragmentManager().findFragmentByTag("courses_main_fragment");

        if (fragment != null) {
            AppUtils.removeFragment(this, fragment);
            if (coursesFragment != null) {
                coursesFragment.refreshCourseList();
            }
            return true;
        }

        if (coursesFragment != null) {
            AppUtils.removeFragment(this, coursesFragment);
            showBottomNavigation();
            syncBottomNavSelection();
            return true;
        }
        return false;
    }

    public EditText getSearchEditText() {
        LinearLayout editTextSearchLayout = findViewById(R.id.search_edit_text_container);
        boolean status = SubscriptionManager.getInstance(this).isActiveFor(AppUtils.getLanguageId(this));
        // The container's visibility is touched only on the search tab or when there is no
        // subscription. Example: subscribed on the learn tab leaves it as it is; not subscribed on
        // any tab sets it GONE.
        if (editTextSearchLayout != null && (toolbarMode == R.id.dash_menu_search || !status)) {
            editTextSearchLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        }
        // The text field and the erase button listener are bound once. Later calls return the
        // cached field and only adjust the container.
        if (searchEditText == null) {
            searchEditText = findViewById(R.id.search_edit_text);
            ImageView searchEraseImage = findViewById(R.id.search_erase_button);
            searchEraseImage.setOnClickListener(new MainActivityClickListener(this));
        }
        return searchEditText;
    }

    /**
     * Method placed in the onResume method for updating zendesk -> unread messages
     */
    public void requestZendeskUpdates() {
        try {
            // provider() is null until the support SDK has been initialised. The result arrives in
            // RequestUpdatesCallback, and any exception is swallowed so that resuming the activity
            // cannot fail here.
            if (Support.INSTANCE.provider() != null) {
                Support.INSTANCE.provider()
                        .requestProvider()
                        .getUpdatesForDevice(new RequestUpdatesCallback(this));
            }
        } catch (Exception ignored) {

        }
    }

    public void hideBottomNavigation() {

        Log.d("dnvskvj", "hideBottomNavigation");

        View customView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The filter button container is hidden on every call, even when there is no bottom bar.
        customView.findViewById(R.id.filter_button_container).setVisibility(View.GONE);

        bottomNavigation = findViewById(R.id.bottom_navigation);

        if (bottomNavigation != null) {

            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();

            // A BottomNavigationBehavior is installed only if none is attached, so that hideView
            // can be called. The behavior is then removed, which leaves the bar hidden and
            // detached from any behavior until a tab method installs a new one.
            if (navParams.getBehavior() == null) {
                navParams.setBehavior(new BottomNavigationBehavior());
            }

            if (navParams.getBehavior() instanceof BottomNavigationBehavior) {
                ((BottomNavigationBehavior) navParams.getBehavior()).hideView(bottomNavigation);
            }

            navParams.setBehavior((CoordinatorLayout.Behavior) null);

            // Reapplying the layout params commits the removed behavior to the CoordinatorLayout.
            bottomNavigation.setLayoutParams(navParams);
        }
    }

    public void setupCourseButton() {

        RelativeLayout courseButton = findViewById(R.id.dashboard_course_button);
        courseFlagImage = findViewById(R.id.dashboard_course_image);

        int selection = AppUtils.getLanguageId(this);

        // The flag drawable is looked up by name from the language id; for example, id 3 resolves
        // "flag_3".
        courseFlagImage.setImageResource(AppUtils.getDrawableId(this, "flag_" + selection));

        // A new CoursesOpenListener is attached on every call, replacing the previous one.
        courseButton.setOnClickListener(new CoursesOpenListener(this, courseButton));
    }

    public void updateNotificationBadge() {
        RelativeLayout notificationButto = findViewById(R.id.notifications_btn);
        RelativeLayout counterContainer = findViewById(R.id.container_notif_count);
        TextViewCustom notifCount = findViewById(R.id.notif_count_txt);

        // Returns quietly when the current layout lacks the button, the counter container or the
        // count text.
        if (notificationButto == null || counterContainer == null || notifCount == null) {
            return;
        }

        int count = getDownloadCount();
        // A count of 0 or below uses INVISIBLE rather than GONE, so the badge keeps its space in
        // the layout. For example, 4 shows "4".
        if (count > 0) {
            counterContainer.setVisibility(View.VISIBLE);
            notifCount.setText(String.valueOf(count));
        } else {
            counterContainer.setVisibility(View.INVISIBLE);
        }

        // The tap handler is wrapped in a new TouchFeedbackListener each time the badge is
        // refreshed.
        new TouchFeedbackListener(notificationButto, true).setOnTapListener(new PopupMenuToggleListener(this, counterContainer));
    }

    /**
     * After a course is added (it is stored last, so it is the active one): its levels get their
     * states, the free level to be fetched and the others locked, and the course button and the
     * badge follow it.
     */
    public void refreshCourses() {
        AppUtils.updateLanguageDescriptors(this);
        setupCourseButton();
        updateNotificationBadge();
    }

    /**
     * The main screen's course header under the courses list: the badge of the active course's
     * notifications and its flag on the course button.
     */
    public void refreshMain() {
        updateNotificationBadge();
        setupCourseButton();
    }

    /**
     * The bottom navigation menu built again, so that its labels take the current text size and
     * language, with the current tab kept.
     */
    public void refreshMenu() {
        initializeBottomNavigationBar(true);
    }

    /**
     * Review, performance and more are removed, so their next visit builds new instances. Search
     * is only hidden, so its fragment and the cached searchFragment survive.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     */
    public void hideDashFragments() {
        // hide previous

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment review = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362243");
        if (review != null && review.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(review);
            transaction.commitAllowingStateLoss();
        }

        Fragment performance = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362242");
        if (performance != null && performance.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(performance);
            transaction.commitAllowingStateLoss();
        }

        Fragment search = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362244");
        if (search != null && search.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(search);
            transaction.commitAllowingStateLoss();
        }

        Fragment more = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362241");
        if (more != null && more.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(more);
            transaction.commitAllowingStateLoss();
        }
    }

    public void hideNotificationButton() {

        RelativeLayout onClickListener = findViewById(R.id.notifications_btn);
        if (onClickListener != null) {
            // Clears the button's click listener and resets the right-hand icon to the plain
            // notification drawable; this runs when the course lists open.
            onClickListener.setOnClickListener(null);
            ImageView backRightImage = findViewById(R.id.action_bar_right_image);
            backRightImage.setImageResource(R.drawable.notification);
        }
    }

    public void clearSearchText() {
        // Does nothing until getSearchEditText has bound the field.
        if (searchEditText != null) {
            searchEditText.setText("");
        }
    }

    public final void initAppSettings() {
        // Runs the legacy progress migration on every onCreate.
        new LegacyProgressMigrator().migrateProgress(this);
    }

    public void showBottomNavDelayed() {
        if (bottomNavigation != null) {
            Handler handler = new Handler();
            // Schedules SearchMenuCheckTask 100 ms later, and only when the bar has already been
            // looked up.
            handler.postDelayed(new SearchMenuCheckTask(this), 100);
        }
    }

    public void syncBottomNavSelection() {

        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            // -1 falls back to learn. setSelectedItemId goes through the same selection listener
            // as a tap.
            if (toolbarMode == -1) {
                bottomNavigation.setSelectedItemId(R.id.dash_menu_learn);
            } else {
                bottomNavigation.setSelectedItemId(toolbarMode);
            }
        }

        // The flag is refreshed too, since the active language may have changed while an overlay
        // was open.
        if (courseFlagImage != null) {
            int selection = AppUtils.getLanguageId(this);
            courseFlagImage.setImageResource(AppUtils.getDrawableId(this, "flag_" + selection));
        }
    }

    public void showBottomNavigation() {

        Log.d("dnvskvj", "showBottomNavigation");
        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            // The background colour is reset on each show.
            bottomNavigation.setBackgroundColor(getResources().getColor(R.color.dashboard_bottom_menu_background));
            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();

            // The behavior is installed if missing so that showView can slide the bar in. On the
            // more tab it is then detached again, which keeps the bar pinned there, matching
            // showMoreTab.
            if (navParams.getBehavior() == null) {
                navParams.setBehavior(new BottomNavigationBehavior());
            }

            if (navParams.getBehavior() instanceof BottomNavigationBehavior) {
                ((BottomNavigationBehavior) navParams.getBehavior()).showView(bottomNavigation);
            }

            if (toolbarMode == R.id.dash_menu_more) {
                navParams.setBehavior((CoordinatorLayout.Behavior) null);
            }

            bottomNavigation.setLayoutParams(navParams);
        }
    }

    public void showLearnTab() {

        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
            // A new behavior is attached on every call, replacing the detached or earlier one.
            navParams.setBehavior(new BottomNavigationBehavior());
        }

        // Rebuilds unless learn is already current after initialisation. toolbarMode is set first,
        // so the later checks and setUpToolbar see learn.
        if (toolbarMode != R.id.dash_menu_learn || !initialized) {
            toolbarMode = R.id.dash_menu_learn;

            FragmentManager fragmentManager = getSupportFragmentManager();

            hideDashFragments();

            Fragment dashboard = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240");

            // If the dashboard fragment is still in the manager, it is shown and its onResume is
            // called directly to refresh it. Otherwise the cached instance, or a new one, replaces
            // the container content under the dashboard tag.
            if (dashboardFragment != null && fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240") != null && dashboard != null && dashboard.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(dashboard);
                transaction.commit();
                dashboardFragment.onResume();
            } else {
                if (dashboardFragment == null) {
                    dashboardFragment = new DashboardFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.DashboardContentContainer, dashboardFragment, "dash_bottom_fragment_2131362240");
                transaction.commitAllowingStateLoss();
            }

            if (bottomNavigation != null) {
                // setChecked only marks the item and does not fire the selection listener, so this
                // does not loop back into a tab switch.
                bottomNavigation.getMenu().findItem(toolbarMode).setChecked(true);
            }
        }

        setUpToolbar();

        // The pending progress event is posted at most once and is cleared before posting.
        if (pendingProgressEvent) {
            pendingProgressEvent = false;
            EventBus.getDefault().post(new ProgressEvent(AppUtils.getCurrentCourse(this), 103));
        }
    }

    /**
     * Sticky: the last event published with postSticky is also delivered when this activity
     * registers in onStart. Delivery is on the main thread, so views can be touched directly.
     * Flags without a case, such as 2 and 15, fall to default and do nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainActivityEventBus activityEventBus) {
        if (activityEventBus != null) {
            Log.d("trgtregfgdytr", "flag: " + activityEventBus.getFlag());
            switch (activityEventBus.getFlag()) {
                case 0:
                    // Flag 0 marks the stored request and ticket as read, using the current
                    // requestId and ticketId.
                    if (Support.INSTANCE.provider() != null) {
                        RequestProvider requestProvider = Support.INSTANCE.provider()
                                .requestProvider();
                        if (requestProvider != null) {
                            requestProvider.markRequestAsRead(requestId, ticketId);
                        }
                    }
                    break;

                case 1:
                    // Flag 1: with no network (type 0) a dialog is shown instead; a pending ticket
                    // is opened once and then cleared; otherwise the general support screen opens.
                    if (zendeskHelper != null) {
                        if (AppUtils.getNetworkType(this) == 0) {
                            new InfoDialogs().showInfoDialog(this, getResources().getString(R.string.internet_connection_title),
                                    getResources().getString(R.string.internet_connection_message));
                        } else {
                            if (ticketId != -1) {
                                Log.d("njrer", "open ticket");
                                zendeskHelper.openTicket(this, requestId, ticketId);
                                ticketId = -1;
                                requestId = null;
                            } else {
                                Log.d("njrer", "openZendeskSupport");
                                zendeskHelper.openSupport(this);
                            }
                        }
                    } else {
                        zendeskHelper = new SupportHelper(this);
                    }
                    break;

                case 3:
                    // Flag 3 opens the more overlay at menu 1 with the event's action, but not
                    // while the more tab is already current.
                    if (toolbarMode != R.id.dash_menu_more) {
                        showMoreFragment(1, activityEventBus.getAction());
                    }
                    break;

                case 4: {
                    // Flag 4 turns the course button into a back icon tagged "back", slides the
                    // courses main fragment over the content and hides the bottom bar.
                    courseFlagImage.setImageResource(R.drawable.back);
                    courseFlagImage.setTag("back");
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
                    transaction.add(R.id.CoursesContentContainer, new CoursesMainFragment(), "courses_main_fragment");
                    transaction.commit();
                    hideBottomNavigation();
                    break;
                }

                case 5:
                    // Flags 5, 10 and 11 all open the level list for the current language with
                    // revision true. 5 uses tab 2 and fromBottom false, 10 uses tab 2 and
                    // fromBottom true, and 11 uses tab 3 and fromBottom true.
                    showCoursesList(AppUtils.getLanguageId(this), 2, true, false);
                    hideBottomNavigation();
                    break;

                case 6:
                    hideBottomNavigation();
                    break;

                case 7:
                    // Flag 7 restores the bar and, on the performance tab, the shadow under the
                    // toolbar.
                    showBottomNavigation();
                    if (toolbarMode == R.id.dash_menu_performance) {
                        ImageView shadowImage = findViewById(R.id.umbra_dash);
                        if (shadowImage != null) {
                            shadowImage.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 8: {
                    // Flag 8 refreshes the title size and reapplies the app locale. Because
                    // onConfigurationChanged returns early when the orientation is unchanged, the
                    // menu labels and the toolbar are rebuilt explicitly afterwards.
                    TextViewCustom title = findViewById(R.id.title_txt);
                    if (title != null) {
                        title.refreshTextSize();
                    }

                    onConfigurationChanged(AppUtils.applyLocale(this, AppUtils.getAppLocale(this)));

                    Log.d("viherveuihrwei", "FLAG_CHANGE_LANGUAGE ");
                    // Refresh the bottom navigation bar after the language change
                    initializeBottomNavigationBar(true);
                    setUpToolbar();
                    break;
                }

                case 9:
                    updateNotificationBadge();
                    setupCourseButton();
                    break;

                case 10:
                    showCoursesList(AppUtils.getLanguageId(this), 2, true, true);
                    hideBottomNavigation();
                    break;

                case 11:
                    showCoursesList(AppUtils.getLanguageId(this), 3, true, true);
                    hideBottomNavigation();
                    break;

                case 12:
                    // Flags 12, 19 and 20 open the more overlay at menus 18, 16 and 23, each with
                    // action -1.
                    showTab(18);
                    break;

                case 13:
                    // Flag 13 puts the event's action on the review item's intent under "action"
                    // before selecting that item, so the selection carries the action.
                    bottomNavigation = findViewById(R.id.bottom_navigation);
                    if (bottomNavigation != null) {
                        Intent reviewIntent = new Intent();
                        reviewIntent.putExtra("action", activityEventBus.getAction());
                        if (bottomNavigation.getMenu().findItem(R.id.dash_menu_review) != null) {
                            bottomNavigation.getMenu().findItem(R.id.dash_menu_review).setIntent(reviewIntent);
                        }
                        bottomNavigation.setSelectedItemId(R.id.dash_menu_review);
                    }
                    break;

                case 14:
                    Log.d("nvjekrvnejvr", "FLAG_INITIALIZE_AD");
                    initializeAds();
                    break;

                case 16:
                    Log.d("nvjekrvnejvr", "FLAG_AD_SHOWED");
                    break;

                case 17:
                    refreshCurrentTabs();
                    break;

                case 18:
                    bottomNavigation = findViewById(R.id.bottom_navigation);
                    if (bottomNavigation != null) {
                        // Flag 18 publishes a sticky Counter(10) before switching to performance,
                        // then runs BottomNavSetupRunnable 500 ms later.
                        EventBus.getDefault().postSticky(new Counter(10));
                        bottomNavigation.setSelectedItemId(R.id.dash_menu_performance);
                        new Handler().postDelayed(new BottomNavSetupRunnable(this), 500);
                    }
                    break;

                case 19:
                    showTab(16);
                    break;

                case 20:
                    showTab(23);
                    break;

                case 21: {
                    // Flag 21: a value above 0 is formatted as a dd.MM.yyyy date, and otherwise a
                    // null day goes into the warning text. The close icon dismisses the banner,
                    // and a tap on the banner runs TabSwitchTouchListener.
                    RelativeLayout warningContainer = findViewById(R.id.warningContainer);
                    Log.d("reinvrilevre", "FLAG_SHOW_WARNING_STORE: " + activityEventBus.getValue() + " " + activityEventBus.getAction());
                    if (warningContainer != null) {
                        warningContainer.setVisibility(View.VISIBLE);
                        TextViewCustom text = warningContainer.findViewById(R.id.storeWarningTxt);

                        String day = null;

                        if (activityEventBus.getValue() > 0) {
                            day = AppUtils.formatDate(activityEventBus.getValue(), "dd.MM.yyyy");
                        }

                        text.setText(AppUtils.getStoreWarningText(this, activityEventBus.getAction(), day));
                        ImageView close = warningContainer.findViewById(R.id.closeWarningBtn);
                        AppUtils.tintIcon(this, close, 3);
                        new TouchFeedbackListener(close, true).setOnTapListener(new DismissTouchListener(this, warningContainer));
                        new TouchFeedbackListener(warningContainer, true).setOnTapListener(new TabSwitchTouchListener(this, warningContainer));
                    }
                    break;
                }

                case 22: {
                    // Flag 22 hides the warning. The toolbar offer is hidden as well only when
                    // OfferManager reports that no offer is available.
                    RelativeLayout container = findViewById(R.id.warningContainer);
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    OfferManager helper = new OfferManager(this);
                    if (!helper.showOfferIfAvailable()) {
                        RelativeLayout premiumToolbarOffer = findViewById(R.id.premiumToolbarOffer);
                        if (premiumToolbarOffer != null) {
                            premiumToolbarOffer.setVisibility(View.GONE);
                        }
                    }
                    break;
                }

                case 23: {
                    // Flag 23 drops the cached dashboard and search fragments so their next visit
                    // builds new instances. It then recolours the main views from the current
                    // resources and rebuilds the menu with the current tab kept. These views are
                    // used without null checks.
                    dashboardFragment = null;
                    searchFragment = null;
                    Resources resources = getResources();
                    RelativeLayout mainView = findViewById(R.id.mainActivityView);
                    AppBarLayout appBar = findViewById(R.id.appBar);
                    CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
                    LinearLayout toolbarContainer = findViewById(R.id.toolbarContainerMain);
                    TextView titleText = findViewById(R.id.title_txt);
                    ImageView shadowImage = findViewById(R.id.umbra_dash);
                    mainView.setBackgroundColor(resources.getColor(R.color.app_background));
                    appBar.setBackgroundColor(resources.getColor(R.color.app_toolbar_background));
                    collapsingToolbar.setBackgroundColor(resources.getColor(R.color.app_toolbar_background));
                    toolbarContainer.setBackgroundColor(resources.getColor(R.color.app_toolbar_background));
                    titleText.setTextColor(resources.getColor(R.color.dash_title_tab));
                    shadowImage.setBackgroundColor(resources.getColor(R.color.dash_toolbar_line_color));
                    initializeBottomNavigationBar(true);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Hides both toolbar banners; a view that is missing from the layout is skipped.
     */
    public final void hideToolbarOffers() {
        RelativeLayout premiumToolbarOffer = findViewById(R.id.premiumToolbarOffer);
        if (premiumToolbarOffer != null) {
            premiumToolbarOffer.setVisibility(View.GONE);
        }

        RelativeLayout warningContainer = findViewById(R.id.warningContainer);
        if (warningContainer != null) {
            warningContainer.setVisibility(View.GONE);
        }
    }

    public void showPerformanceFromCourses() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment topFragment = fragmentManager.findFragmentByTag("courses_all_list_fragment");

        // Removes both course overlays, top first, then switches to performance with the same
        // sticky Counter(10) that flag 18 publishes.
        if (topFragment != null && topFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(topFragment);
            transaction.commit();
        }

        Fragment bottomFragment = fragmentManager.findFragmentByTag("courses_main_fragment");

        if (bottomFragment != null && bottomFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(bottomFragment);
            transaction.commit();
        }

        bottomNavigation = findViewById(R.id.bottom_navigation);

        if (bottomNavigation != null) {
            EventBus.getDefault().postSticky(new Counter(10));
            bottomNavigation.setSelectedItemId(R.id.dash_menu_performance);
        }
    }

    public void closeCoursesFragments() {

        Fragment top = getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment");
        // Only the level list is removed. The courses main fragment stays and its list is
        // refreshed, so the bar is kept hidden.
        AppUtils.removeFragment(this, top);

        Fragment bottom = getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
        if (bottom != null) {
            ((CoursesMainFragment) bottom).refreshCourseList();
        }

        hideBottomNavigation();
    }

    public void showMoreTab() {

        // Does nothing while the courses main overlay is open.
        if (getSupportFragmentManager().findFragmentByTag("courses_main_fragment") != null) {
            return;
        }

        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
            // Detaches the behavior so the bar stays fixed on this tab.
            navParams.setBehavior((CoordinatorLayout.Behavior) null);
        }

        if (toolbarMode != R.id.dash_menu_more || !initialized) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment dashboard = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240");

            if (dashboardFragment != null && fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240") != null && dashboard != null && dashboard.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(dashboard);
                transaction.commitAllowingStateLoss();
            }

            hideDashFragments();

            // A new fragment is built for each switch. "openFrom" 1 marks the tab, while
            // showMoreFragment uses 2 for the overlay; "session" holds the server time at opening.
            moreFragment = new MoreSettingsFragment();
            Bundle arguments = new Bundle();
            arguments.putLong("session", AppUtils.getServerTime());
            arguments.putInt("MenuID", 0);
            arguments.putInt("openFrom", 1);
            moreFragment.setArguments(arguments);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.more_ContentContainer, moreFragment, "dash_bottom_fragment_2131362241");
            transaction.commitAllowingStateLoss();

            toolbarMode = R.id.dash_menu_more;
            setUpToolbar();
        }
    }

    public final void showPerformanceTab() {

        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
            navParams.setBehavior(new BottomNavigationBehavior());
        }

        if (toolbarMode != R.id.dash_menu_performance || !initialized) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment dashboard = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240");

            // The dashboard is hidden, not removed, so showLearnTab can show it again.
            // hideDashFragments has removed any old performance fragment, so a new one is created.
            if (dashboardFragment != null && dashboard != null && dashboard.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(dashboard);
                transaction.commitAllowingStateLoss();
            }

            hideDashFragments();

            PerformanceFragment performanceFragment = new PerformanceFragment();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.performance_ContentContainer, performanceFragment, "dash_bottom_fragment_2131362242");
            transaction.commitAllowingStateLoss();

            toolbarMode = R.id.dash_menu_performance;
        }
        // The toolbar is set up even when no switch happened.
        setUpToolbar();
    }

    public void showSearchTab() {

        clearSearchText();

        boolean status = SubscriptionManager.getInstance(this).isActiveFor(AppUtils.getLanguageId(this));
        // When the subscription state changed since it was cached, the search fragment is dropped
        // and removed, because subscribed and unsubscribed users get it in different containers.
        // For example, cached false and now true removes the old fragment, and it is rebuilt in
        // search_ContentContainer.
        if (subscribed != status) {
            searchFragment = null;
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment search = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362244");
            if (search != null && search.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(search);
                transaction.commitAllowingStateLoss();
            }
            subscribed = status;
        }

        bottomNavigation = findViewById(R.id.bottom_navigation);
        if (bottomNavigation != null) {
            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
            navParams.setBehavior(new BottomNavigationBehavior());
        }

        if (toolbarMode != R.id.dash_menu_search || !initialized) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment dashboard = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240");

            if (dashboardFragment != null && dashboard != null && dashboard.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(dashboard);
                transaction.commitAllowingStateLoss();
            }

            hideDashFragments();

            Fragment search = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362244");

            // An existing instance refreshes its results before it is shown again.
            if (searchFragment != null) {
                searchFragment.refreshResults();
            }

            // It is shown in place only if the manager still holds it under its tag; otherwise it
            // is placed by replace.
            if (searchFragment != null && search != null && search.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(searchFragment);
                transaction.commitAllowingStateLoss();
            } else {
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                }
                // Subscribed users get the search inside the tab, others over the courses container
                if (subscribed) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.search_ContentContainer, searchFragment, "dash_bottom_fragment_2131362244");
                    transaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.CoursesContentContainer, searchFragment, "dash_bottom_fragment_2131362244");
                    transaction.commitAllowingStateLoss();
                }
            }

            toolbarMode = R.id.dash_menu_search;
        }
        setUpToolbar();
    }

    public final void initializeBottomNavigationBar(boolean updateActionBar) {

        Log.d("viherveuihrwei", "initializeBottomNavigationBar " + updateActionBar);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setBackgroundColor(getResources().getColor(R.color.dashboard_bottom_menu_background));

        // Clearing and reinflating the menu makes the titles pick up the current locale. The
        // colours, text style and listener are then applied again.
        bottomNavigation.getMenu().clear();
        bottomNavigation.inflateMenu(R.menu.dashboard_bottom_navigation_menu_items);

        // ColorStateList takes the first matching row, so the selected row must come first. The
        // negated state_empty row then matches every other item.
        final int[][] states = new int[][]{
                // Selected state
                new int[]{android.R.attr.state_selected},
                // Any other state
                new int[]{-android.R.attr.state_empty}
        };

        final int[] colors = new int[]{
                getResources().getColor(R.color.dash_selected_tab_text_color),
                getResources().getColor(R.color.dash_unselected_tab_text_color)
        };

        ColorStateList colorState = new ColorStateList(states, colors);

        bottomNavigation.setItemIconTintList(colorState);
        bottomNavigation.setItemTextColor(colorState);

        styleBottomNavText(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        // Set the label text size in the bottom navigation bar

        final Menu menu = bottomNavigation.getMenu();
        final int size = menu.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // largeLabel is the label view inside a material bottom navigation item. Its size
                // is set in pixels from the small_text_size dimension.
                final View itemView = bottomNavigation.findViewById(menu.getItem(i).getItemId());
                if (itemView != null) {
                    final TextView labelTV = itemView.findViewById(R.id.largeLabel);
                    if (labelTV != null) {
                        labelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_text_size));
                    }
                }
            }
        }

        // Initialize a default selected bottom navigation item

        if (!updateActionBar) {
            // A fresh start selects learn, and a rebuild selects toolbarMode. Either way the
            // selection listener schedules the tab switch.
            bottomNavigation.setSelectedItemId(R.id.dash_menu_learn);
        } else {
            bottomNavigation.setSelectedItemId(toolbarMode);
        }
    }

    public void showConsentFragment(boolean fromResume) {
        // The consent fragment is added only when the stored consent status is 0, the remote
        // "google_ad" switch is on, and no fragment with that tag exists yet. The last condition
        // keeps repeated calls from stacking duplicates.
        if (PreferenceStore.getConsentInfo(this).getStatus() == 0 && new RemoteConfigReader().isEnabled(this, "google_ad")
                && getSupportFragmentManager().findFragmentByTag("CONSENT_FRAGMENT_TAG") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            transaction.add(R.id.CoursesContentContainer, ConsentDialogFragment.newInstance(fromResume), "CONSENT_FRAGMENT_TAG");
            transaction.commitAllowingStateLoss();
        }
    }

    public void showTab(int tabId) {
        // Opens the more overlay at the given menu with action -1.
        showMoreFragment(tabId, -1);
    }

    public final void showPremiumOfferBanner() {
        // OPEN OFFER

        OfferManager offerHelper = new OfferManager(this);
        // The banner appears only when an offer is available and its value is not 0. For example,
        // 30 is formatted as "30%" into the offer text.
        if (offerHelper.showOfferIfAvailable()) {

            int percent = offerHelper.getOfferValue();

            if (percent != 0) {
                RelativeLayout premiumToolbarOffer = findViewById(R.id.premiumToolbarOffer);
                if (premiumToolbarOffer != null) {
                    TextView offerText = premiumToolbarOffer.findViewById(R.id.offerText);

                    offerText.setText(this.getResources().getString(R.string.dialog_dashboard_toolbar_offer_text, percent + "%"));
                    premiumToolbarOffer.setVisibility(View.VISIBLE);

                    new TouchFeedbackListener(premiumToolbarOffer, true).setOnTapListener(new TabSelectClickListener(this));
                }
            }
        }

        // The store warning check runs whether or not the banner was shown.
        showStoreWarningIfNeeded();
    }

    public final void showStoreWarningIfNeeded() {
        // SHOW WARNING
        if (!PreferenceStore.isInfoToolbarTimestampWarning(this)) {

            SubscriptionManager manager = SubscriptionManager.getInstance(this);

            // True once more than 259200000 units of server time have passed since the first run.
            boolean storeOpen = AppUtils.getServerTime() - PreferenceStore.getFirstRunAppTime(this) > 259200000L;

            LevelRecord record = manager.getSubscriptionStatus(AppUtils.getLanguageId(this));

            // Posts flag 21 only for level 1, a position other than 0, 1 or 5, and a timestamp
            // less than 1209600000 before now. For example, level 1 with position 2 and a recent
            // timestamp posts the event, while position 5 does not.
            if (storeOpen && record.getLevel() == 1 && record.getPosition() != 0 && record.getPosition() != 1 && record.getPosition() != 5 && AppUtils.getServerTime() - record.getTimestamp() < 1209600000L) {
                EventBus.getDefault().post(new MainActivityEventBus(21, record.getPosition(), record.getTimestamp()));
            }

            PreferenceStore.setInfoToolbarTimestampWarning(this, true);
        }
    }

    public void refreshPremiumState() {
        subscribed = SubscriptionManager.getInstance(this).isActiveFor(AppUtils.getLanguageId(this));
    }

    public final void showReviewTab(int reviewAction) {

        bottomNavigation = findViewById(R.id.bottom_navigation);

        if (bottomNavigation != null) {
            final CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
            navParams.setBehavior(new BottomNavigationBehavior());
        }

        // Unlike the other tabs, this rebuild does not depend on initialized. A new ReviewFragment
        // is added, not replaced, with the given action as its "action" argument.
        if (toolbarMode != R.id.dash_menu_review) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment dashboard = fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240");

            if (dashboardFragment != null && fragmentManager.findFragmentByTag("dash_bottom_fragment_2131362240") != null && dashboard != null && dashboard.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(dashboard);
                transaction.commitAllowingStateLoss();
            }

            hideDashFragments();

            Fragment reviewFragment = new ReviewFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("action", reviewAction);
            reviewFragment.setArguments(arguments);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.reviewContentContainer, reviewFragment, "dash_bottom_fragment_2131362243");
            transaction.commitAllowingStateLoss();

            toolbarMode = R.id.dash_menu_review;
        }

        setUpToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request 888 activates a 30 offer and runs PostEventRunnable 100 ms later.
            case 888: {
                OfferManager helper = new OfferManager(this);
                helper.activateOffer(30);
                Handler handler = new Handler();
                handler.postDelayed(new PostEventRunnable(this), 100);
                break;
            }

            case 987: {
                // Request 987 uploads the survey count as "np". A result at or above the remote
                // score loads purchase options, unless the level is 1 or 5. Example: score 9,
                // result 10, level 2 loads them.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                new UserDataSync().uploadSettingValue(this, "np", (float) PreferenceStore.getShowSurveyCount(this));

                int numberParts = new RemoteConfigReader().getNpsOfferScore(this);

                if (resultCode >= numberParts) {

                    LevelRecord levelRecord = SubscriptionManager.getInstance(this).getSubscriptionStatus(AppUtils.getLanguageId(this));

                    if (levelRecord.getLevel() != 5 && levelRecord.getLevel() != 1) {
                        loadPurchaseOptions();
                    }
                }
                break;
            }

            case 55555:
                // Result 1 reconnects billing only while retryCount is 0.
                if (resultCode == 1) {
                    if (retryCount == 0) {
                        retryCount++;
                        connectBilling();
                    }
                }
                break;

            default:
                // Any other request shows a dialog on result 88; otherwise it refreshes the learn
                // prompts and schedules the fragment check.
                if (resultCode == 88) {
                    new InfoDialogs().showActionDialog(this,
                            getString(R.string.no_child_content_dialog_title),
                            getString(R.string.no_child_content_dialog_message),
                            getString(R.string.no_child_content_dialog_button));
                } else {
                    refreshCurrentTabs();
                    postDelayedInit();
                }
                break;
        }

        // Every result restores user-controlled orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }


    @Override
    public void onBackPressed() {
        // Overlays close first. With none open, a tab other than learn, including -1, goes back to
        // learn, and only on learn does the default back handling run.
        if (!closeTopFragment()) {
            if (toolbarMode == R.id.dash_menu_learn) {
                super.onBackPressed();
            } else {
                showLearnTab();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Handler handler = new Handler();
        // The switch itself runs 150 ms later in MenuItemTask. The bar is made non-clickable after
        // scheduling, and returning true shows the item as selected.
        handler.postDelayed(new MenuItemTask(this, item), 150);

        if (bottomNavigation != null) {
            bottomNavigation.setClickable(false);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Compare the last configuration orientation to the current orientation
        // If same do not perform any action which can be heavy

        AppUtils.applyLocale(this, AppUtils.getAppLocale(this));

        super.onConfigurationChanged(newConfig);

        // Only a change of orientation goes on to reset the toolbar height from the dimension for
        // the new orientation and to dismiss the main dialog.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;

        LinearLayout toolbarContainer = findViewById(R.id.toolbarContainerMain);

        if (toolbarContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarContainer.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.action_bar_dash_size);
            toolbarContainer.setLayoutParams(params);
        }

        if (dashboardHelper != null) {
            dashboardHelper.dismissMainDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The session is reset before super.onCreate restores any fragments.
        AppUtils.resetSession();

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        setContentView(R.layout.activity_main_layout);

        lastOrientation = getResources().getConfiguration().orientation;

        // On recreation the saved tab is restored and reselected; on a fresh start learn is
        // selected.
        if (savedInstanceState != null) {
            toolbarMode = savedInstanceState.getInt(argumentKey);
            initializeBottomNavigationBar(true);
        } else {
            initializeBottomNavigationBar(false);
        }

        PreferenceStore.setMainOpened(this, true);

        SubscriptionManager manager = SubscriptionManager.getInstance(this);

        subscribed = manager.isActiveFor(AppUtils.getLanguageId(this));

        syncProgress();
        setupCourseButton();
        updateNotificationBadge();

        // Called for its side effect of binding the search field and its erase button.
        getSearchEditText();

        setUpToolbar();

        // Set before the posted tab-switch tasks run, so they see an initialised activity.
        initialized = true;

        // Created after the flag is set. Until then onResume's prompt refresh is skipped by its
        // null check.
        dashboardHelper = new DialogManager();

        dashboardHelper.showPromoPopup(this, isSignedIn());

        connectBilling();

        handleIntent(getIntent());

        setupListeners();

        initAppSettings();

        openedAt = AppUtils.getServerTime();

        Handler handler = new Handler();
        // Two delayed tasks follow: PostCleanupRunnable after 2000 ms with the subscription
        // manager, and IntentActionRunnable after 1000 ms.
        handler.postDelayed(new PostCleanupRunnable(this, manager), 2000);

        showPremiumOfferBanner();

        Handler actionHandler = new Handler();
        actionHandler.postDelayed(new IntentActionRunnable(this), 1000);

        PreferenceStore.removeKey(this, "vocabulary_end_game_premium");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the one-shot warning flag so that the next instance checks again.
        PreferenceStore.setInfoToolbarTimestampWarning(this, false);

        AppUtils.resetSession();

        // Unregistering happens here rather than in onStop, so events still arrive while the
        // activity is stopped.
        EventBus.getDefault().unregister(this);

        new NotificationScheduler().scheduleDefaultNotifications(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance go through the same notification handling as
        // the launch intent.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume sets updateDone back to false before anything else runs.
        updateDone = true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        updateDone = false;

        // The subscription is rechecked on each resume, and the shared DownloadHelper is pointed
        // at this activity.
        subscribed = SubscriptionManager.getInstance(this).isActiveFor(AppUtils.getLanguageId(this));

        DownloadHelper.getInstance(this, subscribed).setContext(this);

        if (zendeskHelper == null) {
            zendeskHelper = new SupportHelper(this);
        }

        requestZendeskUpdates();

        // A pending consent request takes priority. Otherwise the migration dialog needs legacy
        // data, a pending upload, no earlier showing and a network; it is marked shown before it
        // opens, so it appears once. Without legacy data the learn prompts refresh instead.
        if (pendingConsent) {
            showConsentFragment(true);
            pendingConsent = false;
        } else {
            if (AppUtils.hasLegacyData(this) && PreferenceStore.needsOldAppDataUpload(this)
                    && !PreferenceStore.isUpgradeDialogShown(this)) {

                if (AppUtils.getNetworkType(this) != 0) {
                    PreferenceStore.markUpgradeDialogShown(this);
                    new MigrateDialog(this).show();
                }
            } else {
                if (dashboardHelper != null) {
                    refreshCurrentTabs();
                }
            }
        }

        queryPurchases();

        // updateOnResume is an empty hook here, called between the purchase query and
        // onResumeRefresh.
        updateOnResume();
        onResumeRefresh();

        setUpToolbar();
        updateNotificationBadge();

        checkDownloadedContent();

        // super.onResume runs last, after all of the refresh work above.
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current tab for onCreate to restore.
        outState.putInt(argumentKey, toolbarMode);
    }

    @Override
    public void onStart() {
        // Registration persists through stop and start because unregister happens only in
        // onDestroy; the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Records the last run time and schedules the daily reminder each time the screen leaves
        // view.
        PreferenceStore.setLastRunAppTime(this);
        new NotificationScheduler().scheduleDailyReminder(this);
        super.onStop();
    }

    public void showCoursesList(Integer mNumber, Integer mSelectTab, boolean revision, boolean fromBottom) {
        // Skipped while finishing. The level list is added under "courses_all_list_fragment",
        // which closeTopFragment removes first, and the notification button loses its click
        // listener.
        if (!this.isFinishing()) {

            courseFlagImage.setTag("add_course");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            transaction.add(R.id.CoursesContentContainer, LevelsMainFragment.newInstance(mNumber, mSelectTab, revision, fromBottom), "courses_all_list_fragment");
            transaction.commit();

            hideNotificationButton();
        }
    }

    public void showMoreFragment(int toShow, int action) {

        // Hides the toolbar shadow first. The overlay is added without a tag, so closeTopFragment
        // does not find it; CloseMenuTask runs 200 ms later.
        findViewById(R.id.umbra_dash).setVisibility(View.INVISIBLE);

        Fragment fragment = new MoreSettingsFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("session", AppUtils.getServerTime());
        arguments.putInt("openFrom", 2);
        arguments.putInt("MenuID", toShow);
        arguments.putInt("action", action);
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.more_slide_in_from_right, R.animator.more_slide_out_to_left);
        transaction.add(R.id.CoursesContentContainer, fragment);
        transaction.commit();

        Handler handler = new Handler();
        handler.postDelayed(new CloseMenuTask(this), 200);
    }

    public void applyProgressAction(int type, Integer xml, Integer header, Integer leson) {

        subscribed = SubscriptionManager.getInstance(this).isActiveFor(AppUtils.getLanguageId(this));
        // The store and the helper take their arguments in different orders: type, xml, header,
        // leson for the store, and xml, type, header, leson for the helper. State 3 cancels the
        // level download, state 5 starts it, and any other state does nothing.
        int select = new LevelStateStore(this).getGroupLevelState(type, xml, header, leson, subscribed);
        switch (select) {
            case 3:
                DownloadHelper.getInstance(this, subscribed).cancelLevelDownload(xml, type, header, leson);
                break;
            case 5:
                DownloadHelper.getInstance(this, subscribed).downloadLevelAssets(xml, type, header, leson);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Counter count) {
        // Only a Counter whose size equals Counter.defaultValue starts checkAndDownload, with the
        // helper created for the current subscription state.
        if (count != null && count.getSize() == Counter.defaultValue.intValue()) {
            DownloadHelper.getInstance(this, SubscriptionManager.getInstance(this)
                    .isActiveFor(AppUtils.getLanguageId(this)))
                    .checkAndDownload();
        }
    }

    public final void handleIntent(Intent bindIntent) {
        if (bindIntent != null) {
            // A missing extra reads as 0 and is ignored. Only id 111 acts, showing the return
            // prompt if it is due.
            int notificationID = bindIntent.getIntExtra(NotificationPublisher.notificationIdKey, 0);

            if (notificationID != 0) {
                if (notificationID == 111) {
                    OfferManager helper = new OfferManager(this);
                    helper.showReturnPromptIfDue();
                }
            }
        }
    }

    /**
     * Empty hook that onResume calls on every resume.
     */
    public void updateOnResume() {
    }
}
