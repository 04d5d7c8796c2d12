/*
 * Lets a tap on another view flip the checkbox, then stores the resulting checked state as the
 * end-game level preference.
 */
package app.games.endgame;

import android.view.View;
import android.widget.CheckBox;

import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class CheckBoxToggleListener implements TouchFeedbackListener.OnTapListener
{
    public final EndGameLevelsFragment fragment;
    public final CheckBox checkBox;

    public CheckBoxToggleListener(EndGameLevelsFragment fragment, CheckBox checkBox)
    {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onTap(View target)
    {
        // The flip must come before the save; otherwise the stored value would be the state from
        // before the tap.
        checkBox.setChecked(!checkBox.isChecked());
        PreferenceStore.setEndGameLevel(fragment.getContext(), checkBox.isChecked());
        return false;
    }
}
