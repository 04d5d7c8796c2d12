/*
 * Gives the feature request module one access point to its settings: the enabled and visible flags
 * are read and written through FlagsStore, while the last sort action and last activity time go
 * through PrefsStore. Each store instance is fetched again on every call. Whether the feature is
 * on is not stored at all but asked of InstabugCore at each call.
 */
package app.request.prefs;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;

public class FeatureRequestsSettings {

    public static FeatureRequestsSettings instance;

    public FeatureRequestsSettings() {
    }

    /**
     * FlagsStore keeps the feature request state in memory, PrefsStore keeps it in shared preferences.
     */
    public static FeatureRequestsSettings getInstance() {
        // Built on first use, and later calls return the same object.
        if (instance == null) {
            instance = new FeatureRequestsSettings();
        }
        return instance;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        FlagsStore.getInstance().setVisibleFlag(visibleFlag);
    }

    public void setEnabledFlag(boolean enabledFlag) {
        FlagsStore.getInstance().setEnabledFlag(enabledFlag);
    }

    public boolean isRequestsFeatureOn() {

        boolean predicate0 = InstabugCore.isFeatureAvailable(Feature.FEATURE_REQUESTS);
        boolean predicate1 = InstabugCore.isExperimentalFeatureAvailable(Feature.FEATURE_REQUESTS);
        boolean predicate2 = InstabugCore.isFeatureEnabled(Feature.FEATURE_REQUESTS);

        // All three InstabugCore checks must be true, and any single false one turns the feature
        // off.
        return predicate0 && predicate1 && predicate2;
    }

    public boolean isEnabledFlag() {
        return FlagsStore.getInstance().isEnabledFlag();
    }

    public static int getLastSortAction() {
        return PrefsStore.getInstance().getLastSortAction();
    }

    public static void setLastSortAction(int lastSortAction) {
        PrefsStore.getInstance().setLastSortAction(lastSortAction);
    }

    public static boolean isSortDefault() {
        // Also true when no sort action was ever stored, because PrefsStore reads 0 as its
        // default.
        return PrefsStore.getInstance().getLastSortAction() == 0;
    }


    public boolean isVisibleFlag() {
        return FlagsStore.getInstance().isVisibleFlag();
    }

    public long getLastActivity() {
        return PrefsStore.getInstance().getLastActivity();
    }

    public void setLastActivity(long lastActivity) {
        PrefsStore.getInstance().setLastActivity(lastActivity);
    }
}
