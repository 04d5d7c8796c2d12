// Stand-in for Play Core's MissingSplitsManagerFactory (com.google.android.play:core; the real check
// ends the JVM under Robolectric). This app is not split, so no split is ever missing.
package com.google.android.play.core.missingsplits;

import android.content.Context;

public class MissingSplitsManagerFactory {

    public static MissingSplitsManager create(Context context) {
        return () -> false;
    }
}
