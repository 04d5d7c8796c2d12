package performance.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import app.graph.tabs.GraphAppsFragment;

import b.m.a.F;
import b.m.a.G;
import b.m.a.p;

import java.util.ArrayList;

/**
 * Pager adapter with one page per entry in appIds; each page is a GraphAppsFragment told its id
 * through the "AppID" argument.
 */
public class AppFragmentAdapter extends F {
    public ArrayList<Integer> appIds;

    public AppFragmentAdapter(p fm, ArrayList<Integer> appIds) {
        super(fm, 1);
        this.appIds = appIds;
    }


    @Override
    public int a() {
        return appIds.size();
    }

    @Override
    public b.m.a.i_2 c(int position) {
        b.m.a.i_2 fragment = new GraphAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AppID", appIds.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int a(Object object) {
        // Returning -2 marks every page as no longer present, so the pager rebuilds all pages
        // whenever the data set changes.
        return -2;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // drop the page's fragment from its manager before the default handling
        try {
            // Any failure while removing the fragment is swallowed so the default destroy handling
            // still runs.
            p manager = ((b.m.a.i_2) object).getFragmentManager();
            if (manager != null) {
                G trans = manager.a();
                trans.d((b.m.a.i_2) object);
                trans.a();
            }
        } catch (Exception e) {
        }
        super.a(container, position, object);
    }

}
