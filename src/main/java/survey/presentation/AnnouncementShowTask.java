/*
 * Runnable that SurveyPresentationManager schedules to open an announcement screen. It first
 * checks the announcement and, if that check returns false, logs a warning and stops. Otherwise it
 * looks up the current target activity; when one exists, it marks the presenter as showing and
 * starts AnnouncementActivity with the announcement as an intent extra.
 */
package survey.presentation;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;

import com.instabug.survey.d.c.a;
import com.instabug.survey.h.g;

public class AnnouncementShowTask implements Runnable {
    public final SurveyPresentationManager presenter;
    public final a announcement;

    public AnnouncementShowTask(SurveyPresentationManager presenter, a announcement){
        this.presenter = presenter;
        this.announcement = announcement;
    }

    @Override
    public void run() {

        if (!announcement.x()){
            InstabugSDKLogger.w(SurveyPresentationManager.class.getSimpleName(),
                    "this announcement "+announcement.i()+" is answered and outdated");
            return;
        }


        g.b();

        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        // Runs before the activity check, so it happens even when no activity is available to show
        // the screen.
        announcement.a();
        if (activity != null) {
            // Set only when the screen is actually started; while this flag stays true, showSurvey
            // on the presenter schedules nothing.
            presenter.setShowing(true);
            Intent intent = new Intent(activity, AnnouncementActivity.class);
            intent.putExtra("announcement", announcement);
            activity.startActivity(intent);
        }
    }
}
