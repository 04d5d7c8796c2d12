/*
 * Shows a dialog where the user types a promo code, sends it with the current course id to the
 * PROMOCODE_activate Firebase callable function, and presents the outcome in an InfoDialogs
 * message. show must run first, because it creates the loader and assigns promoInput and
 * rightButton, which submitPromoCode and activatePromoCode read. SubscriptionCommandListener
 * receives the call's completion. parseResponse maps error responses to a PromoResult, and
 * showResult turns a PromoResult into a message plus side effects such as refreshing premium
 * state, storing a discount offer or posting EventBus events.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.events.Counter;
import app.progress.SubscriptionManager;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PromoCodeDialog {

    /**
     * Built once in the constructor; show configures it, and submitPromoCode and showResult close
     * it.
     */
    public final Dialog dialog;
    public final Context context;
    /**
     * Created in show and null before that; activatePromoCode checks for the null.
     */
    public LoadingDialog loader;
    /**
     * Assigned in show and read by submitPromoCode, so show must run before submitPromoCode.
     */
    public EditText promoInput;
    /**
     * The OK button; submitPromoCode disables it, and nothing in this class enables it again.
     */
    public LinearLayout rightButton;

    public PromoCodeDialog(Context context) {
        dialog = new Dialog(context);
        this.context = context;
    }

    /**
     * Static pass-through to submitPromoCode; the accessors below likewise expose fields to code
     * that holds an instance.
     */
    public static void submit(PromoCodeDialog owner) {
        owner.submitPromoCode();
    }

    public static Context getContext(PromoCodeDialog owner) {
        return owner.context;
    }

    public static EditText getPromoInput(PromoCodeDialog owner) {
        return owner.promoInput;
    }

    public static Dialog getDialog(PromoCodeDialog owner) {
        return owner.dialog;
    }

    public static LoadingDialog getLoader(PromoCodeDialog owner) {
        return owner.loader;
    }

    /**
     * Hands a raw ArrayList to showResult, which reads its elements as Integer, so callers must
     * pass Integer values.
     */
    public static void displayResult(PromoCodeDialog owner, PromoResult result, int month, String type, ArrayList languages) {
        owner.showResult(result, month, type, languages);
    }

    public void show() {
        // Returns without building when the Activity is finishing; the context must be an Activity
        // for this cast.
        if (((Activity) context).isFinishing()) {
            return;
        }

        // Window features must be requested before setContentView, so these two calls keep this
        // order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_with_input_layout);
        // Outside taps do nothing while Back cancels; no cancel listener is set here, so
        // cancelling just dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            // A transparent background plus full width and wrapped height sizes the window to the
            // layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Each call to show creates a fresh loader, which activatePromoCode shows just before
        // sending the request.
        loader = new LoadingDialog();

        final LinearLayout titleContainer = dialog.findViewById(R.id.titleContainer);
        final TextViewCustom title = dialog.findViewById(R.id.title_txt);

        final LinearLayout messageContainer = dialog.findViewById(R.id.messageContainer);
        final TextViewCustom message = dialog.findViewById(R.id.message_txt);

        LinearLayout buttonsContainer = dialog.findViewById(R.id.buttonsContainer);
        promoInput = dialog.findViewById(R.id.editTextPromoCode);

        LinearLayout leftButton = dialog.findViewById(R.id.leftBtn);
        TextView leftButtonTxt = dialog.findViewById(R.id.leftTxt);

        rightButton = dialog.findViewById(R.id.right_btn);
        TextView rightButtonTxt = dialog.findViewById(R.id.okBtn_txt);

        // Every text comes from string resources, and the message goes through setTextHtml.
        title.setText(context.getString(R.string.dialog_promo_code_title));
        message.setTextHtml(context.getString(R.string.dialog_promo_code_body));

        leftButtonTxt.setText(context.getString(R.string.dialog_promo_code_cancel_button));
        rightButtonTxt.setText(context.getString(R.string.dialog_promo_code_ok_button));

        buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The keyboard action and taps on the input are handled by listener classes that receive
        // this dialog.
        promoInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        promoInput.setOnClickListener(new ShowKeyboardClickListener(this));

        // The adjuster is registered on the message's view tree, so it runs on layout passes after
        // the message is measured and gets both containers to work on.
        message.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutAdjuster(this, message, titleContainer, messageContainer));

        // The left and right buttons are labelled from the cancel and OK strings, and each gets
        // its own tap listener wrapping this instance.
        new TouchFeedbackListener(leftButton, true).setOnTapListener(new ShowPopupClickListener(this));
        new TouchFeedbackListener(rightButton, true).setOnTapListener(new PopupCloseClickListener(this));

        new DialogShower().show(true, dialog);
    }

    /**
     * Static entry for turning a callable-function response map into a PromoResult; parseResponse
     * also shows the result.
     */
    public static PromoResult handleResponse(PromoCodeDialog owner, HashMap response) {
        return owner.parseResponse(response);
    }

    /**
     * Reads the code, disables OK, then branches on connectivity. With a connection and a
     * non-blank code, it sends the request and closes the input. A code of only spaces, such as
     * three spaces, trims to empty and leaves the dialog open with OK disabled. Without a
     * connection, it closes the input and shows the connection message unless the Activity is
     * finishing.
     */
    public final void submitPromoCode() {
        String promo = promoInput.getText().toString();
        rightButton.setEnabled(false);

        // a status of 0 means there is no network connection
        if (AppUtils.getConnectionStatus(context) != 0) {
            if (!promo.trim().isEmpty()) {
                activatePromoCode(promo);

                // The request is sent before the input closes; its answer arrives later through
                // the completion listener.
                new DialogShower().show(false, dialog);
            }
        } else {
            if (!((Activity) context).isFinishing()) {
                new DialogShower().show(false, dialog);

                InfoDialogs infoDialog = new InfoDialogs();
                infoDialog.showInfoDialog(context, context.getString(R.string.internet_connection_title), context.getString(R.string.internet_connection_message));
            }
        }
    }

    /**
     * Closes the input dialog unless the Activity is finishing, then, for most results, shows an
     * InfoDialogs message with side effects for the success kinds. month feeds the message text,
     * type is read only for OFFER, and languages is read only for SUBSCRIBE_CUSTOM.
     */
    public final void showResult(PromoResult result, int month, String type, ArrayList<Integer> languages) {
        if (!((Activity) context).isFinishing()) {
            new DialogShower().show(false, dialog);
        }

        switch (result) {
            // The four failure results share the promo title and differ only in their message
            // text.
            case INVALID:
                InfoDialogs invalidInfo = new InfoDialogs();
                invalidInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_invalid_code));
                break;
            case ALREADY_USED:
                InfoDialogs alreadyInfo = new InfoDialogs();
                alreadyInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_already_used_code));
                break;
            case MANY_REQUESTS:
                InfoDialogs manyRequestsInfo = new InfoDialogs();
                manyRequestsInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_many_equests_code));
                break;
            case ANOTHER_ERROR:
                InfoDialogs anotherErrorInfo = new InfoDialogs();
                anotherErrorInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_unexpected_error_code));
                break;
            // Requires the context to be MainActivity; premium state is refreshed before the
            // message appears.
            case SUBSCRIBE_ALL:
                ((MainActivity) context).refreshPremiumState();

                // month picks singular or plural text: 1 uses the one-month string, while 3 gives
                // the months string with 3 filled in.
                if (month == 1) {
                    InfoDialogs subscriptionAllInfo = new InfoDialogs();
                    subscriptionAllInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_success_title), context.getString(R.string.promo_code_result_subscription_all_one_month));
                } else {
                    InfoDialogs subscriptionAllInfo = new InfoDialogs();
                    subscriptionAllInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_success_title), context.getString(R.string.promo_code_result_subscription_all_months, String.valueOf(month)));
                }

                // Both events are posted after the message call; the dashboard event carries 1 and
                // the counter carries its default value.
                EventBus.getDefault().post(new DashboardEventBus(1));
                EventBus.getDefault().post(new Counter(Counter.defaultValue));
                break;
            // Follows the same flow as SUBSCRIBE_ALL, using the current-course message strings.
            case SUBSCRIBE_CURRENT:
                ((MainActivity) context).refreshPremiumState();

                if (month == 1) {
                    InfoDialogs subscriptionAllInfo = new InfoDialogs();
                    subscriptionAllInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_success_title), context.getString(R.string.promo_code_result_subscription_current_one_month));
                } else {
                    InfoDialogs subscriptionAllInfo = new InfoDialogs();
                    subscriptionAllInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_success_title), context.getString(R.string.promo_code_result_subscription_current_months, String.valueOf(month)));
                }

                EventBus.getDefault().post(new DashboardEventBus(1));
                EventBus.getDefault().post(new Counter(Counter.defaultValue));
                break;
            // A null or empty languages list shows nothing here.
            case SUBSCRIBE_CUSTOM:
                if (languages != null && !languages.isEmpty()) {
                    // Premium state and the dashboard and counter events are touched only when the
                    // list contains the currently selected course.
                    int mainCourseId = AppUtils.getLanguageId(context);

                    String languagesString = "";

                    // Builds a comma-separated list of course titles: for languages 3 and 8, the
                    // string becomes the title of 3, a comma and space, then the title of 8, and
                    // the message gets the count 2.
                    for (int i = 0; i < languages.size(); i++) {
                        int id = languages.get(i);

                        if (id == mainCourseId) {
                            ((MainActivity) context).refreshPremiumState();
                            EventBus.getDefault().post(new DashboardEventBus(1));
                            EventBus.getDefault().post(new Counter(Counter.defaultValue));
                        }

                        if (i > 0) {
                            languagesString += ", ";
                        }

                        languagesString += AppUtils.getLanguageTitleOrUndefined(context, id);
                    }

                    // One month uses the singular text; otherwise the months string also receives
                    // month as its third value.
                    if (month == 1) {
                        InfoDialogs subscriptionCustomInfo = new InfoDialogs();
                        subscriptionCustomInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_success_title), context.getString(R.string.promo_code_result_subscription_custom_one_month, String.valueOf(languages.size()), languagesString));
                    } else {
                        InfoDialogs subscriptionCustomInfo = new InfoDialogs();
                        subscriptionCustomInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_success_title), context.getString(R.string.promo_code_result_subscription_custom_months, String.valueOf(languages.size()), languagesString, String.valueOf(month)));
                    }
                }
                break;
            // The hint results format month into their message text.
            case EASY_HINTS:
                InfoDialogs easyHintsInfo = new InfoDialogs();
                easyHintsInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_easy, String.valueOf(month)));
                break;
            case SMART_HINTS:
                InfoDialogs smartHintsInfo = new InfoDialogs();
                smartHintsInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_smart, String.valueOf(month)));
                break;
            // The lifetime results post the counter event but do not refresh premium state.
            case LIFE_TIME_ALL:
                EventBus.getDefault().post(new Counter(Counter.defaultValue));

                InfoDialogs lifetimeAllInfo = new InfoDialogs();
                lifetimeAllInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_life_all));
                break;
            case LIFE_TIME_COURSE:
                EventBus.getDefault().post(new Counter(Counter.defaultValue));

                // The course-lifetime message names the currently selected course.
                String course = AppUtils.getLanguageTitleOrUndefined(context, AppUtils.getLanguageId(context));

                InfoDialogs lifetimeCourseInfo = new InfoDialogs();
                lifetimeCourseInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_life_course, course));
                break;
            // type names the offer; a null type falls through to the invalid-code message after
            // the if block.
            case OFFER:
                if (type != null) {
                    // stays null when the offer is unknown or no longer available
                    String id = null;

                    // Each recognised type sets id to a discounted product id; an unrecognised
                    // type leaves id null, so the unavailable message follows.
                    switch (type) {
                        case "offer-50":
                            id = "com.fel.all.subscription.12month.50off";

                            // The subscription offers are dropped, and id reset to null, when
                            // PreferenceStore does not report the discounted product as not
                            // purchased.
                            if (!PreferenceStore.isNotPurchased(context, id)) {
                                id = null;
                            } else {
                                ArrayList<String> array = new ArrayList<>();
                                array.add("com.fel.all.subscription.1month");
                                array.add(id);

                                // Loads store details for the regular monthly product and the
                                // discounted one.
                                ArrayList<PurchaseRecord> subscriptions = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(array);

                                // The first two records feed the discount calculation; with fewer
                                // than two, no offer is stored.
                                if (subscriptions != null && subscriptions.size() >= 2) {
                                    SkuDetails d1 = subscriptions.get(0).getDetails();
                                    SkuDetails d2 = subscriptions.get(1).getDetails();

                                    int authDiscount = AppUtils.getDiscountPercent(context, d1, d2);

                                    // Stores the offer with the server time, the product id and
                                    // the computed discount, then posts the counter event.
                                    PreferenceStore.setDeepLinkOffer(context, AppUtils.getServerTime(), id, authDiscount);

                                    EventBus.getDefault().post(new Counter(Counter.defaultValue));
                                }
                            }
                            break;
                        case "offer-30":
                            id = "com.fel.all.subscription.12month.30off";

                            if (!PreferenceStore.isNotPurchased(context, id)) {
                                id = null;
                            } else {
                                ArrayList<String> array = new ArrayList<>();
                                array.add("com.fel.all.subscription.1month");
                                array.add(id);

                                ArrayList<PurchaseRecord> subscriptions = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(array);

                                if (subscriptions != null && subscriptions.size() >= 2) {
                                    SkuDetails d1 = subscriptions.get(0).getDetails();
                                    SkuDetails d2 = subscriptions.get(1).getDetails();

                                    int authDiscount = AppUtils.getDiscountPercent(context, d1, d2);

                                    PreferenceStore.setDeepLinkOffer(context, AppUtils.getServerTime(), id, authDiscount);

                                    EventBus.getDefault().post(new Counter(Counter.defaultValue));
                                }
                            }
                            break;
                        // The lifetime offers compare the regular lifetime product with its
                        // discounted one and skip the purchase check.
                        case "offer_lifetime-50":
                            id = "com.fel.premium.lifetime.50off";

                            ArrayList<String> array = new ArrayList<>();
                            array.add("com.fel.premium.lifetime");
                            array.add(id);

                            ArrayList<PurchaseRecord> subscriptions = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(array);

                            if (subscriptions != null && subscriptions.size() >= 2) {
                                SkuDetails d1 = subscriptions.get(0).getDetails();
                                SkuDetails d2 = subscriptions.get(1).getDetails();

                                int authDiscount = AppUtils.getDiscountPercent(context, d1, d2);

                                PreferenceStore.setDeepLinkOffer(context, AppUtils.getServerTime(), id, authDiscount);

                                EventBus.getDefault().post(new Counter(Counter.defaultValue));
                            }
                            break;
                        case "offer_lifetime-30":
                            id = "com.fel.premium.lifetime.30off";
                            ArrayList<String> array2 = new ArrayList<>();
                            array2.add("com.fel.premium.lifetime");
                            array2.add(id);

                            ArrayList<PurchaseRecord> subscriptions2 = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(array2);

                            if (subscriptions2 != null && subscriptions2.size() >= 2) {
                                SkuDetails d1 = subscriptions2.get(0).getDetails();
                                SkuDetails d2 = subscriptions2.get(1).getDetails();

                                int authDiscount = AppUtils.getDiscountPercent(context, d1, d2);

                                PreferenceStore.setDeepLinkOffer(context, AppUtils.getServerTime(), id, authDiscount);

                                EventBus.getDefault().post(new Counter(Counter.defaultValue));
                            }
                            break;
                        // The six-month offer compares against the monthly product and computes
                        // its discount with getDiscountPercent2 instead.
                        case "offer6month-50":
                            id = "com.fel.all.subscription.6month.50off";

                            if (!PreferenceStore.isNotPurchased(context, id)) {
                                id = null;
                            } else {
                                ArrayList<String> array1 = new ArrayList<>();
                                array1.add("com.fel.all.subscription.1month");
                                array1.add(id);

                                ArrayList<PurchaseRecord> subscriptions1 = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(array1);

                                if (subscriptions1 != null && subscriptions1.size() >= 2) {
                                    SkuDetails d1 = subscriptions1.get(0).getDetails();
                                    SkuDetails d2 = subscriptions1.get(1).getDetails();

                                    int authDiscount = AppUtils.getDiscountPercent2(context, d1, d2);

                                    PreferenceStore.setDeepLinkOffer(context, AppUtils.getServerTime(), id, authDiscount);

                                    EventBus.getDefault().post(new Counter(Counter.defaultValue));
                                }
                            }
                            break;
                    }

                    InfoDialogs offerInfo = new InfoDialogs();

                    // A null id shows the unavailable message; otherwise the activated message is
                    // shown with a PopupMessageShower callback carrying the product id.
                    if (id == null) {
                        offerInfo.showInfoDialog(context, context.getString(R.string.promo_code_result_offer_unv_title), context.getString(R.string.promo_code_result_offer_unavailable));
                    } else {
                        offerInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_offer_activated));

                        offerInfo.setCallback(new PopupMessageShower(this, id));
                    }
                    // This break leaves the outer switch, so the invalid message below runs only
                    // for a null type.
                    break;
                }

                InfoDialogs invalidOfferInfo = new InfoDialogs();
                invalidOfferInfo.showInfoDialog(context, context.getString(R.string.dialog_promo_code_title), context.getString(R.string.promo_code_result_invalid_code));
                break;
        }
    }

    /**
     * Shows the loader when show has created one, then calls the callable function with the code
     * and the selected course id; SubscriptionCommandListener receives the completion.
     */
    public final void activatePromoCode(String code) {
        if (loader != null) {
            loader.show(context);
        }

        // The keys promocode and course_id are the request field names the function receives.
        Map<String, Object> map = new HashMap<>();
        map.put("promocode", code);
        map.put("course_id", AppUtils.getLanguageId(context));

        com.google.firebase.functions.FirebaseFunctions.getInstance().getHttpsCallable("PROMOCODE_activate").call(map).addOnCompleteListener(new SubscriptionCommandListener(this));
    }

    /**
     * Maps an error response to a PromoResult, shows it and returns it. The code may arrive as any
     * object and is parsed from its string form: code 429 becomes MANY_REQUESTS, while a missing
     * code stays -1 and becomes ANOTHER_ERROR.
     */
    public final PromoResult parseResponse(HashMap response) {
        // This default is what gets returned if parsing throws before a result is assigned.
        PromoResult result = PromoResult.ANOTHER_ERROR;

        try {
            // A response without an error key also ends as ANOTHER_ERROR.
            if (response.containsKey("error")) {
                HashMap error = (HashMap) response.get("error");

                Object codeObject = null;

                if (error != null) {
                    codeObject = error.get("code");
                }

                int code = -1;

                if (codeObject != null) {
                    code = Integer.parseInt(codeObject.toString());
                }

                switch (code) {
                    case 2://invalid
                        result = PromoResult.INVALID;
                        break;
                    case 4://already used
                        result = PromoResult.ALREADY_USED;
                        break;
                    case 429://many request
                        result = PromoResult.MANY_REQUESTS;
                        break;
                    default:
                        result = PromoResult.ANOTHER_ERROR;
                        break;
                }
            } else {
                result = PromoResult.ANOTHER_ERROR;
            }

            // Failures are shown with month 0 and no type or languages, since showResult reads
            // those only for the success kinds.
            showResult(result, 0, null, null);
        } catch (Exception ignore) {
            // A non-numeric code, or an error value that is not a HashMap, lands here before
            // showResult, so nothing is shown and ANOTHER_ERROR is returned.
            Log.d("fgdgfgrtbvtbntyy", "Exception: " + ignore.getMessage());
        }

        return result;
    }

    /**
     * The first four values are failures, the next three are subscriptions, then come the hint and
     * lifetime grants, and OFFER covers discount offers read from type.
     */
    public enum PromoResult {
        INVALID,
        ALREADY_USED,
        MANY_REQUESTS,
        ANOTHER_ERROR,

        SUBSCRIBE_ALL,
        SUBSCRIBE_CURRENT,
        SUBSCRIBE_CUSTOM,

        EASY_HINTS,
        SMART_HINTS,
        LIFE_TIME_ALL,
        LIFE_TIME_COURSE,

        OFFER
    }
}
