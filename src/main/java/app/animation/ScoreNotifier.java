/*
 * The last runnable after SpanRevealStep. While the host is still showing, it passes the
 * SpanHighlighter's kind (reached through owner.host) to onSceneStep. A null listener holder or
 * null listener makes it a no-op.
 */
package app.animation;

public class ScoreNotifier implements Runnable {

    public final SpanRevealStep owner;

    public ScoreNotifier(SpanRevealStep owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.owner.host.host)) {
            if (TutorialManager.getSceneListeners(this.owner.host.host) != null)
                if (TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.owner.host.host)) != null)
                    TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.owner.host.host)).onSceneStep(this.owner.host.kind);
        }
    }
}
