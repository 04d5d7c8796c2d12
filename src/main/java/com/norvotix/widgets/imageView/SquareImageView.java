/*
 * Constrains an image view to a square by shrinking the longer measured side to match the shorter
 * one; a view already square keeps its measured size.
 */
package com.norvotix.widgets.imageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the normal measure, so it only overrides the result. E.g. 300 × 200 becomes
        // 200 × 200, and 150 × 400 becomes 150 × 150.
        if (getMeasuredHeight() < getMeasuredWidth())
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());//set the ImageView x and y equal each others
        else if (getMeasuredWidth() < getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
