/*
 * Builds one pager page per LetterTile, and the tile's column value picks the page kind. Value 110
 * makes a letter page that receives its position and the id of the LetterItem at the same index.
 * Value 90 makes a practice-start page that receives the whole letter list, wrapped as a
 * LetterItemList. The types and letters lists are therefore read in parallel by position. When a
 * page is destroyed, its fragment is first removed through its own manager and then handed to the
 * base class.
 */
package alphabet.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import alphabet.learn.ui.AlphabetLetterFragment;
import alphabet.learn.ui.PracticeStartFragment;

import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.LetterItemList;
import app.alphabet.model.data.LetterTile;

import java.util.ArrayList;

public class AlphabetPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<LetterTile> types;
    public ArrayList<LetterItem> letters;

    public AlphabetPagerAdapter(FragmentManager fm, ArrayList<LetterTile> types, ArrayList<LetterItem> list) {
        super(fm);
        this.types = types;
        this.letters = list;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();

        Fragment fragment = null;
        // Any other column value leaves fragment null, so null is returned with no arguments set.
        switch (types.get(position).getColumn()) {
            case 110:
                bundle.putInt("position", position);
                // letters must hold an entry at every position whose tile has column 110.
                bundle.putInt("LetterID", letters.get(position).getId());
                fragment = new AlphabetLetterFragment();
                break;
            case 90:
                bundle.putSerializable("alphabet_laters", new LetterItemList(letters));
                fragment = new PracticeStartFragment();
                break;
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the removal is discarded, and super.destroyItem still runs afterward.
        try {
            FragmentManager fm = ((Fragment) object).getFragmentManager();
            if(fm != null){
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove((Fragment) object);
                transaction.commit();
            }
        } catch (Exception e){
        }
        super.destroyItem(container, position, object);
    }

}
