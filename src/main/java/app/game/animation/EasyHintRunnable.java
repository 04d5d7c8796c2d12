/*
 * Deferred step that animates the easy-hint counter text to its new value and, when the layout has
 * one, also animates the easy-hint icon.
 */
package app.game.animation;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

public class EasyHintRunnable implements Runnable
{
    public final int textId;
    public final int[] positions;

    public final TextViewCustom hintText;
    public final ConstraintLayout layout;
    public final AbstractActivity activity;

    public EasyHintRunnable(AbstractActivity activity, TextViewCustom hintText, int textId, int[] positions, ConstraintLayout layout)
    {
        this.activity = activity;
        this.hintText = hintText;
        this.textId = textId;
        this.positions = positions;
        this.layout = layout;
    }

    @Override
    public void run()
    {
        // positions[0] holds the easy-hint value. SmartHintRunnable reads positions[1] from the
        // same kind of array, so here the array needs at least one element.
        activity.animateCounter(hintText, textId, positions[0], 700);

        ImageView anchorImage = layout.findViewById(R.id.easy_hint_image);

        // If the icon is absent from the layout, only the counter animates.
        if (anchorImage != null)
        {
            AbstractActivity.animateHintIcon(activity, anchorImage);
        }
    }
}
