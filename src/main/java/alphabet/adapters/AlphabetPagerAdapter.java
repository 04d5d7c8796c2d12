package alphabet.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import b.m.a.F;
import b.m.a.Fragment;
import b.m.a.FragmentManager;
import b.m.a.FragmentTransaction;

import alphabet.learn.ui.AlphabetLetterFragment;
import alphabet.learn.ui.PracticeStartFragment;

import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.LetterItemList;
import app.alphabet.model.data.LetterTile;

import java.util.ArrayList;

/**
 * Pages come from types; each page index is also used to read letters, so letters must have at
 * least as many entries as the 110 pages need.
 */
public class AlphabetPagerAdapter extends F {

    public ArrayList<LetterTile> types;
    public ArrayList<LetterItem> letters;

    public AlphabetPagerAdapter(FragmentManager fm, ArrayList<LetterTile> types, ArrayList<LetterItem> list) {
        super(fm);
        this.types = types;
        this.letters = list;
    }

    @Override
    public int a() {
        return types.size();
    }

    @Override
    public Fragment c(int position) {
        Bundle bundle = new Bundle();

        Fragment fragment = null;
        // Column 110 opens a letter page and 90 the practice start page; any other value returns
        // null, which the pager cannot show.
        switch (types.get(position).getColumn()) {
            case 110:
                bundle.putInt("position", position);
                bundle.putInt("LetterID", letters.get(position).getId());
                fragment = new AlphabetLetterFragment();
                break;
            case 90:
                // The practice page gets the whole letter list, wrapped so it can go into the
                // Bundle.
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
    public void a(ViewGroup container, int position, Object object) {
        try {
            FragmentManager fm = ((Fragment) object).getFragmentManager();
            if(fm != null){
                FragmentTransaction transaction = fm.a();
                transaction.d((Fragment) object);
                transaction.a();
            }
        } catch (Exception e){
        }
        super.a(container, position, object);
    }

}
