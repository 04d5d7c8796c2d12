/*
 * Maps the Instabug color theme to a style: the light theme gives IbFrLight, and any other value,
 * null included, gives IbFrDark.
 */
package app.request.ui;

import com.instabug.featuresrequest.R;
import com.instabug.library.InstabugColorTheme;

public class ThemeResolver {
    public static int getThemeStyle(InstabugColorTheme instabugColorTheme) {
        return (instabugColorTheme == InstabugColorTheme.InstabugColorThemeLight)
                ? R.style.IbFrLight : R.style.IbFrDark;
    }
}
