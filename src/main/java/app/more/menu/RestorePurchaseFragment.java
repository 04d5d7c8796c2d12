/*
 * Lets the user restore a purchase by typing an order id. onViewCreated wires the order field, a
 * restore button and a local web page that reports its height back through the resize bridge.
 * onRestoreClicked, exposed to the package through accessRestoreClicked, checks readiness and the
 * id before restorePurchase calls a Firebase callable function with a progress dialog showing.
 * showStatusDialog, reachable through accessShowStatusDialog, maps a status code to a dialog. The
 * typed id survives recreation through onSaveInstanceState and onViewCreated.
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import com.google.firebase.functions.FirebaseFunctions;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import app.dialog.InfoDialogs;
import app.dialog.ProgressDialog;
import app.dialog.SubscriptionDialog;

import java.util.HashMap;
import java.util.Map;

public class RestorePurchaseFragment extends BaseMoreMenuFragment {

    /**
     * Set from getActivity() in onViewCreated; every dialog and the resize bridge use it.
     */
    public Context activity;
    public WebView webView;
    public EditText orderEditText;
    /**
     * Name of the callable function invoked by restorePurchase.
     */
    public final String restoreAction = "RESTORE_PURCHASE";
    /**
     * Starts empty and is replaced by the saved id when state is restored.
     */
    public String savedOrderId = "";

    public RestorePurchaseFragment() {
        // Required empty public constructor
    }

    // Accessors used by the listener classes of this package
    public static WebView accessWebView(RestorePurchaseFragment fragment) {
        return fragment.webView;
    }

    public static EditText accessOrderEditText(RestorePurchaseFragment fragment) {
        return fragment.orderEditText;
    }

    /**
     * The root view must be focusable in touch mode and focused to receive key events for
     * BackKeyListener3; nothing happens while there is no view.
     */
    public final void backKey() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener3(this));
        }
    }

    public final void restorePurchase(String orderId) {
        ProgressDialog pDialog = new ProgressDialog();
        // The same dialog object is handed to both result listeners.
        pDialog.show(activity);

        Map<String, Object> restorePurchaseMap = new HashMap<>();
        // Example: " ab\ncd " becomes " AB\nCD ", then "AB\nCD", then "ABCD"; isValidOrderId
        // measured the text before this cleanup.
        String cleanOrderText = orderId.toUpperCase().trim().replace("\n", "");
        restorePurchaseMap.put("order_id", cleanOrderText);
        // The app's own package name is sent along with the order id.
        restorePurchaseMap.put("package_name", activity.getPackageName());

        // A Task's complete listener also runs when the call fails, so a failed call reaches both
        // listeners.
        FirebaseFunctions.getInstance()
                .getHttpsCallable(restoreAction).call(restorePurchaseMap)
                .addOnFailureListener(new RestoreFailureListener(this, pDialog))
                .addOnCompleteListener(new RestoreSuccessListener(this, pDialog));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.more_menu_restore_purchase_layout, parent, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The page is marked and the back listener installed before super.onResume runs.
        showMenuPage(28);
        backKey();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the typed order id so it can be restored
        if (orderEditText != null) {
            // Stored under "orderID", the key onViewCreated reads back.
            outState.putString("orderID", orderEditText.getText().toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // Recover data which need to save
        if (savedInstanceState != null) {
            // Bundle.getString returns null for a missing key, so savedOrderId can become null
            // here.
            savedOrderId = savedInstanceState.getString("orderID");
        }

        EditText enterOrderNumberEditText = view.findViewById(R.id.hintEditText);
        orderEditText = view.findViewById(R.id.orderEditText);

        // Both fields accept line breaks; restorePurchase removes newlines before sending.
        enterOrderNumberEditText.setSingleLine(false);
        orderEditText.setSingleLine(false);

        LinearLayout restoreBtn = view.findViewById(R.id.restoreBtn);
        webView = view.findViewById(R.id.webView);

        // Example: a fresh start leaves savedOrderId as "", which fails validation and dims the
        // button to 0.6; a restored 24-character id shows it at full opacity.
        if (savedOrderId != null) {
            orderEditText.setText(savedOrderId);
            if (isValidOrderId(orderEditText)) {
                restoreBtn.setAlpha(1f);
            } else {
                restoreBtn.setAlpha(0.6f);
            }
        } else {
            // The dimmed alpha is only visual; the tap listener is attached regardless and
            // onRestoreClicked checks the id again.
            restoreBtn.setAlpha(0.6f);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webView.loadUrl("file:///android_asset/restore_purchase.html");
        webView.setWebViewClient(new ResizeWebViewClient(this));
        // Registers this fragment itself, so the page's script reaches resize under the name
        // "MyApp".
        webView.addJavascriptInterface(this, "MyApp");

        // CodeHintWatcher receives the button and the hint field to update as the order text
        // changes.
        orderEditText.addTextChangedListener(new CodeHintWatcher(this, restoreBtn, enterOrderNumberEditText));

        orderEditText.setOnEditorActionListener(new SubmitEditorListener(this));

        // Taps on restoreBtn are delivered to SubmitClickListener.
        TouchFeedbackListener buttonListener = new TouchFeedbackListener(restoreBtn, true);
        buttonListener.setOnTapListener(new SubmitClickListener(this));
    }

    /**
     * Called by the page's script on a WebView background thread, so the layout change is posted
     * to the UI thread through LayoutResizer with the reported height; activity must be a
     * MainActivity.
     */
    @JavascriptInterface
    public void resize(float height) {
        ((MainActivity) activity).runOnUiThread(new LayoutResizer(this, height));
    }

    public static void accessRestoreClicked(RestorePurchaseFragment fragment, EditText orderEditText) {
        fragment.onRestoreClicked(orderEditText);
    }

    /**
     * Valid means non-null with at least 24 characters of raw text: 23 characters fails, 24
     * passes, and spaces and line breaks count.
     */
    public final boolean isValidOrderId(EditText orderEditText) {
        return orderEditText != null && !orderEditText.getText().toString().isEmpty() && orderEditText.getText().toString().length() >= 24;
    }

    public static void accessShowStatusDialog(RestorePurchaseFragment fragment, int status, String message) {
        fragment.showStatusDialog(status, message);
    }

    /**
     * An unready host shows text set 1; a ready host with an invalid id shows text set 4, the same
     * as status 4; otherwise the raw field text goes to restorePurchase.
     */
    public final void onRestoreClicked(EditText orderEditText) {
        boolean isReady = AppUtils.isHostActivityReady(activity);
        if (isReady) {
            if (isValidOrderId(orderEditText)) {
                restorePurchase(orderEditText.getText().toString());
            } else {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(activity, activity.getResources().getString(R.string.r_p_s_t_4), activity.getResources().getString(R.string.r_p_s_m_4));
            }
        } else {
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(activity, activity.getResources().getString(R.string.r_p_s_t_1), activity.getResources().getString(R.string.r_p_s_m_1));
        }
    }

    /**
     * Status 1 opens the success web dialog with PurchaseRestoreCallback, 2, 3 and 4 show fixed
     * info texts, 5 shows the given message under a generic title, and any other code shows
     * nothing.
     */
    public final void showStatusDialog(int status, String message) {
        switch (status) {
            case 1: {
                SubscriptionDialog successPurchaseDialog = new SubscriptionDialog(activity);
                successPurchaseDialog.showWebDialog(5);
                successPurchaseDialog.setCallback(new PurchaseRestoreCallback(this));
                break;
            }
            case 2: {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(activity, activity.getResources().getString(R.string.r_p_s_t_2), activity.getResources().getString(R.string.r_p_s_m_2));
                break;
            }
            case 3: {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(activity, activity.getResources().getString(R.string.r_p_s_t_3), activity.getResources().getString(R.string.r_p_s_m_3));
                break;
            }
            case 4: {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(activity, activity.getResources().getString(R.string.r_p_s_t_4), activity.getResources().getString(R.string.r_p_s_m_4));
                break;
            }
            case 5: {
                // With status 5 and a null message no dialog appears.
                if (message != null) {
                    InfoDialogs infoDialogs = new InfoDialogs();
                    infoDialogs.showInfoDialog(activity, activity.getResources().getString(R.string.dialog_wrong_title), message);
                }
            }
        }
    }

}
