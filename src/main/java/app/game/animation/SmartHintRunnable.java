/*
 * Deferred step that animates the smart-hint counter text to its new value and, when the layout
 * has one, also animates the smart-hint icon.
 */
package app.game.animation;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

public class SmartHintRunnable implements Runnable
{
    public final int textId;
    public final int[] positions;

    public final TextViewCustom hintText;
    public final ConstraintLayout layout;
    public final AbstractActivity activity;

    public SmartHintRunnable(AbstractActivity activity, TextViewCustom hintText, int textId, int[] positions, ConstraintLayout layout)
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
        // positions[1] holds the smart-hint value and positions[0] the easy-hint one, so here the
        // array needs at least two elements.
        activity.animateCounter(hintText, textId, positions[1], 700);

        ImageView anchorImage = layout.findViewById(R.id.smart_hint_image);

        // If the icon is absent from the layout, only the counter animates.
        if (anchorImage != null)
        {
            AbstractActivity.animateHintIcon(activity, anchorImage);
        }
    }
}
