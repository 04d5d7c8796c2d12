/*
 * Runs for one bottom-navigation selection. It first shows the premium offer banner for the learn
 * item; for any other item it stores -1 under the tutorial key and hides toolbar offers. Then, for
 * each known item, it reshows the navigation, opens that tab and logs a screen name. This happens
 * only when the item differs from activity.toolbarMode or the activity is not yet initialized, so
 * reselecting the current tab does nothing. Last, the navigation is made clickable again.
 */
package app.auth;

import android.util.Log;
import android.view.MenuItem;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.animation2.DashboardCache;
import app.util.AnalyticsScreenTracker;
import app.util.PreferenceStore;

/**
 * Navigates to the tab associated with the menu item and performs cleanup tasks.
 */
public class MenuItemTask implements Runnable {
    public final MainActivity activity;
    /**
     * Its id selects the branch, and its intent may carry an "action" extra that only the review
     * branch reads.
     */
    public final MenuItem menuItem;

    public MenuItemTask(MainActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void run() {
        if (menuItem.getItemId() == R.id.dash_menu_learn) {
            MainActivity.callShowPremiumOfferBanner(activity);
        } else {
            PreferenceStore.setTutorialValue(activity, DashboardCache.tutorialKey, -1);
            MainActivity.callHideToolbarOffers(activity);
        }

        switch (menuItem.getItemId()) {
            case R.id.dash_menu_learn:
                if (activity.toolbarMode != R.id.dash_menu_learn || !MainActivity.isInitialized(activity)) {
                    activity.showBottomNavigation();
                    activity.showLearnTab();
                    new AnalyticsScreenTracker().trackScreen(activity, "Learn - Dashboard");
                }
                break;
            case R.id.dash_menu_performance:
                if (activity.toolbarMode != R.id.dash_menu_performance || !MainActivity.isInitialized(activity)) {
                    activity.showBottomNavigation();
                    MainActivity.callShowPerformanceTab(activity);
                    new AnalyticsScreenTracker().trackScreen(activity, "Stats - Dashboard");
                }
                break;
            case R.id.dash_menu_more:
                // Because && binds tighter than ||, this reads as: toolbarMode differs, OR (not
                // initialized AND navigation present). When toolbarMode differs, the null check is
                // never evaluated.
                if (activity.toolbarMode != R.id.dash_menu_more
                        || !MainActivity.isInitialized(activity) && MainActivity.getBottomNavigation(activity) != null) {
                    CoordinatorLayout.LayoutParams navigationBehavior = (CoordinatorLayout.LayoutParams) MainActivity.getBottomNavigation(activity).getLayoutParams();
                    activity.showBottomNavigation();
                    // The params are fetched before showBottomNavigation, and the
                    // CoordinatorLayout behavior is then cleared for the more tab only; the other
                    // branches leave the behavior untouched.
                    navigationBehavior.setBehavior((CoordinatorLayout.Behavior) null);
                    activity.showMoreTab();
                    new AnalyticsScreenTracker().trackScreen(activity, "More - Dashboard");
                }
                Log.d("dededew", "R.id.dash_menu_more");
                break;
            case R.id.dash_menu_review: {
                if (activity.toolbarMode != R.id.dash_menu_review || !MainActivity.isInitialized(activity)) {
                    activity.showBottomNavigation();
                    // Stays -1 when there is no intent or no extras, and getInt also returns -1
                    // when the key is missing.
                    int actionCode = -1;
                    if (menuItem.getIntent() != null && menuItem.getIntent().getExtras() != null) {
                        actionCode = menuItem.getIntent().getExtras().getInt("action", -1);
                    }
                    if (menuItem.getIntent() != null) {
                        // Removing the extra makes the action one-shot: a later review selection
                        // carrying the same intent passes -1.
                        menuItem.getIntent().removeExtra("action");
                    }
                    MainActivity.callShowReviewTab(activity, actionCode);
                    new AnalyticsScreenTracker().trackScreen(activity, "Review - Dashboard");
                }
                break;
            }
            case R.id.dash_menu_search:
                if (activity.toolbarMode != R.id.dash_menu_search || !MainActivity.isInitialized(activity)) {
                    activity.showBottomNavigation();
                    activity.showSearchTab();
                    new AnalyticsScreenTracker().trackScreen(activity, "Search - Dashboard");
                }
                break;
        }

        // Runs after every branch, including a reselected tab or an unmatched id; it is skipped
        // only when the navigation view is null.
        if (MainActivity.getBottomNavigation(activity) != null) {
            MainActivity.getBottomNavigation(activity).setClickable(true);
        }
    }
}
