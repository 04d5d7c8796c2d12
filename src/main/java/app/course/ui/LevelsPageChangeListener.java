/*
 * Animates the levels tab header while the ViewPager moves between its two pages. For each scroll
 * frame with a positive offset, it sets lineOne's weight to the offset, cross-fades the two title
 * colours and moves their scales between 1 and 1.18. Page selection and scroll-state callbacks do
 * nothing.
 */
package app.course.ui;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import androidx.core.graphics.ColorUtils;

public class LevelsPageChangeListener implements ViewPager.OnPageChangeListener  {
    public final LinearLayout lineOne;
    public final LinearLayout lineTwo;
    public final TextViewCustom titleTabOne;
    public final TextViewCustom titleTabTwo;
    public final LevelsMainFragment fragment;

    public LevelsPageChangeListener(LevelsMainFragment fragment, LinearLayout lineOne, LinearLayout lineTwo, TextViewCustom titleTabOne, TextViewCustom titleTabTwo) {
        this.fragment = fragment;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.titleTabOne = titleTabOne;
        this.titleTabTwo = titleTabTwo;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The offset runs from 0 on page 0 toward 1 on page 1; at 0.5, lineOne's weight is 0.5 and
        // both titles scale to 1.09.
        if (positionOffset > 0) {
            LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) lineOne.getLayoutParams();
            oneParams.weight = positionOffset;
            lineOne.setLayoutParams(oneParams);

            lineTwo.setBackgroundColor(ColorUtils.blendARGB(fragment.getResources().getColor(R.color.words_toolbar_background_color), fragment.getResources().getColor(R.color.words_toolbar_background_color), positionOffset));


            // Title one gets 1 minus the offset of the selected colour and title two gets the
            // offset itself; at offset 0.25, title one is 75% selected colour and title two 25%.
            titleTabOne.setTextColor(ColorUtils.blendARGB(fragment.getResources().getColor(R.color.dash_unselected_tab_text_color), fragment.getResources().getColor(R.color.dash_selected_tab_text_color), 1 - positionOffset));
            titleTabTwo.setTextColor(ColorUtils.blendARGB(fragment.getResources().getColor(R.color.dash_unselected_tab_text_color), fragment.getResources().getColor(R.color.dash_selected_tab_text_color), positionOffset));

            // 0.17999995 is 1.18f minus 1 in float, so title one shrinks from 1.18 to 1 while
            // title two grows from 1 to 1.18.
            titleTabOne.setScaleX(1.18f - (0.17999995f * positionOffset));
            titleTabOne.setScaleY(1.18f - (0.17999995f * positionOffset));

            titleTabTwo.setScaleX(1f + (0.17999995f * positionOffset));
            titleTabTwo.setScaleY(1f + (0.17999995f * positionOffset));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Ignore
    }

    @Override
    public void onPageSelected(int i) {
        // Ignore
    }
}
