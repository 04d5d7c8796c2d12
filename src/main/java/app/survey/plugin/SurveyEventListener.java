/*
 * Forwards user login and logout core events to both the SurveyManager singleton and the
 * PluginStore for the plugin's context, calling the matching onUserLoggedIn or onUserLoggedOut on
 * each. Nothing happens when the plugin's weak context reference is missing or cleared, or for any
 * other event type or value.
 */
package app.survey.plugin;

import android.content.Context;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.survey.SurveyPlugin;

import app.survey.plugin.announcement.PluginStore;

import io.reactivex.functions.Consumer;

public class SurveyEventListener implements Consumer<SDKCoreEvent> {
    public final SurveyPlugin plugin;

    public SurveyEventListener(SurveyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void accept(SDKCoreEvent event) {
        Context applicationContext = null;
        // Both the reference and its target are checked, so PluginStore.getInstance is never
        // reached without a context.
        if (plugin.contextWeakReference != null && plugin.contextWeakReference.get() != null) {
            applicationContext = plugin.contextWeakReference.get();
        } else {
            return;
        }

        if (event.getType().equals("user") && event.getValue().equals("logged_out")) {
            SurveyManager.getInstance().onUserLoggedOut();
            PluginStore.getInstance(applicationContext).onUserLoggedOut();
        } else if (event.getType().equals("user") && event.getValue().equals("logged_in")) {
            SurveyManager.getInstance().onUserLoggedIn();
            PluginStore.getInstance(applicationContext).onUserLoggedIn();
        }
    }
}
