/*
 * Runnable that writes the feature manager's availability and state maps as booleans into the
 * private "instabug" preferences file, batching every put into one editor that is applied
 * asynchronously at the end.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Feature;
import com.instabug.library.util.InstabugSDKLogger;

/**
 * Task that saves the app_features configuration to the app's preferences.
 */
public class FeaturesSaveTask implements Runnable {
    public final FeatureHub featuresManager;
    public final Context appContext;

    public FeaturesSaveTask(FeatureHub instabugDelegate, Context context) {
        this.featuresManager = instabugDelegate;
        this.appContext = context;
    }

    @Override
    public void run() {
        InstabugSDKLogger.d("InstabugFeaturesManager", "start saving app_features");

        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = appContext.getSharedPreferences("instabug", Context.MODE_PRIVATE).edit();

        // Only keys that are Feature values are stored, under the enum name plus "AVAIL", so a
        // feature named X is saved as XAVAIL.
        for (Object feature : FeatureHub.getAvailabilityMap(featuresManager).keySet()) {
            if (feature instanceof com.instabug.library.Feature)
                editor.putBoolean(((com.instabug.library.Feature) feature).name() + "AVAIL", FeatureHub.getAvailabilityMap(featuresManager).get(feature));
        }

        // State entries are keyed by whatever buildKey derives from the feature name rather than
        // by a fixed suffix.
        for (Feature f : FeatureHub.getStateMap(featuresManager).keySet()) {
            editor.putBoolean(FeatureHub.buildKey(featuresManager, f.name()), FeatureHub.getStateMap(featuresManager).get(f));
        }

        // All puts become visible together here, and without this call none of them is persisted.
        editor.apply();

        InstabugSDKLogger.d("InstabugFeaturesManager", "finish saving app_features");
    }
}
