/*
 * Sizes the circle menu once its first global layout pass completes, giving it LinearLayout
 * parameters whose width and height both equal the menu's circle size.
 */
package ui.circlemenu.widget;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.widgets.circleMenu.CircleMenuView;

public class CircleMenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final CircleMenuView menu;

	public CircleMenuLayoutListener(CircleMenuView menu)
	{
		this.menu = menu;
	}


	@Override
	public void onGlobalLayout() {

        // Unregisters first because the setLayoutParams below starts another layout pass, which
        // would otherwise call this listener again.
        menu.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CircleMenuView.getCircleSizeOf(menu),
        CircleMenuView.getCircleSizeOf(menu));
		menu.setLayoutParams(params);
	}
}
