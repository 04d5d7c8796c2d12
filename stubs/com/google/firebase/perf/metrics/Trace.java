// Stand-in for Firebase Performance Monitoring's Trace (firebase-perf is not served): measures nothing.
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void stop() {
    }
}
