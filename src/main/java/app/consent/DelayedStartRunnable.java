/*
 * Runs one second after the fragment's first onStart. Marking it started stops later onStart calls
 * from posting another run; it then notifies onPagePrepared.
 */
package app.consent;

public class DelayedStartRunnable implements Runnable{

    //variables
    public final ConsentDialogFragment fragment;

    //constructor
    public DelayedStartRunnable(ConsentDialogFragment fragment){
        this.fragment = fragment;
    }

    //methods
    @Override
    public void run() {
        ConsentDialogFragment.setStarted(fragment, true);
        ConsentDialogFragment.notifyPagePrepared(fragment);
    }

}
