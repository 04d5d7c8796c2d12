/*
 * Shows PremiumPagerFragment in a dashboard activity with openFromAd set to 2, checks that its
 * pager has more than one page and can move to the second, and checks that its skip listener
 * finishes the activity.
 */
package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.DashboardActivity;

@RunWith(RobolectricTestRunner.class)
public class PremiumPagerFragmentTest {

    @Test
    public void pagesThroughThePremiumFeaturesAndSkipClosesTheGame() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        PremiumPagerFragment premium = new PremiumPagerFragment();
        Bundle args = new Bundle();
        args.putInt("openFromAd", 2);
        premium.setArguments(args);
        // commitNow adds the fragment at once, so its pager exists when it is read on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, premium).commitNow();
        assertTrue(premium.pager.getAdapter().getCount() > 1);
        // Passing false moves without smooth scrolling, so the current item is 1 at once.
        premium.pager.setCurrentItem(1, false);
        assertEquals(1, premium.pager.getCurrentItem());
        // opened from a game, skipping closes that screen
        new PagerSkipClickListener(premium).onTap(null);
        assertTrue(activity.isFinishing());
    }
}
