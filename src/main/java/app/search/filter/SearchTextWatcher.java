/*
 * On every change, sends the edit text's full content to the fragment's applyQuery.
 */
package app.search.filter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SearchTextWatcher implements TextWatcher
{
    public final BaseSearchFragment queryHandler;
    public final EditText editText;

    public SearchTextWatcher(BaseSearchFragment queryHandler, EditText editText)
    {
        this.queryHandler = queryHandler;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The whole field is read, not only the changed range passed in.
        String newQuery = editText.getText().toString();

        // Only insertions of more than one character that replace nothing, such as a paste, are
        // trimmed, and the trim applies to the whole text: "ab" plus a pasted " cd " gives "ab
        // cd". Single typed characters keep their spaces, and the field itself is never changed.
        if (before == 0 && count > 1)
        {
            newQuery = newQuery.trim();
        }

        queryHandler.applyQuery(newQuery);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
}
