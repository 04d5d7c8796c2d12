/*
 * Draws a stack of concentric progress rings inside a RelativeLayout, one ring per ProgressItem,
 * with one ring highlighted and its numbers shown in a centred text panel. setItems stores and
 * reverses the list, then calls setupViews. setupViews builds the ring canvas, the text panel and
 * two side buttons, each created once and found again by tag on later calls. The inner CircleView
 * records the diameter when its size changes, paints unselected rings first and the selected one
 * last, then refreshes texts and button icons from the selected item. selectNext and
 * selectPrevious move the selection and redraw the canvas.
 */
package com.norvotix.widgets.circleProgress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;
import app.util.ElasticInterpolator;
import app.circleprogress.CircleResetClickListener;
import app.circleprogress.CircleStartClickListener;
import app.circleprogress.CirclePercentUpdateListener;
import app.circleprogress.CircleSwipeListener;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the state shared with the inner CircleView, which reads diameter, items, paint, stroke and
 * selection fields directly while drawing.
 */
public class CircleProgressView extends RelativeLayout {

    /**
     * Side of the square ring canvas in pixels, set in CircleView.onSizeChanged; while it is 0,
     * onDraw paints nothing.
     */
    private float diameter = 0;
    /**
     * Blur radius of the shadow under the selected ring's track; setupViews replaces the initial
     * 10 with 4 dp in pixels, and drawItem offsets the shadow downward by a quarter of it.
     */
    private float shadowRadius = 10;
    /**
     * Thickness of every ring and also the radial step between neighbouring rings, so adjacent
     * rings touch; it also scales the panel inset and the button padding and margins.
     */
    private float strokeWidth;

    /**
     * Multiplies both arc sweeps in drawItem; at 1 the arcs run clockwise from the top.
     */
    private int sweepFactor;
    /**
     * Matched against ProgressItem.getId, not a list index; selectNext and selectPrevious keep it
     * paired with currentIndex, but setupViews resets the two separately to 2 and 1.
     */
    private int selectedId;
    private int currentIndex;
    /**
     * 1 builds the four text views, 2 builds singleValueText, and any other value leaves the
     * centre panel empty.
     */
    private int layoutMode;
    private int shadowColor;
    private int selectedColor;
    private int unselectedColor;

    /**
     * Last numbers shown in valueText, selectedValueText and singleValueText; each animation in
     * onDraw starts from these, so a selection change counts from the old number to the new one
     * instead of from zero.
     */
    private int lastV;
    private int lastX;
    private int lastZ;

    private boolean itemsLoaded;
    private boolean tablet;

    /**
     * Shared by every arc and background circle; drawItem sets style, width, cap, colour and
     * shadow before each arc because the previous arc leaves them changed.
     */
    private Paint paint;
    private Context context;
    /**
     * Reused for each ring's oval so drawing allocates no new rectangle per ring.
     */
    private RectF arcBounds;
    private CircleView circleView;
    private LinearLayout infoLayout;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextViewCustom valueText;
    private TextViewCustom unitText;
    private TextViewCustom selectedValueText;
    private TextViewCustom selectedUnitText;
    private TextViewCustom singleValueText;
    /**
     * After setItems reverses the list, index 0 is the outermost ring and each later index sits
     * one stroke width further in.
     */
    private ArrayList<ProgressItem> items;

    /**
     * One ring's data. Progress is stored as a negative angle, fullSweep * (1 - fraction):
     * fraction 0.25 gives -360 * 0.75 = -270, and drawItem's fill sweep 360 + progress turns that
     * into 90 degrees.
     */
    public static class ProgressItem implements Serializable {

        private int id;
        private int value;
        private int fullSweep;
        private float progress;
        private int extra;

        private int prevIcon;
        private int nextIcon;

        private String label;

        private int selectedColor;
        private int unselectedColor;

        /**
         * prevIcon and nextIcon are drawable resource ids, or -1 to hide the matching side button
         * while this item is selected.
         */
        public ProgressItem(int id, int selectedColor, int unselectedColor, float fraction, int value, int extra, String label, int prevIcon, int nextIcon) {

            this.fullSweep = -360;
            this.id = id;
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
            this.progress = this.fullSweep * (1 - fraction);
            this.value = value;
            this.extra = extra;
            this.label = label;
            this.prevIcon = prevIcon;
            this.nextIcon = nextIcon;
        }

