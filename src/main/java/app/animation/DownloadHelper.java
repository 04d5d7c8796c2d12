/*
 * Steps a tutorial overlay through a fixed list of scene ids, one per filter call, sending each to
 * the TutorialManager method for its kind. The cursor next persists across calls, so each listed
 * scene starts once, in order.
 */
package app.animation;

import java.util.ArrayList;

import app.alphabet.model.search.Highlight;

/**
 * The scene listener of a type-4 tutorial: each time a step reports that it finished, the next
 * scene of the list is started, in the list's order; the end scene takes the hand back.
 */
public class DownloadHelper implements TutorialManager.SceneFilter {

    public final TutorialManager overlay;
    public final ArrayList<Integer> listOrder;
    public final Highlight sentenceParts;
    public final int tag;
    public final boolean muted;
    /**
     * Index of the next scene to start in listOrder; it only grows and is never reset.
     */
    private int next;

    public DownloadHelper(TutorialManager overlay, ArrayList<Integer> listOrder, Highlight sentenceParts, int tag, boolean muted) {
        this.overlay = overlay;
        this.listOrder = listOrder;
        this.sentenceParts = sentenceParts;
        this.tag = tag;
        this.muted = muted;
    }

    @Override
    public boolean filter(int finishedScene) {
        // Returns false once the overlay is no longer showing or every listed scene has been
        // started.
        if (!TutorialManager.isShowingOf(overlay) || next >= listOrder.size()) {
            return false;
        }
        // The cursor advances before dispatch; with listOrder [5, 9], the first call highlights
        // the word and the second schedules the pointer.
        int scene = listOrder.get(next++);
        switch (scene) {
            case 5:
                overlay.highlightWord(scene, sentenceParts, tag, muted);
                break;
            case 6:
                overlay.scheduleHighlightStep(scene, sentenceParts, tag, muted);
                break;
            case 7:
            case 8:
                overlay.scheduleSpanStepDelayed(scene, sentenceParts, tag, scene, muted);
                break;
            case 9:
                overlay.schedulePointerDelayed(scene, tag, muted);
                break;
            case 10:
            case 11:
                overlay.scheduleScaleDelayed(scene, tag, scene, muted);
                break;
            // Any id other than 5 to 11 goes to the hand scene.
            default:
                overlay.scheduleHandDelayed(muted, scene);
                break;
        }
        return true;
    }
}
