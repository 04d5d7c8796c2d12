/*
 * Makes an image view square by growing its shorter measured side to the longer one, so the view
 * may exceed the space it was measured into; equal sides are left alone.
 */
package com.norvotix.widgets.imageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageViewMax extends AppCompatImageView {
    public SquareImageViewMax(Context context) {
        super(context);
    }

    public SquareImageViewMax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewMax(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the larger side after the normal measure. E.g. 300 × 200 becomes 300 × 300, and
        // 120 × 500 becomes 500 × 500.
        if (getMeasuredHeight() > getMeasuredWidth())
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());//set the ImageView x and y equal each others
        else if (getMeasuredWidth() > getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
