/*
 * Pages a ViewPager through a list of app ids, building a new GraphAppsFragment for each page with
 * its id stored in the arguments under "AppID". Because getItemPosition reports every page as
 * gone, setting a new adapter or notifying a change rebuilds all pages. destroyItem removes the
 * outgoing fragment from its own manager before the base state-saving handling runs.
 */
package performance.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import app.graph.tabs.GraphAppsFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class AppFragmentAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Integer> appIds;

    public AppFragmentAdapter(FragmentManager fm, ArrayList<Integer> appIds) {
        // Behavior 1 is FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
        // the page on screen reaches the resumed state.
        super(fm, 1);
        this.appIds = appIds;
    }


    @Override
    public int getCount() {
        return appIds.size();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        androidx.fragment.app.Fragment fragment = new GraphAppsFragment();
        Bundle bundle = new Bundle();
        // The position indexes the shared list directly, so the list must not shrink after the
        // pager last asked getCount.
        bundle.putInt("AppID", appIds.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, telling the pager that no existing page keeps its
        // place, so each page is destroyed and created again.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // drop the page's fragment from its manager before the default handling
        try {
            // Any exception here, such as a failed cast or a commit refused after state was saved,
            // is swallowed so that the base destroyItem still runs.
            FragmentManager manager = ((androidx.fragment.app.Fragment) object).getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((androidx.fragment.app.Fragment) object);
                trans.commit();
            }
        } catch (Exception e) {
        }
        super.destroyItem(container, position, object);
    }

}
