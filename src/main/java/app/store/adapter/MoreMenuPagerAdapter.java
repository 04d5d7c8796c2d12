package app.store.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.store.callback.CoursesTabFragment;
import app.store.callback.HintStoreFragment;

/**
 * The store's two tabs that its tab bar shows (StoreFragment sets up two): courses and hints. The
 * courses tab is told where the store was opened from.
 */
public class MoreMenuPagerAdapter extends FragmentStatePagerAdapter {

    public final int openFrom;

    public MoreMenuPagerAdapter(FragmentManager fragmentManager, int openFrom) {
        // Only the visible tab is resumed; the other stays at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.openFrom = openFrom;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 is the hints tab. Every other position, 0 included, is the courses tab.
        if (position == 1) {
            return new HintStoreFragment();
        }
        Fragment courses = new CoursesTabFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("openFrom", openFrom);
        courses.setArguments(arguments);
        return courses;
    }

    @Override
    public int getCount() {
        // Must match the two tabs StoreFragment sets up.
        return 2;
    }
}
