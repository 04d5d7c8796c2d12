/*
 * Expands the offers screen from the first three packages to all of them: it sets the dialog's
 * selectedIndex to 3, hides the link itself and tells the adapter to show every item.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * Кнопка "Смотреть другие предложения"
 */
public class HintsOfferClickListener implements View.OnClickListener {
    public final HintsDialog  hintsDialog;
    public final TextView view;
    public final HintsDialog.HintsAdapter adapter;

    public HintsOfferClickListener(HintsDialog  hintsDialog, TextView view, HintsDialog.HintsAdapter adapter) {
        this.hintsDialog = hintsDialog;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        hintsDialog.selectedIndex = 3;
        view.setVisibility(View.GONE);
        adapter.showAllItems();
    }
}
