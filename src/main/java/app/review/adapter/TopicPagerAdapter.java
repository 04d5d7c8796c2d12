package app.review.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import app.review.tab.ReviewTabFragment;
import app.review.tab.ReviewTabFragment2;

import b.m.a.F;
import b.m.a.G;
import b.m.a.i_2;
import b.m.a.p;

import java.util.ArrayList;

/**
 * Pager with one tab per id in itemIds; position 0 is ReviewTabFragment2 and every other position
 * is a new ReviewTabFragment.
 */
public class TopicPagerAdapter extends F {

    public Context context;
    public ReviewTabFragment phraseFragment;
    public ReviewTabFragment2 topicFragment;
    public int action;
    public ArrayList<Integer> itemIds;

    public TopicPagerAdapter(Context context, ArrayList<Integer> itemIds, int action, p fm) {
        // The value 1 is passed to the superclass constructor as the pager behaviour.
        super(fm, 1);
        this.context = context;
        this.itemIds = itemIds;
        this.action = action;
    }

    @Override
    public int a() {
        return itemIds.size();
    }

    @Override
    public i_2 c(int position) {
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
    public void a(ViewGroup container, int position, Object object) {
        try {

            p fm = ((i_2) object).getFragmentManager();
            if (fm != null) {
                G ft = fm.a();
                ft.d(((i_2) object));
                ft.a();
            }
        } catch (Exception e) {
        }
        super.a(container, position, object);
    }
}
