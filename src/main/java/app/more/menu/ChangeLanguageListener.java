/*
 * Handles taps on the language list by asking the user to confirm a switch of native language,
 * with the tapped position used as the language id. SpendConfirmListener receives the dialog
 * result.
 */
package app.more.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.store.adapter.MoreMenuAdapter;
import app.util.AppUtils;
import app.dialog.MessageDialog;

public class ChangeLanguageListener implements MoreMenuAdapter.OnItemClickListener {
    public final RecyclerView recycler;
    public final LanguageMenuFragment screen;
    public final MoreMenuAdapter adapter;

    public ChangeLanguageListener(LanguageMenuFragment screen2, MoreMenuAdapter adapter1, RecyclerView recyclerView) {
        this.screen = screen2;
        this.adapter = adapter1;
        this.recycler = recyclerView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the language that is already selected does nothing, so no dialog opens.
        if (LanguageMenuFragment.getSelectedLanguageId(this.screen) != position) {
            MessageDialog messageDialog = new MessageDialog(LanguageMenuFragment.getHostContext(this.screen));
            // The message names the tapped language through getLanguageTitle, and the No label is
            // passed before the Yes label.
            messageDialog.showDialog(LanguageMenuFragment.getHostContext(this.screen).getResources().getString(R.string.dialog_change_native_language_title), LanguageMenuFragment.getHostContext(this.screen).getResources().getString(R.string.dialog_change_native_language_message, AppUtils.getLanguageTitle(LanguageMenuFragment.getHostContext(this.screen), position)), LanguageMenuFragment.getHostContext(this.screen).getResources().getString(R.string.button_no), LanguageMenuFragment.getHostContext(this.screen).getResources().getString(R.string.button_yes), true);
            // The listener keeps this object so it can reach the fragment, adapter and recycler
            // when it applies the change.
            messageDialog.setListeners(new SpendConfirmListener(this, position));
        }
    }
}
