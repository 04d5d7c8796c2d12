/*
 * Pager adapter with one page per entry in itemIds: position 0 gets a new ReviewTabFragment2 whose
 * arguments hold the action value under "action", and every other position gets a new
 * ReviewTabFragment without arguments. The fragment most recently created for each kind is kept in
 * a field. Destroying a page first removes the fragment in its own transaction, then lets the base
 * class run.
 */
package app.review.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import app.review.tab.ReviewTabFragment;
import app.review.tab.ReviewTabFragment2;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public ReviewTabFragment phraseFragment;
    public ReviewTabFragment2 topicFragment;
    public int action;
    public ArrayList<Integer> itemIds;

    public TopicPagerAdapter(Context context, ArrayList<Integer> itemIds, int action, FragmentManager fm) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed.
        super(fm, 1);
        this.context = context;
        this.itemIds = itemIds;
        this.action = action;
    }

    @Override
    public int getCount() {
        // Only the size of itemIds is used here; its values are not read.
        return itemIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            topicFragment = new ReviewTabFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("action", action);
            topicFragment.setArguments(bundle);

            return topicFragment;
        } else {
            phraseFragment = new ReviewTabFragment();
            return phraseFragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the removal is ignored so the base class's destroyItem still runs.
        try {

            FragmentManager fm = ((Fragment) object).getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(((Fragment) object));
                ft.commit();
            }
        } catch (Exception e) {
        }
        super.destroyItem(container, position, object);
    }
}
