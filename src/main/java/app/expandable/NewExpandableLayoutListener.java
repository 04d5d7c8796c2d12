/*
 * A one-shot global layout listener: on the first layout pass it removes the listener stored on
 * the layout, then reports onEnd and either onExpanded or onCollapsed according to the layout's
 * expanded flag.
 */
package app.expandable;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.norvotix.widgets.expendableLayoutExtends.NewExpandableRelativeLayout;

public class NewExpandableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final NewExpandableRelativeLayout layout;

	public NewExpandableLayoutListener(NewExpandableRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		// removeOnGlobalLayoutListener only exists from Jelly Bean on, so older versions need the
		// deprecated name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			//noinspection deprecation
			layout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(NewExpandableRelativeLayout.getLayoutListener(layout));
		} else {
			layout.getViewTreeObserver()
					.removeOnGlobalLayoutListener(NewExpandableRelativeLayout.getLayoutListener(layout));
		}
		NewExpandableRelativeLayout.getCallbacks(layout).onEnd();
		if (NewExpandableRelativeLayout.isExpanded(layout)) {
			NewExpandableRelativeLayout.getCallbacks(layout).onExpanded();
		} else {
			NewExpandableRelativeLayout.getCallbacks(layout).onCollapsed();
		}
	}

}
