/*
 * Turns the start of a touch scroll on the survey grid into a call that hands the fragment's
 * survey to loadNextFragment with false; other scroll states and onScroll do nothing.
 */
package d.j.f.k.d.mcq.survey;

import android.widget.AbsListView;

public class McqScrollListener implements AbsListView.OnScrollListener {
    public final McqSurveyFragment fragment;

    public McqScrollListener(McqSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 1) { //@see: AbsListView#SCROLL_STATE_TOUCH_SCROLL

            McqSurveyFragment.refreshSurvey(fragment, McqSurveyFragment.getSurvey(fragment), false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
