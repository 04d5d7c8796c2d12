package app.performance.model;

import java.io.Serializable;

/**
 * Serializable type whose only method throws on every call.
 */
public class Score implements Serializable {

    public int getValue() {
        // Always throws a NullPointerException.
        throw null;
    }
}
