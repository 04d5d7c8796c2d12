// Stand-in for Play Core's AppUpdateInfo (needs the Play Store): no update available, nothing installing.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int UNKNOWN = 0;

    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return UPDATE_NOT_AVAILABLE;
    }

    public int installStatus() {
        return UNKNOWN;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
