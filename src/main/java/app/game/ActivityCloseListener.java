/*
 * Closes the options fragment when its cancel button is tapped, passing the fragment's context as
 * the activity. If the fragment has no context, dismissFragment gets null and returns without
 * doing anything.
 */
package app.game;

import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.TouchFeedbackListener.OnTapListener;

public class ActivityCloseListener implements OnTapListener {

    public final OptionsDialogFragment fragment;

    //receives fragment instance
    public ActivityCloseListener(OptionsDialogFragment context) {
        fragment = context;
    }

    @Override
    public boolean onTap(View view) {
        OptionsDialogFragment.dismissWithActivity(fragment, (AbstractActivity) fragment.getContext());

        return false;
    }
}
