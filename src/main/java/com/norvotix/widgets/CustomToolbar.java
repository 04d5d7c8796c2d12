/*
 * A ViewPager for a three-page toolbar that, while pages scroll, moves a weighted spacer view,
 * blends an indicator's background between three colors, and grows and recolors three labels
 * toward the page being approached. onPageScrolled overrides ViewPager's own scroll hook, so it
 * runs on each scroll frame and uses targetPage, nextPage and lastOffset to choose which pair of
 * pages is blending. When scrolling settles, or when selectPage is called, setFirstStartScale
 * snaps every view to the exact resting state of one page. bindViews, setColors and setSizable
 * need to run before selectPage and before any scrolling.
 */
package com.norvotix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.levels.tabs.ToolbarPageListener;

import shared.ui.color.ColorBlender;

import com.norvotix.widgets.textview.TextViewCustom;

public class CustomToolbar extends ViewPager implements ViewPager.OnPageChangeListener
{
    /**
     * These are the label text colors; setColors also fills bgColor0 to bgColor2, the indicator
     * colors for pages 0 to 2.
     */
    public int unselectedColor;
    public int selectedColor;
    public int bgColor0;
    public int bgColor1;
    public int bgColor2;
    /**
     * Its layout params are cast to LinearLayout.LayoutParams, so this view must sit directly in a
     * LinearLayout; its weight follows the page position.
     */
    public View weightedView;
    public View indicatorView;

    /**
     * These are the labels for pages 0, 1 and 2; any of them may be null, since each use checks
     * first.
     */
    public TextViewCustom firstLabel, secondLabel, thirdLabel;

    /**
     * This direction state is shared by onPageScrolled, onPageScrollStateChanged and selectPage;
     * lastOffset keeps the previous frame's offset, so a rise or fall in offset shows which way
     * the user is moving.
     */
    public int targetPage = 1;
    public int nextPage = 1;
    public float lastOffset = 0f;
    public boolean sizable = false;

    public int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * These are the scales of a resting unselected label and of the selected one; the change
     * between them is spread over one page of scroll.
     */
    public float smallScale = 0.8f;
    public float largeScale = 1.0f;

