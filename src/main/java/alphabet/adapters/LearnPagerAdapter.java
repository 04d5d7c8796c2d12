/*
 * Builds one learning page per Group, and the group's count value selects the fragment. Value 119
 * passes the group's credit object to AlphabetLearnFragment. Value 101 passes the name as
 * "Formula" and the document to RulesExamplesFragment. Value 120 passes the shared pronunciation
 * string and the group's results, wrapped in a ResultList, to AlphabetRulesExceptionsFragment.
 * Destroyed pages are removed through their fragment manager before the base class handles them.
 */
package alphabet.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import alphabet.rules.playback.AlphabetLearnFragment;
import alphabet.rules.playback.AlphabetRulesExceptionsFragment;
import alphabet.rules.playback.RulesExamplesFragment;

import app.alphabet.model.search.Group;
import app.alphabet.model.search.ResultList;

import java.util.ArrayList;

public class LearnPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Group> entries;
    /**
     * The same pronunciation string is given to every exceptions page.
     */
    public String pronunciation;

    public LearnPagerAdapter(FragmentManager fm, ArrayList<Group> entries, String pronunciation) {
        super(fm);
        this.entries = entries;
        this.pronunciation = pronunciation;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        Fragment fragment = null;
        // Put before the switch so every page kind receives its position.
        bundle.putInt("Position", position);
        // Any other count value yields a null fragment with no arguments.
        switch (entries.get(position).getCount()){
            case 119:
                bundle.putSerializable("LetterLearnObject", entries.get(position).getCredit());
                fragment = new AlphabetLearnFragment();
                break;
            case 101:
                bundle.putString("Formula", entries.get(position).getName());
                bundle.putSerializable("RulesLearnObject", entries.get(position).getDocument());
                fragment = new RulesExamplesFragment();
                break;
            case 120:
            bundle.putString("pronun", pronunciation);
            bundle.putSerializable("ExceptionsLearnObject", new ResultList(entries.get(position).getResults()));
            fragment = new AlphabetRulesExceptionsFragment();
            break;
         }

        if(fragment != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Exceptions during removal are discarded, and super.destroyItem always runs afterward.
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
