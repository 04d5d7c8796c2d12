/*
 * Holds a lookup table from color theme ordinals to small case numbers, filled once when the class
 * loads.
 */
package app.core;

import com.instabug.library.InstabugColorTheme;

public class ColorThemeSwitchMap {
    // maps each color theme's ordinal to its switch case
    public static final int[] $SwitchMap$com$instabug$library$InstabugColorTheme = new int[InstabugColorTheme.values().length];

    static {
        try {
            // Dark maps to 1 and Light to 2. If a constant is missing at runtime, the
            // NoSuchFieldError is swallowed and that slot stays 0.
            $SwitchMap$com$instabug$library$InstabugColorTheme[InstabugColorTheme.InstabugColorThemeDark.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$instabug$library$InstabugColorTheme[InstabugColorTheme.InstabugColorThemeLight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
