/*
 * The last runnable of the letter sequence. While the host is still showing, it calls onSceneStep
 * with the highlighter's index rather than its kind. It does nothing when the listener holder or
 * its listener is null.
 */
package app.animation;

public class LetterNotifier implements Runnable {
    public final LetterRevealStep owner;

    public LetterNotifier(LetterRevealStep owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.owner.owner.host)) {
            if (TutorialManager.getSceneListeners(this.owner.owner.host) != null)
                if (TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.owner.owner.host)) != null)
                    TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.owner.owner.host)).onSceneStep(this.owner.owner.index);
        }
    }
}
