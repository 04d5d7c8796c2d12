/*
 * On a swipe refresh it hides the spinner, and when Application.isForeground reports false it
 * resets the sync status for the current language and app and starts a sync. The fragment's
 * SyncManager2 is created the first time it is needed and reused after that, and each refresh
 * gives it a new DownloadCallback.
 */
package app.lessons.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvotix.activities.Application;

import app.auth.AuthActivity;
import app.sync.SyncManager2;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DashboardLearnFragment owner;
    public final SwipeRefreshLayout refreshLayout;
    public RefreshListener(DashboardLearnFragment owner, SwipeRefreshLayout refreshLayout) {
        this.owner = owner;
        this.refreshLayout = refreshLayout;
    }
    @Override
    public void onRefresh() {
        // The spinner is cleared before any sync starts, so it never stays visible during a sync.
        refreshLayout.setRefreshing(false);
        // The fragment's context must be an AuthActivity, or this cast throws ClassCastException.
        AuthActivity parent = (AuthActivity) DashboardLearnFragment.contextOf(owner);
        Application app = ((Application)parent.getApplication());
        if (!app.isForeground()) {
            int language = AppUtils.getLanguageId(DashboardLearnFragment.contextOf(owner));
            PreferenceStore.setSynchronizationStatus(DashboardLearnFragment.contextOf(owner),language,DashboardLearnFragment.getAppId(owner),false);
            if (DashboardLearnFragment.getDialogHelper(owner) == null) {
                // The manager is stored on the fragment, so later refreshes reuse it; only its
                // listener is replaced on each refresh.
                DashboardLearnFragment.setDialogHelper(owner,new SyncManager2());
            }
            DashboardLearnFragment.getDialogHelper(owner).setListener(new DownloadCallback(this,language));
            DashboardLearnFragment.getDialogHelper(owner).startSyncForApp(DashboardLearnFragment.contextOf(owner),language,DashboardLearnFragment.getAppId(owner),1);
        }
    }
}
