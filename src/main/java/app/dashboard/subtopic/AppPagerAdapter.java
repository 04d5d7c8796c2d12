/*
 * Gives a view pager one DashboardLearnFragment per app id, each created fresh with its id stored
 * under "AppID" in the fragment's arguments. The page count follows the list's size. When a page
 * is destroyed, its fragment is removed through its own fragment manager before the state
 * adapter's own cleanup runs.
 */
package app.dashboard.subtopic;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.lessons.listeners.DashboardLearnFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class AppPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor keeps the caller's list itself, so later changes to it alter getCount and
     * getItem; the pager only picks them up after notifyDataSetChanged.
     */
    public ArrayList<Integer> appIds;

    public AppPagerAdapter(FragmentManager fragmentManager, ArrayList<Integer> appIds) {
        super(fragmentManager);
        this.appIds = appIds;
    }

    @Override
    public int getCount() {
        return appIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("AppID", appIds.get(position));

        Fragment fragment = new DashboardLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The removal runs in a separate transaction, and any exception from it is swallowed, so
        // super.destroyItem is always reached.
        try {
            FragmentManager tmp = ((Fragment) object).getFragmentManager();
            if (tmp != null) {
                FragmentTransaction tran = tmp.beginTransaction();
                tran.remove((Fragment) object);
                tran.commit();
            }
        } catch (Exception ignore) {
        }


        super.destroyItem(container, position, object);
    }
}
