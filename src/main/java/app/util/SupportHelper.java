package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the company's help center (its Zendesk help center pages on the web) in the browser: the
 * support home, one article, or one of the user's support requests.
 */
public class SupportHelper {
    public static final String HELP_CENTER_URL = "https://www.company.example/hc/";

    public final Context context;

    public SupportHelper(Context context) {
        this.context = context;
    }

    /**
     * Every target is a path under HELP_CENTER_URL.
     */
    public void openSupport(Context context) {
        open(context, HELP_CENTER_URL);
    }

    public void openArticle(Context context, long articleId) {
        open(context, HELP_CENTER_URL + "articles/" + articleId);
    }

    /** The request is found by its id; without one, by the ticket number. */
    public void openTicket(Context context, String requestId, int ticketId) {
        // A present requestId takes precedence. Otherwise ticket 42, for example, opens
        // "requests/42".
        open(context, HELP_CENTER_URL + "requests/" + (requestId != null ? requestId : String.valueOf(ticketId)));
    }

    private static void open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            if (!(context instanceof android.app.Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Failures such as no app able to open the page are swallowed, so nothing is shown to
            // the user.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
