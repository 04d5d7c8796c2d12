/*
 * Exercises AppUtils helpers under Robolectric. The cases cover item texts read from installed
 * translation files and a rule-hint pair read from the alphabet Media table. They also cover
 * mapping language ids to locales, network-state codes, and subscription and time arithmetic. The
 * tear-down calls TestCourse.reset so that installed course files do not carry over between tests.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

import app.database.AlphabetDatabase;
import app.database.TestCourse;
import app.learning.exercise.StepSession;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void itemTextsComeFromTheLanguagesTranslationFiles() throws Exception {
        // Languages 16 and 24 are both installed so that both translation files are present.
        TestCourse.install(context, 16, 24);
        // word 5 of the bundled words course, its texts in the downloaded Words_24 / Words_16
        assertEquals("Mutter", AppUtils.getItemTranslation(context, 24, 2, 5));
        assertEquals("mother", AppUtils.getItemTranslation(context, 16, 2, 5));
        // A word without a transliteration gives an empty string, not null.
        assertEquals("", AppUtils.getTransliteration(context, 24, 2, 5));
        assertEquals("mother", AppUtils.getWordMeaning(context, 5));
        // With 3 in place of 2 the text comes from the phrases file rather than the words file.
        assertEquals("Wie geht es dir?", AppUtils.getItemTranslation(context, 24, 3, 2));
    }

    @Test
    public void aWordsRuleHintPairsItsSpellingWithItsRule() {
        // rule 60 "a" and its word 100 "cat", as in the alphabet course's Media table
        AlphabetDatabase db = AlphabetDatabase.getInstance(context);
        // The table is created with only the four columns the lookup reads.
        db.execute("CREATE TABLE Media (MediaID INTEGER, ParentMediaID INTEGER, InfoS1 TEXT, InfoS2 TEXT)");
        db.execute("INSERT INTO Media VALUES (60, 50, 'a(vowel)', 'a'), (100, 60, 'cat', 'c_a(vowel)_t')");
        // The pair is 100's own InfoS2 followed by its parent 60's InfoS1, so it comes back as
        // {"c_a(vowel)_t", "a(vowel)"}; 60's own parent 50 plays no part.
        String[] pair = AppUtils.getParentMediaInfo(context, 100);
        assertArrayEquals(new String[]{"c_a(vowel)_t", "a(vowel)"}, pair);
        // as RuleHintTouchListener passes them
        assertEquals("cat", new StepSession().buildRuleSpans(pair[1], pair[0]).getText());
    }

    @Test
    public void languageIdsMapToTheirLocalesAndBack() {
        // pt-BR maps to 65 while plain pt maps to 47, so the region changes the id; a code written
        // with an underscore, en_US, also resolves, to 80.
        assertEquals(new Locale("pt", "BR"), AppUtils.getLocale(context, 65));
        assertEquals(65, AppUtils.getLanguageIdByCode(context, "pt-BR"));
        assertEquals(47, AppUtils.getLanguageIdByCode(context, "pt"));
        assertEquals(80, AppUtils.getLanguageIdByCode(context, "en_US"));
        assertEquals(28, AppUtils.getLanguageIdByCode(context, "he"));
        // an unknown language falls back to English
        assertEquals(16, AppUtils.getLanguageIdByCode(context, "xx"));
        assertEquals(new Locale("zh", "TW"), AppUtils.adjustLocale(new Locale("zh", "HK")));
    }

    @Test
    public void networkStateTellsNoneMobileAndWifi() {
        // Expected state codes are 1 for an active mobile network, 2 for Wi-Fi and 0 when no
        // network is active.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, AppUtils.getNetworkState(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, AppUtils.getNetworkState(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, AppUtils.getNetworkState(context));
    }

    @Test
    public void yearlyOfferSavesAgainstMonthlyPrice() throws Exception {
        // 10,000,000 micros is 10.00 USD a month and 60,000,000 micros is 60.00 USD a year; twelve
        // months at 10 would cost 120, so paying 60 saves 60 of 120, which is 50 percent.
        SkuDetails monthly = new SkuDetails("{\"productId\":\"com.fel.all.subscription.1month\",\"type\":\"subs\",\"price_amount_micros\":10000000,\"price_currency_code\":\"USD\"}");
        SkuDetails yearly = new SkuDetails("{\"productId\":\"com.fel.all.subscription.12month\",\"type\":\"subs\",\"price_amount_micros\":60000000,\"price_currency_code\":\"USD\"}");
        assertEquals(50, AppUtils.getDiscountPercent(context, monthly, yearly));
        // The month count is read from the product id, here 12, with the suffix after it ignored.
        assertEquals(12, AppUtils.getSubscriptionMonths("com.fel.all.subscription.12month.30off"));
        assertEquals(7, AppUtils.getCourseIdFromJson("{\"courseId\":7}"));
        // A JSON object without courseId gives -1.
        assertEquals(-1, AppUtils.getCourseIdFromJson("{}"));
        // 3,725,000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, returned as {1, 2, 5}.
        assertArrayEquals(new int[]{1, 2, 5}, AppUtils.toTimeUnits(3725000f));
    }
}
