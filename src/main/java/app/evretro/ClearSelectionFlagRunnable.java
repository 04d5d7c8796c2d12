/*
 * GameMenuFragment.updateSelection posts this 300 ms after a caption change to lower its
 * selectionPending flag.
 */
package app.evretro;

public class ClearSelectionFlagRunnable implements Runnable {

    public final GameMenuFragment fragment;

    public ClearSelectionFlagRunnable(GameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.selectionPending = false;
    }
}
