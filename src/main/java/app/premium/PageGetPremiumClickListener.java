/*
 * Routes a tap on a single premium page's get-premium button to dismissWithDelay, passing the
 * fragment's activity, which may be null.
 */
package app.premium;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PageGetPremiumClickListener implements TouchFeedbackListener.OnTapListener {

    public final PremiumPageFragment fragment;

    public PageGetPremiumClickListener(PremiumPageFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTap(View v) {
        fragment.dismissWithDelay(fragment.getActivity());
        return false;
    }
}
