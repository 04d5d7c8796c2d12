/*
 * When the system UI becomes visible again, that is when the visibility equals
 * SYSTEM_UI_FLAG_VISIBLE, the circle view's selection state is reset to -1; every change is also
 * logged at debug level.
 */
package ui.circlemenu.widget;

import android.util.Log;
import android.view.View;

import com.norvotix.widgets.circleMenu.CircleMenuView;

public class CircleMenuUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	public final CircleMenuView.CircleView touchHandler;
	public final CircleMenuView menu;

	public CircleMenuUiVisibilityListener(CircleMenuView.CircleView touchHandler,
			CircleMenuView menu)
	{
		this.touchHandler = touchHandler;
		this.menu = menu;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {

		Log.d("dffdsjkfekwrfw",visibility+" ");

		if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {

			CircleMenuView.CircleView.setSelectionState(touchHandler, -1);
		}

	}

}