        public int getId() {
            return this.id;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public int getNextIcon() {
            return this.nextIcon;
        }

        /**
         * Inverts the constructor's formula: -270 / -360 = 0.75, and 1 - 0.75 gives back 0.25.
         */
        public float getFraction() {
            return (1 - (this.progress / this.fullSweep));
        }

        public int getPrevIcon() {
            return this.prevIcon;
        }

        /**
         * Returns the stored angle, not the fraction: 0 at fraction 1 and -360 at fraction 0.
         */
        public float getProgress() {
            return this.progress;
        }

        public int getSelectedColor() {
            return this.selectedColor;
        }

        public String getLabel() {
            return this.label;
        }

        public int getUnselectedColor() {
            return this.unselectedColor;
        }

        /**
         * Takes a fraction, not an angle, and converts it as the constructor does; the ring
         * changes only on the next draw.
         */
        public void setProgress(float fraction) {
            this.progress = this.fullSweep * (1 - fraction);
        }

        public int getExtra() {
            return extra;
        }

        public void setExtra(int extra) {
            this.extra = extra;
        }
    }

    public CircleProgressView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Only sets defaults; no child view exists until setupViews runs, from setItems or from the
     * first non-zero size change.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.arcBounds = new RectF();
        this.paint = new Paint();
        // Provisional width chosen by the integer resource; setupViews overwrites it with 14 dp in
        // pixels, and since the canvas is created there, no ring is drawn with this value.
        this.strokeWidth = (getResources().getInteger(R.integer.tablete) == 1) ? 38.f : 28.f;
        this.sweepFactor = 1;
        // Selection starts on id 2 at list index 1; the two agree only if the item at index 1
        // after reversal has id 2.
        this.selectedId = 2;
        this.currentIndex = 1;
        this.layoutMode = 1;

        this.lastV = 0;
        this.lastX = 0;
        this.lastZ = 0;

        this.shadowColor = getResources().getColor(R.color.progress_shadow);
        this.selectedColor = getResources().getColor(R.color.progress_selected);
        this.unselectedColor = getResources().getColor(R.color.progress_unselected);

        this.items = new ArrayList<>();
        this.itemsLoaded = false;

        // The TypedArray is read by readAttributes and recycled right after, so it must not be
        // kept or used later.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.performanceCircle, defStyle, 0);
        this.readAttributes(a);
        a.recycle();
    }

    private void readAttributes(TypedArray a) {
        // Reads styled attribute index 0 through getColor; when it is absent the default 1 selects
        // the four-text panel.
        this.layoutMode = a.getColor(0, 1);
    }

