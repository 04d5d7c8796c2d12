package app.alphabet.rules;

import android.view.View;

/**
 * @brief  Clears the fragment's flag on click when it is set
 *
 */
public class DismissOnClickListener implements View.OnClickListener { 
    
    private final WriteWordFragment owner;
    public DismissOnClickListener(WriteWordFragment owner) {
        this.owner = owner;
    }
    @Override public void onClick(View view) {
        // Only clears the timer-running flag; does nothing when it is already false.
        if (WriteWordFragment.isTimerRunning(owner)) {
            WriteWordFragment.setTimerRunning(owner, false);
        }
    }
    
}
