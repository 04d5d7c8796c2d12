/*
 * Steps RewardManager's referral flags through their order. At first no reward is available, and
 * saving a referrer makes one available. Marking not-informed sets that flag and hides the reward.
 * Marking referred clears not-informed, and the reward stays unavailable.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aReferrerIsRewardedOnceThenMarked() {
        RewardManager rewards = new RewardManager();
        // No referral has been saved yet, so nothing is available.
        assertFalse(rewards.isReferAvailable(context));
        rewards.saveReferralStatus(context, "friend-uid");
        assertTrue(rewards.isReferAvailable(context));
        rewards.markNotInformed(context);
        assertTrue(rewards.isNotInformed(context));
        // Once not-informed is marked, the reward stops counting as available even though the
        // referrer is still saved.
        assertFalse(rewards.isReferAvailable(context));
        rewards.markReferred(context);
        assertFalse(rewards.isNotInformed(context));
        assertFalse(rewards.isReferAvailable(context));
    }
}
