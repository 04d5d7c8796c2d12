/*
 * Counts down to an offer's end time, measured against AppUtils.getServerTime, and shows the
 * remaining hours, minutes and seconds in a text view. The constructor either starts an
 * OfferCountDownTimer ticking once a second or, when the end has already passed, writes zeros at
 * once. The timer reads the finish listener through getListener on each call, so a listener set
 * after construction is still used.
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.Date;

public class HotOfferTimer {

    public OnFinishListener listener;
    /**
     * Stays null when the end time had passed at construction, which is why cancelTimer and
     * startTimer check it first.
     */
    public CountDownTimer timer;

    public interface OnFinishListener {
        void onFinished();
    }

    public HotOfferTimer(Context context, TextViewCustom timerText, long serverTime, long endTime) {
        long curTime = AppUtils.getServerTime();

        Date endDate = new Date(endTime - serverTime + serverTime);
        if (endDate.getTime() >= curTime) {
            this.timer = new OfferCountDownTimer(this, endDate.getTime() - curTime, 1000L, context, timerText, endDate);
            this.timer.start();
        } else {
            if (timerText != null) {
                timerText.setText(context.getResources().getString(R.string.store_courses_hot_offer_timer_values, "00", "00", "00"));
            }
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    public static OnFinishListener getListener(HotOfferTimer timer) {
        return timer.listener;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }
}
