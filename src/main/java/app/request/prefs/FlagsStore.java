/*
 * Holds the enabled and visible flags in one shared instance that is created lazily. Nothing is
 * persisted, so both flags start as true again whenever a new instance is built.
 */
package app.request.prefs;

public class FlagsStore {

    public boolean enabledFlag;

    public boolean visibleFlag;

    public static FlagsStore instance;

    public FlagsStore() {
        // default values
        enabledFlag = true;
        visibleFlag = true;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FlagsStore getInstance() {
        if (instance == null) {
            instance = new FlagsStore();
        }
        return instance;
    }


    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }


    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }
}
