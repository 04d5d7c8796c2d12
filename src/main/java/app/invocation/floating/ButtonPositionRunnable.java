/*
 * Positions the controller's side view so that its right edge meets the floating container's left
 * edge and it is centred vertically in the container's upper band. The margins are recomputed from
 * the current container params and the side view's measured size, then applied to the side view.
 */
package app.invocation.floating;

import android.widget.FrameLayout;

/**
 * Places the side view just left of the floating container.
 */
public class ButtonPositionRunnable implements Runnable {

    public final RecordingButtonController presenter;
    public final FrameLayout.LayoutParams layoutParams;

    public ButtonPositionRunnable(RecordingButtonController presenter, FrameLayout.LayoutParams layoutParams) {
        this.presenter = presenter;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        // The left margin puts the side view's right edge at the container's left edge.
        layoutParams.leftMargin = RecordingButtonController.getContainerParams(presenter).leftMargin - RecordingButtonController.getSideView(presenter).getWidth();
        layoutParams.rightMargin = RecordingButtonController.getScreenWidth(presenter) - RecordingButtonController.getContainerParams(presenter).leftMargin;
        // Centres the view in the first (height + offset) / 2 pixels. Example: top 100, height 80,
        // offset 20, view height 30 gives ((100 / 2) - 30) / 2 = 10, so topMargin is 110, with
        // integer division throughout.
        layoutParams.topMargin = RecordingButtonController.getContainerParams(presenter).topMargin + ((RecordingButtonController.getContainerParams(presenter).height + RecordingButtonController.getVerticalOffset(presenter)) / 2 - RecordingButtonController.getSideView(presenter).getHeight()) / 2;
        // The view's size comes from getWidth and getHeight, which read 0 until the view has been
        // laid out.
        RecordingButtonController.getSideView(presenter).setLayoutParams(layoutParams);
    }
}