    /**
     * Each child carries a tag and is created only when findViewWithTag finds none, so repeated
     * calls from onSizeChanged add nothing twice, while after setItems has removed all children
     * every part is built anew. Each call also resets the selection to id 2 at index 1 and
     * replaces stroke width and shadow radius with density-scaled values.
     */
    private void setupViews() {

        this.selectedId = 2;

        this.tablet = AppUtils.isLanguageAvailable(this.context, AppUtils.getLanguageId(this.context));
        this.currentIndex = 1;
        this.strokeWidth = AppUtils.dpToPx(14.f);
        this.shadowRadius = AppUtils.dpToPx(4.f);
        // Three stroke widths is the button padding, and 2.5 times it insets the panel: at a 14 dp
        // stroke that is 42 dp of padding and a 105 dp inset per side.
        float sw3 = this.strokeWidth * 3;

        if (this.diameter > 0) {
            itemsLoaded = false;
        }

        // Found by tag, so an existing canvas is reused and only redrawn.
        this.circleView = (CircleView) this.findViewWithTag("progressView");

        if (circleView == null) {
            this.circleView = new CircleView(this.context);
            this.circleView.setTag("progressView");
            this.circleView.setId(R.id.circleView);
            // Fills this layout before its own onMeasure squares it; its id R.id.circleView
            // anchors the panel's alignment rules below.
            this.addView(this.circleView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        } else {
            this.circleView.invalidate();
        }

        this.infoLayout = (LinearLayout) this.findViewWithTag("infoLayout");

        if (this.infoLayout == null) {

            this.infoLayout = new LinearLayout(this.context);
            this.infoLayout.setTag("infoLayout");

            // Aligned on all four edges with the canvas, then inset by the margin so the text sits
            // away from the outer band where rings are drawn.
            LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lparams.addRule(RelativeLayout.ALIGN_START, R.id.circleView);
            lparams.addRule(RelativeLayout.ALIGN_TOP, R.id.circleView);
            lparams.addRule(RelativeLayout.ALIGN_END, R.id.circleView);
            lparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.circleView);

            int margin = (int) (sw3 * 2.5f);
            lparams.setMargins(margin, margin, margin, margin);

            this.infoLayout.setGravity(Gravity.CENTER);
            // With weights 2, 1, 2, 1 summing to 6, spare height is shared 2:1:2:1 between each
            // number and its label.
            this.infoLayout.setWeightSum(6);
            this.infoLayout.setOrientation(LinearLayout.VERTICAL);
            this.addView(this.infoLayout, lparams);

            // Mode 1 is the else branch; mode 2 adds a single text; other modes add nothing.
            if (this.layoutMode != 1) {
                if (this.layoutMode == 2) {
                    this.singleValueText = new TextViewCustom(this.context);
                    this.singleValueText.setNewTextSize(2);
                    this.singleValueText.setTextColor(getResources().getColor(R.color.progress_words_sel));
                    this.singleValueText.setTypeface(Typeface.DEFAULT_BOLD);
                    this.singleValueText.setGravity(Gravity.CENTER);

                    this.infoLayout.addView(this.singleValueText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            } else {

                // performance screen
                this.valueText = new TextViewCustom(this.context);
                this.valueText.setNewTextSize(2);
                this.valueText.setTextColor(getResources().getColor(R.color.text_type_3_color));
                this.valueText.setTypeface(Typeface.DEFAULT_BOLD);
                this.valueText.setGravity(Gravity.CENTER);
                // Shows "0" until the first draw animates from lastV.
                this.valueText.setText("0");

                LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2f);
                this.infoLayout.addView(this.valueText, vparams);

                this.unitText = new TextViewCustom(this.context);
                this.unitText.setNewTextSize(7);
                this.unitText.setTextColor(getResources().getColor(R.color.text_type_3_color));
                this.unitText.setGravity(Gravity.CENTER);
                this.unitText.setText("0");

                LinearLayout.LayoutParams uparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
                this.infoLayout.addView(this.unitText, uparams);

                this.selectedValueText = new TextViewCustom(this.context);
                this.selectedValueText.setNewTextSize(2);
                this.selectedValueText.setTextColor(getResources().getColor(R.color.progress_words_sel));
                this.selectedValueText.setTypeface(Typeface.DEFAULT_BOLD);
                this.selectedValueText.setGravity(Gravity.CENTER);
                this.selectedValueText.setText("0");

                vparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2f);
                this.infoLayout.addView(this.selectedValueText, vparams);

                this.selectedUnitText = new TextViewCustom(this.context);
                this.selectedUnitText.setNewTextSize(7);
                this.selectedUnitText.setTextColor(getResources().getColor(R.color.progress_words_sel));
                this.selectedUnitText.setGravity(Gravity.CENTER);
                this.selectedUnitText.setText("0");

                uparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
                this.infoLayout.addView(this.selectedUnitText, uparams);

            }
        }

        // Its icon is replaced per selected item in onDraw; taps go to a CircleStartClickListener
        // given this view.
        LinearLayout leftButton = (LinearLayout) this.findViewWithTag("leftButton");

        if (leftButton == null) {

            leftButton = new LinearLayout(this.context);
            leftButton.setTag("leftButton");

            LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A margin of one stroke width keeps the button off the canvas edge, and
            // CENTER_VERTICAL centres it in this layout.
            lparams.setMargins((int) this.strokeWidth, 0, 0, 0);
            lparams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.addView(leftButton, lparams);
            int padding = (int) (sw3);
            leftButton.setPadding(padding, padding, padding, padding);
            leftButton.setOnClickListener(new CircleStartClickListener(this));

            this.prevButton = new ImageView(this.context);

            this.prevButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.prev));
            leftButton.addView(this.prevButton);
        }

        LinearLayout rightButton = (LinearLayout) this.findViewWithTag("rightButton");

        if (rightButton == null) {

            rightButton = new LinearLayout(this.context);
            rightButton.setTag("rightButton");

            LayoutParams rparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, 0, (int) this.strokeWidth, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_END);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.addView(rightButton, rparams);
            int padding = (int) (sw3);
            rightButton.setPadding(padding, padding, padding, padding);
            // Taps on the right button go to a CircleResetClickListener given this view.
            rightButton.setOnClickListener(new CircleResetClickListener(this));

            this.nextButton = new ImageView(this.context);

            nextButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.next));
            rightButton.addView(nextButton);
        }

        // Replaced on every call, so only one swipe listener is attached at a time.
        this.setOnTouchListener(new CircleSwipeListener(this, this.context));
    }

    /**
     * Square canvas that paints the rings and, while drawing, pushes the selected item's numbers,
     * colours and icons into the outer panel and buttons.
     */
    private class CircleView extends View {

        public CircleView(Context context) {
            this(context, null);
        }

        public CircleView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CircleView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Paints a background disc, every unselected ring, then the selected ring, then updates
         * the panel. Each pass starts fresh animations from lastV, lastX and lastZ to the selected
         * item's numbers and stores those numbers, so the next pass starts there.
         */
        @Override
        protected void onDraw(Canvas canvas) {

            if (diameter > 0) {

                paint.setColor(getResources().getColor(R.color.app_background));
                canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);

                ProgressItem selItem = null;
                // selIt keeps the list index so the selected ring is drawn at its own radius; if
                // no item matches selectedId, selItem stays null and panel and buttons keep their
                // previous state.
                int selIt = 0;

                // the selected ring is drawn last so it sits above the others
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() != selectedId) {
                        drawItem(canvas, items.get(i), i);
                    } else {

                        selItem = items.get(i);

                        selIt = i;

                    }
                }

                if (selItem != null) {

                    // Only when the selected item is last in the list is a background disc painted
                    // first; its radius, half the diameter minus 3.5 stroke widths, reaches the
                    // inner edge of the ring at index 2, e.g. 150 - 49 = 101 px for a 300 px
                    // canvas and a 14 px stroke.
                    if (selectedId == items.get(items.size() - 1).getId()) {

                        float sw = strokeWidth;
                        paint.setColor(getResources().getColor(R.color.app_background));
                        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - (sw * 3 + sw / 2), paint);

                    }

                    drawItem(canvas, selItem, selIt);

                    if (valueText != null) {
                        animateValue(valueText, lastV, selItem.getValue(), 700);
                        lastV = selItem.getValue();
                    }

                    if (unitText != null) {
                        unitText.setText(getResources().getString(R.string.stats_performance_days));
                    }

                    if (selectedValueText != null) {
                        selectedValueText.setTextColor(selItem.getSelectedColor());
                        animateValue(selectedValueText, lastX, selItem.getExtra(), 700);
                        lastX = selItem.getExtra();
                    }

                    if (selectedUnitText != null) {
                        selectedUnitText.setTextColor(selItem.getSelectedColor());
                        selectedUnitText.setText(selItem.getLabel());
                    }

                    if (singleValueText != null) {
                        singleValueText.setTextColor(selItem.getSelectedColor());
                        // Mode 2 shows a percentage: getFraction 0.25 gives 25, with the int cast
                        // dropping any remainder.
                        animateValue(singleValueText, lastZ, (int) (selItem.getFraction() * 100), 700);
                        lastZ = (int) (selItem.getFraction() * 100);
                    }

                    if (prevButton != null) {
                        // -1 means no icon: the button turns INVISIBLE and keeps its space in the
                        // layout.
                        if (selItem.getPrevIcon() != -1) {
                            prevButton.setVisibility(VISIBLE);
                            prevButton.setBackground(ContextCompat.getDrawable(context, selItem.getPrevIcon()));
                        } else {
                            prevButton.setVisibility(INVISIBLE);
                        }
                    }

                    if (nextButton != null) {
                        if (selItem.getNextIcon() != -1) {
                            nextButton.setVisibility(VISIBLE);
                            nextButton.setBackground(ContextCompat.getDrawable(context, selItem.getNextIcon()));
                        } else {
                            nextButton.setVisibility(INVISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Draws one ring as two arcs starting at 270 degrees, the top. The oval is inset by (index
         * + 1) stroke widths: on a 300 px canvas with a 14 px stroke, index 0 spans 14..286 and
         * index 1 spans 28..272, so rings sit edge to edge. The first arc is the track, the second
         * the filled part.
         */
        private void drawItem(Canvas canvas, ProgressItem item, int index) {

            float sw = strokeWidth;

            float marginI = sw * index + sw / 2f;

            int itemSelectedColor = item.getSelectedColor();
            int itemUnselectedColor = item.getUnselectedColor();
            float progress = item.getProgress();

            float wi = diameter / 2f - strokeWidth / 2f;
            float left = (diameter - wi * 2) / 2;
            float top = (diameter - wi * 2) / 2;
            float fillet = wi * 2;

            arcBounds.set(left + marginI, top + marginI, left + fillet - marginI, top + fillet - marginI);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // Only the selected track gets the view's selected colour and a shadow; every other
            // track uses the unselected colour and no shadow.
            if (item.getId() == selectedId) {
                paint.setColor(selectedColor);
                paint.setShadowLayer(shadowRadius, 0f, shadowRadius / 4f, shadowColor);
            } else {
                paint.setColor(unselectedColor);
                paint.clearShadowLayer();
            }

            // Track sweep is 360 + (1 - progress); for progress between -360 and 0 that is 361 to
            // 721 degrees, and Canvas draws a sweep of 360 or more as a full oval, so the track is
            // a complete circle.
            canvas.drawArc(arcBounds, 270f, sweepFactor * (360f + (1 - progress)), false, paint);

            if (item.getId() == selectedId) {
                paint.setColor(itemSelectedColor);
            } else {
                paint.setColor(itemUnselectedColor);
            }

            // Cleared so the fill arc casts no shadow over the track.
            paint.clearShadowLayer();
            // Fill sweep 360 + progress equals fraction times 360: progress -270 gives 90 degrees
            // clockwise from the top, and fraction 0 gives no arc.
            canvas.drawArc(arcBounds, 270f, sweepFactor * (360f + progress), false, paint);
        }

        /**
         * Squares the canvas to the smaller side: 400 x 600 and 600 x 400 both become 400 x 400; a
         * zero width falls to the else branch and takes the height for both sides.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (this.getMeasuredHeight() > this.getMeasuredWidth() && this.getMeasuredWidth() > 0) {
                setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredWidth());
            } else {
                setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredHeight());
            }
        }

        /**
         * The measured width becomes the diameter; running setupViews again also resets the
         * selection to id 2 at index 1.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {

            super.onSizeChanged(w, h, oldw, oldh);
            diameter = this.getMeasuredWidth();

            if (diameter > 0) {
                setupViews();
            }
        }
    }

    /**
     * After reversal the next index is the next ring inward; at the last index nothing changes,
     * and selectedId is read from the item so id and index stay paired.
     */
    private void selectNext() {

        if (this.currentIndex + 1 < this.items.size()) {
            this.currentIndex++;
            this.selectedId = this.items.get(this.currentIndex).getId();
            this.circleView.invalidate();
        }
    }

    /**
     * Moves one ring outward and stops at index 0.
     */
    private void selectPrevious() {

        if (this.currentIndex - 1 >= 0) {
            this.currentIndex--;
            this.selectedId = this.items.get(this.currentIndex).getId();
            this.circleView.invalidate();
        }
    }

    /**
     * Animates from fromValue to toValue over duration milliseconds with a decelerating
     * interpolator; each frame reaches a CirclePercentUpdateListener given this view and the
     * target text view.
     */
    private void animateValue(TextViewCustom view, int fromValue, int toValue, long duration) {

        Animation a = AnimationUtils.loadAnimation(this.context, R.anim.bounce);
        a.setInterpolator(new ElasticInterpolator(0.1, 15));

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        valueAnimator.setObjectValues(fromValue, toValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new CirclePercentUpdateListener(this, view));

        valueAnimator.start();
    }

    /**
     * Removes every child, including the canvas, then keeps the given list itself and reverses it
     * in place, so the caller's list changes order too and its first item becomes the innermost
     * ring. Passing the same list again flips it back; passing null leaves the view empty with the
     * old list.
     */
    public void setItems(ArrayList<ProgressItem> items) {

        this.removeAllViewsInLayout();

        if (items != null) {
            this.items = items;
            Collections.reverse(this.items);
            // setupViews sets this back to false when diameter is already above 0.
            itemsLoaded = true;

            // setupViews rebuilds the children here, whether or not the view is already sized.
            setupViews();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // onSaveInstanceState always returns a Bundle, so this branch hands the super state
        // stored under "saved_instance" back to super for states saved by this view.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // Wraps the super state under "saved_instance"; items and selection fields are not part of
        // the saved state.
        Bundle b = new Bundle();
        Parcelable savedParcelable = super.onSaveInstanceState();
        b.putParcelable("saved_instance", savedParcelable);
        return b;
    }

    // Access for the swipe and click listeners of app.circleprogress.
    public static void triggerSelectNext(CircleProgressView view) {
        view.selectNext();
    }

    public static void triggerSelectPrevious(CircleProgressView view) {
        view.selectPrevious();
    }

    /**
     * Lets code holding only the view read its panel mode, since the field is private.
     */
    public static int getLayoutMode(CircleProgressView view) {
        return view.layoutMode;
    }
}
