// Stand-in for Play Core's MissingSplitsManager (see MissingSplitsManagerFactory).
package com.google.android.play.core.missingsplits;

public interface MissingSplitsManager {

    /** Returns true when required splits are missing and the app was disabled; never, for this app. */
    boolean disableAppIfMissingRequiredSplits();
}
