/*
 * Supplies onboarding step fragments to a pager, creating a new StartupItemFragment for each page
 * position. There are three pages by default, or four when the last screen is shown, either
 * through the constructor flag or later through showAllSteps.
 */
package app.language.select;

import android.view.ViewGroup;

import app.onboarding.StartupItemFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class StepPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This class only ever raises the count to 4 and never lowers it back to 3.
     */
    public int numPages = 3;

    public StepPagerAdapter(FragmentManager fm, boolean showLastScreen) {
        super(fm);
        if (showLastScreen) numPages = 4;
    }

    @Override
    public int getCount() {
        return numPages;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment, and the position alone selects which step it shows.
        return StartupItemFragment.newInstance(position);
    }

    public void showAllSteps(){
        numPages = 4;
        // notifyDataSetChanged makes the pager read getCount again, which adds the fourth page.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment through its own manager. Any exception is discarded so that the
        // super call below still runs.
        try {
            FragmentManager currentManager = ((Fragment) object).getFragmentManager();
            if (currentManager != null) {
                FragmentTransaction trans = currentManager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        } catch (Exception ignored) {
        }
        if (container != null) {
            super.destroyItem(container, position, object);
        }
    }
}
