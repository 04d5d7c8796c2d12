/*
 * Image view that takes the width its parent measures and turns itself into a short, wide strip
 * sized from that width.
 */
package com.norvotix.widgets.battery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class batteryImageView extends AppCompatImageView {

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // resize margin as scale of width
        int margin = (int)(0.10f * width);
        // For a measured width of 200, margin is 20, so the view becomes 120 wide and 70 tall; the
        // height uses the original width.
        setMeasuredDimension(width - (int)(margin * 4f), (int)(width * 0.35f));
    }

    public batteryImageView(Context context) {
        super(context);
    }

    public batteryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public batteryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
