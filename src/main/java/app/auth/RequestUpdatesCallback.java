/*
 * Handles the result of a query for updates to support requests. When updated requests exist, it
 * stores their count through setTicketId, keeps one request id, saves a notification with the
 * localized message and refreshes the notification badge. A null result, no updates, or any
 * exception while handling them resets the ticket id to -1 and the request id to null; a failed
 * query changes nothing.
 */
package app.auth;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.util.AppUtils;

import java.util.Set;

import zendesk.support.RequestUpdates;

/**
 * Zendesk callback that handles the updates of the user's support requests.
 */
public class RequestUpdatesCallback extends com.zendesk.service.ZendeskCallback<RequestUpdates> {
    public final MainActivity activity;

    public RequestUpdatesCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestUpdates updates) {
        if (updates != null && updates.hasUpdatedRequests()) {
            try {
                Set<String> keys = updates.getRequestUpdates().keySet();
                if (keys.size() > 0) {
                    MainActivity.setTicketId(activity, keys.size());
                    for (String key : keys) {
                        // A key is stored only while no request id is held, so at most the first
                        // key seen is kept; three updates with none stored give ticket id 3 and
                        // the first key in the set's order.
                        if (MainActivity.getRequestId(activity) == null) {
                            //store request id
                            MainActivity.setRequestId(activity, key);
                        }
                    }
                    String message = activity.getResources().getString(R.string.notification_message);
                    AppUtils.saveNotification(activity, 3, 1, 0, null, message);
                    //trigger ui update if needed
                    activity.updateNotificationBadge();
                }
            } catch (Exception e) {
                MainActivity.setTicketId(activity, -1);
                MainActivity.setRequestId(activity, (String) null);
            }

        } else {
            MainActivity.setTicketId(activity, -1);
            MainActivity.setRequestId(activity, (String) null);
        }
    }

    @Override
    public void onError(com.zendesk.service.ErrorResponse errorResponse) {

    }
}
