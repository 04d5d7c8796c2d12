package app.performance.model;

import java.io.Serializable;

/**
 * Serializable type whose only method throws on every call.
 */
public class Quiz implements Serializable  {

    public String getName() {
        // Always throws a NullPointerException.
        throw null;
    }
}
