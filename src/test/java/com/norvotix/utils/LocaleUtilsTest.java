/*
 * Checks that LocaleUtils applies a chosen locale both to a wrapped context's configuration,
 * forcing day mode, and to the JVM default locale, and that a null locale changes nothing. Both
 * are process-wide state, so every test's changes are undone afterwards.
 */
package com.norvotix.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {
    /**
     * Captured when the test instance is made, before a test body changes the default.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
        // sLocale is static and outlives a test, so it is cleared as well as the JVM default.
        LocaleUtils.sLocale = null;
    }

    @Test
    public void chosenLocaleReachesTheWrappedContextInDayMode() {
        LocaleUtils.setLocale(new Locale("es"));
        ContextThemeWrapper wrapper = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), 0);
        LocaleUtils.updateConfig(wrapper);

        Configuration config = wrapper.getResources().getConfiguration();
        assertEquals("es", config.getLocales().get(0).getLanguage());
        // The mask keeps only the night bits of uiMode, which must read as night mode off.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, config.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void nullLocaleLeavesTheDefaultAlone() {
        Locale.setDefault(Locale.GERMAN);
        LocaleUtils.setLocale(null);
        assertEquals(Locale.GERMAN, Locale.getDefault());
    }
}
