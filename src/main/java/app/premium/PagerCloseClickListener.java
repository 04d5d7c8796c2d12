/*
 * Routes a tap on the pager screen's close button to the fragment's dismissAndNotify, passing its
 * activity, which is null once the fragment is detached.
 */
package app.premium;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PagerCloseClickListener implements TouchFeedbackListener.OnTapListener {

    public final PremiumPagerFragment fragment;

    public PagerCloseClickListener(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTap(View v) {
        fragment.dismissAndNotify(fragment.getActivity());

        return false;
    }
}
