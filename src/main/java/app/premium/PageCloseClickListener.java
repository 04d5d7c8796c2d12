/*
 * Routes a tap on a single premium page's close button to dismissAndNotify, with the fragment's
 * current activity, which may be null.
 */
package app.premium;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PageCloseClickListener implements TouchFeedbackListener.OnTapListener {

    public final PremiumPageFragment fragment;

    public PageCloseClickListener(PremiumPageFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTap(View v) {
        fragment.dismissAndNotify(fragment.getActivity());

        return false;
    }
}
