/*
 * Sends a tap on a single premium page's skip button to dismissAndNotify, the same path the close
 * button takes.
 */
package app.premium;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PageSkipClickListener implements TouchFeedbackListener.OnTapListener {
    public final PremiumPageFragment fragment;

    public PageSkipClickListener(PremiumPageFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTap(View v) {
        fragment.dismissAndNotify(fragment.getActivity());
        return false;
    }
}
