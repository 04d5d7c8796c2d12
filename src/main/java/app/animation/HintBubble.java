package app.animation;

import android.app.Activity;
import android.widget.Toast;

import com.norvotix.R;

/**
 * The closing hint of a tutorial: tells the user once that the help can be shown again.
 */
public class HintBubble {

    public final Activity activity;

    public HintBubble(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the activity passed here, not the stored field; scene is not read. A finishing
     * activity gets no toast.
     */
    public void show(Activity activity, int scene) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.tutorial_message), Toast.LENGTH_LONG).show();
    }
}
