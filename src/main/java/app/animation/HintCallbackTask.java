package app.animation;

/**
 * Scheduled after the pointer flight of {@link BeeFlyTask}; passes the
 * step's extra value to the {@link app.animation.TutorialManager.SceneListeners}
 * listener while the tutorial is still showing.
 */
public class HintCallbackTask implements Runnable {

    public final BeeFlyTask flyTask;

    public HintCallbackTask(BeeFlyTask flyTask) {
        this.flyTask = flyTask;
    }

    @Override
    public void run() {
        // The listener is called only while the tutorial is still showing and both the holder and
        // its listener are non-null.
        if (TutorialManager.isShowingOf(flyTask.tagTask.overlay) && TutorialManager.getSceneListeners(flyTask.tagTask.overlay) != null &&
                TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(flyTask.tagTask.overlay)) != null) {
            TutorialManager.SceneListeners.getListener(TutorialManager.getSceneListeners(flyTask.tagTask.overlay)).onHintFinished(flyTask.tagTask.extra);
        }
    }
}
