/*
 * Supplies the five PremiumPageFragment pages of the premium pager, each built from its position
 * and the openFromAd value shared by every page.
 */
package app.premium;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class PremiumPagerAdapter extends FragmentStatePagerAdapter {
    public int openFromAd;

    public PremiumPagerAdapter(FragmentManager fm, int openFrom) {
        super(fm);
        openFromAd = openFrom;
    }

    /**
     * Removes the page fragment through its own FragmentManager in a separate transaction before
     * the adapter's own cleanup. Any exception from that lookup or commit is swallowed, so
     * super.destroyItem still runs.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            FragmentManager manager = ((Fragment) object).getFragmentManager();

            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(((Fragment) object));
                transaction.commit();
            }

        } catch (Exception e) {
            //Do nothing
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return PremiumPageFragment.newInstance(openFromAd, position);
    }

    /**
     * Fixed at five; AutoScrollRunnable advances only when the count is exactly five.
     */
    @Override
    public int getCount() {
        return 5;
    }
}
