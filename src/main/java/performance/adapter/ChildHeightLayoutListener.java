/*
 * One-shot layout callback that sets the app pager's height from the measured height of its first
 * page once that page is laid out. TabSetupRunnable registers it, and it reaches the pager and the
 * adapter's context through that runnable.
 */
package performance.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.R;

public class ChildHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TabSetupRunnable tabSetup;
    public final View childView;

    public ChildHeightLayoutListener(TabSetupRunnable tabSetup, View childView) {
        this.tabSetup = tabSetup;
        this.childView = childView;
    }

    @Override
    public void onGlobalLayout() {
        // It is unregistered first so that the height change below, which causes another layout
        // pass, does not call it again.
        childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // size the pager to its first page plus the normal padding
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabSetup.holder.getGraphAppsPager().getLayoutParams();
        // The pager must sit in a LinearLayout for this cast. For example, a 400 px page with 16
        // px of padding gives a 416 px pager.
        params.height = childView.getMeasuredHeight() + PerformanceAdapter.getContext(tabSetup.adapter).getResources().getDimensionPixelSize(R.dimen.padding_normal);
        tabSetup.holder.getGraphAppsPager().setLayoutParams(params);
        Log.d("jhgdfjhgjkgkh", " childView.getMeasuredHeight() " + childView.getMeasuredHeight());
    }
}
