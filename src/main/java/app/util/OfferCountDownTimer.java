/*
 * Drives the once-a-second display for HotOfferTimer: each tick compares the device clock with
 * endDate and writes hours, minutes and seconds into the text view. A tick after endDate, and
 * onFinish, both write zeros and call the owner's listener. The listener is fetched from the owner
 * each time, so it may be set after the timer starts.
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.Date;
import java.util.Locale;

public class OfferCountDownTimer extends CountDownTimer {

    public final HotOfferTimer owner;
    public final Context context;
    public final TextViewCustom timerText;
    public final Date endDate;

    public OfferCountDownTimer(HotOfferTimer owner, long millisInFuture, long countDownInterval, Context context, TextViewCustom timerText, Date endDate) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.context = context;
        this.timerText = timerText;
        this.endDate = endDate;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Without a context or view there is nothing to draw, so the owning timer is stopped.
        if (context == null || timerText == null) {
            owner.cancelTimer();
            return;
        }
        try {
            Date curDate = new Date();
            if (curDate.after(endDate)) {
                timerText.setText(context.getResources().getString(R.string.store_courses_hot_offer_timer_values, "00", "00", "00"));
                if (HotOfferTimer.getListener(owner) != null) {
                    HotOfferTimer.getListener(owner).onFinished();
                }
                return;
            }

            long diff = endDate.getTime() - curDate.getTime();
            // Whole days are taken off first so the hour field stays under 24; 3,725,000 ms left
            // gives 1 h, 2 min, 5 s, shown as 01, 02, 05.
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);
            diff -= minutes * (60 * 1000);
            long seconds = diff / 1000;
            timerText.setText(context.getResources().getString(R.string.store_courses_hot_offer_timer_values, String.format(Locale.getDefault(), "%02d", hours), String.format(Locale.getDefault(), "%02d", minutes), String.format(Locale.getDefault(), "%02d", seconds)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        TextView text = timerText;
        if (text != null)
            text.setText(context.getResources().getString(R.string.store_courses_hot_offer_timer_values, "00", "00", "00"));
        if (HotOfferTimer.getListener(owner) != null) {
            HotOfferTimer.getListener(owner).onFinished();
        }
    }
}
