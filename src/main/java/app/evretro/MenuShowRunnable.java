/*
 * Posted 400 ms after view creation on the animated path, this turns on auto-selection and then
 * shows and builds the circle menu, doing nothing if circleMenu is null.
 */
package app.evretro;

import android.view.View;

public class MenuShowRunnable implements Runnable {

    public final GameMenuFragment fragment;

    public MenuShowRunnable(GameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.circleMenu != null) {
            this.fragment.circleMenu.setAutoSelection(true);
            this.fragment.circleMenu.setVisibility(View.VISIBLE);
            this.fragment.circleMenu.buildCircle();
        }
    }
}
