/*
 * Starts a circular reveal or hide on a view at its next draw; on API levels below Lollipop, or
 * with a null view, it does nothing.
 */
package app.reveal;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class RevealHelper
{
    public RevealHelper() {
    }

    public void startReveal(View hideView, boolean reveal, FragmentManager fragmentManager, String tag) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && hideView != null) {
            // Hiding the view first keeps it from showing at full size before the expanding reveal
            // starts.
            if(reveal)
                hideView.setVisibility(View.INVISIBLE);

            hideView.getViewTreeObserver().addOnPreDrawListener(new RevealPreDrawListener(this, hideView, reveal, fragmentManager, tag));
        }
    }
}
