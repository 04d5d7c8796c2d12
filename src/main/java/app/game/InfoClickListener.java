/*
 * On a tap of the report button, dismisses the fragment at once. It then posts a DelayedCloseTask
 * 150 ms later on a Handler bound to the calling thread's looper, so the listener callbacks follow
 * the removal.
 */
package app.game;

import android.os.Handler;
import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.TouchFeedbackListener.OnTapListener;

public class InfoClickListener implements OnTapListener {

    public final OptionsDialogFragment fragment;

    //receives fragment instance
    public InfoClickListener(OptionsDialogFragment context) {
        fragment = context;
    }

    @Override
    public boolean onTap(View view) {

        OptionsDialogFragment.dismissWithActivity(fragment, (AbstractActivity) fragment.getContext());

        new Handler().postDelayed(new DelayedCloseTask(InfoClickListener.this), 150L);

        return false;
    }
}
