/*
 * Gives the store fragment's toolbar view the display height minus the measured height of a given
 * layout, computed on the first global layout pass after that layout has been measured. Example: a
 * display 1920 pixels high and a layout measured at 400 pixels give the toolbar a height of 1520
 * pixels.
 */
package app.more.menu;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.activities.MainActivity;

public class FullHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final StoreFragment storeFragment;
    public final LinearLayout textInputLayout;

    public FullHeightLayoutListener(StoreFragment fragment, LinearLayout layout) {
        storeFragment = fragment;
        textInputLayout = layout;
    }

    @Override
    public void onGlobalLayout() {

        // Runs once: the view gets the screen height left below the layout
        textInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        // Skipped while the fragment has no context; the context is cast to MainActivity, so the
        // fragment must be hosted there.
        if (storeFragment.getContext() != null) {
            ((MainActivity) storeFragment.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int heightLeft = displayMetrics.heightPixels - textInputLayout.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = StoreFragment.getToolbar(storeFragment).getLayoutParams();
            layoutParams.height = heightLeft;

            StoreFragment.getToolbar(storeFragment).setLayoutParams(layoutParams);
        }
    }
}
