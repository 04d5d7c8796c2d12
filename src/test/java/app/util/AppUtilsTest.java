package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void languageIdsMapToTheirLocalesAndBack() {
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
        SkuDetails monthly = new SkuDetails("{\"productId\":\"com.fel.all.subscription.1month\",\"type\":\"subs\",\"price_amount_micros\":10000000,\"price_currency_code\":\"USD\"}");
        SkuDetails yearly = new SkuDetails("{\"productId\":\"com.fel.all.subscription.12month\",\"type\":\"subs\",\"price_amount_micros\":60000000,\"price_currency_code\":\"USD\"}");
        assertEquals(50, AppUtils.getDiscountPercent(context, monthly, yearly));
        assertEquals(12, AppUtils.getSubscriptionMonths("com.fel.all.subscription.12month.30off"));
        assertEquals(7, AppUtils.getCourseIdFromJson("{\"courseId\":7}"));
        assertEquals(-1, AppUtils.getCourseIdFromJson("{}"));
        assertArrayEquals(new int[]{1, 2, 5}, AppUtils.toTimeUnits(3725f));
    }
}
