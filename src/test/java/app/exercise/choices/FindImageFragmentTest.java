/*
 * A Robolectric test fills FindImageFragment's fields by hand on a wpActivity that has not been
 * set up, then calls SlideAnimationListener.onAnimationStart for two pictures. Another word's
 * picture must leave the answer state at 0 and its item unselected; the current word's picture
 * must set the state to 1 and hide the label. Course databases for 80 and 24 are installed first
 * and closed after the test.
 */
package app.exercise.choices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TestCourse;
import app.evretro.items.VocabularyItem;
import app.model3.Preferences;
import app.stats.model.Item;

@RunWith(RobolectricTestRunner.class)
public class FindImageFragmentTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void anotherWordsPictureIsWrongAndTheWordsOwnPictureIsRight() throws Exception {
        TestCourse.install(RuntimeEnvironment.getApplication(), 80, 24);
        // The activity is built but not set up, so no lifecycle runs. The fragment is never
        // attached and gets its activity and context only through these fields.
        wpActivity host = Robolectric.buildActivity(wpActivity.class).get();
        host.gameConfig = new Preferences();
        FindImageFragment game = new FindImageFragment();
        game.activityRef = new WeakReference<>(host);
        game.context = host;
        game.tutorialType = 2;
        game.gameLevel = 80;
        // word 5 "mother"; the pictures shown are of 6 "father" and of 5
        game.current = new VocabularyItem(5, "mother", "Mutter", null, null, 0, 0, 0, "", false, null);
        game.gameData = new ArrayList<>(Arrays.asList(new Item(6, "father", "", null, 0, true), new Item(5, "mother", "", null, 0, true)));
        ImageViewer picture = new ImageViewer(host);
        TextViewCustom label = new TextViewCustom(host);
        Animation out = new AlphaAnimation(1, 0);

        // Index 0 of gameData is word 6, not the current word 5, so the answer state stays 0 and
        // that item is not marked selected.
        new SlideAnimationListener(game, out, 0, picture, label, new AlphaAnimation(0, 1)).onAnimationStart(out);
        assertEquals(0, game.getAnswerState());
        assertFalse(game.gameData.get(0).isSelected());

        // Index 1 is word 5, the current word, so the answer state becomes 1 and the label is
        // hidden.
        new SlideAnimationListener(game, out, 1, picture, label, new AlphaAnimation(0, 1)).onAnimationStart(out);
        assertEquals(1, game.getAnswerState());
        assertEquals(View.INVISIBLE, label.getVisibility());
    }
}
