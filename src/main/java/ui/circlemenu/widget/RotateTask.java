/*
 * When run, applies a wave layout at the stored angle using the menu's inactive, active and know
 * progress values, then updates the center image with the stored velocity; both values are fixed
 * at construction.
 */
package ui.circlemenu.widget;

import com.norvotix.widgets.circleMenu.CircleMenuView;

public class RotateTask implements Runnable {

	public final CircleMenuView.CircleView touchHandler;
	public final float angle;
	public final float velocity;

	public RotateTask(CircleMenuView.CircleView touchHandler, float angle, float velocity) {
		this.touchHandler = touchHandler;
		this.angle = angle;
		this.velocity = velocity;
	}

	@Override
	public void run() {
		CircleMenuView.CircleView.addWaveLayout(touchHandler, CircleMenuView.getInactiveProgress(touchHandler.menu),
				CircleMenuView.getActiveProgress(touchHandler.menu),
				CircleMenuView.getKnowProgress(touchHandler.menu), angle);

		CircleMenuView.CircleView.applyCenterImage(touchHandler, velocity);
	}
}
