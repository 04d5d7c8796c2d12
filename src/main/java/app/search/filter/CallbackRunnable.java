/*
 * When run, asks FilterMainFragment to set up its key listener for the owner.
 */
package app.search.filter;

public class CallbackRunnable implements Runnable {
    public final FilterMainFragment owner;
    public CallbackRunnable(FilterMainFragment owner) { this.owner = owner; }
    @Override public void run() { FilterMainFragment.invokeSetupKeyListener(owner); }
}