    public CustomToolbar(Context context)
    {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private int getAdapterCount()
    {
        // Returns zero when there is no adapter, which makes selectPage fall back to page 0.
        return getAdapter() != null ? getAdapter().getCount() : 0;
    }

    public void bindViews(View weightedView, View indicatorView, TextViewCustom firstLabel, TextViewCustom secondLabel, TextViewCustom thirdLabel)
    {
        this.weightedView = weightedView;
        this.indicatorView = indicatorView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    /**
     * Set this before selectPage, because both onMeasure and attachPageListener check the flag.
     */
    public void setSizable(boolean sizable)
    {
        this.sizable = sizable;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Reaching idle after a drag or settle resets the direction state to the page now shown
        // and snaps the views. This is needed because onPageScrolled skips offsets of exactly 0,
        // which would leave the last partial frame on screen.
        if(scrollState != ViewPager.SCROLL_STATE_IDLE && state == ViewPager.SCROLL_STATE_IDLE)
        {
            targetPage = getCurrentItem();
            nextPage = 1;
            setFirstStartScale(targetPage);
        }
        else if(state == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager.SCROLL_STATE_SETTLING)
        {
            // A new drag that interrupts a settle restarts the direction tracking from the current
            // item.
            nextPage = 1;
            targetPage = getCurrentItem();
        }

        scrollState = state;
    }

    @Override
    public void onPageSelected(int i)
    {
        Log.d("fereeferf", "onPageSelected in customPager: " + i);
    }

    @Override
    public int getChildCount()
    {
        return super.getChildCount();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An IllegalStateException thrown inside the try is caught and ignored, and the method
        // then returns.
        try
        {
            // The height is fitted only when sizable is set and the child at the current item's
            // index exists; otherwise the normal ViewPager measure runs.
            View currentView = getChildAt(getCurrentItem());
            int heightMeasure = heightMeasureSpec;
            if(sizable && currentView != null)
            {
                currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // The pager is made as tall as the current page, measured with no height limit;
                // e.g. a 40px page gives 40px.
                int height = currentView.getMeasuredHeight();
                heightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }

            super.onMeasure(widthMeasureSpec, heightMeasure);
        }
        catch(IllegalStateException e)
        {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // The weight equals position plus offset: for example, position 1 at offset 0.25 gives
        // 1.25, so the spacer grows by one unit per page scrolled. Offset 0 is skipped, and the
        // resting weight comes from setFirstStartScale.
        if(weightedView != null && positionOffset > 0f)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weightedView.getLayoutParams();
            params.weight = position + positionOffset;
            weightedView.setLayoutParams(params);
        }

        // Only strictly partial offsets are interpolated; the exact rest positions are handled by
        // the snap on idle.
        if(positionOffset > 0f && positionOffset < 1.0f)
        {
            // A rising offset means moving toward position + 1, with targetPage capped at 1 from
            // position 2 upward; a falling offset means returning from position + 1 toward
            // position. For example, at position 0, offset 0.3 after 0.2 gives target 0 and next
            // 1, while 0.2 after 0.3 gives target 1 and next 0.
            if(positionOffset > lastOffset)
            {
                targetPage = position < 2 ? position : 1;
                nextPage = position + 1;
            }
            else
            {
                targetPage = position + 1;
                nextPage = position;
            }

            Log.d("fdsfsfds", position + " " + positionOffset + " " + targetPage + " " + nextPage + " " + lastOffset);

            // This is the scale moved so far, 0.2 times the offset; at offset 0.5 the shrinking
            // label is at 0.9 and the growing one is also at 0.9.
            float currentScale = (largeScale - smallScale) * positionOffset;

            // These defaults stay when targetPage is outside 0 to 2; the alpha variables hold
            // label scales.
            int interpolatedColor = ColorBlender.blend(bgColor0, bgColor1, positionOffset);
            int firstColor = ColorBlender.blend(unselectedColor, unselectedColor, positionOffset);
            int secondColor = ColorBlender.blend(unselectedColor, selectedColor, positionOffset);
            int thirdColor = ColorBlender.blend(unselectedColor, unselectedColor, positionOffset);

            float alphaFirst = smallScale;
            float alphaSecond = smallScale;
            float alphaThird = smallScale;

            // Target 0, and target 1 heading back to page 0, blend the span from page 0 to page 1;
            // the other target 1 case and target 2 blend page 1 to page 2. The offset is the ratio
            // either way. For example, position 1 at offset 0.4 moves the indicator 40% from
            // bgColor1 to bgColor2 and gives the second label 0.92 and the third 0.88.
            switch(targetPage)
            {
                case 0:
                    interpolatedColor = ColorBlender.blend(bgColor0, bgColor1, positionOffset);
                    firstColor = ColorBlender.blend(selectedColor, unselectedColor, positionOffset);
                    secondColor = ColorBlender.blend(unselectedColor, selectedColor, positionOffset);
                    thirdColor = ColorBlender.blend(unselectedColor, unselectedColor, positionOffset);
                    alphaFirst = largeScale - currentScale;
                    alphaThird = smallScale;
                    alphaSecond = smallScale + currentScale;
                    break;
                case 1:
                    if(nextPage == 0)
                    {
                        interpolatedColor = ColorBlender.blend(bgColor0, bgColor1, positionOffset);
                        firstColor = ColorBlender.blend(selectedColor, unselectedColor, positionOffset);
                        secondColor = ColorBlender.blend(unselectedColor, selectedColor, positionOffset);
                        thirdColor = ColorBlender.blend(unselectedColor, unselectedColor, positionOffset);
                        alphaFirst = largeScale - currentScale;
                        alphaThird = smallScale;
                        alphaSecond = smallScale + currentScale;
                    }
                    else
                    {
                        interpolatedColor = ColorBlender.blend(bgColor1, bgColor2, positionOffset);
                        firstColor = ColorBlender.blend(unselectedColor, unselectedColor, positionOffset);
                        secondColor = ColorBlender.blend(selectedColor, unselectedColor, positionOffset);
                        thirdColor = ColorBlender.blend(unselectedColor, selectedColor, positionOffset);
                        alphaSecond = largeScale - currentScale;
                        alphaThird = smallScale + currentScale;
                        alphaFirst = smallScale;
                    }

                    break;
                case 2:
                    interpolatedColor = ColorBlender.blend(bgColor1, bgColor2, positionOffset);
                    firstColor = ColorBlender.blend(unselectedColor, unselectedColor, positionOffset);
                    secondColor = ColorBlender.blend(selectedColor, unselectedColor, positionOffset);
                    thirdColor = ColorBlender.blend(unselectedColor, selectedColor, positionOffset);
                    alphaSecond = largeScale - currentScale;
                    alphaThird = smallScale + currentScale;
                    alphaFirst = smallScale;
                    break;
            }

            if(indicatorView != null)
                indicatorView.setBackgroundColor(interpolatedColor);

            if(firstLabel != null)
            {
                firstLabel.setTextColor(firstColor);
                firstLabel.setScaleX(alphaFirst);
                firstLabel.setScaleY(alphaFirst);
            }
            if(secondLabel != null)
            {
                secondLabel.setTextColor(secondColor);
                secondLabel.setScaleX(alphaSecond);
                secondLabel.setScaleY(alphaSecond);
            }

            if(thirdLabel != null)
            {
                thirdLabel.setTextColor(thirdColor);
                thirdLabel.setScaleX(alphaThird);
                thirdLabel.setScaleY(alphaThird);
            }

            // This is updated only for partial offsets, so the next frame's direction test
            // compares against the last in-between value.
            lastOffset = positionOffset;
        }
    }

    /**
     * Puts the views into the resting state for one page. The weight equals the page index, that
     * page's label goes to largeScale with selectedColor, the others go to smallScale with
     * unselectedColor, and the indicator takes that page's color. Indexes other than 0 to 2 set
     * only the weight.
     */
    private void setFirstStartScale(int position)
    {
        if(weightedView != null)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weightedView.getLayoutParams();
            params.weight = position;
            weightedView.setLayoutParams(params);
        }

        switch(position)
        {
            case 0:
                if(firstLabel != null)
                {
                    firstLabel.setScaleX(largeScale);
                    firstLabel.setScaleY(largeScale);
                    firstLabel.setTextColor(selectedColor);
                }
                if(secondLabel != null)
                {
                    secondLabel.setScaleX(smallScale);
                    secondLabel.setScaleY(smallScale);
                    secondLabel.setTextColor(unselectedColor);
                }
                if(thirdLabel != null)
                {
                    thirdLabel.setScaleX(smallScale);
                    thirdLabel.setScaleY(smallScale);
                    thirdLabel.setTextColor(unselectedColor);
                }

                if(indicatorView != null)
                    indicatorView.setBackgroundColor(bgColor0);
                break;
            case 1:
                if(firstLabel != null)
                {
                    firstLabel.setScaleX(smallScale);
                    firstLabel.setScaleY(smallScale);
                    firstLabel.setTextColor(unselectedColor);
                }
                if(secondLabel != null)
                {
                    secondLabel.setScaleX(largeScale);
                    secondLabel.setScaleY(largeScale);
                    secondLabel.setTextColor(selectedColor);
                }
                if(thirdLabel != null)
                {
                    thirdLabel.setScaleX(smallScale);
                    thirdLabel.setScaleY(smallScale);
                    thirdLabel.setTextColor(unselectedColor);
                }

                if(indicatorView != null)
                    indicatorView.setBackgroundColor(bgColor1);
                break;
            case 2:
                if(firstLabel != null)
                {
                    firstLabel.setScaleX(smallScale);
                    firstLabel.setScaleY(smallScale);
                    firstLabel.setTextColor(unselectedColor);
                }
                if(secondLabel != null)
                {
                    secondLabel.setScaleX(smallScale);
                    secondLabel.setScaleY(smallScale);
                    secondLabel.setTextColor(unselectedColor);
                }
                if(thirdLabel != null)
                {
                    thirdLabel.setScaleX(largeScale);
                    thirdLabel.setScaleY(largeScale);
                    thirdLabel.setTextColor(selectedColor);
                }

                if(indicatorView != null)
                    indicatorView.setBackgroundColor(bgColor2);
                break;
        }
    }

    /**
     * This only stores the colors; the labels take them on the next scroll frame or snap.
     */
    public void setColors(int unselectedColor, int selectedColor, int bgColor0, int bgColor1, int bgColor2)
    {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.bgColor0 = bgColor0;
        this.bgColor1 = bgColor1;
        this.bgColor2 = bgColor2;
    }

    public void selectPage(int targetPage)
    {
        // Pages at or beyond the adapter count become 0; with no adapter the count is 0, so any
        // non-negative page becomes 0.
        this.targetPage = targetPage < getAdapterCount() ? targetPage : 0;
        Log.d("fvenkrevdfs", getAdapterCount() + " " + targetPage + " " + this.targetPage);

        if(this.targetPage != getCurrentItem())
            setCurrentItem(this.targetPage);

        // Snaps the labels, spacer and indicator to the chosen page, even when no page change
        // happened.
        setFirstStartScale(this.targetPage);

        attachPageListener();

        // Seeds the direction state for the first scroll frame. Page 0 gives next 1 and last
        // offset 0, so any positive offset reads as moving forward; page 1 gives next 2, and other
        // pages give next 1, both with last offset 1.
        nextPage = this.targetPage == 0 ? 1 : this.targetPage == 1 ? 2 : 1;
        lastOffset = this.targetPage == 0 ? 0f : 1f;
    }

    /**
     * Registers a new ToolbarPageListener for this pager only when sizable is set; each call adds
     * another one.
     */
    public final void attachPageListener()
    {
        if(sizable)
        {
            this.addOnPageChangeListener(new ToolbarPageListener(this));
        }
    }
}
