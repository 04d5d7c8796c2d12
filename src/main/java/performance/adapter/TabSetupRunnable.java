/*
 * Builds the app pager inside the progress card after a delay. It picks the app ids, sets an
 * AppFragmentAdapter on the pager and configures a tab bar to match. It then registers a
 * ChildHeightLayoutListener that sizes the pager to its first page once that page is laid out.
 */
package performance.adapter;

import android.app.Activity;
import android.view.View;

import com.norvotix.R;

import app.levels.tabs.TabBarConfigurator;
import app.graph.holder.ProgressHolder;
import app.util.AppUtils;

import java.util.ArrayList;

public class TabSetupRunnable implements Runnable {
    public final PerformanceAdapter adapter;
    public final ProgressHolder holder;

    public TabSetupRunnable(PerformanceAdapter adapter, ProgressHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Returns early when there is no context, or when the bound layout has no pager.
        if (PerformanceAdapter.getContext(adapter) == null || holder.getGraphAppsPager() == null)
            return;

        ArrayList<Integer> appIds = new ArrayList<>();
        // Id 1 is added only when the current language is available, so the list is either [2, 3]
        // or [1, 2, 3].
        if (AppUtils.isLanguageAvailable(PerformanceAdapter.getContext(adapter), AppUtils.getLanguageId(PerformanceAdapter.getContext(adapter))))
            appIds.add(1);
        appIds.add(2);
        appIds.add(3);

        AppFragmentAdapter appAdapter = new AppFragmentAdapter(PerformanceAdapter.getFragmentManager(adapter), appIds);
        holder.getGraphAppsPager().setAdapter(appAdapter);

        // Two ids get the words and phrases tabs, and three ids also get the alphabet tab first.
        // The integer arguments to TabBarConfigurator differ between the cases and are passed as
        // they stand.
        if(appIds.size()==2){
            // The adapter's context must be an Activity for this cast.
            new TabBarConfigurator((Activity) PerformanceAdapter.getContext(adapter), holder.getTabContainer(), holder.getGraphAppsPager(), 2, 0, 2,
                    PerformanceAdapter.getContext(adapter).getResources().getString(R.string.stats_tab_app_words_title),
                    PerformanceAdapter.getContext(adapter).getResources().getString(R.string.stats_tab_app_phrases_title),
                    null);
        }else{
            new TabBarConfigurator((Activity) PerformanceAdapter.getContext(adapter), holder.getTabContainer(), holder.getGraphAppsPager(), 2, 1, 3,
                    PerformanceAdapter.getContext(adapter).getResources().getString(R.string.stats_tab_app_alphabet_title),
                    PerformanceAdapter.getContext(adapter).getResources().getString(R.string.stats_tab_app_words_title),
                    PerformanceAdapter.getContext(adapter).getResources().getString(R.string.stats_tab_app_phrases_title));
        }

        // Child 0 exists only once the pager has created a page. When it is null, no listener is
        // added and the pager's height is left unchanged.
        View innerView = holder.getGraphAppsPager().getChildAt(0);
        if (innerView != null)
            innerView.getViewTreeObserver().addOnGlobalLayoutListener(new ChildHeightLayoutListener(this, innerView));
    }

}
