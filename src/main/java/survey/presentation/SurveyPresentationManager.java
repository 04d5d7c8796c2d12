/*
 * Shared coordinator that hands survey and announcement show tasks to the library's presentation
 * manager and tracks two flags. AnnouncementShowTask sets showing once an announcement screen
 * starts, and SurveyShowTask sets shown once a survey screen starts. While either flag is true,
 * showSurvey schedules nothing. Before presenting, the survey task calls canShowSurvey, which
 * looks the survey up in the cache.
 */
package survey.presentation;

import com.instabug.library.PresentationManager;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;

import com.instabug.survey.d.c.a;

/**
 * Schedules the show tasks of surveys and announcements.
 */
public class SurveyPresentationManager {

    public static SurveyPresentationManager instance;
    public boolean showing;
    public boolean shown;
    public Runnable announcementTask;
    public Runnable surveyTask;

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static SurveyPresentationManager getInstance() {
        if (instance == null) {
            instance = new SurveyPresentationManager();
        }
        return instance;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void showAnnouncement(a announcement) {
        // Unlike surveys, announcements are scheduled without checking the showing or shown flags.
        announcementTask = new AnnouncementShowTask(this, announcement);
        PresentationManager.getInstance().show(announcementTask);
    }

    /**
     * Drops the references to the show tasks.
     */
    public void clearTasks() {
        surveyTask = null;
        announcementTask = null;
    }

    public void showSurvey(Survey survey) {
        if (isShowing() || isShown())
            // A survey is being shown or has already been shown.
            return;

        surveyTask = new SurveyShowTask(this, survey);
        PresentationManager.getInstance().show(surveyTask);
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final boolean canShowSurvey(long surveyId) {
        // Returns false for a survey that is missing from the cache, and also for one whose
        // shouldShow returns false.
        Survey survey = SurveysCacheManager.getSurveyById(surveyId);
        return survey != null && survey.shouldShow();
    }



    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public static boolean canShowSurveyById(SurveyPresentationManager ref, long surveyId) {
        return ref.canShowSurvey(surveyId);
    }
}
