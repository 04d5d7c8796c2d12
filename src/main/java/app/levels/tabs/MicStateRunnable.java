/*
 * Final link of the mic pulse chain: posted by MicPulseRunnable, it calls animateChild(4) on the
 * shared mic view.
 */
package app.levels.tabs;

import com.norvotix.widgets.speechMicView;

public class MicStateRunnable implements Runnable {

    public final MicPulseRunnable owner;

    public MicStateRunnable(MicPulseRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.view.animateChild(4);
    }
}
