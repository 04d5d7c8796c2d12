/*
 * Clears the fragment's promoPending flag so the promo-code row can open its dialog again; the
 * click handler runs it 500 ms after showing that dialog.
 */
package app.more.menu;

public class ResetFlagRunnable implements Runnable {
    public final MoreMenuItemClickHandler handler;

    public ResetFlagRunnable(MoreMenuItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        MoreMenuParentFragment.accessSetPromoPending(handler.fragment, false);
    }
}
