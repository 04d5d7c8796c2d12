/*
 * Reacts to ViewPager page changes for a survey page. Each selection calls
 * SurveyPageFragment.onPageSelecting, then showPage with the survey, then notifyPageChanged, in
 * that order. Scroll progress and scroll-state events are ignored.
 */
package survey.ui;

import androidx.viewpager.widget.ViewPager;

import com.instabug.survey.models.Survey;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final SurveyPageFragment page;
    public final Survey survey;

    public PageChangeListener(SurveyPageFragment page, Survey survey) {
        this.page = page;
        this.survey = survey;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        SurveyPageFragment.onPageSelecting(page, position);
        page.showPage(position, survey);
        SurveyPageFragment.notifyPageChanged(page, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
