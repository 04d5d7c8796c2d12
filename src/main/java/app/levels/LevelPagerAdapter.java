/*
 * Builds the tabs of a course's level screen, one tab per kind of level the course has, found
 * through language descriptors 2 and 3. Each tab is a LevelsFragment for that course and type.
 * With a single kind, the only page uses the stored type; with both, page 0 uses type 2 and page 1
 * uses type 3.
 */
package app.levels;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.course.ui.LevelsFragment;
import app.util.AppUtils;

public class LevelPagerAdapter extends FragmentStatePagerAdapter {

    public Integer pageCount = 0;
    public Integer levelType;
    public Integer courseId;

    public LevelPagerAdapter(FragmentActivity activity, Integer courseId) {
        super(activity.getSupportFragmentManager());
        this.courseId = courseId;

        boolean isWord = AppUtils.hasLanguageDescriptor(activity, 2, courseId);
        boolean isPhrase = AppUtils.hasLanguageDescriptor(activity, 3, courseId);

        if(isWord)
        {
            pageCount++;
        }

        if(isPhrase)
        {
            pageCount++;
        }

        // With no descriptor, pageCount stays 0 and levelType stays null, so the pager shows no
        // pages.
        if( pageCount == 1 )
        {
            levelType = isWord ? 2 : 3;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        if( pageCount == 1 )
        {
            return LevelsFragment.newInstance(courseId, levelType);
        }
        switch (position) {
            case 0:
                LevelsFragment wordTab = LevelsFragment.newInstance(courseId, 2);
                return wordTab;
            case 1:
                LevelsFragment phraseTab = LevelsFragment.newInstance(courseId, 3);
                return phraseTab;
            // Unreachable while getCount returns at most 2.
            default:
                return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is removed through its own manager before the base class handles it, and
        // any exception during removal is ignored.
        try{
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            if(manager != null)
            {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }catch (Exception e)
        {

        }
        super.destroyItem(container, position, object);
    }
}
