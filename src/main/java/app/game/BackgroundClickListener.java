/*
 * Dismisses the options fragment when its background image is clicked. Once the fragment has no
 * context, the activity passed is null and nothing happens.
 */
package app.game;

import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

public class BackgroundClickListener implements View.OnClickListener{

    public final OptionsDialogFragment fragment;

    //receives fragment instance
    public BackgroundClickListener(OptionsDialogFragment context) {
        fragment = context;
    }

    @Override
    public void onClick(View view) {
        OptionsDialogFragment.dismissWithActivity(fragment, (AbstractActivity) fragment.getContext());
    }
}
