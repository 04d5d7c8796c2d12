/*
 * A Runnable that wraps a key and a value in a Pair, passes it through the attribute key-value
 * filter, then runs the key-value action.
 */
package app.core;

import android.util.Pair;

import com.instabug.library.util.filters.Filters;

import app.core.attributes.filters.AttributeFilters;

public class PairFilterRunnable implements Runnable {

    public final String key;
    public final String value;

    public PairFilterRunnable(CoreDelegate core, String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        // The Pair is built each time run is called, from the two strings captured at
        // construction.
        Filters.applyOn(new Pair<>(key, value))
                .apply(AttributeFilters.keyValueFilter())
                .thenDo(AttributeFilters.keyValueAction());
    }
}
