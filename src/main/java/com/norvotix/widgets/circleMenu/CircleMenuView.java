package com.norvotix.widgets.circleMenu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvotix.R;
import com.norvotix.widgets.vaweViews.WaveView;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.util.AppUtils;
import app.util.ElasticInterpolator;
import ui.circlemenu.widget.CircleMenuAnimationListener;
import ui.circlemenu.widget.CircleMenuItem;
import ui.circlemenu.widget.CircleMenuLayoutListener;
import ui.circlemenu.widget.CircleMenuTouchListener;
import ui.circlemenu.widget.CircleMenuUiVisibilityListener;
import ui.circlemenu.widget.ItemSwitchTask;
import ui.circlemenu.widget.RotateTask;
import app.core.widgets.waves.WaveAnimation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything the ring, its icons and the listener classes share is kept in this class's public
 * fields, declared after the nested types; the inner CircleView reads and writes them directly.
 */
public class CircleMenuView extends RelativeLayout
{
    /**
     * One pie slice as an angle range in degrees, counted clockwise from the start of sector 0.
     * buildSectors creates the slices back to back, so with 4 sections they span 0–90, 90–180,
     * 180–270 and 270–360. handleTouchEvent tests a touch against them with strict comparisons on
     * both ends, so an angle exactly on a boundary matches no sector.
     */
    private class Sector implements Serializable
    {
        public float startAngle;
        public float endAngle;
        public int index;
        public Canvas canvas;

        public Sector(float start, float end, int index, Canvas canvas)
        {
            startAngle = start;
            endAngle = end;
            this.index = index;
            this.canvas = canvas;
        }

        public float getEndAngle()
        {
            return endAngle;
        }

        public float getStartAngle()
        {
            return startAngle;
        }

    }

    /**
     * The drawn ring: it computes its geometry on the first draw, paints the layered wedges, adds
     * the sector icons to innerLayout and turns touches into selection changes, all through the
     * outer menu's fields.
     */
    public class CircleView extends View
    {
        // The menu this ring belongs to, for the touch and animation listeners.
        public final CircleMenuView menu = CircleMenuView.this;

        // Access for the selection and rotation tasks of ui.circlemenu.widget.
        public static void postSelection(CircleView view, long ms) { view.postSelection(ms); }
        public static void setSelectionState(CircleView view, int position) { view.setSelectionState(position); }
        public static void addWaveLayout(CircleView view, float inactive, float active, float know, float circleSize) { view.addWaveLayout(inactive, active, know, circleSize); }
        /**
         * applyCenterImage forwards to showCenterImage, so it does nothing until itemsDrawn is set
         * and centerImage is not -1.
         */
        public static void applyCenterImage(CircleView view, float innerRadius) { view.showCenterImage(innerRadius); }
        public float fromAngle;
        public float toAngle;
        /**
         * downX and downY mark where the current gesture started; resolveTouchTarget measures the
         * swipe direction from them.
         */
        public float downX;
        public float downY;
        public float startX;
        public float startY;
        /**
         * Fraction of the ring to draw, from 0 to 1. It starts at 1, so a ring without the entry
         * animation is drawn whole, while CenterAnimation feeds it the interpolated time frame by
         * frame.
         */
        public float progress = 1f;
        /**
         * Compared with the x + y sum of an up event in handleTouchEvent; when the two are within
         * 10 of each other, the release counts as a tap.
         */
        public float tapThreshold = 0;
        /**
         * Sector angle ranges appended by buildSectors and read for hit-testing in
         * handleTouchEvent.
         */
        public ArrayList<Sector> arrSector = new ArrayList<>();
        public VelocityTracker velocityTracker = null;
        /**
         * Last rotation written to the icons by updateRotation, kept so that changes of 0.8
         * degrees or less are skipped.
         */
        public float lastAngle = 0;

        public CircleView(Context context)
        {
            this(context, null);
        }

        public CircleView(Context context, AttributeSet attrs)
        {
            this(context, attrs, 0);
        }

        public CircleView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);

            // The view is not attached yet, so getRootView() returns this ring itself, and the 600
            // ms default transition is built on it.
            Animations.TransitionBuilder builder = new Animations.TransitionBuilder(getRootView());
            Transition transition = new DefaultTransition();
            transition.setDuration(600L);
            builder.setTransition(transition);
            builder.build().start();

            //setup system listener
            setOnSystemUiVisibilityChangeListener(new CircleMenuUiVisibilityListener(this, CircleMenuView.this));
            // Both listeners receive the ring and the menu it belongs to.
            setOnTouchListener(new CircleMenuTouchListener(this, CircleMenuView.this));

            // dpToPx adds 0.5 before this cast truncates, so the result is rounded: at a density
            // of 2.625, 100 dp gives 262.5 + 0.5 = 263 px. Both suggested minimum sizes return it,
            // which keeps the ring square.
            minimumSize = (int) dpToPx(getResources(), 100);

