/*
 * Styles and wires a header of up to three tabs, all in the constructor, from views found under
 * decorChild. It colors the background and bottom line by style and sets widths from the tab
 * count. It then sets the titles, attaches click and fade listeners, passes colors and views to
 * the CustomToolbar and selects the current page. The instance keeps no state of its own; each
 * listener receives it together with the toolbar or the title container.
 */
package app.levels.tabs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.CustomToolbar;
import com.norvotix.widgets.textview.TextViewCustom;
import com.google.android.material.appbar.AppBarLayout;

public class TabBarConfigurator {

    public TabBarConfigurator(Activity activity, View decorChild, CustomToolbar pagerSlidingTabStrip, int tabTypeForStyle, int currentItemPosition, int countOfTab, String firstTitle, String secondTitle, String thirdTitle) {
        // These defaults apply for any style code other than 1 or 2. Style 1 switches to the
        // dashboard line color, and style 2 makes both colors transparent.
        int backgroundColor = activity.getResources().getColor(R.color.white);
        int lineColor = activity.getResources().getColor(R.color.geners_text_color);

        switch (tabTypeForStyle) {
            case 1:
                backgroundColor = activity.getResources().getColor(R.color.white);
                lineColor = activity.getResources().getColor(R.color.dash_toolbar_line_color);
                break;

            case 2:
                backgroundColor = activity.getResources().getColor(R.color.transparent);
                lineColor = activity.getResources().getColor(R.color.transparent);
                break;
        }

        LinearLayout backgroundLayout = (LinearLayout) decorChild.findViewById(R.id.backgroundLayout);
        AppBarLayout appBarLayout = decorChild.findViewById(R.id.appBar);
        LinearLayout titleContainer = decorChild.findViewById(R.id.titleToolbarContainer);
        LinearLayout tabOne = decorChild.findViewById(R.id.tab_one);
        LinearLayout tabTwo = decorChild.findViewById(R.id.tab_two);
        LinearLayout tabThree = decorChild.findViewById(R.id.tab_three);
        LinearLayout lineOne = decorChild.findViewById(R.id.line_one);
        LinearLayout lineTwo = decorChild.findViewById(R.id.line_two);
        TextViewCustom titleTabOne = decorChild.findViewById(R.id.title_tab_one);
        TextViewCustom titleTabTwo = decorChild.findViewById(R.id.title_tab_two);
        TextViewCustom titleTabThree = decorChild.findViewById(R.id.title_tab_three);
        LinearLayout linesContainer = decorChild.findViewById(R.id.linesContainer);
        View bottomLine = decorChild.findViewById(R.id.bottomLine);

        // The background and bottom line are skipped when the layout lacks them; the other views
        // are used without checks, so they must exist.
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(backgroundColor);
        }

        if (bottomLine != null) {
            bottomLine.setBackgroundColor(lineColor);
        }

        // The transparent style also leaves lineTwo's color unchanged.
        if(tabTypeForStyle != 2) {
            lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.dash_selected_tab_def_line_color));
        }

        titleContainer.setWeightSum(countOfTab);
        linesContainer.setWeightSum(countOfTab);

        // INVISIBLE, unlike GONE, keeps the third tab's space in the row.
        tabThree.setVisibility(countOfTab >= 3 ? View.VISIBLE : View.INVISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineOne.getLayoutParams();
        // Because the weight sum equals the tab count, lineOne spans currentItemPosition tab
        // widths: three tabs at position 2 give two thirds of the container.
        layoutParams.weight = currentItemPosition;
        lineOne.setLayoutParams(layoutParams);

        titleTabOne.refreshTextSize();
        titleTabOne.setText(firstTitle);
        titleTabTwo.refreshTextSize();
        titleTabTwo.setText(secondTitle);
        // A null third title leaves the third label's text and size as they are.
        if(thirdTitle != null) {
            titleTabThree.refreshTextSize();
            titleTabThree.setText(thirdTitle);
        }

        int linecolor = activity.getResources ().getColor (R.color.dash_selected_tab_def_line_color);

        tabOne.setOnClickListener (new FirstTabClickListener(this, pagerSlidingTabStrip));
        tabTwo.setOnClickListener (new SecondTabClickListener(this, pagerSlidingTabStrip));
        tabThree.setOnClickListener (new ThirdTabClickListener(this, pagerSlidingTabStrip));

        int deselectedColor = activity.getResources ().getColor (R.color.dash_unselected_tab_text_color);
        int selectedColor = activity.getResources ().getColor (R.color.dash_selected_tab_text_color);

        // All three indicator colors are the same default line color. lineTwo is not bound, and
        // the third title is bound only when there are exactly three tabs.
        pagerSlidingTabStrip.setColors (deselectedColor, selectedColor, linecolor, linecolor, linecolor);
        pagerSlidingTabStrip.bindViews (lineOne, null, titleTabOne, titleTabTwo, countOfTab == 3 ? titleTabThree : null);
        pagerSlidingTabStrip.selectPage(currentItemPosition);

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new TitleFadeListener(this, titleContainer));
        }
    }
}
