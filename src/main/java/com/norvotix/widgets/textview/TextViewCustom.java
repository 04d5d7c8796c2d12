/*
 * A text view whose text is read as HTML from a styled attribute and whose size comes from an
 * index mapped to dimension resources. Each constructor reads the attributes, sets the text, then
 * calls applyTextSize. applyTextSize multiplies the chosen pixel size by a preference factor and,
 * when a minimum index is set, turns on uniform auto-sizing between that minimum and the applied
 * size. The size settings stay in fields, so refreshTextSize and the setNewTextSize overloads can
 * apply them again later.
 */
package com.norvotix.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.widget.TextViewCompat;

import com.norvotix.R;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class TextViewCustom extends AppCompatTextView {

    public final int defaultSizeIndex = 1;
    public final int secondarySizeIndex = 2;
    /**
     * Index 13 maps to limiter_text in getSizeDimen; setNewTextSize uses limiterSizeIndex - 2,
     * which is 11, as the minimum when none is set.
     */
    public final int limiterSizeIndex = 13;
    /**
     * A minimum index equal to this value makes applyTextSize skip auto-size setup, even though
     * getSizeDimen also maps 0 to a size.
     */
    public final int noneIndex = 0;
    /**
     * Passed as the unit argument of the auto-size configuration.
     */
    public int sizeUnit;

    public int stepGranularity;
    public int autoScale;
    public int minSizeIndex;

    public int sizeIndex;

    public TextViewCustom(Context context) {
        super(context);
        readAttributes(context, null, 0, R.style.AppTheme);
    }

    /**
     * Returns the multiplier for every computed size: 1 when autoScale is 0, otherwise 1.20 when
     * the stored preference is 2, and 1 for any other value.
     */
    private float getFontSize() {

        if (autoScale == 0) {
            return 1;
        }

        int textDimension = PreferenceStore.getTextFontDimension(getContext());

        switch (textDimension) {
            case 1:
                return 1;
            case 2:
                return 1.20f;
            default:
                return 1;
        }
    }

    /**
     * Reads values by styleable position with these defaults: size index 7 (normal_text_size),
     * minimum 0 (no auto-size), step 1, unit 1, autoScale 1. Text is applied before sizing.
     */
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewCustom, defStyleAttr, defStyleRes);
        String text = a.getString(2);
        sizeIndex = a.getInt(4, 7);
        minSizeIndex = a.getInt(3, 0);
        stepGranularity = a.getInt(1, 1);
        sizeUnit = a.getInt(5, 1);
        autoScale = a.getInt(0, 1);
        a.recycle();

        setTextHtml(text);
        // A size of 0 makes applyTextSize take the size from sizeIndex.
        applyTextSize(0, sizeIndex, minSizeIndex, stepGranularity, sizeUnit);
    }

    /**
     * Applies the stored settings again, so a changed getFontSize factor takes effect.
     */
    public void refreshTextSize() {
        applyTextSize(0, sizeIndex, minSizeIndex, stepGranularity, sizeUnit);
    }

    @Override
    public void onTextChanged(CharSequence text,
                                 int start,
                                 int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Uses an explicit pixel size and leaves sizeIndex unchanged, so a later refreshTextSize goes
     * back to the index-based size.
     */
    public void setNewTextSize(float newSize) {

        // A missing minimum is replaced by 11, so auto-sizing is always switched on from here.
        if (minSizeIndex == 0) {
            minSizeIndex = (limiterSizeIndex - 2);
        }

        applyTextSize(newSize, sizeIndex, minSizeIndex, stepGranularity, sizeUnit);
    }

    public void setTextHtml(String html) {
        // A null value leaves the current text as it is.
        if (html == null) {
            return;
        };
        setText(AppUtils.fromHtml(html));
    }

    public void setNewTextSize(int sizeOfIndex) {
        // Stores the index so that refreshTextSize keeps this size.
        sizeIndex = sizeOfIndex;

        if (minSizeIndex == 0) {
            minSizeIndex = (limiterSizeIndex - 2);
        }

        applyTextSize(0, sizeIndex, minSizeIndex, stepGranularity, sizeUnit);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, R.style.AppTheme);

    }

    /**
     * Works in pixels: for example, index 7 resolving to 40px with factor 1.2 sets 48px. The
     * auto-size bounds are then converted with AppUtils.pxToDp and handed to TextViewCompat along
     * with step and unit.
     */
    public final void applyTextSize(float mTextSize,
                               int max,
                               int min,
                               int step,
                               int unit) {

        float fontSize = getFontSize();
        float calcFontSize;

        // Zero or a negative value means the size comes from the index instead.
        if (mTextSize > 0) {
            calcFontSize = mTextSize;
        } else {
            calcFontSize = getSizeDimen(max);
        }

        calcFontSize = calcFontSize * fontSize;
        // A later auto-size configuration can override this fixed size on screen.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, calcFontSize);

        if (min != noneIndex) {

            int minSize = (int) getSizeDimen(min);
            // The cast truncates, so 48.6px becomes 48 before conversion.
            int pixel = (int) calcFontSize;
            pixel = AppUtils.pxToDp(pixel);
            minSize = AppUtils.pxToDp(minSize);

            // keep the auto-size range non-empty
            if (pixel <= minSize) {
                // Example: min 14 and pixel 12 give the range 14..16;
                // setAutoSizeTextTypeUniformWithConfiguration rejects a maximum that is not above
                // the minimum.
                pixel = minSize + 2;
            }

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSize, pixel, step, unit);

        }
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, R.style.AppTheme);
    }

    /**
     * Returns a pixel size as a float. Index 1 maps to big_xxx_text_size and so on through 12,
     * which maps to small_xxxx_text_size. Index 13 maps to limiter_text, 0 shares
     * small_xxxx_text_size, and any other value falls back to normal_text_size.
     */
    @SuppressWarnings("ResourceType")
    public final float getSizeDimen(int textSizeIndex) {

        float textSize = 0;

        switch (textSizeIndex) {
            case 12:
                textSize = getResources().getDimensionPixelSize(R.dimen.small_xxxx_text_size);
                break;

            case 11:
                textSize = getResources().getDimensionPixelSize(R.dimen.small_xxx_text_size);
                break;

            case 10:
                textSize = getResources().getDimensionPixelSize(R.dimen.small_xx_text_size);
                break;

            case 9:
                textSize = getResources().getDimensionPixelSize(R.dimen.small_x_text_size);
                break;

            case 8:
                textSize = getResources().getDimensionPixelSize(R.dimen.small_text_size);
                break;

            case 7:
                textSize = getResources().getDimensionPixelSize(R.dimen.normal_text_size);
                break;

            case 6:
                textSize = getResources().getDimensionPixelSize(R.dimen.medium_text_size);
                break;

            case 5:
                textSize = getResources().getDimensionPixelSize(R.dimen.large_text_size);
                break;

            case 4:
                textSize = getResources().getDimensionPixelSize(R.dimen.big_text_size);
                break;

            case 3:
                textSize = getResources().getDimensionPixelSize(R.dimen.big_x_text_size);
                break;

            case 2:
                textSize = getResources().getDimensionPixelSize(R.dimen.big_xx_text_size);
                break;

            case 1:
                textSize = getResources().getDimensionPixelSize(R.dimen.big_xxx_text_size);
                break;

            case 13:
                textSize = getResources().getDimensionPixelSize(R.dimen.limiter_text);
                break;

            case 0:
                textSize = getResources().getDimensionPixelSize(R.dimen.small_xxxx_text_size);
                break;

            default:
                textSize = getResources().getDimensionPixelSize(R.dimen.normal_text_size);
                break;
        }

        return textSize;
    }

}