            enableAntiAlias();
        }

        @Override
        public int getSuggestedMinimumHeight()
        {
            return minimumSize;
        }

        @Override
        public int getSuggestedMinimumWidth()
        {
            return minimumSize;
        }

        @Override
        public void invalidate()
        {
            // Anti-aliasing is set again on both shared paints on each invalidate, so each redraw
            // requested here uses it, whatever was done to the paints in between.
            enableAntiAlias();

            super.invalidate();
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            // Geometry is computed only on the first draw, while innerSize is still 0, and later
            // size changes keep the first values. For a 600 x 600 view with ringPercent 1.2,
            // centerSize 50 and 12 sections this gives ringWidth 7.2, innerSize 600, radius and
            // centerCoord 300, outerRadiusLimit 150 and sectorDegrees 30. marginCircle is set to 0
            // here, whatever setMarginCircle stored.
            if (innerSize == 0)
            {
                ringWidth = (float) Math.min(getWidth(), getHeight()) / 100 * ringPercent;
                marginCircle = 0;
                innerSize = Math.min(getWidth(), getHeight()) - marginCircle * 2;
                radius = innerSize / 2;
                centerCoord = radius + marginCircle;
                maxRadius = radius;
                outerRadiusLimit = radius / 100 * centerSize;
                sectorDegrees = (float) 360 / sections;
            }

            // Number of wedges to draw, truncated and kept between 1 and sections. Progress 0.55
            // with 12 sections gives 6.6, so 6 wedges are drawn, and progress 0 still draws one.
            int sectionsPerDraw = (int) (progress * sections);

            if (sectionsPerDraw == 0)
            {
                sectionsPerDraw = 1;
            }

            if (sectionsPerDraw > sections)
            {
                sectionsPerDraw = sections;
            }

            // First layer: full-size wedges in marginColor. Each wedge starts half a sector before
            // its position and 90 degrees back, so sector 0 is centred on the top of the circle.
            // With 30-degree sectors it spans -105 to -75 in canvas angles, which run clockwise
            // from the right.
            float radiusCoordDouble = centerCoord * 2;
            arcBounds.set(0, 0, radiusCoordDouble, centerCoord * 2);
            arcPaint.setColor(marginColor);

            for (int drawIndex = 0; drawIndex < sectionsPerDraw; drawIndex++)
            {
                int sector = drawIndex;

                float angleSection = sectorDegrees;
                float startPos = sector * sectorDegrees;

                // During the entry animation the last visible wedge gets a sweep of sectorDegrees
                // times (progress * sections minus its index). With progress 0.55, 12 sections and
                // index 5, that is 6.6 - 5 = 1.6, a 48-degree sweep.
                if (drawIndex == sectionsPerDraw - 1 && animatingIn)
                {
                    angleSection = sectorDegrees * ((progress * sections) - sector);
                }

                canvas.drawArc(arcBounds, (startPos - (sectorDegrees / 2)) - 90, angleSection, true, arcPaint);
            }

            // Second layer: the same wedges in linesColor, inset by a third of ringWidth on each
            // side, so a rim of the first layer stays visible around them.
            arcBounds.set(ringWidth / 3, ringWidth / 3, (centerCoord * 2) - (ringWidth / 3), (centerCoord * 2) - ringWidth / 3);
            arcPaint.setColor(linesColor);

            for (int drawIndex = 0; drawIndex < sectionsPerDraw; drawIndex++)
            {
                int sector = drawIndex;

                float angleSection = sectorDegrees;
                float startPos = sector * sectorDegrees;

                if (drawIndex == sectionsPerDraw - 1 && animatingIn)
                {
                    angleSection = sectorDegrees * ((progress * sections) - sector);
                }

                canvas.drawArc(arcBounds, (startPos - (sectorDegrees / 2)) - 90, angleSection, true, arcPaint);
            }

            // Progress background
            float progressCoordDouble = innerSize / 2;
            centerPaint.setColor(progressBackgroundColor);
            // Angular offset in degrees added to the start of each progress wedge: ringWidth 7.2
            // with 12 sections gives 7.2 / 24 = 0.3.
            float margin = ringWidth / ((float) sections * 2);
            // Third-layer bounds are inset by one ringWidth, so the second layer shows as an outer
            // band around them.
            arcBounds.set(marginCircle + ringWidth, marginCircle + ringWidth, (centerCoord * 2) - (marginCircle + ringWidth), (centerCoord * 2) - (marginCircle + ringWidth));

            for (int drawIndex = 0; drawIndex < sectionsPerDraw; drawIndex++)
            {
                int sector = drawIndex;

                float angleSection = sectorDegrees;
                float startPos = sector * sectorDegrees + margin;

                if (drawIndex == sectionsPerDraw - 1 && animatingIn)
                {
                    angleSection = sectorDegrees * ((progress * sections) - sector);
                }

                // While progress is at most 0.1, a sweep that comes out exactly 0 is raised to 0.1
                // degrees.
                if (animatingIn && progress <= 0.1f && angleSection == 0)
                {
                    angleSection = 0.1f;
                }

                canvas.drawArc(arcBounds, (startPos - (sectorDegrees / 2)) - 90, angleSection, true, centerPaint);
            }

            //Progress
            centerPaint.setColor(progressColor);

            // Fourth layer: each wedge is filled only to a percentage of its width, taken from its
            // item's getAngle(), or 40 when there are no items; with 30-degree sectors, 50 gives a
            // 15-degree wedge. Wedges whose percentage is 0 or less are not drawn. When listItems
            // is not empty it must hold at least sectionsPerDraw entries, because get(sector) is
            // called for each wedge.
            for (int drawIndex = 0; drawIndex < sectionsPerDraw; drawIndex++)
            {
                int sector = drawIndex;
                float startPos = sector * sectorDegrees + margin;
                float inactiveVal = 40;

                if (listItems != null && listItems.size() > 0)
                {
                    inactiveVal = listItems.get(sector).getAngle();
                }

                float angleSection = sectorDegrees / 100 * inactiveVal;

                if (drawIndex == sectionsPerDraw - 1 && animatingIn)
                {
                    angleSection = angleSection * ((progress * sections) - sector);
                }

                if (animatingIn && progress <= 0.1f && angleSection == 0)
                {
                    angleSection = 0.1f;
                }

                if (inactiveVal > 0f)
                {
                    canvas.drawArc(arcBounds, (startPos - (sectorDegrees / 2)) - 90, angleSection, true, centerPaint);
                }
            }

            // Fifth layer: backgroundColor wedges inset by two ringWidths cover the centre, then a
            // highlight pass over the wider one-ringWidth bounds follows. The bounds are set again
            // at the top of each pass because the highlight step changes them. These wedges start
            // without the margin offset used by the progress layer.
            arcBounds.set(marginCircle + ringWidth * 2, marginCircle + ringWidth * 2, (centerCoord * 2) - (marginCircle + ringWidth * 2), (centerCoord * 2) - (marginCircle + ringWidth * 2));

            for (int drawIndex = 0; drawIndex < sectionsPerDraw; drawIndex++)
            {
                int sector = drawIndex;

                arcBounds.set(marginCircle + ringWidth * 2, marginCircle + ringWidth * 2, (centerCoord * 2) - (marginCircle + ringWidth * 2), (centerCoord * 2) - (marginCircle + ringWidth * 2));

                centerPaint.setColor(backgroundColor);

                float startIt = (sectorDegrees * sector) - ((sectorDegrees / 2) + 90);
                float valueSector = sectorDegrees;

                if (drawIndex == sectionsPerDraw - 1 && animatingIn)
                {
                    valueSector = sectorDegrees * ((progress * sections) - sector);
                }

                canvas.drawArc(arcBounds, startIt, valueSector, true, centerPaint);

                //Draw Selected Row
                centerPaint.setColor(linesColor);
                arcBounds.set(marginCircle + ringWidth, marginCircle + ringWidth, (centerCoord * 2) - (marginCircle + ringWidth), (centerCoord * 2) - (marginCircle + ringWidth));

                // Only the wedge equal to drawSection gets clickedColor. The others are drawn in
                // defaultTransparent, which with the paint's default blending leaves the pixels
                // unchanged. Negative drawSection values such as -1, -2 or -3 match no wedge.
                if (sector == drawSection)
                {
                    centerPaint.setColor(clickedColor);
                    canvas.drawArc(arcBounds, startIt, valueSector, true, centerPaint);
                }
                else
                {
                    centerPaint.setColor(defaultTransparent);
                    canvas.drawArc(arcBounds, startIt, valueSector, true, centerPaint);
                }
            }

            // Spokes on the sector boundaries, drawn in linesColor with a stroke of ringWidth. The
            // angle runs clockwise from the top, using sin for x and -cos for y. With 30-degree
            // sectors and progress 1 it takes -15, 15, … 315, which is twelve lines; a smaller
            // progress shortens the range, so fewer spokes appear.
            centerPaint.setColor(linesColor);
            centerPaint.setStrokeWidth(ringWidth);

            for (float i = (((sectorDegrees / 2) - sectorDegrees)); i < ((((sectorDegrees / 2) + 360) - sectorDegrees) * progress); i = i + sectorDegrees)
            {
                canvas.drawLine((float) (radius + radius * Math.sin(Math.toRadians(i))) + marginCircle, (float) (radius - radius * Math.cos(Math.toRadians(i))) + marginCircle, (float) (radius + (radius - progressCoordDouble) * Math.sin(Math.toRadians(i))) + marginCircle, (float) (radius - (radius - progressCoordDouble) * Math.cos(Math.toRadians(i))) + marginCircle, centerPaint);
            }

            // Add circle margin
            float centerRadius = outerRadiusLimit;

            arcPaint.setColor(linesColor);
            canvas.drawCircle(centerCoord, centerCoord, centerRadius, arcPaint);

            centerRadius = centerRadius - ringWidth;

            //Center circle
            if (circleType == 1)
            {
                arcPaint.setColor(waveCenterColor);
            }
            else
            {
                arcPaint.setColor(finishedColor);
            }

            canvas.drawCircle(centerCoord, centerCoord, centerRadius, arcPaint);

            if (circleType == 1)
            {
                arcPaint.setColor(defaultTransparent);
            }
            else
            {
                if (centerClick)
                {
                    arcPaint.setColor(clickedColor);
                }
                else
                {
                    arcPaint.setColor(defaultTransparent);
                }
            }
            canvas.drawCircle(centerCoord, centerCoord, centerRadius, arcPaint);

            // Diameter of the inner centre disc (285.6 in the example above), handed to
            // finishSetup as the wave layout's size.
            float circleCord = centerRadius * 2;

            //Add the progress buttons
            if (!itemsDrawn && listItems.size() > 0)
            {
                int iterations = sections;

                if (animatingIn)
                {
                    iterations = sectionsPerDraw;
                }

                if (!animatingIn || lastDrawCount != sectionsPerDraw)
                {
                    for (int drawIndex = 0; drawIndex < iterations; drawIndex++)
                    {
                        int sector = drawIndex;

                        ImageView detector = (ImageView) innerLayout.findViewWithTag(sector + 500);
                        if (detector == null)
                        {
                            lastDrawCount = sectionsPerDraw;

                            float singleSize = radius;
                            float outerRadius = maxRadius;
                            float innerRadius = outerRadiusLimit;
                            // Offset of the icon centres inward from the rim. With radius 300,
                            // ringWidth 7.2 and outerRadiusLimit 150, distance = (300 + 14.4 -
                            // 150) / 2 = 82.2, so each icon centre sits 300 - 82.2 = 217.8 px from
                            // the middle. Since marginCircle is 0, radius is also the view's
                            // centre coordinate.
                            float distance = (outerRadius + (marginCircle + ringWidth * 2) - innerRadius) / 2;

                            // Same clockwise-from-top angle as the wedges, so the icon for sector
                            // k sits on the centre line of wedge k.
                            double it = Math.toRadians(sectorDegrees * sector);

                            centerPaint.setColor(linesColor);
                            float xCoord = (float) (singleSize + (singleSize - distance) * Math.sin(it));
                            float yCoord = (float) (singleSize - (singleSize - distance) * Math.cos(it));
                            float textWidth = 0;
                            double sectorsQuantity = sectorDegrees;
                            // Icon size is the arc length of one sector at radius outerRadiusLimit
                            // - 3 * ringWidth. The long cast cuts it to a whole number before
                            // Math.round, and the result is divided by 180: (150 - 21.6) * π * 30
                            // ≈ 12101.3, giving 12101 / 180 ≈ 67.2 px. A value of 0 or less
                            // becomes 1, and a size reaching the band width maxRadius -
                            // outerRadiusLimit is cut to 90 percent of it.
                            float destinationX = outerRadiusLimit;
                            float firstX = marginCircle + (ringWidth * 3);
                            float sectorWidth = destinationX - firstX;
                            double accuracy = Math.PI;
                            float real = Math.round((long) (sectorWidth * accuracy * sectorsQuantity)) / 180f;

                            textWidth = (real > 0 ? real : 1);

                            float max = maxRadius - outerRadiusLimit;

                            if (textWidth >= max)
                            {
                                textWidth = (maxRadius - outerRadiusLimit) * 0.9f;
                            }

                            float iconSize = textWidth;
                            // Top-left corner that centres the square icon on the computed point.
                            float iconX = xCoord - (iconSize / 2);
                            float iconY = yCoord - (iconSize / 2);

                            addSectorIcon(sector, iconSize, iconX, iconY);

                            if (sectionsPerDraw == sections)
                            {
                                itemsDrawn = true;
                            }
                        }
                    }
                }
            }

            // Add WaveLayout
            if (itemsDrawn && progress >= 0.99f && !selectionPendingTmp3)
            {
                layoutReady = true;
                selectionPendingTmp3 = true;
                finishSetup(circleCord, centerRadius);

                if (innerLayout != null)
                {
                    for (int drawIndex = 0; drawIndex < listItems.size(); drawIndex++)
                    {
                        int sector = drawIndex;

                        ImageView detector = (ImageView) innerLayout.findViewWithTag(sector + 500);

                        if (detector == null)
                        {
                            invalidate();
                            break;
                        }
                    }
                }
            }

            //When progress finish selected first item
            if (itemsDrawn && selectionPendingTmp3 && !autoSelection)
            {
                if (drawSection != -1)
                {
                    if (selectedPosition != -1)
                    {
                        animateSectorIcon(previousSelection, 1);
                    }

                    animateSectorIcon(drawSection, 2);
                    previousSelection = drawSection;
                }
                else
                {
                    if (previousSelection != -1)
                    {
                        animateSectorIcon(previousSelection, 1);
                        previousSelection = -1;
                    }
                }
            }
            else
            {
                animateSectorIcon(drawSection, 3);
            }

            int milisecond = 1000;

            // After onRestoreInstanceState, the first draw re-applies the rotation from
            // previousAngle to currentAngle with zero duration, then clears the flag so this
            // happens once.
            if (restoreState)
            {
                restoreState = false;
                startRotateAnimation(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator(), previousAngle, currentAngle, 0 * milisecond);
            }
        }

        /**
         * The ring is a square with the smaller of the two offered sizes. The measure mode is
         * ignored, so a spec of size 0 gives 0. MeasureSpec.getSize on a plain pixel count returns
         * it unchanged for any realistic size. buildSectors runs on each measure but acts only
         * while drawables is empty.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            //Calculate various circle sizes and coordinates
            arcBounds.set(0, 0, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            innerBounds.set(0, 0, MeasureSpec.getSize(widthMeasureSpec / 2), MeasureSpec.getSize(heightMeasureSpec / 2));

            int widthM = MeasureSpec.getSize(widthMeasureSpec);
            int heightM = MeasureSpec.getSize(heightMeasureSpec);

            if (widthM <= heightM)
            {
                circleSize = widthM;
                setMeasuredDimension(MeasureSpec.getSize(circleSize), MeasureSpec.getSize(circleSize));
            }
            else
            {
                circleSize = heightM;
                setMeasuredDimension(MeasureSpec.getSize(circleSize), MeasureSpec.getSize(circleSize));
            }

            buildSectors();
        }

        /**
         * Acts only while drawables is empty. With items, it copies their icons, which ends later
         * calls, and sets sections to the item count. With no items, it uses 12 sections and
         * drawables stays empty, so the block runs again on the next measure and appends another
         * 12 sectors.
         */
        public final void buildSectors()
        {
            if (drawables.size() == 0)
            {
                if (listItems != null && listItems.size() > 0)
                {
                    drawables.clear();
                    for (int i = 0; i < listItems.size(); i++)
                    {
                        int start = i;
                        drawables.add(listItems.get(start).getIcon());
                    }

                    sections = listItems.size();
                }
                else
                {
                    sections = 12;
                }

                float degrees = (float) 360 / sections;
                float startAngel = 0;
                for (int i = 0; i < sections; i++)
                {
                    int start = i;
                    arrSector.add(new Sector(startAngel, startAngel + degrees, start, new Canvas()));

                    startAngel = startAngel + degrees;
                }

                // On the entry path, centerLayout turns from previousAngle to 360 over 150 ms per
                // section, 1800 ms for 12. The first automatic switch then waits hintDuration,
                // 7000 ms by default. Without the entry animation the switch is posted with no
                // delay.
                if (animatingIn)
                {
                    int durationInnerCircle = sections * 150;

                    startRotateAnimation(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator(), previousAngle, 360, durationInnerCircle);

                    if (autoSelection)
                    {
                        postSelection(hintDuration);
                    }
                }
                else
                {
                    if (autoSelection)
                    {
                        postSelection(0);
                    }
                }
            }
        }

        public final void setProgress(float progress)
        {
            this.progress = progress;
            invalidate();
        }

        public final void clearAnimations()
        {
            if (centerLayout != null)
            {
                centerLayout.clearAnimation();
            }

            if (innerLayout != null)
            {
                innerLayout.clearAnimation();
            }
        }

        public final void addCenterImage(int imageSize)
        {
            // CircleView is not a ViewGroup, so LayoutParams and addView here resolve to the outer
            // RelativeLayout. The image is a centred square of imageSize added to the menu itself,
            // invisible until showCenterImage shows it. Each call adds a new ImageView and
            // replaces centerImageView.
            LayoutParams centerParams = new LayoutParams(imageSize, imageSize);

            centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            centerParams.addRule(RelativeLayout.CENTER_VERTICAL);

            centerImageView = new ImageView(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                centerImageView.setTransitionName("subtopicIcon");
            }
            centerImageView.setVisibility(INVISIBLE);
            centerImageView.setImageResource(R.drawable.circle_words_1);
            addView(centerImageView, centerParams);
        }

        public final void animateSectorIcon(int drawSection, int i)
        {
            // Scales one sector icon, found by tag drawSection + 500. Mode 1 shrinks it from 1.05
            // to 1 over 350 ms and mode 2 grows it from 1 to 1.05 over 350 ms (1750 / 5); both
            // keep the end scale. Mode 3 grows the icon and returns it, 500 ms each way. Other
            // modes start nothing. The pivot is resolved from half the parent's size, not the
            // icon's.
            if (innerLayout != null)
            {
                float PressedPiv = 0.5f;
                int addMs = 150;

                switch (i)
                {
                    case 1:
                        addMs = 350;
                        break;
                    case 2:
                        addMs = 1750 / 5;
                        break;
                    case 3:
                        addMs = 500;
                        break;
                }

                int startPos = drawSection;
                ImageView detector = (ImageView) innerLayout.findViewWithTag(startPos + 500);

                if (detector != null)
                {
                    float PressedValue = 0.05f;

                    if (i == 1)
                    {
                        ScaleAnimation animation = new ScaleAnimation(1.05f, 1f, 1.05f, 1f, Animation.RELATIVE_TO_PARENT, PressedPiv, Animation.RELATIVE_TO_PARENT, PressedPiv);
                        animation.setDuration(addMs);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        detector.startAnimation(animation);
                    }
                    else if (i == 2)
                    {
                        ScaleAnimation animation = new ScaleAnimation(1, (1 + PressedValue), 1, (1 + PressedValue), Animation.RELATIVE_TO_PARENT, PressedPiv, Animation.RELATIVE_TO_PARENT, PressedPiv);
                        animation.setDuration(addMs);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        detector.startAnimation(animation);
                    }
                    else if (i == 3)
                    {
                        ScaleAnimation scale = new ScaleAnimation(1, 1 + PressedValue, 1, 1 + PressedValue, Animation.RELATIVE_TO_PARENT, PressedPiv, Animation.RELATIVE_TO_PARENT, PressedPiv);
                        scale.setDuration(addMs);
                        scale.setRepeatMode(Animation.REVERSE);
                        scale.setRepeatCount(1);
                        detector.startAnimation(scale);
                    }
                }
            }
        }

        public final void addSectorIcon(int sector, float size, float x, float y)
        {
            // Creates a square icon of the given size at (x, y) inside innerLayout. It is inserted
            // at child index sector only if innerLayout already has at least that many children,
            // since addView throws for a larger index. Otherwise it stays detached, and
            // findViewWithTag will not find it.
            LayoutParams rlpContent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ImageView iv = new ImageView(getContext());

            rlpContent.width = rlpContent.height = (int) size;
            iv.setLayoutParams(rlpContent);
            iv.setImageDrawable(listItems.get(sector).getIcon());

            if (innerLayout.getChildCount() >= sector)
            {
                innerLayout.addView(iv, sector);
            }

            iv.setX(x);
            iv.setY(y);

            int size1 = 1600;
            float scale = 0.2f;
            int center = 2;

            // During the entry animation the icon grows from 0.2 to full size over 1600 ms with an
            // ElasticInterpolator; pivot type 2 is Animation.RELATIVE_TO_PARENT.
            if (animatingIn)
            {
                ScaleAnimation animation = new ScaleAnimation(scale, 1f, scale, 1f, center, 0.5f, center, 0.5f);
                animation.setDuration(size1);
                ElasticInterpolator scaleInterpolator = new ElasticInterpolator(0.1, 10);
                animation.setInterpolator(scaleInterpolator);
                iv.startAnimation(animation);
            }

            // Icons are found again by their sector index plus 500
            iv.setTag(sector + 500);
        }

        public final void addWaveLayout(float mInactiveProgress, float mActiveProgress, float mKnowProgress, float circleSize)
        {
            // Adds a WaveView in a square holder of circleSize, centred in the menu, unless
            // circleType is 3 or both the inactive and active progress are 0 or less. When
            // inactive and active progress are equal, the inactive wave colour is made
            // transparent. The wave animation gets progressDuration and a start delay of 250 ms
            // with the entry animation, or 0 without it.
            if (circleType != 3)
            {
                if (mInactiveProgress > 0f || mActiveProgress > 0f)
                {
                    int transparent = androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent);

                    int width = LayoutParams.WRAP_CONTENT;
                    int height = LayoutParams.WRAP_CONTENT;

                    width = (int) circleSize;
                    height = width;
                    LayoutParams waveParams = new LayoutParams(width, height);
                    waveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    waveParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    RelativeLayout holderLayout = new RelativeLayout(getContext());
                    addView(holderLayout, waveParams);

                    //Add wave to the layout
                    waveView = new WaveView(getContext());
                    holderLayout.addView(waveView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                    waveView.setShapeType(WaveView.ShapeType.CIRCLE);
                    waveView.setAmplitudeRatio(0.05f);
                    waveView.setWaveLengthRatio(1f);
                    waveView.setBorder(0, Color.parseColor("#00ffffff"));

                    //WavesColors
                    int inactiveColorTmp = inactiveColor;

                    if (mInactiveProgress == mActiveProgress)
                    {
                        inactiveColorTmp = transparent;
                    }

                    waveView.setWaveColors(transparent, inactiveColorTmp, activeColor, knowColor);

                    int milisecond = 1000;
                    waveView.setWaveAnimation(new WaveAnimation(waveView, -0.1f, mInactiveProgress, -0.1f, mActiveProgress, -0.1f, mKnowProgress, progressDuration, animatingIn ? milisecond / 4 : 0));
                }
            }
        }

        public final void startRotateAnimation(Interpolator interpolator, float currentAngle, float endAngle, long duration)
        {
            // Rotates centerLayout, which holds the ring and the icon layout, about its own centre
            // and keeps the end angle. CircleRotateAnimation updates currentAngle and the icon
            // rotation on each frame. buildCircle must have run, so that centerLayout exists.
            RotateAnimation privRotate = new CircleRotateAnimation(currentAngle, endAngle, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            privRotate.setInterpolator(interpolator);
            privRotate.setDuration(duration);
            privRotate.setFillAfter(true);
            centerLayout.startAnimation(privRotate);
        }

        public final void finishSetup(float circleSize, float innerRadius)
        {
            Log.d("vrfdgrvfdd", "setUp " + debugFlag);

            // With the entry animation, a RotateTask is posted 380 ms later on a handler bound to
            // the calling thread, instead of adding the wave and centre image here; without it,
            // both are added at once.
            if (animatingIn)
            {
                Handler handler = new Handler();
                handler.postDelayed(new RotateTask(this, circleSize, innerRadius), 380);
            }
            else
            {
                addWaveLayout(inactiveProgress, activeProgress, knowProgress, circleSize);
                showCenterImage(innerRadius);
            }
        }

        public final void showCenterImage(float innerRadius)
        {
            // Sized as a percentage of the square's side using integer division, so the side is
            // truncated before the percentage is applied: innerRadius 142.8 gives a side of 201,
            // and 201 / 100 * 65 = 130 on phones. R.integer.tablete equal to 1 selects 50 percent
            // instead. Nothing happens while centerImage is -1 or the icons are not all drawn.
            if (centerImage != -1 && itemsDrawn)
            {
                int tabletPercent = 50;
                int phonePercent = 65;

                //Side of the square inscribed in the center circle
                int sideSize = (int) (innerRadius * (Math.sqrt(2)));
                int Orientation = getResources().getInteger(R.integer.tablete);
                int size;

                if (Orientation == 1)
                    //Tablets -> image to 50% of the square
                {
                    size = sideSize / 100 * tabletPercent;
                }
                else
                    //Phones -> image to 65% of the square
                {
                    size = sideSize / 100 * phonePercent;
                }

                addCenterImage(size);

                if (centerImageView != null)
                {
                    centerImageView.setVisibility(VISIBLE);
                    // The crossfade lasts 500 ms with the entry animation and is immediate without
                    // it.
                    AppUtils.crossFadeImage(centerImageView, centerImage, animatingIn ? 500 : 0);
                }
            }
        }

        public final void setSelectionState(int position)
        {
            // Cancels any posted automatic switch and turns automatic switching off. It then moves
            // the selection, highlight and last-section indices to position and clears both
            // centre-press flags. Callers pass -1 for none, -2 for the centre and -3 for outside
            // the ring.
            if (handler != null && pendingRunnable != null)
            {
                handler.removeCallbacks(pendingRunnable);
            }

            handler = null;
            pendingRunnable = null;
            autoSelection = false;

            selectedPosition = position;
            drawSection = position;
            lastSection = position;

            centerClick = false;
            lastCenterClick = false;
            invalidate();
        }

        /**
         * Swipe codes returned by getSwipeDirection and tested in resolveTouchTarget.
         */
        private final int SWIPE_LEFT = 1;
        private final int SWIPE_RIGHT = 3;
        private final int SWIPE_TOP = 2;
        private final int SWIPE_DOWN = 4;

        public final void postSelection(long ms)
        {
            // Schedules the ItemSwitchTask after ms milliseconds, creating the handler and the
            // task on first use and reusing them after that. Posting again before it runs queues
            // the same runnable twice; setSelectionState removes all pending copies. The handler
            // binds to the looper of the thread that first calls this.
            if (handler == null)
            {
                handler = new Handler();
            }

            if (pendingRunnable == null)
            {
                pendingRunnable = new ItemSwitchTask(this);
            }

            handler.postDelayed(pendingRunnable, ms);
        }

        public final int getSwipeDirection(float offsetX, float offsetY)
        {
            // Picks the dominant axis; screen y grows downward, so a positive offsetY is
            // SWIPE_DOWN. Ties go to the vertical branch, so no movement at all, (0, 0), gives
            // SWIPE_TOP.
            if (Math.abs(offsetX) > Math.abs(offsetY))
            {
                return offsetX > 0 ? SWIPE_RIGHT : SWIPE_LEFT;
            }
            else
            {
                return offsetY > 0 ? SWIPE_DOWN : SWIPE_TOP;
            }
        }

        public final float dpToPx(Resources res, float dp)
        {
            DisplayMetrics metrics = res.getDisplayMetrics();

            // The added 0.5 lets the caller's int cast round to the nearest pixel instead of
            // truncating.
            return dp * metrics.density + 0.5f;
        }

        public final void updateRotation()
        {
            // Icons get the opposite of the container's rotation, so they stay upright:
            // currentAngle 90 sets each icon to 270. Only the first progress * sections icons are
            // updated, and only when the angle has moved by more than 0.8 degrees since the last
            // update.
            float rotationDegrees = 360 - currentAngle;
            if (innerLayout != null)
            {
                float limit = 0.8f;

                if (Math.abs(lastAngle - rotationDegrees) > limit)
                {
                    int visibleSections = (int) (progress * sections);
                    for (int sector = 0; sector < visibleSections; ++sector)
                    {

                        ImageView detector = (ImageView) innerLayout.findViewWithTag(sector + 500);
                        if (detector != null)
                        {
                            detector.setRotation(rotationDegrees);
                        }
                    }
                    lastAngle = rotationDegrees;
                }
            }
        }

        public void enableAntiAlias()
        {
            arcPaint.setAntiAlias(true);
            centerPaint.setAntiAlias(true);
        }

        /**
         * Compares magnitudes both ways. This is true whenever |a| and |b| differ by at most 10.
         */
        public final boolean isNearlyEqual(float a, float b)
        {
            float margin = 10;

            return Math.abs(Math.abs(a) - Math.abs(b)) <= margin;
        }

        public final float normalizeAngle(float curAngle)
        {
            // Maps an angle into 0..360 by adding or removing whole turns. The cast binds to
            // curAngle, so round is the integer turn count, raised to at least 1. Examples: 725
            // gives 725 - 720 = 5, -30 gives 330, and -400 gives -40 after one turn, then 360 - 40
            // = 320. 360 itself stays 360, while 720 becomes 0.
            float cal = curAngle;
            int round = (int) cal / 360;

            if (round == 0)
            {
                round = 1;
            }

            if (round < 0)
            {
                round = round * -1;
            }

            if (cal > 360)
            {
                cal = cal - round * 360f;
            }
            else if (cal < 0)
            {
                cal = cal + round * 360f;

                if (cal < 0)
                {
                    cal = 360 - cal * -1;
                }
            }

            return cal;
        }

        public final float distanceBetween(float x1, float y1, float x2, float y2)
        {
            float exRaw1 = x1;
            float exRaw2 = x2;
            double acc2 = 2;

            float why1 = y1;
            float why2 = y2;
            double acc = 2;

            // Euclidean distance: from (0, 0) to (3, 4) it gives 5.
            double powX = Math.pow((exRaw1 - exRaw2), acc2);
            double powY = Math.pow((why1 - why2), acc);

            return (float) Math.sqrt(powX + powY);
        }

        public final void handleTouchEvent(MotionEvent event, int eventIndex)
        {
            // Turns one touch into a selection change; eventIndex 0, 1 and 2 are down, up and
            // move. A touch closer than outerRadiusLimit is the centre (-2), one between
            // outerRadiusLimit and maxRadius is a sector, and one at or beyond maxRadius is
            // outside (-3). One exactly on outerRadiusLimit clears the selection to -1. Listener
            // calls go through listenerInfo without a null check, so setOnSelectedListener must
            // have run.
            int totDegrees = 360;
            float danger = 90;
            int index = totDegrees / 4;
            float section = sectorDegrees / 2;

            // Get touch angle and user in unified algorithm
            double touchAngle = (Math.atan2(event.getY() - centerCoord, event.getX() - centerCoord) * 180 / Math.PI) % totDegrees + (danger + section);

            if (touchAngle < 0)
            {
                // Negative results wrap by a full turn: 180 - (-t) + 180 is 360 + t, so -30
                // becomes 330.
                touchAngle = totDegrees / 2 - (-touchAngle) + index * 2;
            }

            float distanceTouchFromCenter = distanceBetween(event.getX(), event.getY(), centerCoord, centerCoord);
            // Removes the ring's rotation to get the angle on the unrotated sectors, wrapping
            // negatives: a touch at 285 with currentAngle 90 gives 195, which is sector 6 of 12.
            double currentSection = touchAngle - currentAngle;
            if (currentSection < 0)
            {
                currentSection = totDegrees - (currentAngle - touchAngle);
            }

            if (distanceTouchFromCenter > outerRadiusLimit)
            {
                if (distanceTouchFromCenter < maxRadius)
                {
                    int arcIndex = 0;

                    // The loop runs over listItems but reads arrSector, so arrSector must hold at
                    // least as many sectors as there are items.
                    for (arcIndex = 0; arcIndex < listItems.size(); arcIndex++)
                    {
                        if (arrSector.get(arcIndex).getStartAngle() < currentSection && arrSector.get(arcIndex).getEndAngle() > currentSection)
                        {
                            if (eventIndex == 2)//ACTION_MOVE
                            {
                                // A move onto a different sector reports the new item's position
                                // through onSectorDeselected, which the interface's
                                // onItemHighlighted also routes to. It then highlights the sector
                                // by setting the fields directly, without cancelling a pending
                                // automatic switch.
                                if (selectedPosition != arcIndex)
                                {
                                    SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(listItems.get(arcIndex).getPosition());

                                    selectedPosition = arcIndex;
                                    drawSection = arcIndex;
                                    lastSection = arcIndex;

                                    centerClick = false;
                                    lastCenterClick = false;
                                    invalidate();
                                }

                                break;
                            }
                            else if (eventIndex == 0)//ACTION_DOWN
                            {
                                // Same handling as a move: a down on a new sector reports it and
                                // highlights it.
                                if (selectedPosition != arcIndex)
                                {
                                    SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(listItems.get(arcIndex).getPosition());

                                    selectedPosition = arcIndex;
                                    drawSection = arcIndex;
                                    lastSection = arcIndex;

                                    centerClick = false;
                                    lastCenterClick = false;
                                    invalidate();
                                }

                                break;
                            }
                            else if (eventIndex == 1)//ACTION_UP
                            {
                                // A release counts as a tap only when x + y is within 10 of
                                // tapThreshold and circleType is 2 or 3. It then reports the
                                // item's position as selected, reports -1 as the new highlight and
                                // clears the selection.
                                if (isNearlyEqual(tapThreshold, event.getX() + event.getY()) && (circleType == 3 || circleType == 2))
                                {
                                    SelectionListenerHolder.getListener(listenerInfo).onSectorSelected(listItems.get(arcIndex).getPosition());
                                    SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(-1);

                                    setSelectionState(-1);

                                    break;
                                }
                            }
                        }

                        // Reached when the loop gets to the last sector without breaking out,
                        // either because no sector matched or because an up event was not a tap;
                        // the selection is then cleared to -1.
                        if (arcIndex == arrSector.size() - 1)
                        {
                            setSelectionState(-1);
                        }
                    }
                }
                else
                {
                    // A touch outside the ring reports -3 once and stores it; further moves
                    // outside do nothing more.
                    if (selectedPosition != -3)
                    {
                        SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(-3);

                        setSelectionState(-3);
                    }
                }
            }
            else if (distanceTouchFromCenter < outerRadiusLimit)
            {
                if (eventIndex == 2)
                {
                    // Moving into the centre reports -2 once. Types 2 and 3 store it through
                    // setSelectionState, which cancels a pending switch and clears centerClick, so
                    // lastCenterClick ends up false; other types set the fields directly.
                    if (selectedPosition != -2)
                    {
                        SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(-2);

                        if (circleType == 3 || circleType == 2)
                        {
                            setSelectionState(-2);
                            lastCenterClick = centerClick;

                        }
                        else
                        {
                            selectedPosition = -2;
                            drawSection = -2;
                            lastSection = -2;
                            centerClick = false;
                            lastCenterClick = false;
                            invalidate();
                        }
                    }
                }
                else if (eventIndex == 0)
                {
                    // Inside this branch the test is true, so centerClick becomes true. -2 is
                    // reported and stored only when that differs from lastCenterClick, which this
                    // branch does not update.
                    centerClick = distanceTouchFromCenter < outerRadiusLimit;

                    if (centerClick != lastCenterClick)
                    {
                        SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(-2);

                        selectedPosition = -2;
                        drawSection = -2;
                        lastSection = -2;

                        invalidate();
                    }
                }
                else if (eventIndex == 1)
                {
                    int id = -2;

                    // A tap on the centre reports -2 as selected for any circleType, then -1 as
                    // the highlight, and stores -2.
                    if (isNearlyEqual(tapThreshold, event.getX() + event.getY()))
                    {
                        SelectionListenerHolder.getListener(listenerInfo).onSectorSelected(id);
                        SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(-1);

                        setSelectionState(-2);
                    }
                }

            }
            else
            {
                if (selectedPosition != -1)
                {
                    SelectionListenerHolder.getListener(listenerInfo).onSectorDeselected(-1);

                    setSelectionState(-1);
                }
            }
        }

        public final int resolveTouchTarget(int halfWidth, float x, float y, float offsetX, float offsetY)
        {
            // Splits a square of side halfWidth into a 3 x 3 grid. It returns 1 when the swipe
            // since the down point runs clockwise around the grid on screen and -1 when it runs
            // the other way: in the top-left cell, a swipe up or right gives 1. Integer division
            // makes halfWidth 300 or 301 both give a third of 100.
            int third = halfWidth / 3;

            boolean aboveLeft = x <= third && y <= third;
            boolean aboveCenter = x > third && x < (third * 2) && y <= third;
            boolean aboveRight = x > (third * 2) && y <= third;

            boolean rightMiddle = (x > (third * 2)) && (y > third) && (y <= (third * 2));
            boolean rightBottom = x > (third * 2) && y > (third * 2);
            boolean bottomCenter = x > third && x < (third * 2) && y > (third * 2);
            boolean bottomLeft = x <= third && y > (third * 2);

            boolean leftMiddle = x <= third && y > third && y < (third * 2);
            int swipeDirection = getSwipeDirection(x - downX, y - downY);

            if (aboveLeft)
            {
                if (swipeDirection == SWIPE_TOP || swipeDirection == SWIPE_RIGHT)
                    return 1;
                else
                    return -1;
            }
            else if (aboveCenter)
            {
                // In a middle cell, a swipe across the ring's direction falls back to the sign of
                // offsetX or offsetY.
                if (swipeDirection == SWIPE_RIGHT)
                    return 1;
                else if (swipeDirection == SWIPE_LEFT)
                    return -1;
                else
                    return offsetX < 0 ? -1 : 1;
            }

            else if (aboveRight)
            {
                if (swipeDirection == SWIPE_RIGHT || swipeDirection == SWIPE_DOWN)
                    return 1;
                else
                    return -1;
            }
            else if (rightMiddle)
            {
                if (swipeDirection == SWIPE_DOWN)
                    return 1;
                else if (swipeDirection == SWIPE_TOP)
                    return -1;
                else
                    return offsetY < 0 ? -1 : 1;
            }
            else if (rightBottom)
            {
                if (swipeDirection == SWIPE_LEFT || swipeDirection == SWIPE_DOWN)
                    return 1;
                else
                    return -1;
            }
            else if (bottomCenter)
            {
                if (swipeDirection == SWIPE_LEFT)
                    return 1;
                else if (swipeDirection == SWIPE_RIGHT)
                    return -1;
                else
                    return offsetX < 0 ? 1 : -1;
            }
            else if (bottomLeft)
            {
                if (swipeDirection == SWIPE_LEFT || swipeDirection == SWIPE_TOP)
                    return 1;
                else
                    return -1;
            }
            else if (leftMiddle)
            {
                if (swipeDirection == SWIPE_TOP)
                    return 1;
                else if (swipeDirection == SWIPE_DOWN)
                    return -1;
                else
                    return offsetY < 0 ? 1 : -1;
            }
            else
            {
                // The centre cell, and points exactly on some cell edges such as x equal to 2 *
                // third in the top row, match no cell and give 1.
                return 1;
            }
        }

        /**
         * A RotateAnimation that also records the angle reached, so currentAngle and the icon
         * rotation follow the container.
         */
        private class CircleRotateAnimation extends RotateAnimation
        {
            public float lastInterpolated = 0;
            public float fromAngle;
            public float toAngle;

            public CircleRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
            {
                super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);

                fromAngle = fromDegrees;
                toAngle = toDegrees;
            }

            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation)
            {
                super.applyTransformation(interpolatedTime, transformation);

                // A frame at time 0 changes nothing, and a frame earlier than the last one is
                // ignored unless it is the final frame. Otherwise currentAngle becomes the blend
                // of the two angles at the interpolated time, normalized: from 0 to 360 at time
                // 0.25 it gives 90. previousAngle follows it, so the next rotation starts from
                // where this one is.
                if (interpolatedTime > 0f)
                {
                    boolean interpolatedTimeMatrix;
                    if (interpolatedTime - lastInterpolated < 0)
                    {
                        interpolatedTimeMatrix = false;
                    }
                    else
                    {
                        interpolatedTimeMatrix = true;
                    }

                    if (interpolatedTimeMatrix || interpolatedTime == 1f)
                    {
                        currentAngle = fromAngle + ((toAngle - fromAngle) * interpolatedTime);

                        currentAngle = normalizeAngle(currentAngle);
                        updateRotation();
                        lastInterpolated = interpolatedTime;
                        previousAngle = currentAngle;
                    }

                    if (interpolatedTime == 1f)
                    {
                        // debugFlag is cleared when the rotation finishes; CenterAnimation reads
                        // it to decide on the fade-in.
                        debugFlag = false;
                    }
                }
            }

        }

    }

    /**
     * Outer radius of the ring, set on the first draw; touches at or beyond it count as outside.
     */
    public float maxRadius = 0;
    /**
     * Holds the single selection listener; setListener stores it and returns the same listener,
     * and getListener needs a non-null holder.
     */
    public static class SelectionListenerHolder
    {
        public OnSectorSelectedListener listener;

        public static OnSectorSelectedListener getListener(SelectionListenerHolder listenerHolder)
        {
            return listenerHolder.listener;
        }

        public static OnSectorSelectedListener setListener(SelectionListenerHolder SelectionListenerHolder, OnSectorSelectedListener listener)
        {
            SelectionListenerHolder.listener = listener;

            return listener;
        }
    }

    public interface OnSectorSelectedListener
    {
        /**
         * Called when a sector or the center is tapped.
         *
         * @param id - the position of the sector, or -2 for the center.
         */
        public boolean onSectorSelected(int id);

        /**
         * Called when the highlighted sector changes.
         *
         * @param id - the position of the sector, or a negative value.
         */
        public boolean onSectorDeselected(int id);

        /** The touch listener reports a tap as a click and a highlight change as a highlight. */
        default boolean onItemClicked(int id) {
            return onSectorSelected(id);
        }

        default boolean onItemHighlighted(int id) {
            return onSectorDeselected(id);
        }

    }
    /**
     * Entry animation set on the menu by buildCircle. Each frame passes the interpolated time to
     * the ring as its progress, so the ring fills sector by sector.
     */
    private class CenterAnimation extends Animation
    {
        public CircleView circleView;

        /**
         * @param circleView Current instance of the CircleView class.
         */
        public CenterAnimation(CircleView circleView)
        {
            super();
            this.circleView = circleView;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t)
        {
            circleView.setProgress(interpolatedTime);

            if (interpolatedTime > 0f)
            {
                // buildCircle hides the ring on the entry path; it is shown on the first frame
                // past 0, with alpha fading to 1 over 500 ms when debugFlag is set.
                if (CircleMenuView.this.circleView.getVisibility() == View.INVISIBLE)
                {
                    CircleMenuView.this.circleView.setVisibility(View.VISIBLE);

                    if (debugFlag)
                    {
                        CircleMenuView.this.circleView.animate().alpha(1f).setDuration(500).start();
                    }
                }

                // Layout is requested only when progress has grown by at least 0.001 since the
                // last request, or on the final frame. lastAnimatedValue is a field of the menu,
                // so it carries over between runs.
                if (interpolatedTime - lastAnimatedValue >= 0.001f || interpolatedTime == 1f)
                {
                    circleView.requestLayout();
                    lastAnimatedValue = interpolatedTime;
                }
            }
        }
    }
    public CircleView circleView;
    public RectF arcBounds = new RectF();
    public RectF innerBounds = new RectF();
    public Paint arcPaint = new Paint();
    public Paint centerPaint = new Paint();
    /**
     * Rotated by startRotateAnimation; it holds the ring and, drawn over it, innerLayout.
     */
    public RelativeLayout centerLayout;
    /**
     * Holds the sector icons, which are found by tag sector + 500.
     */
    public RelativeLayout innerLayout;
    public final int modeSingle = 1;
    public final int modeDouble = 2;
    public final int modeTriple = 3;
    /**
     * handler and pendingRunnable schedule the automatic item switch; setSelectionState cancels it
     * and sets both to null.
     */
    public Handler handler;
    /**
     * Null until getListenerCircleInfo or setOnSelectedListener creates it.
     */
    public SelectionListenerHolder listenerInfo;
    /**
     * Set by onRestoreInstanceState and cleared by the next draw once it re-applies the rotation.
     */
    public boolean restoreState = false;
    public Runnable pendingRunnable;
    public float radius = 0;
    public float innerSize = 0;
    public float centerCoord = 0;
    /**
     * Starting value until the first draw replaces it with ringPercent percent of the smaller
     * side.
     */
    public float ringWidth = 15;
    public int minimumSize;
    /**
     * Radius of the centre disc: centerSize percent of radius.
     */
    public float outerRadiusLimit = 0;
    public float sectorDegrees = 0;
    /**
     * Selected item index, or -1 for none, -2 for the centre and -3 for outside. It starts at 0,
     * while drawSection starts at -1.
     */
    public int selectedPosition;
    /**
     * The wedge onDraw paints in clickedColor and the icon it scales up.
     */
    public int drawSection = -1;
    /**
     * The icon currently enlarged by onDraw, or -1.
     */
    public int previousSelection = -1;
    public int lastSection = -1;
    /**
     * Passed to WaveAnimation as its duration.
     */
    public long progressDuration = 4000;
    /**
     * Delay before the first automatic switch on the entry path.
     */
    public long hintDuration = 7000;
    public boolean autoSelection = false;
    public boolean centerClick = false;
    public boolean lastCenterClick = false;
    /**
     * Chooses the entry path in buildCircle, buildSectors, onDraw and the icon, wave and
     * centre-image setup, so it must be set before buildCircle.
     */
    public boolean animatingIn;
    public boolean animationDone = false;
    public boolean drawEnabled = true;
    public boolean resetRequested = false;
    public ArrayList<Drawable> drawables = new ArrayList<>();
    public int backgroundColor;
    public int unfinishedColor;
    public int finishedColor;
    public int clickedColor;
    public int linesColor;
    public int waveCenterColor;
    public int inactiveColor;
    public int activeColor;
    public int knowColor;
    /**
     * Placeholder until buildSectors sets it from listItems, or to 12.
     */
    public int sections = 9;
    public float marginCircle = 0;
    /**
     * centerSize and ringPercent are percentages applied on the first draw; later changes do not
     * alter the geometry already computed.
     */
    public float centerSize = 50;
    public float ringPercent = 1.2f;
    /**
     * Drawable resource shown in the centre. -1 turns the image off, while the field starts at 0.
     */
    public int centerImage;
    public ImageView centerImageView;
    public WaveView waveView;
    /**
     * 1 colours the centre with waveCenterColor; 2 and 3 let taps on sectors be reported; 3 also
     * skips the wave.
     */
    public int circleType;
    public float inactiveProgress;
    public float activeProgress;
    public float knowProgress;
    /**
     * Set once onDraw has run finishSetup.
     */
    public boolean selectionPendingTmp3 = false;
    public ArrayList<CircleMenuItem> listItems = new ArrayList<>();
    public int progressBackgroundColor;
    public int progressColor;
    public final int defaultBackground = Color.parseColor("#FF9800");
    public final int defaultUnfinished = Color.parseColor("#FFCA7D");
    public final int defaultFinished = Color.parseColor("#FF7F00");
    public final int defaultClicked = Color.parseColor("#8CFFFFFF");
    public final int defaultLines = Color.parseColor("#F1F1F1");
    public final int defaultTransparent = Color.parseColor("#00FFFFFF");
    public final int defaultWaveCenter = Color.parseColor("#FDC459");
    public final int defaultHighlight = Color.parseColor("#87FF8E00");
    public final int defaultShade = Color.parseColor("#A0FF7300");
    public final int defaultInactive = Color.parseColor("#50ff7e00");
    public final int defaultActive = Color.parseColor("#ff7f00");
    public final int defaultKnow = Color.parseColor("#ff7f00");
    /**
     * Rotation of centerLayout in degrees, kept in 0..360 by CircleRotateAnimation.
     */
    public float currentAngle = 0;
    public float previousAngle = 0;
    public float angleDifference = 0;
    public int circleSize;
    public boolean debugFlag = false;
    public float duration = 700;
    public float distance = 120;
    public int direction = 1;
    /**
     * Cleared by buildCircle; set again when setup runs, or at once when there is no entry
     * animation.
     */
    public boolean layoutReady = true;
    /**
     * True once a draw has seen all sections with their icons added.
     */
    public boolean itemsDrawn = false;
    /**
     * Visible wedge count of the last draw that added an icon. It starts at -2, so the first pass
     * differs.
     */
    public int lastDrawCount = -2;


    public float lastAnimatedValue = 0f;

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public ImageView getCenterImageView()
    {
        return centerImageView;
    }

    public int getCircleSize()
    {
        return circleSize;
    }

    public int getClickedColor()
    {
        return clickedColor;
    }

    public int getFinishedColor()
    {
        return finishedColor;
    }

    public int getLinesColor()
    {
        return linesColor;
    }

    public SelectionListenerHolder getListenerCircleInfo()
    {
        if (listenerInfo != null)
        {
            return listenerInfo;
        }

        // Lazy initialization.
        listenerInfo = new SelectionListenerHolder();
        return listenerInfo;
    }

    public int getUnfinishedColor()
    {
        return unfinishedColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Makes the menu square, using the smaller of the two measured sides.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > getMeasuredWidth())
        {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
        else
        {
            if (getMeasuredWidth() > getMeasuredHeight())
            {
                setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Reads back the Bundle written by onSaveInstanceState; a missing lastSelPos keeps the
        // current selectedPosition. animatingIn is turned off and progressDuration set to 0, so
        // later setup takes the immediate path. restoreState makes the next draw re-apply the
        // rotation.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            sectorDegrees = bundle.getFloat("sectorDegrees");
            autoSelection = bundle.getBoolean("autoSelectionState");
            selectedPosition = bundle.getInt("lastSelPos", selectedPosition);
            drawSection = bundle.getInt("drawSection");
            lastSection = bundle.getInt("lastSection");
            centerClick = bundle.getBoolean("centerClick");
            lastCenterClick = bundle.getBoolean("lastCenterClick");
            backgroundColor = bundle.getInt("backgroundColor");
            unfinishedColor = bundle.getInt("unfinishedColor");
            finishedColor = bundle.getInt("finishedColor");
            clickedColor = bundle.getInt("clickedColor");
            linesColor = bundle.getInt("linesColor");
            waveCenterColor = bundle.getInt("waveCenterColor");
            inactiveColor = bundle.getInt("inactiveColor");
            activeColor = bundle.getInt("activeColor");
            inactiveProgress = bundle.getFloat("inactiveProgress");
            activeProgress = bundle.getFloat("activeProgress");
            knowProgress = bundle.getFloat("knowProgress");
            sections = bundle.getInt("sections");
            animatingIn = false;
            progressDuration = 0;
            duration = bundle.getFloat("duration");
            distance = bundle.getFloat("distance");
            direction = bundle.getInt("direction");
            restoreState = true;
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        }
        else
        {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // Wraps the superclass state under saved_instance next to the menu's own fields; the key
        // names must match those read by onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("sectorDegrees", this.sectorDegrees);
        bundle.putBoolean("autoSelectionState", this.autoSelection);
        bundle.putInt("lastSelPos", this.selectedPosition);
        bundle.putInt("drawSection", this.drawSection);
        bundle.putInt("lastSection", this.lastSection);
        bundle.putBoolean("centerClick", this.centerClick);
        bundle.putBoolean("lastCenterClick", this.lastCenterClick);
        bundle.putInt("backgroundColor", this.getBackgroundColor());
        bundle.putInt("unfinishedColor", this.getUnfinishedColor());
        bundle.putInt("finishedColor", this.getFinishedColor());
        bundle.putInt("clickedColor", this.getClickedColor());
        bundle.putInt("linesColor", this.getLinesColor());
        bundle.putInt("waveCenterColor", this.waveCenterColor);
        bundle.putInt("inactiveColor", this.inactiveColor);
        bundle.putInt("activeColor", this.activeColor);
        bundle.putFloat("mCurrAngle", currentAngle);
        bundle.putFloat("mPrevAngle", previousAngle);
        bundle.putFloat("difference", angleDifference);
        bundle.putFloat("inactiveProgress", this.inactiveProgress);
        bundle.putFloat("activeProgress", this.activeProgress);
        bundle.putFloat("knowProgress", this.knowProgress);
        bundle.putInt("sections", this.sections);
        bundle.putFloat("duration", duration);
        bundle.putFloat("distance", distance);
        bundle.putInt("direction", direction);
        return bundle;
    }

    public void setActiveColor(int activeColor)
    {
        this.activeColor = activeColor;
        this.invalidate();
    }

    public void setActiveProgress(float activeProgress)
    {
        this.activeProgress = activeProgress;
        this.invalidate();
    }

    public void setAnimatingIn(boolean animatingIn)
    {
        // Read by buildCircle, so set it before calling that.
        this.animatingIn = animatingIn;
    }

    public void setAutoSelection(boolean autoSelection)
    {
        this.autoSelection = autoSelection;
    }

    @Override
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        this.invalidate();
    }

    public void setCenterImage(int centerImage)
    {
        this.centerImage = centerImage;
    }

    public void setCenterSize(float centerSize)
    {
        this.centerSize = centerSize;
    }

    public void setCircleType(int circleType)
    {
        this.circleType = circleType;
    }

    public void setClickedColor(int clickedColor)
    {
        this.clickedColor = clickedColor;
        this.invalidate();
    }

    public void setFinishedColor(int finishedColor)
    {
        this.finishedColor = finishedColor;
        this.invalidate();
    }

    public void setHintDuration(long hintDuration)
    {
        this.hintDuration = hintDuration;
    }

    public void setInactiveColor(int inactiveColor)
    {
        this.inactiveColor = inactiveColor;
        this.invalidate();
    }

    public void setInactiveProgress(float inactiveProgress)
    {
        this.inactiveProgress = inactiveProgress;
        this.invalidate();
    }

    public void setKnowColor(int knowColor)
    {
        this.knowColor = knowColor;
        this.invalidate();
    }

    public void setKnowProgress(float knowProgress)
    {
        this.knowProgress = knowProgress;
        this.invalidate();
    }

    public void setLinesColor(int linesColor)
    {
        this.linesColor = linesColor;
        this.invalidate();
    }

    public void setListItems(ArrayList<CircleMenuItem> listItems)
    {
        // Must be set before the ring's first measure, because buildSectors copies the icons and
        // fixes sections from this list once.
        this.listItems = listItems;
    }

    public void setMarginCircle(float marginCircle)
    {
        // The first draw sets marginCircle to 0, so a value stored here before then does not reach
        // the geometry.
        this.marginCircle = marginCircle;
    }

    public void setMarginColor(int marginColor)
    {
        this.marginColor = marginColor;
        this.invalidate();
    }

    public CircleMenuView(Context context)
    {
        this(context, (AttributeSet) null);
    }

    public CircleMenuView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleMenuView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Attribute values come from the theme-resolved CircleMenu styleable; the TypedArray is
        // recycled once applyAttributes has copied them.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleMenu, defStyle, 0);

        this.applyAttributes(typedArray);

        typedArray.recycle();
    }

    public final void applyAttributes(TypedArray typedArray)
    {
        // Indices are positions in R.styleable.CircleMenu, so they must follow the order of that
        // declared attribute set. Each colour falls back to a default, and animatingIn falls back
        // to false.
        this.backgroundColor = typedArray.getColor(2, defaultBackground);
        this.unfinishedColor = typedArray.getColor(8, defaultUnfinished);
        this.finishedColor = typedArray.getColor(4, defaultFinished);
        this.clickedColor = typedArray.getColor(3, defaultClicked);
        this.linesColor = typedArray.getColor(7, defaultLines);
        this.waveCenterColor = typedArray.getColor(10, defaultWaveCenter);
        this.animatingIn = typedArray.getBoolean(1, false);
        this.inactiveColor = typedArray.getColor(5, defaultInactive);
        this.activeColor = typedArray.getColor(0, defaultActive);
        this.knowColor = typedArray.getColor(6, defaultKnow);
    }

    public void buildCircle()
    {
        // Builds the view tree: a holder added to the menu becomes centerLayout, with the ring
        // first and innerLayout after it, so icons draw over the ring. Set listItems and
        // animatingIn first. With the entry animation, the ring stays hidden while CenterAnimation
        // runs for 100 ms per section, 1200 ms for 12; without it, the ring shows at once and
        // layoutReady is set.
        layoutReady = false;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout temp = new RelativeLayout(getContext());
        temp.setLayoutParams(params);
        addView(temp);
        circleView = new CircleView(this.getContext());

        temp.addView(circleView);
        circleView.setVisibility(View.INVISIBLE);
        centerLayout = temp;
        // centerLayout and innerLayout take the ring's layout params, which were generated when
        // the ring was added to the holder.
        centerLayout.setLayoutParams(circleView.getLayoutParams());

        if (animatingIn)
        {
            Animation animation = new CenterAnimation(circleView);

            int percentFromSection = 100;
            animation.setDuration(sections * percentFromSection);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.setAnimation(animation);
            animation.setAnimationListener(new CircleMenuAnimationListener(this));
        }
        else
        {
            circleView.setVisibility(View.VISIBLE);
            layoutReady = true;
        }

        innerLayout = new RelativeLayout(getContext());
        innerLayout.setLayoutParams(circleView.getLayoutParams());
        centerLayout.addView(innerLayout);
        temp.invalidate();

        // A new global layout listener is registered on each call.
        getViewTreeObserver().addOnGlobalLayoutListener(new CircleMenuLayoutListener(this));
    }

    public void setOnSelectedListener(OnSectorSelectedListener listener)
    {
        SelectionListenerHolder.setListener(getListenerCircleInfo(), listener);
    }

    public void setProgressBackgroundColor(int progressBackgroundColor)
    {
        // Does not redraw; the new colour shows on the next draw.
        this.progressBackgroundColor = progressBackgroundColor;
    }

    public void setProgressColor(int progressColor)
    {
        this.progressColor = progressColor;
    }

    public void setProgressDuration(long msec)
    {
        this.progressDuration = msec;
        this.invalidate();
    }

    public void setRingPercent(float ringPercent)
    {
        this.ringPercent = ringPercent;
        this.invalidate();
    }

    public void setUnfinishedColor(int unfinishedColor)
    {
        this.unfinishedColor = unfinishedColor;
        this.invalidate();
    }

    public void setWaveCenterColor(int waveCenterColor)
    {
        this.waveCenterColor = waveCenterColor;
        this.invalidate();
    }

    /**
     * Colour of the outermost wedge layer. It starts at 0, which is fully transparent, until
     * setMarginColor is called.
     */
    public int marginColor;

    // Access for the touch, layout and animation listeners of ui.circlemenu.widget.
    public static boolean isLayoutReady(CircleMenuView m) { return m.layoutReady; }
    public static void setLayoutReady(CircleMenuView m, boolean ready) { m.layoutReady = ready; }
    public static float getCenterCoord(CircleMenuView m) { return m.centerCoord; }
    public static boolean isAnimationDone(CircleMenuView m) { return m.animationDone; }
    public static void setAnimationDone(CircleMenuView m, boolean done) { m.animationDone = done; }
    public static boolean isResetRequested(CircleMenuView m) { return m.resetRequested; }
    public static void setResetRequested(CircleMenuView m, boolean requested) { m.resetRequested = requested; }
    public static Handler getHandler(CircleMenuView m) { return m.handler; }
    public static int getCircleType(CircleMenuView m) { return m.circleType; }
    public static boolean isDebugFlag(CircleMenuView m) { return m.debugFlag; }
    public static void setDebugFlag(CircleMenuView m, boolean flag) { m.debugFlag = flag; }
    public static float getOuterRadiusLimit(CircleMenuView m) { return m.outerRadiusLimit; }
    public static float getMaxRadius(CircleMenuView m) { return m.maxRadius; }
    public static float getCurrentAngle(CircleMenuView m) { return m.currentAngle; }
    public static void setCurrentAngle(CircleMenuView m, float angle) { m.currentAngle = angle; }
    public static float getPreviousAngle(CircleMenuView m) { return m.previousAngle; }
    public static void setPreviousAngle(CircleMenuView m, float angle) { m.previousAngle = angle; }
    public static float getAngleDifference(CircleMenuView m) { return m.angleDifference; }
    public static void setAngleDifference(CircleMenuView m, float difference) { m.angleDifference = difference; }
    public static float getDuration(CircleMenuView m) { return m.duration; }
    public static void setDuration(CircleMenuView m, float duration) { m.duration = duration; }
    public static float getDistance(CircleMenuView m) { return m.distance; }
    public static void setDistance(CircleMenuView m, float distance) { m.distance = distance; }
    public static int getDirection(CircleMenuView m) { return m.direction; }
    public static void setDirection(CircleMenuView m, int direction) { m.direction = direction; }
    public static boolean isDrawEnabled(CircleMenuView m) { return m.drawEnabled; }
    public static void setDrawEnabled(CircleMenuView m, boolean enabled) { m.drawEnabled = enabled; }
    public static int getSelectedPosition(CircleMenuView m) { return m.selectedPosition; }
    public static void setSelectedPosition(CircleMenuView m, int position) { m.selectedPosition = position; }
    public static void setDrawSection(CircleMenuView m, int section) { m.drawSection = section; }
    public static ArrayList<CircleMenuItem> getListItems(CircleMenuView m) { return m.listItems; }
    public static int getLastSection(CircleMenuView m) { return m.lastSection; }
    public static void setLastSection(CircleMenuView m, int section) { m.lastSection = section; }
    /**
     * Returns lastSection before adding 1 to it.
     */
    public static int getAndIncrementLastSection(CircleMenuView m) { return m.lastSection++; }
    public static int getSections(CircleMenuView m) { return m.sections; }
    public static float getInactiveProgress(CircleMenuView m) { return m.inactiveProgress; }
    public static float getActiveProgress(CircleMenuView m) { return m.activeProgress; }
    public static float getKnowProgress(CircleMenuView m) { return m.knowProgress; }
    public static int getCircleSizeOf(CircleMenuView m) { return m.circleSize; }

    public static float distanceBetween(CircleView v, float x1, float y1, float x2, float y2) { return v.distanceBetween(x1, y1, x2, y2); }
    /**
     * Sets the value that an up event's x + y is compared against in handleTouchEvent.
     */
    public static void setTapThreshold(CircleView v, float threshold) { v.tapThreshold = threshold; }
    /**
     * action uses handleTouchEvent's codes: 0 for down, 1 for up, 2 for move.
     */
    public static void handleTouch(CircleView v, MotionEvent event, int action) { v.handleTouchEvent(event, action); }
    public static void clearAnimations(CircleView v) { v.clearAnimations(); }
    public static float normalizeAngle(CircleView v, float angle) { return v.normalizeAngle(angle); }
    public static void startRotateAnimation(CircleView v, Interpolator interpolator, float from, float to, long duration) { v.startRotateAnimation(interpolator, from, to, duration); }
    public static int resolveTouchTarget(CircleView v, int halfWidth, float x, float y, float offsetX, float offsetY) { return v.resolveTouchTarget(halfWidth, x, y, offsetX, offsetY); }
    public static float getStartX(CircleView v) { return v.startX; }
    public static void setStartX(CircleView v, float x) { v.startX = x; }
    public static float getStartY(CircleView v) { return v.startY; }
    public static void setStartY(CircleView v, float y) { v.startY = y; }
    public static void setDownX(CircleView v, float x) { v.downX = x; }
    public static void setDownY(CircleView v, float y) { v.downY = y; }
    public static float getFromAngle(CircleView v) { return v.fromAngle; }
    public static void setFromAngle(CircleView v, float angle) { v.fromAngle = angle; }
    public static float getToAngle(CircleView v) { return v.toAngle; }
    public static void setToAngle(CircleView v, float angle) { v.toAngle = angle; }
}
