package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.auth.DashboardActivity;
import app.store.adapter.StoreAdapter;
import app.store.callback.CoursesTabFragment;
import app.store.callback.StoreItemClickHandler;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class CoursesTabProbeTest {

    @Test
    public void coursesStoreListsItsCardsAndBuyingStaysUnpaid() throws Exception {
        long t0 = System.nanoTime(); DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        System.out.println("PROBE a " + (System.nanoTime()-t0)/1000000); CoursesTabFragment store = new CoursesTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        System.out.println("PROBE a2 " + (System.nanoTime()-t0)/1000000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE b " + (System.nanoTime()-t0)/1000000); RecyclerView list = store.getView().findViewById(R.id.storeRecycler);
        assertTrue(list.getAdapter().getItemCount() > 0);
        StoreAdapter.StoreListener buyer = new StoreItemClickHandler(store);
        SkuDetails lifetime = new SkuDetails("{\"productId\":\"com.fel.premium.lifetime\",\"type\":\"inapp\",\"price\":\"$99.99\","
                + "\"price_amount_micros\":99990000,\"price_currency_code\":\"USD\"}");
        buyer.onPurchaseRequested(lifetime);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE c " + (System.nanoTime()-t0)/1000000);
        assertTrue(PreferenceStore.isNotPurchased(activity, lifetime.getSku()));
        // offline, buying is refused with the connection notice
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        buyer.onPurchaseRequested(lifetime);
        assertEquals(activity.getString(R.string.internet_connection_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt)).getText().toString());
    }
}
