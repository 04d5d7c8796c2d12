/*
 * Runnable that, when run, asks the owning transfer fragment to reload flowers with the fragment's
 * current context.
 */
package app.more.menu;

public class ContextRefreshRunnable implements Runnable {

    private final TransferFragment owner;

    public ContextRefreshRunnable(final TransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callLoadFlowers(owner.getContext());
    }

}
