package app.language.select;

import android.view.ViewGroup;

import app.onboarding.StartupItemFragment;

import b.m.a.F;
import b.m.a.G;
import b.m.a.i_2;
import b.m.a.p;

/**
 * Pager over onboarding steps; starts with three pages and grows to four when the last screen is
 * shown.
 */
public class StepPagerAdapter extends F {
    public int numPages = 3;

    public StepPagerAdapter(p fm, boolean showLastScreen) {
        super(fm);
        if (showLastScreen) numPages = 4;
    }

    @Override
    public int a() {
        return numPages;
    }

    @Override
    public i_2 c(int position) {
        return StartupItemFragment.newInstance(position);
    }

    /**
     * Only ever raises the count to four; the notify call afterwards lets the pager pick up the
     * extra page.
     */
    public void showAllSteps(){
        numPages = 4;
        b();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Removes the fragment through its own manager before the base destroy; any failure here
        // is swallowed so destruction still proceeds.
        try {
            p currentManager = ((i_2) object).getFragmentManager();
            if (currentManager != null) {
                G trans = currentManager.a();
                trans.d((i_2) object);
                trans.a();
            }
        } catch (Exception ignored) {
        }
        if (container != null) {
            super.a(container, position, object);
        }
    }
}
