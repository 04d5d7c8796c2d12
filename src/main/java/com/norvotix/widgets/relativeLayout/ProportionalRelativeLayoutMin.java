/*
 * Makes a RelativeLayout square: after the normal RelativeLayout measure pass, both measured
 * dimensions are set to the smaller side, or to the larger side when the smaller one is zero.
 */
package com.norvotix.widgets.relativeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProportionalRelativeLayoutMin extends RelativeLayout {

    public ProportionalRelativeLayoutMin(Context context) {
        super(context);
    }

    public ProportionalRelativeLayoutMin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalRelativeLayoutMin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = super.getMeasuredWidth();
        int height = super.getMeasuredHeight();

        int calcSize;

        // Example: 300x200 becomes 200x200, 300x0 becomes 300x300, and equal sides keep the width,
        // so a zero side never collapses the view.
        if (width > height){
            if (height > 0){
                calcSize = height;
            } else {
                calcSize = width;
            }
        } else {
            if (width > 0){
                calcSize = width;
            } else {
                calcSize = height;
            }
        }

        setMeasuredDimension(calcSize, calcSize);
    }

}
