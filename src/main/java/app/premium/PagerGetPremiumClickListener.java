/*
 * Routes a tap on the pager screen's get-premium button to dismissWithDelay, passing the
 * fragment's activity, which may be null.
 */
package app.premium;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PagerGetPremiumClickListener implements TouchFeedbackListener.OnTapListener {

    public final PremiumPagerFragment fragment;

    public PagerGetPremiumClickListener(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTap(View v) {
        fragment.dismissWithDelay(fragment.getActivity());
        return false;
    }
}
