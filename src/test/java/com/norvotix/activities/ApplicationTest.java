package com.norvotix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.instabug.library.Instabug;
import com.norvotix.utils.LocaleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Application.onCreate runs as Robolectric starts the app from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
        LocaleUtils.sLocale = null;
    }

    @Test
    public void startsTheBugReportSdkAndTheDownloader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertTrue(Instabug.isBuilt());
        assertTrue(com.liulishuo.filedownloader.download.CustomComponentHolder.getImpl() != null);
    }

    @Test
    public void chosenLanguageIsAppliedOnStart() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("UserPreferences", 0).edit().putString("uLangCode", "de").commit();
        new Application() {{ attachBaseContext(context); }}.onCreate();
        assertEquals(Locale.getDefault(), LocaleUtils.sLocale);
    }
}
