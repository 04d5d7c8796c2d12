package performance.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import app.graph.tabs.GraphStatsFragment;

import b.m.a.F;
import b.m.a.G;
import b.m.a.p;

/**
 * Pager adapter with three fixed pages, each a GraphStatsFragment for the same app id.
 */
public class FieldFragmentAdapter extends F {

    public int appId;

    public FieldFragmentAdapter(p fm, int appId) {
        super(fm, 1);
        this.appId = appId;
    }

    @Override
    public int a() {
        return 3;
    }

    @Override
    public b.m.a.i_2 c(int position) {
        b.m.a.i_2 fragment = new GraphStatsFragment();
        Bundle bundle = new Bundle();

        // Page 0 gets field 5, page 1 gets field 4 and page 2 gets field 2; any other position
        // gets no "field" argument at all.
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
