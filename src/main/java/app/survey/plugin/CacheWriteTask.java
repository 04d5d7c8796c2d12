/*
 * Reloads the SurveyManager's cache from the manager's stored context and then saves the JSON text
 * given at construction. A JSONException is logged rather than escaping the runnable.
 */
package app.survey.plugin;

import com.instabug.library.util.InstabugSDKLogger;

import app.survey.plugin.cache.CacheTag;

import org.json.JSONException;

public class CacheWriteTask implements Runnable {

    public final SurveyManager manager;
    public final String json;

    public CacheWriteTask(SurveyManager manager, String json) {
        this.manager = manager;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            SurveyManager.getCache(manager).load(SurveyManager.getContextReference(manager).get());
            // This step is skipped when the load throws, because both calls share one try block.
            SurveyManager.getCache(manager).save(SurveyManager.getContextReference(manager).get(), json);
        } catch (JSONException e) {
            InstabugSDKLogger.e(CacheTag.class.getAnnotations(), e.getMessage(), e);
        }
    }
}
