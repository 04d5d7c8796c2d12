/*
 * Battery gauge built in code as a relative layout with three children: a background image, a
 * solid colored bar anchored to the image's bottom, and a round white holder with the percentage
 * text. Children are looked up by tag, so setupViews can run again without adding duplicates. The
 * constructors read colorMode and progress before setupViews, because the colors are applied only
 * when the bar and text are first created. A progress fraction sets both the bar height and the
 * percent label through updateProgress.
 */
package com.norvotix.widgets.battery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class statsBatteryView extends RelativeLayout {

    /**
     * Defaults until setupViews reads the real bitmap size; bar height, margins and circle size
     * all scale from these.
     */
    public int imageWidth = 192;
    public int imageHeight = 420;
    /**
     * Value 2 selects the words colors; any other value selects the phrases colors for bar and
     * text.
     */
    public int colorMode = 2;   // words
    public float progress = 0.0f;  // 0.0 - 1.0

    public ImageView progressImage;
    public TextViewCustom textView;

    /**
     * Without attributes the field defaults stay, so progress starts at 0.0 rather than the 0.5
     * attribute default.
     */
    public statsBatteryView(Context context) {
        super(context);
        setupViews();
    }

    public statsBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // read styled attributes declared in attrs.xml
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.statsBatteryStyle, 0, 0);

        readAttributes(a);
        // TypedArray objects are shared and must be recycled.
        a.recycle();

        setupViews();
    }

    public statsBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // read styled attributes declared in attrs.xml
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.statsBatteryStyle, defStyle, 0);

        readAttributes(a);
        a.recycle();

        setupViews();
    }

    /**
     * Read xml defined attributes
     */
    public final void readAttributes(TypedArray a) {

        // Attributes are read by index within the styleable, 0 for color mode and 1 for progress,
        // with defaults 2 and 0.5 when absent.
        colorMode = a.getInt(0, 2);
        progress = a.getFloat(1, 0.5f);
    }

    /**
     * Update progress layout
     */
    public final void updateProgress() {
        // The bar reaches at most 87% of the image height; with height 420 and progress 0.5 it is
        // 182 px tall.
        int progressHeight = (int)(imageHeight * 0.87f * progress);

        // The cast relies on setupViews having added the bar with relative layout params, so
        // setupViews must run first.
        RelativeLayout.LayoutParams params = (LayoutParams) progressImage.getLayoutParams();
        params.height = progressHeight;

        // Two percent of the image height, 8 px for 420, insets the bar at the sides and bottom.
        int pMargin = (int)(0.02f * imageHeight);

        params.setMargins(pMargin, 0, pMargin, pMargin);

        progressImage.setLayoutParams(params);

        // set progres value
        textView.setTextHtml((int)(progress * 100) + "%");
    }

    /**
     * Update battery progress
     */
    public void setProgress(float progress) {
        // The value is stored as given, and the bar and text are refreshed at once.
        this.progress = progress;

        updateProgress();
    }

    /**
     * Create and/or update all views
     */
    public final void setupViews() {
        // Lookup by tag reuses an existing child, so repeated calls keep a single background
        // image.
        ImageView imageView = findViewWithTag("bgImage");

        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setTag("bgImage");
            imageView.setId(R.id.batteryImage);
            imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.battery_words));

            // The bitmap size replaces the defaults before the bar and circle sizes are derived
            // from it.
            Bitmap bitmap = ((BitmapDrawable) imageView.getBackground()).getBitmap();
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            addView(imageView);
        }

        progressImage = findViewWithTag("progressImage");

        if (progressImage == null) {
            progressImage = new ImageView(getContext());
            progressImage.setTag("progressImage");

            // Measured sizes may still be zero here; updateProgress sets the height, and the align
            // rules set the width.
            RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
            // Aligning start, end and bottom to the image lets the bar grow upward from the
            // image's base.
            paramsLayout.addRule(RelativeLayout.ALIGN_START, R.id.batteryImage);
            paramsLayout.addRule(RelativeLayout.ALIGN_END, R.id.batteryImage);
            paramsLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.batteryImage);

            int progressColorId = (colorMode == 2)? R.color.battery_progress_words : R.color.battery_progress_phrases;
            progressImage.setBackgroundColor(getResources().getColor(progressColorId));

            addView(progressImage, paramsLayout);
        }

        LinearLayout linearLayout = findViewWithTag("linearLayout");

        if (linearLayout == null) {
            linearLayout = new LinearLayout(getContext());
            linearLayout.setTag("linearLayout");

            addView(linearLayout);
        }

        // resize circle background layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(imageWidth * 0.75f), (int)(imageWidth * 0.75f));
        // The circle is a square 75% of the image width, so 144 px for width 192.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        linearLayout.setGravity(Gravity.CENTER);
        // The top margin, 63 px for height 420, moves the centered circle below the middle.
        params.setMargins(0, (int)(imageHeight * 0.15f), 0, 0);
        linearLayout.setPadding(2, 0, 2, 0);
        linearLayout.setBackgroundResource(R.drawable.circle_background_white);
        linearLayout.setLayoutParams(params);

        // create text view
        textView = findViewWithTag("textView");

        if (textView == null) {
            textView = new TextViewCustom(getContext());
            textView.setTag("textView");

            // Color, size and text are set only when the view is created, so a later colorMode
            // change does not recolor it.
            linearLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int textColorId = (colorMode == 2)? R.color.battery_progress_words : R.color.battery_progress_phrases;
            textView.setTextColor(getResources().getColor(textColorId));

            textView.setNewTextSize(6);
            textView.setGravity(Gravity.CENTER);
            textView.setTextHtml((int)(progress * 100) + "%");
        }

        // Runs on every call, so the bar height and label always follow the current progress.
        updateProgress();
    }

}
