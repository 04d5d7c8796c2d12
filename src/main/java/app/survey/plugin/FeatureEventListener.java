/*
 * Reacts to SDK core events only while FeatureFlags reports the feature enabled, and maps three
 * type and value pairs to plugin actions. A user logout clears user activities, a features fetch
 * starts fetching surveys for the resolved locale, and network activation starts submitting both
 * pending surveys and pending announcements. Any other type or value is ignored.
 */
package app.survey.plugin;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.survey.SurveyPlugin;

import app.survey.plugin.settings.FeatureFlags;

import io.reactivex.functions.Consumer;

public class FeatureEventListener implements Consumer<SDKCoreEvent> {
    public final SurveyPlugin plugin;

    public FeatureEventListener(SurveyPlugin plugin){
        this.plugin = plugin;
    }

    @Override
    public void accept(SDKCoreEvent event) {

        if (!FeatureFlags.isEnabled()) {
            return;
        }

        switch (event.getType()) {
            case "user":
                if (event.getValue().equals("logged_out")) {
                    SurveyPlugin.clearUserActivities();
                }
                break;
            case "features":
                if (event.getValue().equals("fetched")) {
                    plugin.startFetchingSurveys(plugin.getLocaleResolved());

                }
                break;
            case "network":
                if (event.getValue().equals("activated")) {
                    plugin.startSubmittingPendingSurveys();
                    plugin.startSubmittingPendingAnnouncements();
                }
                break;
        }

    }
}
