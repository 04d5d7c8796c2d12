package app.animation;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.norvotix.R;

import java.util.ArrayList;

/**
 * Starts the tutorial once the screen has been measured: puts the pointing hand at its resting
 * place by the right edge, fades it in and runs the scene list (type 4) or the single step of the
 * letter screen (no scene list).
 */
public class StepSequenceRunnable implements Runnable {

    public final TutorialManager overlay;
    public final Activity activity;
    public final ArrayList<Integer> listOrder;

    public StepSequenceRunnable(TutorialManager overlay, Activity activity, ArrayList<Integer> listOrder) {
        this.overlay = overlay;
        this.activity = activity;
        this.listOrder = listOrder;
    }

    @Override
    public void run() {
        // The tutorial may have closed before the screen was measured; then nothing starts.
        if (!TutorialManager.isShowingOf(overlay)) {
            return;
        }
        ImageView pointer = TutorialManager.getPointerView(overlay);
        // The hand view is created once and reused on later runs.
        if (pointer == null) {
            pointer = new ImageView(activity);
            pointer.setImageResource(R.drawable.tut_hand);
            // -2 is WRAP_CONTENT for both width and height.
            TutorialManager.getOverlayView(overlay).addView(pointer, -2, -2);
            TutorialManager.setPointerView(overlay, pointer);
        }
        // Same resting place as BeeRepeatTask returns the hand to.
        pointer.setX(TutorialManager.getScreenWidth(overlay) - TutorialManager.getDrawableWidth(overlay));
        // When tablete is 1 the hand sits at 70% of the screen height, else at 50%: a 1920 px
        // screen gives 1344 or 960.
        pointer.setY(TutorialManager.getScreenHeight(overlay) * (activity.getResources().getInteger(R.integer.tablete) == 1 ? 0.7f : 0.5f));
        AlphaAnimation fade = new AlphaAnimation(0, 1);
        fade.setDuration(600);
        pointer.startAnimation(fade);

        // Dialog-mode replays mark no scene as seen and end on the hint instead of closing.
        boolean dialogMode = TutorialManager.isDialogModeOf(overlay);
        // A scene list runs its steps in list order; without one, only the single step is
        // scheduled.
        if (listOrder != null) {
            overlay.runSteps(listOrder, TutorialManager.getSceneData(overlay), TutorialManager.getSceneStep(overlay), dialogMode);
        } else {
            overlay.scheduleStepDelayed(TutorialManager.getSceneStep(overlay), dialogMode);
        }
    }
}
