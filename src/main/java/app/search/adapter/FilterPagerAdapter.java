/*
 * Supplies the pages of a filter pager, one page per entry of pageTypes, and picks each page's
 * fragment from its type code. Subscription state is read once in the constructor; when it is
 * false, every page becomes a no-subscription fragment. The word and phrase fragments are cached
 * in fields so that showFilter, getPageFlags and releaseFragments reach the same instances the
 * pager shows. destroyItem removes a fragment through its own manager before the superclass
 * cleanup runs.
 */
package app.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.progress.SubscriptionManager;
import app.resources.wait.ResourceWaitFragment;
import app.search.filter.NoSubscriptionFragment;
import app.search.filter.SearchAlphabetFragment;
import app.search.filter.SearchPhraseFragment;
import app.search.filter.SearchWordFragment;
import app.util.AppUtils;

import java.util.ArrayList;

public class FilterPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public boolean enabled;
    public Context context;
    public SearchPhraseFragment firstFragment;
    public SearchWordFragment secondFragment;
    /**
     * Type codes in page order; the list size is the page count, and each value selects the
     * fragment built in getItem.
     */
    public ArrayList<Integer> pageTypes;

    public FilterPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, ArrayList<Integer> pageTypes) {
        super(fm);
        this.context = context;
        // Read once here; getItem checks this field, not the subscription manager, on every call.
        this.enabled = SubscriptionManager.getInstance(context)
                .isActiveFor(AppUtils.getLanguageId(context));
        this.pageTypes = pageTypes;
    }

    @Override
    public int getCount() {
        return pageTypes.size();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {
        if (enabled) {
            switch (pageTypes.get(i)) {
                // Type 1 gets a new alphabet fragment on every call, unlike types 2 and 3, which
                // are cached.
                case 1:
                    // Alphabet
                    return new SearchAlphabetFragment();

                case 2:
                    // For Words
                    if (secondFragment == null) {
                        // Built even when the wait fragment is returned below, so the cached
                        // instance already exists once the data check passes.
                        secondFragment = new SearchWordFragment();
                    }
                    // Show data downloading fragment
                    return AppUtils.isAppLevelsDone(context) ?
                            secondFragment : ResourceWaitFragment.newInstance(2);

                case 3:
                    // For Phrases
                    if (firstFragment == null) {
                        firstFragment = new SearchPhraseFragment();
                    }
                    // Show data downloading fragment
                    return AppUtils.isLevelsDownloaded(context) ?
                            firstFragment : ResourceWaitFragment.newInstance(3);
            }
            // Unknown type codes yield null.
            return null;
        } else {
            // Show no subscription fragment
            return NoSubscriptionFragment.newInstance(pageTypes.get(i));
        }
    }

    /**
     * The position is compared with the same codes 2 and 3, and nothing happens while the matching
     * fragment is still null.
     */
    public void showFilter(int position) {
        switch (position) {
            case 2:
                // For Words
                if (secondFragment != null) {
                    secondFragment.showFilterFragment(position);
                }
                break;

            case 3:
                // For Phrases
                if (firstFragment != null) {
                    firstFragment.showFilterFragment(position);
                }
        }
    }

    /**
     * Returns the cached fragment's active-filter count, or 0 for other positions or a null
     * fragment; case 2 breaks to the final return.
     */
    public int getPageFlags(int position) {
        switch (position) {
            case 2:
                // For Words
                if (secondFragment != null) {
                    return secondFragment.countActiveFilters(position);
                }
                break;

            case 3:
                // For Phrases
                if (firstFragment != null) {
                    return firstFragment.countActiveFilters(position);
                }
        }
        return 0;
    }

    /**
     * Resets state on whichever cached fragments exist but keeps the references, unlike
     * clearFragments.
     */
    public void releaseFragments() {
        if (secondFragment != null) {
            secondFragment.resetFilters();
        }
        if (firstFragment != null) {
            firstFragment.resetSearch();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the removal is swallowed so the superclass cleanup below still runs.
        try {
            androidx.fragment.app.FragmentManager manager = ((androidx.fragment.app.Fragment) object).getFragmentManager();
            if (manager != null) {
                androidx.fragment.app.FragmentTransaction trans = manager.beginTransaction();
                trans.remove((androidx.fragment.app.Fragment) object);
                trans.commit();
            }
        } catch (Exception ignored) {
        }

        super.destroyItem(container, position, object);
    }

    /**
     * Drops the cached fragments so the next getItem call builds new ones.
     */
    public void clearFragments() {
        firstFragment = null;
        secondFragment = null;
    }
}
