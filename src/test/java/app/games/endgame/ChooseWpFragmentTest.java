/*
 * Robolectric tests drive ChooseWpFragment through ChoiceTapListener without attaching it; the
 * fragment's fields and a wpActivity that has not been set up, with sound 0, are filled in by
 * hand. A wrong pick keeps answering open. The right pick after it closes answering, shows the
 * translation and records a result with no stars, while a right first pick records one star and
 * earns a flower.
 */
package app.games.endgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.evretro.items.LevelProgress;
import app.evretro.items.VocabularyItem;
import app.model3.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ChooseWpFragmentTest {

    @Test
    public void aWrongPickMarksTheWordWrongAndTheRightPickEndsTheRoundWithThatResult() {
        // The activity is only built, so no lifecycle runs; appId, gameConfig and its sound are
        // set directly instead.
        wpActivity host = Robolectric.buildActivity(wpActivity.class).get();
        host.appId = 2;
        host.gameConfig = new Preferences();
        host.gameConfig.sound = 0;
        ChooseWpFragment game = new ChooseWpFragment();
        game.activityRef = new WeakReference<>(host);
        game.gameSettings = new Preferences();
        game.tutorialId = 208;
        game.evreTro = 208;
        game.current = new VocabularyItem(5, "dog", "Hund", null, null, 0, 0, 0, "", false, null);
        LinearLayout wrongButton = new LinearLayout(host), rightButton = new LinearLayout(host);
        TextViewCustom label = new TextViewCustom(host);

        // After a wrong tap isAnswerEnabled stays true, so the next pick still counts.
        new ChoiceTapListener(game, false, wrongButton, label).onTap(wrongButton);
        assertEquals(0, game.answerGame);
        assertTrue(ChooseWpFragment.isAnswerEnabled(game));

        new ChoiceTapListener(game, true, rightButton, label).onTap(rightButton);
        assertFalse(ChooseWpFragment.isAnswerEnabled(game));
        assertEquals("Hund", label.getText().toString());
        // The right pick recorded one result on the host: its score equals the word id 5, its
        // total equals the 208 set above, and it has 0 stars because a wrong pick came first.
        LevelProgress recorded = host.insertTestResults.get(0);
        assertEquals(5, recorded.getScore());
        assertEquals(208, recorded.getTotal());
        assertEquals(0, recorded.getMaxStars());
    }

    @Test
    public void aRightFirstPickIsRecordedAsRightAndEarnsAFlower() {
        wpActivity host = Robolectric.buildActivity(wpActivity.class).get();
        host.appId = 2;
        host.gameConfig = new Preferences();
        host.gameConfig.sound = 0;
        ChooseWpFragment game = new ChooseWpFragment();
        game.activityRef = new WeakReference<>(host);
        game.gameSettings = new Preferences();
        game.tutorialId = 208;
        game.evreTro = 208;
        game.current = new VocabularyItem(6, "cat", "Katze", null, null, 0, 0, 0, "", false, null);
        LinearLayout button = new LinearLayout(host);

        // With no wrong pick before it, the same right tap records 1 as max stars and adds one
        // flower to the host.
        new ChoiceTapListener(game, true, button, new TextViewCustom(host)).onTap(button);
        assertEquals(1, host.insertTestResults.get(0).getMaxStars());
        assertEquals(1, host.getFlowerCount());
    }
}
