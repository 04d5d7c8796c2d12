/*
 * A Runnable that passes the stored string through the attribute key filter, then runs the key
 * action on the result.
 */
package app.core;

import com.instabug.library.util.filters.Filters;

import app.core.attributes.filters.AttributeFilters;

public class StringFilterRunnable implements Runnable {

    public final String stringToFilter;

    public StringFilterRunnable(CoreDelegate core, String stringToFilter) {
        this.stringToFilter = stringToFilter;
    }

    @Override
    public void run() {
        Filters.applyOn(stringToFilter)
                .apply(AttributeFilters.keyFilter())
                .thenDo(AttributeFilters.keyAction());
    }
}
