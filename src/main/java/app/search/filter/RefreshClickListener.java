/*
 * On click, makes the owning fragment post a filter change with code 3, position -1 and an empty
 * id list, then calls invokeRemoveFragment on it.
 */
package app.search.filter;

import android.view.View;

import java.util.ArrayList;

public class RefreshClickListener implements View.OnClickListener {

    public final FilterMainFragment owner;

    public RefreshClickListener(FilterMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        FilterMainFragment.invokePostFilterChanged(owner, 3, -1, new ArrayList<Integer>());
        FilterMainFragment.invokeRemoveFragment(owner);
    }

}
