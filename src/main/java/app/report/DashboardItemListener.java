/*
 * Maps the confirm, decline and accept actions of the dashboard's notification rows to work on the
 * dashboard. The work is closing the dashboard, posting event-bus messages or deleting stored
 * notifications. Each action is chosen by the row's position, and positions missing from a switch
 * are ignored. Deletions go through AppUtils with the position and the current language id. On
 * decline the list is rebuilt in place; on accept the dashboard is closed straight away instead.
 */
package app.report;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import ui.adapter.NotificationAdapter;

public class DashboardItemListener implements NotificationAdapter.NotificationActionListener {
    private final DashboardMenuFragment dashboard;
    private final RecyclerView recyclerView;

    DashboardItemListener(DashboardMenuFragment dashboard, RecyclerView recyclerView) {
        this.dashboard = dashboard;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onConfirm(int position) {
        // Only position 3 reacts to confirm, closing the dashboard with no delay.
        if (position == 3) {
            dashboard.dismissAfter(0);
        }
    }

    @Override
    public void onDecline(int position) {
        switch (position) {
            case 1:
                EventBus.getDefault().post(new MainActivityEventBus(0));
                break;

            // Deletes the stored notification, then rebuilds the adapter from a fresh load, so the
            // new list no longer holds it.
            case 2:
            case 4:
                Log.d("onienrvkev", "oClose");
                AppUtils.deleteNotifications(dashboard.context, 5, position, AppUtils.getLanguageId(dashboard.context));

                // Detaching the old adapter first drops its row views before the freshly loaded
                // list is attached.
                recyclerView.setAdapter(null);
                NotificationAdapter adapter = new NotificationAdapter(dashboard.context, dashboard.loadItems());
                // The rebuilt adapter needs this listener set again, or actions on the new rows
                // would not reach this class.
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);
                break;

            case 6:
                // Sends the same event as accept at position 6, and the dashboard stays open.
                EventBus.getDefault().post(new DashboardEventBus(1));
                break;
        }
    }

    @Override
    public void onAccept(int position) {
        switch (position) {
            case 1:
                // Positions 1, 2 and 4 close with no delay before posting their event. Positions 2
                // and 4 then delete their stored notification, without rebuilding the list,
                // because the dashboard is already closing.
                dashboard.dismissAfter(0);
                EventBus.getDefault().post(new MainActivityEventBus(1));
                break;

            case 2:
                dashboard.dismissAfter(0);
                EventBus.getDefault().post(new MainActivityEventBus(1, 12, 1));

                AppUtils.deleteNotifications(dashboard.context, 5, position, AppUtils.getLanguageId(dashboard.context));
                break;

            case 4:
                dashboard.dismissAfter(0);
                EventBus.getDefault().post(new MainActivityEventBus(1, 12, 2));

                AppUtils.deleteNotifications(dashboard.context, 5, position, AppUtils.getLanguageId(dashboard.context));
                break;

            case 6:
                EventBus.getDefault().post(new DashboardEventBus(1));
                break;
        }
    }
}
