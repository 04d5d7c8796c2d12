/*
 * Pages through a shared list of VocabularyItem words, building a new VocabularyItemFragment per
 * page with the word, app id and index as arguments. removeWord deletes from that list and
 * notifies the pager; getItemPosition then makes every existing page rebuild, so the pages after
 * the removed word pick up their shifted items. isLearned reports a page's favorite flag with a
 * bounds check.
 */
package app.game.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.games.endgame.VocabularyItemFragment;
import app.evretro.items.VocabularyItem;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class WordPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<VocabularyItem> words;
    public Integer appId;

    public WordPagerAdapter(FragmentManager fm, ArrayList<VocabularyItem> words, Integer appId) {
        super(fm);
        this.words=words;
        this.appId=appId;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    public void removeWord(VocabularyItem word){
        Log.d("nfkelvkrer", "word: "+word.getTranslation());
        words.remove(word);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE: after notifyDataSetChanged every current page is
        // treated as gone, then destroyed and recreated through getItem.
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("FindWordID", "position  " + position + " " + words.size());
        VocabularyItemFragment fragment = new VocabularyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WPDescription", words.get(position));
        bundle.putInt("AppID", this.appId);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The fragment is removed through its own FragmentManager before the superclass
            // destroys it; any exception is swallowed so the superclass call still runs.
            FragmentManager fm = ((Fragment) object).getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove((Fragment) object);
                ft.commit();
            }
        } catch (Exception ignored) {
        }
        super.destroyItem(container, position, object);
    }

    public boolean isLearned(int position){
        if(position>=0 && position<words.size()){
            // Positions outside 0..size-1, such as -1 or words.size(), give false instead of
            // throwing.
            return words.get(position).isFavorite();
        }else return false;
    }
}
