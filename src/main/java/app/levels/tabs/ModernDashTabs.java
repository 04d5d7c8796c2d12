/*
 * Builds the same three-tab header as DashTabs, but takes the selected page from
 * AppUtils.getOrientationMode instead of a parameter. AppUtils.isKatsomeoLang picks both the
 * mode-to-title mapping and the title order bound into CustomToolbar. The constructor shows the
 * title container, colours the tab parent, hides tabs whose ids are missing and wires click
 * listeners that jump to a tab's list position. A ModernTitleFadeListener receives the container
 * directly to fade it on scroll. Setup is skipped when the window or the content view is null.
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

import app.util.AppUtils;

import java.util.ArrayList;

public class ModernDashTabs {
    public ArrayList<Integer> tabIndexes;
    public LinearLayout lineTwo;
    public TextViewCustom alphabetTitle;
    public TextViewCustom wordsTitle;
    public TextViewCustom phrasesTitle;

    public ModernDashTabs(Activity activity, CustomToolbar toolbar, ArrayList<Integer> tabIndexes) {
        // Stored before anything else because hasTab reads this field while setting tab
        // visibility.
        this.tabIndexes = tabIndexes;
        boolean isKatsomeoLang = AppUtils.isKatsomeoLang(activity);
        int orientationMode = AppUtils.getOrientationMode(activity);
        Window window = activity.getWindow();
        if (window != null) {
            ViewGroup contentView = (ViewGroup)window.getDecorView();
            ViewGroup appView = (ViewGroup)contentView.findViewById(android.R.id.content);
            if (appView != null) {
                AppBarLayout appBar = (AppBarLayout)appView.findViewById(R.id.appBar);
                LinearLayout titleContainer = (LinearLayout)contentView.findViewById(R.id.titleToolbarContainer);
                LinearLayout alphabetTab = (LinearLayout)appView.findViewById(R.id.levels_alphabet_tab);
                LinearLayout wordsTab = (LinearLayout)appView.findViewById(R.id.levels_words_tab);
                LinearLayout phrasesTab = (LinearLayout)appView.findViewById(R.id.levels_phrases_tab);
                LinearLayout lineOne = (LinearLayout)appView.findViewById(R.id.line_one);
                LinearLayout tabsParent = (LinearLayout)appView.findViewById(R.id.dashTabsParent);
                lineTwo = (LinearLayout)appView.findViewById(R.id.line_two);
                alphabetTitle = (TextViewCustom)appView.findViewById(R.id.title_tab_one);
                wordsTitle = (TextViewCustom)appView.findViewById(R.id.title_tab_two);
                phrasesTitle = (TextViewCustom)appView.findViewById(R.id.title_tab_three);
                // The container is shown explicitly here, so it starts fully visible before any
                // fade.
                titleContainer.setVisibility(View.VISIBLE);
                titleContainer.setWeightSum(tabIndexes.size());
                tabsParent.setBackgroundColor(activity.getResources().getColor(R.color.app_toolbar_background));
                LinearLayout linesContainer = (LinearLayout)appView.findViewById(R.id.linesContainer);
                linesContainer.setWeightSum(tabIndexes.size());

                // Visibility follows hasTab, so an empty list hides all three tabs.
                alphabetTab.setVisibility(!this.hasTab(1)? View.GONE : View.VISIBLE);

                wordsTab.setVisibility(!this.hasTab(2)? View.GONE : View.VISIBLE);

                phrasesTab.setVisibility(!this.hasTab(3)? View.GONE : View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lineOne.getLayoutParams();
                // The same orientationMode value sets this weight, the coloured title and the
                // toolbar page. For example, mode 1 out of three tabs gives lineOne one third of
                // the spare width.
                params.weight = orientationMode;
                lineOne.setLayoutParams(params);

                // With isKatsomeoLang, mode 0 selects words and mode 1 selects phrases. Otherwise
                // modes 0, 1 and 2 select alphabet, words and phrases.
                if (isKatsomeoLang) {

                    selectTabOrdered(orientationMode, activity);

                }else{
                    selectTabReversed(orientationMode, activity);
                }

                // Each listener finds its id's position in the shared tabIndexes list at click
                // time.
                alphabetTab.setOnClickListener(new ModernAlphabetClickListener(this, toolbar, tabIndexes));

                wordsTab.setOnClickListener(new ModernWordsClickListener(this, toolbar, tabIndexes));

                phrasesTab.setOnClickListener(new ModernPhrasesClickListener(this, toolbar, tabIndexes));

                alphabetTitle.refreshTextSize();
                alphabetTitle.setText(appView.getResources().getString(R.string.app_alphabet_tab_name));
                wordsTitle.refreshTextSize();
                wordsTitle.setText(appView.getResources().getString(R.string.app_words_tab_name));
                phrasesTitle.refreshTextSize();
                phrasesTitle.setText(appView.getResources().getString(R.string.app_phrases_tab_name));

                // In this mode the alphabet title is bound last
                if(!isKatsomeoLang) {
                    // Both branches pass identical colours (unselected text, selected text, then
                    // three backgrounds). Only the title order given to bindViews differs.
                    toolbar.setColors(activity.getResources().getColor(R.color.dash_unselected_tab_text_color), activity.getResources().getColor(R.color.dash_selected_tab_text_color), activity.getResources().getColor(R.color.words_toolbar_background_color), activity.getResources().getColor(R.color.words_toolbar_background_color), activity.getResources().getColor(R.color.words_toolbar_background_color));
                    toolbar.bindViews(lineOne, lineTwo, alphabetTitle, wordsTitle, phrasesTitle);
                }else{
                    toolbar.setColors(activity.getResources().getColor(R.color.dash_unselected_tab_text_color), activity.getResources().getColor(R.color.dash_selected_tab_text_color),  activity.getResources().getColor(R.color.words_toolbar_background_color), activity.getResources().getColor(R.color.words_toolbar_background_color), activity.getResources().getColor(R.color.words_toolbar_background_color));
                    // This order, words then phrases then alphabet, matches selectTabOrdered,
                    // where mode 0 colours words and mode 1 colours phrases.
                    toolbar.bindViews(lineOne, lineTwo, wordsTitle, phrasesTitle, alphabetTitle );
                }
                // Must agree with the mode used above for text colours so the highlighted title
                // and the page match.
                toolbar.selectPage(orientationMode);
                if (appBar != null) {
                    // The fade targets the local titleContainer, since this class does not keep it
                    // in a field.
                    appBar.addOnOffsetChangedListener(new ModernTitleFadeListener(this, titleContainer));
                }
            }
        }
    }

    /**
     * Modes 0, 1 and 2 map to alphabet, words and phrases. This is the title order bound when
     * isKatsomeoLang is false.
     */
    public final void selectTabReversed(int orientationMode, Activity activity) {
        switch(orientationMode) {
            case 0:
                selectAlphabetTab(activity);
                break;
            case 1:
                selectWordsTab(activity);
                break;
            case 2:
                selectPhrasesTab(activity);
        }
    }
    /**
     * Only modes 0 and 1 are handled, so any other mode leaves every title colour as laid out.
     */
    public final void selectTabOrdered(int orientationMode, Activity activity) {
        switch(orientationMode) {
            case 0:
                selectWordsTab(activity);
                break;
            case 1:
                selectPhrasesTab(activity);
        }
    }

    /**
     * Each select method sets lineTwo to the same background colour. It gives one title the
     * selected text colour and the other two the unselected colour.
     */
    public final void selectWordsTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.words_toolbar_background_color));
        alphabetTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        wordsTitle.setTextColor(activity.getResources().getColor(R.color.dash_selected_tab_text_color));
        phrasesTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
    }
    public final void selectAlphabetTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.words_toolbar_background_color));
        alphabetTitle.setTextColor(activity.getResources().getColor(R.color.dash_selected_tab_text_color));
        wordsTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        phrasesTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
    }

    public final void selectPhrasesTab(Activity activity) {
        lineTwo.setBackgroundColor(activity.getResources().getColor(R.color.words_toolbar_background_color));
        alphabetTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        wordsTitle.setTextColor(activity.getResources().getColor(R.color.dash_unselected_tab_text_color));
        phrasesTitle.setTextColor(activity.getResources().getColor(R.color.dash_selected_tab_text_color));
    }

    /**
     * Returns false for a null or empty list, and otherwise whether the id appears anywhere in it.
     */
    public final boolean hasTab(int index) {
        if (this.tabIndexes != null && !this.tabIndexes.isEmpty()) {
            return this.tabIndexes.contains(index);
        }
        return false;
    }
}
