/*
 * Runnable that goes through its HintClickListener's owner and notifies the activity with the id
 * of the sound word at the current index. It does this only if that list exists and the index is
 * in range.
 */
package app.alphabet.rules;

public class DelayedPlayTask implements Runnable {
    public final HintClickListener owner;

    public DelayedPlayTask(HintClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.soundWords != null && owner.owner.index < owner.owner.soundWords.size()) {
            owner.owner.notifyActivity(owner.owner.soundWords.get(owner.owner.index).getId(), false, 500);
        }
    }
}
