package app.alphabet.rules;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Drives the write-word countdown. Ticks do nothing once the fragment has stopped its timer, so
 * stopping it needs no cancel call.
 */
public class WriteTimer extends CountDownTimer{

    public final WriteWordFragment fragment;

    public WriteTimer(WriteWordFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        // Only switches state if the timer is still running, so an earlier stop is not repeated.
        if (fragment.timerRunning) fragment.setTimerState(false);
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        Log.d("verwervrewv", millisUntilFinished + " " + fragment.timerRunning);
        // The second number is shown before it is decremented. A timeLeft of 2 displays 2 and then
        // 1 on the next tick.
        if (fragment.timerRunning) {
            fragment.progressText.setText(String.valueOf(fragment.timeLeft));
            fragment.timeLeft--;
        }
    }
}
