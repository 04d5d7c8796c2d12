/*
 * Starts a background search as the user types into the search field. Each text change first
 * cancels any running or pending search task held by the host fragment, then stores a new task
 * there and executes it with the current text. When the field is cleared, the result list is
 * emptied and the adapter refreshed instead.
 */
package app.search.filter;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SearchTextWatcher2 implements TextWatcher {

    public final SearchAlphabetFragment host;
    public final EditText editText;

    public SearchTextWatcher2(SearchAlphabetFragment host, EditText editText) {
        this.host = host;
        this.editText =  editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        final String searchText = editText.getText().toString();

        // Only text of 1 to 49 characters searches, and 50 or more characters do nothing;
        // whitespace-only text still searches because emptiness is checked here before trimming.
        if (!editText.getText().toString().isEmpty() && searchText.length() < 50) {
            // drop a search that has not finished yet before starting a new one
            if (SearchAlphabetFragment.getSearchTask(host) != null) {
                if (SearchAlphabetFragment.getSearchTask(host).getStatus() == AsyncTask.Status.RUNNING || SearchAlphabetFragment.getSearchTask(host).getStatus() == AsyncTask.Status.PENDING) {

                    SearchAlphabetFragment.getSearchTask(host).cancel(true);
                    SearchAlphabetFragment.setSearchTask(host, null);
                }
            }

            // The new task must be stored before execute, because it is read back from the
            // fragment to run it.
            SearchAlphabetFragment.setSearchTask(host, host.new SearchTask());
            SearchAlphabetFragment.getSearchTask(host).execute(searchText);

        } else if (editText.getText().toString().trim().isEmpty()) {

            // Reached for an empty field or for whitespace of 50 or more characters.
            SearchAlphabetFragment.getResults(host).clear();
            if (SearchAlphabetFragment.getAdapter(host) != null) {
                SearchAlphabetFragment.getAdapter(host).notifyDataSetChanged();
            }
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
