/*
 * Deferred step that asks the host activity to move to the next game for the fragment's scene code
 * and game index, then clears the fragment's open-next-game flag.
 */
package app.evretro;

public class DelayedPlayRunnable implements Runnable {

    public final BaseEvreTro fragment;
    public final long delay;

    public DelayedPlayRunnable(BaseEvreTro fragment, long delay) {
        this.fragment = fragment;
        this.delay = delay;
    }

    @Override
    public void run() {


        // Any non-zero delay is passed on as true.
        this.fragment.activityRef.get().moveToNextGame(BaseEvreTro.getSceneCode(this.fragment), this.fragment.gameIndex, null, null, delay != 0);
        BaseEvreTro.setShouldOpenNextGame(this.fragment, false);

    }
}
