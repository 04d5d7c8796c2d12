/*
 * Holds one app-wide locale. setLocale records it and, if it is not null, makes it the JVM
 * default; updateConfig applies it to a context wrapper with night mode forced off.
 */
package com.norvotix.utils;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleUtils {
    public static Locale sLocale;

    public static void setLocale(Locale locale)
    {
        sLocale = locale;
        if(sLocale != null)
        {
            Locale.setDefault(sLocale);
        }
    }
    public static void updateConfig(ContextThemeWrapper wrapper)
    {
        try {
        Configuration configuration = new Configuration();
        configuration.setLocale(sLocale);
        configuration.uiMode = Configuration.UI_MODE_NIGHT_NO;
            // Android throws once the wrapper's resources are in use, so this must run early; the
            // exception is caught and the wrapper keeps its configuration.
            wrapper.applyOverrideConfiguration(configuration);
        } catch (Exception ex)
        {

        }
    }
}
