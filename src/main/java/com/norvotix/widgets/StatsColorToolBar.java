/*
 * A ViewPager that also drives a row of tab labels, a sliding indicator and a background view,
 * animating label scale and color and the indicator's place when the page changes. Callers hand
 * over colors and views with setColors and setViews, then call setItems to record the item count
 * and snap labels and indicator to the start item. animateToItem later moves to a page and runs a
 * 300 ms animation between the old and new items. The indicator is placed through its LinearLayout
 * weight, which is set to an item index or a value between two indices.
 */
package com.norvotix.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norvotix.widgets.textview.TextViewCustom;

import shared.ui.color.ColorBlender;

import java.util.Arrays;

public class StatsColorToolBar extends ViewPager
{
    public TextViewCustom[] labels;

    public View indicatorView;
    public View backgroundView;

    public float unselectedScale = 0.8f;
    public float selectedScale = 1f;

    public int unselectedColor;
    public int selectedColor;

    public int itemCount;
    /**
     * Background color per page, read at index position in animateToItem, so it needs an entry for
     * each page index passed there.
     */
    public Integer[] itemColors;

    public StatsColorToolBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Snaps labels and indicator to a position with no animation. The indicator's weight becomes
     * the position itself; for example, position 2 gives weight 2.
     */
    private void setFirstStartScale(int position)
    {
        if (indicatorView != null)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
            layoutParams.weight = position;
            indicatorView.setLayoutParams(layoutParams);
        }

        if (labels != null && labels.length > 0)
        {
            for (int i = 0; i < labels.length; i++)
            {
                if (i == position)
                {
                    labels[i].setScaleX(selectedScale);
                    labels[i].setScaleY(selectedScale);
                    labels[i].setTextColor(selectedColor);
                }
                else
                {
                    labels[i].setScaleX(unselectedScale);
                    labels[i].setScaleY(unselectedScale);
                    labels[i].setTextColor(unselectedColor);
                }
            }
        }
    }

    /**
     * Switches page and animates over 300 ms. The scale and color arrays hold itemCount entries
     * filled with unselected values, so on each frame every label except the old and the new one
     * is drawn unselected.
     */
    public void animateToItem(final int position)
    {
        // Read before setCurrentItem, after which getCurrentItem returns the new page.
        final int previousItem = getCurrentItem();

        setCurrentItem(position);

        final float[] scales = new float[itemCount];
        Arrays.fill(scales, unselectedScale);

        final int[] colors = new int[itemCount];
        Arrays.fill(colors, unselectedColor);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float offset = (Float) animation.getAnimatedValue();

                if (labels != null && labels.length > 0)
                {
                    // With the default scales, range is 0.2, so at offset 0.5 the old label
                    // shrinks to 0.9 and the new one grows to 0.9.
                    float range = selectedScale - unselectedScale;
                    float scaleChange = offset * range;

                    // When position equals previousItem, each position line below overwrites the
                    // previousItem one, so that label goes from unselected to selected.
                    colors[previousItem] = ColorBlender.blend(selectedColor, unselectedColor, offset);
                    colors[position] = ColorBlender.blend(unselectedColor, selectedColor, offset);

                    scales[previousItem] = selectedScale - scaleChange;
                    scales[position] = unselectedScale + scaleChange;

                    for (int i = 0; i < labels.length; i++)
                    {
                        labels[i].setTextColor(colors[i]);
                        labels[i].setScaleX(scales[i]);
                        labels[i].setScaleY(scales[i]);
                    }
                }

                if (indicatorView != null)
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();

                    // Both branches give previousItem + (position - previousItem) * offset. Going
                    // from 1 to 3 at offset 0.5 gives weight 2, and going from 3 to 1 also gives
                    // 2.
                    if (previousItem < position)
                        layoutParams.weight = previousItem + (position - previousItem) * offset;
                    else
                        layoutParams.weight = previousItem - (previousItem - position) * offset;

                    indicatorView.setLayoutParams(layoutParams);
                }
            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();

        // The background changes at once rather than over the animation.
        if (backgroundView!=null)
            backgroundView.setBackgroundColor(itemColors[position]);
    }

    public void setColors(int unselectedColor, int selectedColor, Integer ...colorList)
    {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.itemColors = colorList;
    }

    public void setViews(View indicatorView, View backgroundView, TextViewCustom ...labels)
    {
        this.indicatorView = indicatorView;
        this.backgroundView = backgroundView;
        this.labels = labels;
    }

    /**
     * itemCount sizes the arrays used by animateToItem. The snap uses whatever labels, indicator
     * and colors setViews and setColors already supplied.
     */
    public void setItems(int itemCount, int firstStartItem)
    {
        this.itemCount = itemCount;

        setFirstStartScale(firstStartItem);

        // setCurrentItem is skipped when the pager already shows the start item.
        if(getCurrentItem() != firstStartItem)
            setCurrentItem(firstStartItem);
    }
}
