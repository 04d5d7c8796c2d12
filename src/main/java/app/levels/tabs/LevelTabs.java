/*
 * Builds a header of up to two tabs once, in the constructor, from the views of the activity's
 * content layout. It then passes colors, indicator lines and ordered titles to the CustomToolbar
 * and selects the starting page. The constructor stores the title container, the second line and
 * the three titles in fields, and the highlight methods and showTitleContainer reuse them later.
 * Tab taps go to the extended click listeners, and app bar scrolling goes to an
 * ExtendedFadeListener; each of these receives this instance.
 */
package app.levels.tabs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.CustomToolbar;
import com.norvotix.widgets.textview.TextViewCustom;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class LevelTabs {

    /**
     * These fields are assigned only when the window and its content view exist, otherwise they
     * stay null; the highlight methods expect them to be set.
     */
    public LinearLayout titleContainer, lineTwo;
    public TextViewCustom titleTabOne, titleTabTwo, titleTabThree;

    /**
     * avaliableTabs lists tab codes in display order, where code 1 stands for the first title and
     * code 2 for the second. firstItemPosition indexes that list and is also the starting page.
     */
    public LevelTabs(Activity activity, CustomToolbar pagerSlidingTabStrip, ArrayList <Integer> avaliableTabs, int firstItemPosition) {
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            ViewGroup decor = (ViewGroup) decorView;
            ViewGroup decorChild = (ViewGroup) decor.findViewById (android.R.id.content);
            if (decorChild != null) {
                AppBarLayout appBarLayout = decorChild.findViewById (R.id.appBar);
                titleContainer = decor.findViewById(R.id.titleToolbarContainer);

                LinearLayout tabOne = decorChild.findViewById (R.id.levels_alphabet_tab);
                LinearLayout tabTwo = decorChild.findViewById (R.id.levels_words_tab);
                LinearLayout tabThree = decorChild.findViewById (R.id.levels_phrases_tab);
                LinearLayout lineOne = decorChild.findViewById (R.id.line_one);
                lineTwo = decorChild.findViewById (R.id.line_two);
                titleTabOne = decorChild.findViewById (R.id.title_tab_one);
                titleTabTwo = decorChild.findViewById (R.id.title_tab_two);
                titleTabThree = decorChild.findViewById (R.id.title_tab_three);
                // Both containers get a weight sum equal to the tab count, so one weight unit is
                // one tab's share of the width; with two tabs, each unit is half the width.
                titleContainer.setWeightSum (avaliableTabs.size ());
                LinearLayout lineContainer = decorChild.findViewById (R.id.linesContainer);
                lineContainer.setWeightSum (avaliableTabs.size ());

                tabOne.setVisibility (View.VISIBLE);
                // The second tab shows only when there are two or more tabs. The third tab is
                // always GONE, so it takes no space.
                tabTwo.setVisibility (avaliableTabs.size () > 1 ? View.VISIBLE : View.GONE);

                tabThree.setVisibility (View.GONE);

                // lineOne's weight becomes the start position, so it spans that many tab widths:
                // with two tabs and position 1 it takes half the lines container.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineOne.getLayoutParams ();
                layoutParams.weight = firstItemPosition;
                lineOne.setLayoutParams (layoutParams);

                titleTabOne.refreshTextSize ();
                titleTabOne.setText (decorChild.getResources ().getString (R.string.review_for_you_tab_review));
                titleTabTwo.refreshTextSize ();
                titleTabTwo.setText (decorChild.getResources ().getString (R.string.review_for_you_tab_favorite));

                ArrayList <Integer> firstColorList = new ArrayList <> ();

                // The size check skips styling when firstItemPosition is past the end of the list;
                // applyTabStyle ignores any code other than 1 or 2.
                if (avaliableTabs.size () > firstItemPosition)
                    applyTabStyle (avaliableTabs.get (firstItemPosition), activity);

                // Adds one indicator color per available tab, all the same color. The padding
                // below reads the last entry, so at least one tab must be listed.
                for (int i = 0; i < avaliableTabs.size (); i++) {
                    firstColorList.add (activity.getResources ().getColor (R.color.words_toolbar_background_color));
                }

                // The toolbar always takes three colors; repeat the last one for missing tabs
                if (firstColorList.size () < 3) {
                    int colorForAdd = firstColorList.get (firstColorList.size () - 1);
                    for (int i = firstColorList.size (); i < 3; i++)
                        firstColorList.add (colorForAdd);
                }

                // Each listener gets this instance, the toolbar and the tab list; the third tab
                // gets no listener.
                tabOne.setOnClickListener (new ExtendedAlphabetClickListener(this, pagerSlidingTabStrip, avaliableTabs));
                tabTwo.setOnClickListener (new ExtendedWordsClickListener (this, pagerSlidingTabStrip, avaliableTabs));

                ArrayList <TextViewCustom> titleList = new ArrayList <> ();

                // Titles are collected in the order of the tab codes, so [2, 1] gives titleTabTwo
                // and then titleTabOne; any other code adds nothing here.
                for (Integer tabPosition : avaliableTabs) {
                    switch (tabPosition) {
                        case 1:
                            titleList.add (titleTabOne);
                            break;

                        case 2:
                            titleList.add (titleTabTwo);
                            break;
                    }
                }

                // Fill up to three titles with the ones not used by the available tabs
                if (titleList.size () < 3) {
                    if (!avaliableTabs.contains (1))
                        titleList.add (titleTabOne);

                    if (!avaliableTabs.contains (2))
                        titleList.add (titleTabTwo);

                    // The third title is tied to code 0: the list [1] yields one, two, three, and
                    // [2, 1] yields two, one, three.
                    if (!avaliableTabs.contains (0))
                        titleList.add (titleTabThree);
                }

                int deselectedColor = activity.getResources ().getColor (R.color.dash_unselected_tab_text_color);
                int selectedColor = activity.getResources ().getColor (R.color.dash_selected_tab_text_color);
                // The toolbar gets the unselected and selected text colors plus the three padded
                // indicator colors, then the two lines and the three ordered titles; selectPage is
                // called only after the views are bound.
                pagerSlidingTabStrip.setColors (deselectedColor, selectedColor, firstColorList.get (0), firstColorList.get (1), firstColorList.get (2));
                pagerSlidingTabStrip.bindViews (lineOne, lineTwo, titleList.get (0), titleList.get (1), titleList.get (2));
                pagerSlidingTabStrip.selectPage (firstItemPosition);

                if(appBarLayout != null) {
                    appBarLayout.addOnOffsetChangedListener (new ExtendedFadeListener(this));
                }
            }
        }
    }

    /**
     * Returns null when the constructor did not assign the container.
     */
    public static LinearLayout getTitleContainer(LevelTabs levelTabs) {
        return levelTabs.titleContainer;
    }

    /**
     * Code 1 highlights the first title and code 2 the second; any other code changes nothing.
     */
    public final void applyTabStyle(int tabPosition, Activity activity) {
        switch (tabPosition) {
            case 1:
                highlightFirstTab(activity);
                break;

            case 2:
                highlightSecondTab(activity);
                break;
        }
    }

    /**
     * Paints lineTwo with the toolbar background color and leaves the first title as the only one
     * in the selected text color; highlightSecondTab does the same for the second title.
     */
    public final void highlightFirstTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor (R.color.words_toolbar_background_color));
        titleTabOne.setTextColor(activity.getResources().getColor (R.color.dash_selected_tab_text_color));
        titleTabTwo.setTextColor(activity.getResources().getColor (R.color.dash_unselected_tab_text_color));
        titleTabThree.setTextColor(activity.getResources().getColor (R.color.dash_unselected_tab_text_color));
    }

    public final void highlightSecondTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor (R.color.words_toolbar_background_color));
        titleTabOne.setTextColor(activity.getResources().getColor (R.color.dash_unselected_tab_text_color));
        titleTabTwo.setTextColor(activity.getResources().getColor (R.color.dash_selected_tab_text_color));
        titleTabThree.setTextColor(activity.getResources().getColor (R.color.dash_unselected_tab_text_color));
    }

    /**
     * The null check covers the case where the constructor never reached the view lookups.
     */
    public void showTitleContainer() {
        if(titleContainer != null) {
            titleContainer.setVisibility(View.VISIBLE);
        }
    }
}
