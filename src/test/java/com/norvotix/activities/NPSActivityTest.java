/*
 * Starts NPSActivity through create, start and resume, then checks that an NpsFragment is attached
 * under the tag "NPS" and already visible once setup returns.
 */
package com.norvotix.activities;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.nps.NpsFragment;

@RunWith(RobolectricTestRunner.class)
public class NPSActivityTest {
    @Test
    public void opensTheRatingQuestion() {
        NPSActivity nps = Robolectric.buildActivity(NPSActivity.class).setup().get();
        Fragment shown = nps.getSupportFragmentManager().findFragmentByTag("NPS");
        assertTrue(shown instanceof NpsFragment && shown.isVisible());
    }
}
