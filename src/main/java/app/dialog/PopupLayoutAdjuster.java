/*
 * Caps the height of the promo-code dialog's content after the first layout pass. If header plus
 * content take at least 75% of the screen height, the content height is set so that the two
 * together take exactly 75%. The host's context must be an Activity for the cast that reads the
 * display metrics.
 */
package app.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.widgets.textview.TextViewCustom;

public class PopupLayoutAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PromoCodeDialog host;
    public final TextViewCustom titleView;
    public final LinearLayout headerLayout;
    public final LinearLayout contentLayout;

    public PopupLayoutAdjuster(PromoCodeDialog host, TextViewCustom titleView,
                               LinearLayout headerLayout, LinearLayout contentLayout) {
        this.host = host;
        this.titleView = titleView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs only once; changing the layout params
        // below starts another layout pass.
        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int headerHeight = headerLayout.getMeasuredHeight();
        int contentHeight = contentLayout.getMeasuredHeight();
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) PromoCodeDialog.getContext(host)).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        // Example: screen 2000px, header 400, content 1300 gives 0.05 × 1700 = 85%, at least 75,
        // so the content becomes 2000 − 400 − 500 = 1100 and the total is 1500, which is 75%.
        float headerPct = ((float) 100 / height) * ((float) headerHeight + contentHeight);

        if (headerPct >= 75) {
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            lp.height = height - headerHeight - (int) (((float) height / 100) * 25);
            contentLayout.setLayoutParams(lp);
        }
    }
}
