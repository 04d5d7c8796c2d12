/*
 * Saves the end-game level preference whenever the checkbox is clicked, storing the checkbox's
 * checked state with the owning fragment's context.
 */
package app.games.endgame;

import android.view.View;
import android.widget.CheckBox;

import app.util.PreferenceStore;

public class CheckBoxClickListener implements View.OnClickListener
{
    public final EndGameLevelsFragment fragment;
    public final CheckBox checkBox;

    public CheckBoxClickListener(final EndGameLevelsFragment fragment, final CheckBox checkBox)
    {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view)
    {
        // A CheckBox toggles itself before its click listener runs, so isChecked here already
        // gives the new state.
        PreferenceStore.setEndGameLevel(fragment.getContext(), checkBox.isChecked());
    }
}
