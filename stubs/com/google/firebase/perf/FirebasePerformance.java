// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served; it
// reports to Google's servers): traces are started and stopped and reported nowhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    public static Trace startTrace(String traceName) {
        return new Trace(traceName);
    }
}
