/*
 * Reports a finished scene step. While the overlay is still showing and both the listener holder
 * and its listener are non-null, it calls onSceneStep with the owner's bubbleKind; otherwise it
 * does nothing.
 */
package app.animation;

public class ImageNotifier implements Runnable {

    public final HintShowTask owner;

    public ImageNotifier(HintShowTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.owner.overlay)) {
            if (TutorialManager.getSceneListeners(this.owner.overlay) != null)
                if (TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.owner.overlay)) != null)
                    TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(this.owner.overlay)).onSceneStep(this.owner.bubbleKind);
        }
    }
}
