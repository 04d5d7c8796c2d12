/*
 * Stores the tapped position as the text font dimension, uploads it under the key "ts" as a float
 * and then refills the fragment's rows so the new choice shows.
 */
package app.more.menu;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.store.adapter.MoreMenuAdapter;
import app.sync.UserDataSync;
import app.util.PreferenceStore;

public class ItemSelectListener implements MoreMenuAdapter.OnItemClickListener {

    public final FontSizeFragment selectFragment;
    public final RecyclerView recyclerView;
    public final MoreMenuAdapter adapter;

    public ItemSelectListener(FontSizeFragment selectFragment, RecyclerView recyclerView, MoreMenuAdapter adapter) {
        this.selectFragment = selectFragment;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The logs before and after the write show whether the stored value changed.
        Log.d("wmefwfewfew", PreferenceStore.getTextFontDimension(FontSizeFragment.getHostContext(selectFragment)) + " 1");
        PreferenceStore.setTextFontDimension(FontSizeFragment.getHostContext(selectFragment), position);
        new UserDataSync().uploadSettingValue(FontSizeFragment.getHostContext(selectFragment), "ts", (float) position);
        Log.d("wmefwfewfew", PreferenceStore.getTextFontDimension(FontSizeFragment.getHostContext(selectFragment)) + " 2");
        // The list is cleared and refilled in place rather than replaced, so anything holding the
        // same list object sees the new rows.
        FontSizeFragment.getItems(selectFragment).clear();
        FontSizeFragment.getItems(selectFragment).addAll(FontSizeFragment.callBuildMenuItems(selectFragment, FontSizeFragment.getHostContext(selectFragment)));
        FontSizeFragment.setSelectionChanged(selectFragment, true);
        // Setting the adapter again makes the list lay out its rows again from the refilled data.
        recyclerView.setAdapter(adapter);
        // Page id 15 matches the one SelectKeyListener passes on Back.
        selectFragment.showMenuPage(15);
    }
}
