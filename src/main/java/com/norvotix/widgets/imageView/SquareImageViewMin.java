/*
 * Forces an image view into a square whose side is the smaller of its two measured sides, applied
 * after the normal ImageView measurement.
 */
package com.norvotix.widgets.imageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageViewMin extends AppCompatImageView {

    public SquareImageViewMin(Context context) {
        super(context);
    }


    public SquareImageViewMin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewMin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A taller view takes its width, e.g. 180 × 320 becomes 180 × 180. Otherwise, including
        // equal sides, the height is used, e.g. 400 × 250 becomes 250 × 250.
        if (getMeasuredHeight() > getMeasuredWidth()) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        } else if (getMeasuredWidth() >= getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());//set the ImageView x and y equal each others
        }
    }
}
