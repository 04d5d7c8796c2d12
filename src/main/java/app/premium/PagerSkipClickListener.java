/*
 * Routes a tap on the pager screen's skip button to dismissAndNotify, the same path the close
 * button and back key take.
 */
package app.premium;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PagerSkipClickListener implements TouchFeedbackListener.OnTapListener {
    public final PremiumPagerFragment fragment;

    public PagerSkipClickListener(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTap(View v) {
        fragment.dismissAndNotify(fragment.getActivity());
        return false;
    }
}
