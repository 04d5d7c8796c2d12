package app.dashboard.subtopic;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.lessons.listeners.DashboardLearnFragment;

import b.m.a.F;
import b.m.a.G;

import java.util.ArrayList;

/**
 * Pager giving one DashboardLearnFragment per app id, in list order.
 */
public class AppPagerAdapter extends F {

    public ArrayList<Integer> appIds;

    public AppPagerAdapter(FragmentManager fragmentManager, ArrayList<Integer> appIds) {
        super(fragmentManager);
        this.appIds = appIds;
    }

    @Override
    public int a() {
        return appIds.size();
    }

    @Override
    public Fragment c(int position) {
        Bundle bundle = new Bundle();
        // The fragment reads its app id from the "AppID" argument.
        bundle.putInt("AppID", appIds.get(position));

        Fragment fragment = new DashboardLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {

        // The fragment is removed through its own manager before the base class handles it; any
        // failure is ignored so the base call still runs.
        try {
            FragmentManager tmp = ((Fragment) object).getFragmentManager();
            if (tmp != null) {
                G tran = tmp.a();
                tran.d((Fragment) object);
                tran.a();
            }
        } catch (Exception ignore) {
        }


        super.a(container, position, object);
    }
}
