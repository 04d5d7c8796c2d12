/*
 * Runs after the delay set by InfoClickListener and notifies listeners in a fixed order: first the
 * dismiss listener's no-argument onOptionDismissed, then the change listener's onOptionSelected.
 * Each call is skipped when the holder or that listener is null.
 */
package app.game;

public class DelayedCloseTask implements Runnable {

    public final InfoClickListener owner;

    // accept the parent reference
    public DelayedCloseTask(InfoClickListener parent) {
        owner = parent;
    }

    @Override
    public void run() {
        if(OptionsDialogFragment.getListeners(this.owner.fragment) != null && OptionsDialogFragment.ListenerHolder.getHideListener(OptionsDialogFragment.getListeners(this.owner.fragment)) != null) {
            OptionsDialogFragment.ListenerHolder.getHideListener(OptionsDialogFragment.getListeners(this.owner.fragment)).onOptionDismissed();
        }
        if(OptionsDialogFragment.getListeners(this.owner.fragment) != null && OptionsDialogFragment.ListenerHolder.getInfoListener(OptionsDialogFragment.getListeners(this.owner.fragment)) != null) {
            OptionsDialogFragment.ListenerHolder.getInfoListener(OptionsDialogFragment.getListeners(this.owner.fragment)).onOptionSelected();
        }
    }
}
