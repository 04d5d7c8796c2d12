/*
 * Click listener whose onClick does nothing; it keeps the adapter it was built with but never
 * reads it.
 */
package app.search.filter;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public class NoOpClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;

    public NoOpClickListener(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
