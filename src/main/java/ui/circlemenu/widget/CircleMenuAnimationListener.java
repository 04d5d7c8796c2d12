/*
 * Marks the circle menu's layout as not ready while an attached animation runs, and as ready once
 * it ends, so code checking that flag waits for the animation.
 */
package ui.circlemenu.widget;

import android.view.animation.Animation;

import com.norvotix.widgets.circleMenu.CircleMenuView;

public class CircleMenuAnimationListener implements Animation.AnimationListener
{

	public final CircleMenuView menu;

	public CircleMenuAnimationListener(CircleMenuView menu)
	{
		this.menu = menu;
	}


	@Override
	public void onAnimationStart(Animation animation)
	{
		CircleMenuView.setLayoutReady(menu, false);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
	@Override
	public void onAnimationEnd(Animation animation)
	{
		CircleMenuView.setLayoutReady(menu, true);
	}

}
