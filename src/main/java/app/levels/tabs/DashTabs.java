/*
 * Builds the three-tab header of a levels screen from views in the activity's content layout. Tabs
 * whose ids (1 alphabet, 2 words, 3 phrases) are missing from tabIndexes are hidden, and the
 * weight sums follow the tab count. The constructor colours the initially selected title, builds
 * three-entry colour and title lists for CustomToolbar, and wires click listeners that jump to a
 * tab's list position. It also adds a ToolbarFadeListener, which fades titleContainer through
 * getTitleContainer as the app bar scrolls. All setup is skipped when the window or the content
 * view is null.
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
import java.util.Iterator;

public class DashTabs {
    public LinearLayout titleContainer;
    public LinearLayout lineTwo;
    public TextViewCustom alphabetTitle;
    public TextViewCustom wordsTitle;
    public TextViewCustom phrasesTitle;

    /**
     * tabIndexes is the ordered list of tab ids to show, and selectedPosition is an index into
     * that list, not a tab id. The list must hold at least one id, because the colour fill-up step
     * reads its last colour entry.
     */
    public DashTabs(Activity activity, CustomToolbar toolbar, ArrayList<Integer> tabIndexes, int selectedPosition) {
        Window window = activity.getWindow();
        if (window != null) {
            ViewGroup contentView = (ViewGroup)window.getDecorView();
            ViewGroup appView = (ViewGroup)contentView.findViewById(android.R.id.content);
            if (appView != null) {
                AppBarLayout appBar = (AppBarLayout)appView.findViewById(R.id.appBar);
                // Kept as a field and found through the decor view rather than appView. Both fade
                // handling and show/hide reach it after construction.
                titleContainer = (LinearLayout)contentView.findViewById(R.id.titleToolbarContainer);
                LinearLayout alphabetTab = (LinearLayout)appView.findViewById(R.id.levels_alphabet_tab);
                LinearLayout wordsTab = (LinearLayout)appView.findViewById(R.id.levels_words_tab);
                LinearLayout phrasesTab = (LinearLayout)appView.findViewById(R.id.levels_phrases_tab);
                LinearLayout lineOne = (LinearLayout)appView.findViewById(R.id.line_one);
                lineTwo = (LinearLayout)appView.findViewById(R.id.line_two);
                alphabetTitle = (TextViewCustom)appView.findViewById(R.id.title_tab_one);
                wordsTitle = (TextViewCustom)appView.findViewById(R.id.title_tab_two);
                phrasesTitle = (TextViewCustom)appView.findViewById(R.id.title_tab_three);
                // Giving a weight sum equal to the tab count splits the row evenly. For example,
                // two visible tabs get a sum of 2.
                titleContainer.setWeightSum(tabIndexes.size());
                LinearLayout linesContainer = (LinearLayout)appView.findViewById(R.id.linesContainer);
                linesContainer.setWeightSum(tabIndexes.size());

                // Each tab is shown only if its id is in the list, independent of the id's
                // position.
                alphabetTab.setVisibility(!tabIndexes.contains(1)? View.GONE : View.VISIBLE);

                wordsTab.setVisibility(!tabIndexes.contains(2)? View.GONE : View.VISIBLE);

                phrasesTab.setVisibility(!tabIndexes.contains(3)? View.GONE : View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lineOne.getLayoutParams();
                // lineOne takes selectedPosition out of tabIndexes.size() weight units in
                // linesContainer. For example, position 1 of 3 gives it a third of the spare
                // width, and position 0 gives it none.
                params.weight = selectedPosition;
                lineOne.setLayoutParams(params);
                alphabetTitle.refreshTextSize();
                alphabetTitle.setText(appView.getResources().getString(R.string.app_alphabet_tab_name));
                wordsTitle.refreshTextSize();
                wordsTitle.setText(appView.getResources().getString(R.string.app_words_tab_name));
                phrasesTitle.refreshTextSize();
                phrasesTitle.setText(appView.getResources().getString(R.string.app_phrases_tab_name));
                ArrayList colorArray = new ArrayList();
                // selectTab receives the id stored at selectedPosition. For example, [2, 3] with
                // position 1 passes 3 and colours the phrases title. Out-of-range positions leave
                // the title colours untouched.
                if (tabIndexes.size() > selectedPosition) {
                    this.selectTab(tabIndexes.get(selectedPosition).intValue(), activity);
                }

                // One entry per tab, all from the same colour resource.
                for(int index = 0; index < tabIndexes.size(); ++index) {
                    colorArray.add(activity.getResources().getColor(R.color.words_toolbar_background_color));
                }

                // The toolbar always takes three colors: repeat the last one
                if (colorArray.size() < 3) {
                    int lastColor = ((Number)colorArray.get(colorArray.size() - 1)).intValue();

                    // For example, with two tabs the list holds two copies, and this loop runs
                    // once to add a third.
                    for(int count = colorArray.size(); count < 3; ++count) {
                        colorArray.add(lastColor);
                    }
                }

                // The three listeners share the same tabIndexes list and look up their id's
                // position only when clicked.
                alphabetTab.setOnClickListener(new AlphabetTabClickListener(this, toolbar, tabIndexes));

                wordsTab.setOnClickListener(new WordsTabClickListener(this, toolbar, tabIndexes));

                phrasesTab.setOnClickListener(new PhrasesTabClickListener(this, toolbar, tabIndexes));
                // Titles in tab order, followed by the titles of the hidden tabs
                ArrayList tabViewArray = new ArrayList();
                Iterator<Integer> iterator = tabIndexes.iterator();

                while(iterator.hasNext()) {
                    int element = iterator.next();
                    // Ids other than 1 to 3 add nothing here.
                    switch(element) {
                        case 1:
                            tabViewArray.add(this.alphabetTitle);
                            break;
                        case 2:
                            tabViewArray.add(this.wordsTitle);
                            break;
                        case 3:
                            tabViewArray.add(this.phrasesTitle);
                    }
                }

                // Hidden titles fill the remaining slots in id order. For example, [3, 1] first
                // gives [phrases, alphabet], and words is then appended as the third entry.
                if (tabViewArray.size() < 3) {
                    if (!tabIndexes.contains(1)) {
                        tabViewArray.add(alphabetTitle);
                    }

                    if (!tabIndexes.contains(2)) {
                        tabViewArray.add(wordsTitle);
                    }

                    if (!tabIndexes.contains(3)) {
                        tabViewArray.add(phrasesTitle);
                    }
                }

                int unselectedColor = activity.getResources().getColor(R.color.dash_unselected_tab_text_color);
                int selectedColor = activity.getResources().getColor(R.color.dash_selected_tab_text_color);

                // The arguments are the unselected text colour, the selected text colour, and then
                // the three background colours built above.
                toolbar.setColors(unselectedColor, selectedColor, ((Number)colorArray.get(0)).intValue(), ((Number)colorArray.get(1)).intValue(), ((Number)colorArray.get(2)).intValue());

                // Only the first three titles are bound, so tab order decides which title the
                // toolbar treats as page 0, 1 and 2.
                toolbar.bindViews(lineOne, lineTwo, (TextViewCustom)tabViewArray.get(0), (TextViewCustom)tabViewArray.get(1), (TextViewCustom)tabViewArray.get(2));
                // Uses the same list position that set lineOne's weight.
                toolbar.selectPage(selectedPosition);
                if (appBar != null) {
                    // Added only when the layout has an appBar, so titleContainer otherwise keeps
                    // full opacity.
                    appBar.addOnOffsetChangedListener(new ToolbarFadeListener(this));
                }
            }

        }
    }

    /**
     * Static access to the container, used by ToolbarFadeListener to set its alpha.
     */
    public static LinearLayout getTitleContainer(DashTabs tabs) {
        return tabs.titleContainer;
    }

    /**
     * titleContainer stays null when the constructor skipped setup, so both show and hide check
     * for null first.
     */
    public void showTitleContainer() {
        if (titleContainer != null) {
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleContainer() {
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a tab id, not a list position. Values other than 1, 2 or 3 change nothing.
     */
    public final void selectTab(int position, Activity activity) {
        switch(position) {
            case 1:
                selectAlphabetTab(activity);
                break;
            case 2:
                selectWordsTab(activity);
                break;
            case 3:
                selectPhrasesTab(activity);
        }

    }

    /**
     * Each select method sets lineTwo to the same background colour. It gives one title the
     * selected text colour and the other two the unselected colour.
     */
    public final void selectAlphabetTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.words_toolbar_background_color));
        alphabetTitle.setTextColor(activity.getResources().getColor(R.color.dash_selected_tab_text_color));
        wordsTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        phrasesTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
    }

    public final void selectWordsTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.words_toolbar_background_color));
        alphabetTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        wordsTitle.setTextColor(activity.getResources().getColor(R.color.dash_selected_tab_text_color));
        phrasesTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
    }

    public final void selectPhrasesTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.words_toolbar_background_color));
        alphabetTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        wordsTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        phrasesTitle.setTextColor(activity.getResources().getColor(R.color.dash_selected_tab_text_color));
    }
}
