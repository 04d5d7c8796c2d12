/*
 * Checks the announcement cache for entries that are ready to send. When at least one exists and
 * the device is online, it builds an Intent for InstabugAnnouncementSubmitterService and passes
 * it, with the stored context, to that service's static entry point.
 */
package app.survey.plugin;

import android.content.Context;
import android.content.Intent;

import com.instabug.library.network.NetworkManager;
import com.instabug.survey.SurveyPlugin;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.network.InstabugAnnouncementSubmitterService;

import com.instabug.survey.d.c.a;

import java.util.List;

public class AnnouncementSubmitTask implements Runnable {
    public final Context context;

    public AnnouncementSubmitTask(SurveyPlugin plugin, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        List<a> pendingAnnouncementList = AnnouncementCacheManager.getReadyToBeSend();
        // A null or empty list ends the run before any network check, and nothing is rescheduled
        // here.
        if (pendingAnnouncementList != null && !pendingAnnouncementList.isEmpty()) {
            if (NetworkManager.isOnline(context)) {
                Intent intent = new Intent(context, InstabugAnnouncementSubmitterService.class);
                InstabugAnnouncementSubmitterService.a(context, intent);
            }
        }
    }
}
