/*
 * Checks that statsBatteryView turns a progress fraction into both the fill image's height and a
 * percent label.
 */
package com.norvotix.widgets.battery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsBatteryViewTest {

    @Test
    public void progressFillsTheBatteryAndShowsThePercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        statsBatteryView battery = new statsBatteryView(activity);

        // Progress is a fraction from 0 to 1: 0.4 shows "40%", and with an imageHeight of 200 the
        // fill is (int) 69.6, that is 69.
        battery.setProgress(0.4f);

        // The fill covers 87% of the battery image at full charge.
        assertEquals((int) (battery.imageHeight * 0.87f * 0.4f), battery.progressImage.getLayoutParams().height);
        assertEquals("40%", ((TextView) battery.findViewWithTag("textView")).getText().toString());

        battery.setProgress(1f);
        // Full progress gives 87% of imageHeight, so 200 gives 174, with the label "100%".
        assertEquals((int) (battery.imageHeight * 0.87f), battery.progressImage.getLayoutParams().height);
        assertEquals("100%", ((TextView) battery.findViewWithTag("textView")).getText().toString());
    }
}
