/*
 * Registers a disk cache of Survey objects with the shared CacheManager, under the id
 * surveys_disk_cache and the file /surveys.cache. When that cache already exists, its surveys are
 * moved into the database through SurveysCacheManager. The task needs the plugin's application
 * context and stops before creating anything if that context is null.
 */
package app.survey.plugin;

import com.instabug.library.internal.storage.cache.Cache;
import com.instabug.library.internal.storage.cache.CacheManager;
import com.instabug.library.internal.storage.cache.OnDiskCache;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.SurveyPlugin;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;

public class SurveyCacheMigrationTask implements Runnable {

    public final SurveyPlugin plugin;

    public SurveyCacheMigrationTask(SurveyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // initiate surveys disk cache
        InstabugSDKLogger.v(this, "Creating Surveys disk cache");
        if (plugin.getAppContext() == null) {
            return;
        }

        Cache surveysCache = new OnDiskCache<>(
                plugin.getAppContext(),
                "surveys_disk_cache",
                "/surveys.cache",
                Survey.class);
        // The existence check below looks the cache up by this same id.
        CacheManager.getInstance().addCache(surveysCache);

        // check if any surveys found in the disk cache
        if (CacheManager.getInstance()
                .cacheExists(surveysCache.getId())) {
            // migrate surveys from disk cache to the new db
            SurveysCacheManager.migrateOldCacheToDb();
        }
    }
}
