/*
 * Shows one course level in a two-page ViewPager under two tabs, one for each language id (2 and
 * 3) read through AppUtils. Arguments from newInstance give the level, the starting tab, and
 * whether the bottom navigation or the learn tab should reopen on close. When both ids are
 * available, onViewCreated wires tap handlers and LevelsPageChangeListener to the tabs; otherwise
 * it collapses the missing tab. On destroy it compares the saved language ids with the current
 * ones. If either changed, it asks the courses fragment to remember its course count, or posts a
 * dashboard event when that fragment is absent.
 */
package app.course.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.levels.LevelPagerAdapter;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class LevelsMainFragment extends Fragment  {

    public ViewPager levelsPager;

    /**
     * levelId and tabSelection stay null unless the arguments contain them; tabSelection is
     * unboxed by the switch, so the key must be present, and newInstance always sets it.
     */
    public Integer levelId;
    public Integer tabSelection;
    /**
     * Unboxed in onDestroyView, so the third argument key must be present.
     */
    public Boolean openCourseMenu;
    /**
     * Language ids for 2 and 3, captured in onViewCreated and compared in onDestroyView to detect
     * a change while this screen was open.
     */
    public String savedLanguageOne;
    public String savedLanguageTwo;
    public boolean openBottomMenu;

    /**
     * Title scales: the selected title is drawn at 1.18 times its size, and
     * LevelsPageChangeListener moves between these same two values.
     */
    public final float normalScale = 1f;
    public final float selectedScale = 1.18f;

    public static ViewPager getLevelsPager(LevelsMainFragment fragment) {
        return fragment.levelsPager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getActivity() != null) {
            // Hides the bottom navigation only when no courses fragment exists; when one exists,
            // its own onConfigurationChanged hides it.
            Fragment coursesMain = getActivity().getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
            if (coursesMain == null)
                ((MainActivity) getActivity()).hideBottomNavigation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_levels_fragment_layout, container, false);
    }


    @Override
    public void onDestroyView() {
        if (openBottomMenu) {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).syncBottomNavSelection();
                ((MainActivity) getContext()).showBottomNavigation();
            }
        }

        String tmpLangOne = AppUtils.getSystemLanguageId(getActivity(), 2);
        String tmpLangTwo = AppUtils.getSystemLanguageId(getActivity(), 3);

        // Either id changing is enough. With the courses fragment present, rememberCourseCount
        // hands the reset work to that fragment's onDestroyView; otherwise DashboardEventBus(1) is
        // posted at once.
        if (!savedLanguageOne.equals(tmpLangOne) || !savedLanguageTwo.equals(tmpLangTwo)) {
            if (getContext() != null) {
                CoursesMainFragment coursesFragment = (CoursesMainFragment) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
                if (coursesFragment != null) {
                    coursesFragment.rememberCourseCount();
                } else {
                    EventBus.getDefault().post(new DashboardEventBus(1));
                }
            } else {
                EventBus.getDefault().post(new DashboardEventBus(1));
            }
        }

        if (openCourseMenu) {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).showLearnTab();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the boxed fields stay null.
        Bundle args = getArguments();
        if (args != null) {
            openBottomMenu = args.getBoolean("openBottomMenu", false);

            if (args.containsKey("levels_main_arg_1")) {
                levelId = args.getInt("levels_main_arg_1");
            }

            if (args.containsKey("levels_main_arg_2")) {
                tabSelection = args.getInt("levels_main_arg_2");
            }

            if (args.containsKey("levels_main_arg_3")) {
                openCourseMenu = args.getBoolean("levels_main_arg_3");
            }
        }

        levelsPager = view.findViewById(R.id.levels_viewpager);
        // Page 0 belongs to the first tab and page 1 to the second; the adapter builds its pages
        // from levelId.
        LevelPagerAdapter pageAdapter = new LevelPagerAdapter(getActivity(), levelId);

        levelsPager.setAdapter(pageAdapter);

        savedLanguageOne = AppUtils.getSystemLanguageId(getActivity(), 2);
        savedLanguageTwo = AppUtils.getSystemLanguageId(getActivity(), 3);

        RelativeLayout topLeftButton = view.findViewById(R.id.leftCourseButton);
        topLeftButton.setOnClickListener(new CoursesTabClickListener(LevelsMainFragment.this));

        LinearLayout lineOne = view.findViewById(R.id.line_one);
        LinearLayout lineTwo = view.findViewById(R.id.line_two);

        TextViewCustom titleOne = view.findViewById(R.id.title_tab_one);
        TextViewCustom titleTwo = view.findViewById(R.id.title_tab_two);

        View tabOne = view.findViewById(R.id.levels_words_tab);
        View tabTwo = view.findViewById(R.id.levels_phrases_tab);

        // Each tab is kept only when AppUtils reports a descriptor for its id and this level.
        boolean languageOneEnabled = AppUtils.hasLanguageDescriptor(getActivity(), 2, levelId);
        boolean languageTwoEnabled = AppUtils.hasLanguageDescriptor(getActivity(), 3, levelId);

        if (languageOneEnabled && languageTwoEnabled) {
            TouchFeedbackListener clickListenerOne = new TouchFeedbackListener(tabOne, true);
            clickListenerOne.setOnTapListener(new TabOneClickListener(LevelsMainFragment.this));

            TouchFeedbackListener clickListenerTwo = new TouchFeedbackListener(tabTwo, true);
            clickListenerTwo.setOnTapListener(new TabTwoClickListener(LevelsMainFragment.this));

            // Case 2 stays on page 0 and highlights title one. Case 3 moves to page 1, gives
            // lineOne weight 1 and highlights title two, the state the page listener reaches as
            // the offset nears 1. Any other value keeps the layout's default styling.
            switch (tabSelection) {
                case 2:
                    lineTwo.setBackgroundColor(getResources().getColor(R.color.words_toolbar_background_color));

                    titleOne.setTextColor(getResources().getColor(R.color.dash_selected_tab_text_color));
                    titleTwo.setTextColor(getResources().getColor(R.color.dash_unselected_tab_text_color));

                    titleOne.setScaleX(selectedScale);
                    titleOne.setScaleY(selectedScale);

                    titleTwo.setScaleX(normalScale);
                    titleTwo.setScaleY(normalScale);
                    break;
                case 3:
                    lineTwo.setBackgroundColor(getResources().getColor(R.color.words_toolbar_background_color));

                    levelsPager.setCurrentItem(1);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineOne.getLayoutParams();
                    params.weight = 1f;
                    lineOne.setLayoutParams(params);

                    titleOne.setTextColor(getResources().getColor(R.color.dash_unselected_tab_text_color));
                    titleTwo.setTextColor(getResources().getColor(R.color.dash_selected_tab_text_color));

                    titleOne.setScaleX(normalScale);
                    titleOne.setScaleY(normalScale);

                    titleTwo.setScaleX(selectedScale);
                    titleTwo.setScaleY(selectedScale);
                    break;

            }

            // Added only when both tabs exist, so a single-tab header never animates.
            levelsPager.addOnPageChangeListener(new LevelsPageChangeListener(LevelsMainFragment.this, lineOne, lineTwo, titleOne, titleTwo));
        } else {
            // With one tab, the present tab gets weight 2 and the missing one height 0, and
            // lineTwo gets weight 2; for example, with only id 2, tabOne gets weight 2 and tabTwo
            // height 0.
            LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) tabOne.getLayoutParams();
            if (languageOneEnabled) {
                oneParams.weight = 2f;
            } else {
                oneParams.height = 0;
                oneParams.weight = 0f;
            }
            tabOne.setLayoutParams(oneParams);

            LinearLayout.LayoutParams twoParams = (LinearLayout.LayoutParams) tabTwo.getLayoutParams();
            if (languageOneEnabled) {
                twoParams.height = 0;
            } else {
                twoParams.weight = 2f;
            }

            tabTwo.setLayoutParams(twoParams);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineTwo.getLayoutParams();
            params.weight = 2f;
            lineTwo.setLayoutParams(params);

            if (languageOneEnabled) {
                titleOne.setTextColor(getResources().getColor(R.color.dash_selected_tab_text_color));
                lineTwo.setBackgroundColor(getResources().getColor(R.color.words_toolbar_background_color));
            } else {
                titleTwo.setTextColor(getResources().getColor(R.color.dash_selected_tab_text_color));
                lineTwo.setBackgroundColor(getResources().getColor(R.color.words_toolbar_background_color));
            }
        }
    }

    /**
     * Stores all four values, so every key that onViewCreated reads is present; levelId and
     * tabSelection are unboxed by putInt and must not be null.
     */
    public static LevelsMainFragment newInstance(Integer levelId, Integer tabSelection, boolean openBottomMenu, boolean openCourseMenu) {
        LevelsMainFragment fragment = new LevelsMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("openBottomMenu", openBottomMenu);
        args.putInt("levels_main_arg_1", levelId);
        args.putInt("levels_main_arg_2", tabSelection);
        args.putBoolean("levels_main_arg_3", openCourseMenu);

        fragment.setArguments(args);

        return fragment;
    }
}
