package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import app.store.adapter.HintOptionClickListener0;
import app.store.callback.HintStoreFragment;
import app.store.model.purchase.ItemCatalog;
import app.store.model.purchase.PurchaseItem;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HintStoreFragmentTest {

    @Test
    public void hintsCostFlowersOrMoneyThatTheStoreCannotTake() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        HintStoreFragment store = new HintStoreFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = store.getView().findViewById(R.id.hintsRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // the store's money packs, and easy and smart hints, are listed
        assertEquals(3, list.getAdapter().getItemCount());
        ItemCatalog easy = store.hintCategories.get(1);
        new HintOptionClickListener0((app.store.adapter.StoreHintsAdapter) list.getAdapter(), 4, easy).onTap(null);
        // hints bought with flowers need an account, and a new user has not signed in
        assertEquals(activity.getString(R.string.dialog_register_to_buy_hints_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt)).getText().toString());
        // a money pack goes to the billing client, which cannot take the payment here
        SkuDetails pack = new SkuDetails("{\"productId\":\"com.fel.all.gamepackage1\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}");
        HintStoreFragment.purchaseHint(store, 2, new PurchaseItem(pack, "$1.99", 10, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceStore.isNotPurchased(activity, pack.getSku()));
    }
}
