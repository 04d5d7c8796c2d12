package app.search.filter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.AuthActivity;

/**
 * Handles the done action of the search field: hides the keyboard and passes
 * the entered text to the hosting activity when available.
 */
public class SearchEditorActionListener implements EditText.OnEditorActionListener {

    public final BaseSearchFragment fragment;
    public final EditText searchText;

    public SearchEditorActionListener(BaseSearchFragment fragment, EditText searchText) {
        this.fragment = fragment;
        this.searchText = searchText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action is consumed, and only while the fragment is attached; returning
        // false for other actions or a detached fragment leaves the default editor handling in
        // place.
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.getActivity() != null) {
            fragment.hideKeyboard();
            // The search text is logged only when the host is an AuthActivity, but the action is
            // consumed either way.
            if (fragment.getActivity() instanceof AuthActivity) {
                ((AuthActivity) fragment.getActivity()).logSearch(searchText.getText().toString());
            }

            return true;
        }

        return false;
    }
}
