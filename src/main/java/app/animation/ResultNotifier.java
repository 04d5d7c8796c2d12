/*
 * The last runnable after RevealStep. While the host is still showing, it passes the
 * HighlightReveal's kind (reached through target.owner) to onSceneStep. A null listener holder or
 * null listener makes it a no-op.
 */
package app.animation;

public class ResultNotifier implements Runnable {

    public final RevealStep target;

    public ResultNotifier(RevealStep owner) {
        this.target = owner;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.target.owner.host)) {
            if (TutorialManager.getSceneListeners(this.target.owner.host) != null)
                if (TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.target.owner.host)) != null)
                    TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.target.owner.host)).onSceneStep(this.target.owner.kind);
        }
    }
}
