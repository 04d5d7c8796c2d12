/*
 * Advances the menu's highlighted section one step per run, wrapping to the first. It then sets
 * the selected and drawn section, redraws the view, reports the highlighted item's position to the
 * selection listener and asks postSelection for another step after 1500 ms.
 */
package ui.circlemenu.widget;

import com.norvotix.widgets.circleMenu.CircleMenuView;

public class ItemSwitchTask implements Runnable {

	public final CircleMenuView.CircleView touchHandler;

	public ItemSwitchTask(CircleMenuView.CircleView touchHandler) {
		this.touchHandler = touchHandler;
	}

	@Override
	public void run() {

		// A starting value of -1 becomes section 0; with 4 sections the runs go 0, 1, 2, 3, 0. The
		// section also indexes getListItems, so the list must have at least as many items as there
		// are sections.
		if (CircleMenuView.getLastSection(touchHandler.menu) == -1) {
			CircleMenuView.setLastSection(touchHandler.menu, 0);
		} else {
			
			if (CircleMenuView.getLastSection(touchHandler.menu) < CircleMenuView.getSections(touchHandler.menu) - 1) {
				CircleMenuView.getAndIncrementLastSection(touchHandler.menu);
			} else {
				CircleMenuView.setLastSection(touchHandler.menu, 0);
			}
		}

		CircleMenuView.setSelectedPosition(touchHandler.menu, CircleMenuView.getLastSection(touchHandler.menu));
		CircleMenuView.setDrawSection(touchHandler.menu, CircleMenuView.getLastSection(touchHandler.menu));

		touchHandler.invalidate();

		CircleMenuView.SelectionListenerHolder.getListener(touchHandler.menu.listenerInfo)
		.onItemHighlighted(CircleMenuView.getListItems(touchHandler.menu)
				.get(CircleMenuView.getLastSection(touchHandler.menu))
				.getPosition());

		CircleMenuView.CircleView.postSelection(touchHandler, 1500L);
	}
}
