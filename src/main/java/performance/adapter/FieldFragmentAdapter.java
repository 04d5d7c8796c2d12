/*
 * Pages a ViewPager through three GraphStatsFragment pages for one app id, giving each page a
 * fixed "field" number and the shared "AppID" in its arguments. getItem creates the pages on
 * demand. destroyItem removes the outgoing fragment from its own manager, ignoring any failure,
 * before the base state-saving handling runs.
 */
package performance.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import app.graph.tabs.GraphStatsFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public class FieldFragmentAdapter extends FragmentStatePagerAdapter {

    public int appId;

    public FieldFragmentAdapter(FragmentManager fm, int appId) {
        // Behavior 1 resumes only the page on screen, the same as the app pager.
        super(fm, 1);
        this.appId = appId;
    }

    @Override
    public int getCount() {
        // The count is fixed at three, so getItem is only asked for positions 0 to 2.
        return 3;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        androidx.fragment.app.Fragment fragment = new GraphStatsFragment();
        Bundle bundle = new Bundle();

        // Positions map to fields as 0 to 5, 1 to 4 and 2 to 2. Any other position would leave
        // "field" out of the bundle and set only "AppID".
        switch (position) {
            case 0:
                bundle.putInt("field", 5);
                break;
            case 1:
                bundle.putInt("field", 4);
                break;
            case 2:
                bundle.putInt("field", 2);
                break;
        }
        bundle.putInt("AppID", appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // drop the page's fragment from its manager before the default handling
        try {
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
