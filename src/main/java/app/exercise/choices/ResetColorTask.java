package app.exercise.choices;

import android.content.Context;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

/**
 * Runnable that resets the text color of a TextView to black.
 */
public class ResetColorTask implements Runnable {

    private final ChoiceExerciseFragment owner;
    private final TextViewCustom textView;
    private final Context context;

    /**
     * Creates a task that resets the TextView color.
     *
     * @param owner   Reference to the host ChoiceExerciseFragment
     * @param textView The TextView to update
     * @param context  Context used for accessing color resources
     */
    public ResetColorTask(ChoiceExerciseFragment owner, TextViewCustom textView, Context context) {
        this.owner = owner;
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void run() {
        // Uses the context passed in; the owner isn't consulted.
        textView.setTextColor(
                context.getResources().getColor(R.color.black)
        );
    }
}
