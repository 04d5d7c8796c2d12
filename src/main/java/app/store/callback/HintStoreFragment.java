/*
 * The fragment shows a hint store: two categories of hint packs priced from remote config, listed
 * in a RecyclerView, plus a product lookup through BillingManager. onViewCreated sets context and
 * rootView, then builds the categories, the adapter and the product query, in that order.
 * purchaseHintOffer, reached through purchaseHint, then does one of three things: starts a billing
 * purchase, asks the user to confirm a flower purchase, or asks the user to register. A confirmed
 * flower purchase goes through buyWithFlowers to a Firebase callable, with an MD5 hash sent along
 * with the fields.
 */
package app.store.callback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.auth.AuthActivity;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;
import app.model3.Thresholds;
import app.progress.EarningsManager;
import app.store.adapter.StoreHintsAdapter;
import app.store.model.purchase.ItemCatalog;
import app.store.model.purchase.PurchaseItem;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.RemoteConfigReader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class HintStoreFragment extends androidx.fragment.app.Fragment {
    public View rootView;
    /**
     * context and rootView are set in onViewCreated and are null before it. Dialogs, billing and
     * config calls all read context.
     */
    public Context context;

    /**
     * This list is handed to StoreHintsAdapter; buildCategories creates it when null and otherwise
     * appends to it.
     */
    public ArrayList<ItemCatalog> hintCategories;
    /**
     * The salt is appended last to the string that buyWithFlowers hashes.
     */
    public String hashSalt = "YOUR_HASH_SALT";

    /**
     * These static pass-throughs let the callback classes in this package reach the fragment's
     * state and methods.
     */
    public static void refreshCategories(HintStoreFragment host) {
        host.buildCategories();
    }

    /**
     * md5Hex returns the lowercase hex MD5 of the string's bytes in the platform default charset,
     * so 16 digest bytes become 32 characters. b & 255 maps a signed byte to 0..255 (-1 gives
     * "ff"), and the loop pads one-digit values (10 gives "0a"). If MD5 is unavailable it returns
     * an empty string.
     */
    public static String md5Hex(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                while (hexString.length() < 2) {
                    hexString = '0' + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static ArrayList getHintCategories(HintStoreFragment host) {
        return host.hintCategories;
    }

    public static ArrayList setHintCategories(HintStoreFragment host, ArrayList arrayList) {
        host.hintCategories = arrayList;
        return arrayList;
    }

    public static void refreshRecycler(HintStoreFragment host) {
        host.setupRecycler();
    }

    public static Context getHostContext(HintStoreFragment hintStoreFragment) {
        return hintStoreFragment.context;
    }

    /**
     * Each call makes a new adapter over hintCategories and sends taps to ItemClickForwarder.
     * rootView and hintCategories must already be set.
     */
    public final void setupRecycler() {
        RecyclerView recyclerView = this.rootView.findViewById(R.id.hintsRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        StoreHintsAdapter storeHintsAdapter = new StoreHintsAdapter(this.context, this.hintCategories);
        recyclerView.setAdapter(storeHintsAdapter);
        storeHintsAdapter.setListener(new app.store.callback.ItemClickForwarder(this));
    }

    public final void loadProducts() {
        BillingManager billingManager = BillingManager.getInstance(this.context);
        // The listener is registered before the query so SkuDetailsListener receives the answer
        // for the four product ids.
        billingManager.addSkuListener(new app.store.callback.SkuDetailsListener(this));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("com.fel.all.gamepackage1");
        arrayList.add("com.fel.all.gamepackage2");
        arrayList.add("com.fel.all.gamepackage3");
        arrayList.add("com.fel.all.gamepackage4");
        billingManager.querySkuDetails(arrayList);
    }

    /**
     * A connection status of 0 shows a no-internet notice. Type 2 is bought through
     * BillingManager. Other types need AppUtils to report the host activity ready, and then the
     * flower balance is checked; otherwise the register dialog appears.
     */
    public final void purchaseHintOffer(int hintType, PurchaseItem purchaseItem) {
        if (AppUtils.getConnectionStatus(this.context) == 0) {
            new InfoDialogs()
                    .showInfoDialog(this.context, getResources().getString(R.string.internet_connection_title),
                            getResources().getString(R.string.internet_connection_message)
                    );
        } else if (hintType == 2) {
            BillingManager billingManager = BillingManager.getInstance(this.context);
            billingManager.addPurchaseListener(new app.store.callback.HintPurchaseSuccessListener(this, purchaseItem));
            billingManager.purchase(purchaseItem.getDetails());
        } else if (AppUtils.isHostActivityReady(this.context)) {
            int currentCourseBees = new EarningsManager().getCurrentCourseBees(this.context)[0];
            // getId is compared with the flower balance. With 250 flowers and getId 300 the check
            // fails and the message shows 300 and then 250. With 300 or more, the confirm dialog
            // opens.
            if (currentCourseBees >= purchaseItem.getId()) {
                MessageDialog messageDialog = new MessageDialog(this.context);
                messageDialog.showDialog(
                        getResources().getString(R.string.store_hints_by_dialog_title),
                        getResources().getString(hintType == 4 ? R.string.store_hints_by_dialog_question_easy : R.string.store_hints_by_dialog_question_smart, String.valueOf(purchaseItem.getIndex()), String.valueOf(purchaseItem.getId())),
                        getResources().getString(R.string.store_hints_by_dialog_cancel_btn),
                        getResources().getString(R.string.store_hints_by_dialog_buy_btn),
                        true
                );
                // The hint type goes into the listener's position argument and comes back as the
                // hintType of buyWithFlowers.
                messageDialog.setListeners(new app.store.callback.HintBuyConfirmListener(this, hintType, purchaseItem));
                return;
            }
            new InfoDialogs()
                    .showInfoDialog(this.context, getResources().getString(R.string.store_hints_by_dialog_no_flowers_title),
                            getString(R.string.store_hints_by_dialog_no_flowers_message,
                                    String.valueOf(purchaseItem.getId()), String.valueOf(currentCourseBees)
                            ));
        } else {
            showRegisterDialog();
        }
    }

    /**
     * buyWithFlowers checks connectivity and opens a progress dialog. It then requires a signed-in
     * Firebase user from the AuthActivity context and rechecks the balance against getId before
     * calling IN_GAME_PURCHASE.
     */
    public final void buyWithFlowers(int hintType, PurchaseItem purchaseItem) {
        if (AppUtils.getConnectionStatus(this.context) == 0) {
            new InfoDialogs()
                    .showInfoDialog(this.context, getResources().getString(R.string.internet_connection_title),
                            getResources().getString(R.string.internet_connection_message)
                    );
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.show(this.context);
        int currentCourseBees = new EarningsManager().getCurrentCourseBees(this.context)[0];
        com.google.firebase.auth.FirebaseUser currentUser = ((AuthActivity) this.context).getCurrentUser();
        if (currentUser == null) {
            return;
        }
        if (currentCourseBees < purchaseItem.getId()) {
            new InfoDialogs()
                    .showInfoDialog(this.context, getResources().getString(R.string.store_hints_by_dialog_no_flowers_title),
                            getString(R.string.store_hints_by_dialog_no_flowers_message, String.valueOf(purchaseItem.getId()), String.valueOf(currentCourseBees)));
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("flowers", purchaseItem.getId());
        hashMap.put("hints", purchaseItem.getIndex());
        // The request sends 1 for type 4 (easy) and 2 for every other type.
        hashMap.put("hintType", hintType == 4 ? 1 : 2);
        // Request hash over price, hint count, hint type, user id and salt
        StringBuilder sb = new StringBuilder();
        // The three values are added before appending, then the trimmed uid and the salt follow.
        // For int values 300 and 100 with type 4, the text starts with 401. This uses the same 1/2
        // mapping as the hintType field.
        sb.append(purchaseItem.getId() + purchaseItem.getIndex() + (hintType != 4 ? 2 : 1));
        sb.append(currentUser.getUid().trim());
        sb.append(this.hashSalt);
        hashMap.put("hash", md5Hex(sb.toString()));
        Log.d("sdajhfudksafgd12", hashMap.toString());
        // Both listeners go on one task: the failure listener closes the dialog on errors, and the
        // complete listener handles the response.
        com.google.firebase.functions.FirebaseFunctions.getInstance().getHttpsCallable("IN_GAME_PURCHASE")
                .call(hashMap)
                .addOnFailureListener(new HintPurchaseFailureListener(this, progressDialog))
                .addOnCompleteListener(new HintPurchaseCallback(this, progressDialog, hintType, purchaseItem));
    }

    /**
     * Two categories are built from remote flower prices: type 4 (easy) uses steps[0] and type 5
     * (smart) uses steps[1]. Each pack is built from step times count and count, for counts 100,
     * 50 and 10, so a step of 3 gives 300, 150 and 30. The list is not cleared, so each call adds
     * two more entries.
     */
    public final void buildCategories() {
        if (this.hintCategories == null) {
            this.hintCategories = new ArrayList();
        }
        Thresholds flowerPrices = new RemoteConfigReader().getFlowerPrices(this.context);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PurchaseItem(flowerPrices.steps[0] * 100, 100));
        arrayList.add(new PurchaseItem(flowerPrices.steps[0] * 50, 50));
        arrayList.add(new PurchaseItem(flowerPrices.steps[0] * 10, 10));
        this.hintCategories.add(
                new ItemCatalog(4, R.drawable.hint2a, R.drawable.easy_color_20, getResources().getString(R.string.store_hints_easy_hints_name), getResources().getString(R.string.store_hints_easy_hints_description), arrayList)
        );
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(new PurchaseItem(flowerPrices.steps[1] * 100, 100));
        arrayList2.add(new PurchaseItem(flowerPrices.steps[1] * 50, 50));
        arrayList2.add(new PurchaseItem(flowerPrices.steps[1] * 10, 10));
        this.hintCategories.add(
                new ItemCatalog(5, R.drawable.hint3a, R.drawable.smart_color_20, getResources().getString(R.string.store_hints_smart_hints_name), getResources().getString(R.string.store_hints_smart_hints_description), arrayList2)
        );
    }

    /**
     * When context is non-null, this prompts the user to register, and RegisterDialogListener
     * handles the answer; a null context skips it.
     */
    public final void showRegisterDialog() {
        if (this.context != null) {
            MessageDialog messageDialog = new MessageDialog(this.context);
            messageDialog.showDialog(
                    getResources().getString(R.string.dialog_register_to_buy_hints_title),
                    getResources().getString(R.string.dialog_register_to_buy_hints_message),
                    getResources().getString(R.string.dialog_register_to_buy_hints_button_ok),
                    getResources().getString(R.string.dialog_register_to_buy_hints_button_cancel),
                    false
            );
            messageDialog.setListeners(new app.store.callback.RegisterDialogListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.more_store_tab_hints, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.context = getContext();
        this.rootView = view;
        // Order matters: buildCategories reads context, setupRecycler needs rootView and the built
        // list, and loadProducts needs context.
        buildCategories();
        setupRecycler();
        loadProducts();
    }

    public static void purchaseHint(HintStoreFragment host, int hintType, PurchaseItem purchaseItem) {
        host.purchaseHintOffer(hintType, purchaseItem);
    }

    public static void buyWithFlowersFrom(HintStoreFragment host, int hintType, PurchaseItem purchaseItem) {
        host.buyWithFlowers(hintType, purchaseItem);
    }
}
