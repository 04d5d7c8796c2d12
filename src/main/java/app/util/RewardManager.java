package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.norvotix.R;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.functions.FirebaseFunctions;

import app.auth.AuthActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and shares referral invite links, requests the referrer reward
 * and keeps the stored referral status.
 */
public class RewardManager {

    private static final String TAG = "venorvrev";
    
    // Referral status constants
    public String referredStatus = "referred";
    /**
     * The same stored preference holds either one of these status words or a referrer's user id.
     * The comparisons ignore case.
     */
    public String referredNotInformed = "referred_not_informed";
    
    public CallbackHolder callbackHolder;

    // ===== REFERRAL LINK SHARING METHODS =====
    
    /**
     * Check if a stored referral is waiting to be handled
     * @param context Application context
     * @return true if the stored value is none of the known referral states
     */
    public boolean isReferAvailable(Context context) {
        String referStatus = PreferenceStore.getReferUserId(context);
        Log.d(TAG, "referIsAvailable: " + referStatus);
        // Any other non-null value, such as a referrer id, counts as a pending referral.
        // "not_referred" is compared as a literal, not through a field.
        return referStatus != null 
                && !referStatus.equalsIgnoreCase("not_referred") 
                && !referStatus.equalsIgnoreCase(referredNotInformed) 
                && !referStatus.equalsIgnoreCase(referredStatus);
    }

    /**
     * Check if the referral is in the "not informed" state
     * @param context Application context
     * @return true if the stored status is "referred_not_informed"
     */
    public boolean isNotInformed(Context context) {
        String referStatus = PreferenceStore.getReferUserId(context);
        return referStatus != null && referStatus.equalsIgnoreCase(referredNotInformed);
    }

    /**
     * Mark current user as "referred"
     * @param context Application context
     */
    public void markReferred(Context context) {

        // The referee event is logged only when called with an AuthActivity. The status is stored
        // either way.
        if(context instanceof AuthActivity){
            ((AuthActivity) context).logReferee();
        }

        PreferenceStore.setReferralContext(context, referredStatus);
    }



    /**
     * Mark the referral as "not informed"
     * @param context Application context
     */
    public void markNotInformed(Context context) {

        // Same as markReferred, but stores the not-informed status.
        if(context instanceof AuthActivity){
            ((AuthActivity) context).logReferee();
        }

        PreferenceStore.setReferralContext(context, referredNotInformed);

    }

    /**
     * Share referral link via Firebase Dynamic Links
     * 
     * @param context Context used for resources and the share result
     * @param referUserId  user id put into the invite link
     * @param userNew passed on to the share result listener
     */
    public void shareReferralLink(Context context, String referUserId, boolean userNew) {
        // Firebase Dynamic Link configuration
        Uri photoUri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/app%2Fresources%2Flostwords.png?alt=media&token=YOUR_STORAGE_TOKEN");
        
        DynamicLink.Builder dlb = FirebaseDynamicLinks.getInstance().createDynamicLink();
        dlb.setLink(Uri.parse("https://share.example/?invitedby=" + referUserId));
        dlb.setDomainUriPrefix("https://share.example");

        // Social metadata
        DynamicLink.SocialMetaTagParameters.Builder sInfo = new DynamicLink.SocialMetaTagParameters.Builder();
        sInfo.setTitle(context.getResources().getString(R.string.rf_lk_tit));
        sInfo.setDescription(context.getResources().getString(R.string.rf_lk_desc));
        sInfo.setImageUrl(photoUri);
        dlb.setSocialMetaTagParameters(sInfo.build());

        // Android parameters
        DynamicLink.AndroidParameters.Builder aParams = new DynamicLink.AndroidParameters.Builder(context.getPackageName());
        // Installed builds older than version code 145 are asked to update before the link opens.
        aParams.setMinimumVersion(145);
        dlb.setAndroidParameters(aParams.build());

        // Analytics parameters
        DynamicLink.GoogleAnalyticsParameters.Builder analyticsparam = new DynamicLink.GoogleAnalyticsParameters.Builder();
        analyticsparam.setSource("App Invite");
        // The campaign is tagged per language id, for example "Language_3".
        analyticsparam.setCampaign("Language_" + AppUtils.getLanguageId(context));
        analyticsparam.setMedium("Invite");
        dlb.setGoogleAnalyticsParameters(analyticsparam.build());

        // iOS parameters
        DynamicLink.IosParameters.Builder iosParams = new DynamicLink.IosParameters.Builder("com.norvotix.languages.all");
        iosParams.setAppStoreId("YOUR_APP_STORE_ID");
        iosParams.setCustomScheme("fellanguages");
        dlb.setIosParameters(iosParams.build());

        // iTunes Connect analytics parameters
        DynamicLink.ItunesConnectAnalyticsParameters.Builder itunesConnectParams = new DynamicLink.ItunesConnectAnalyticsParameters.Builder();
        itunesConnectParams.setProviderToken("YOUR_PROVIDER_TOKEN");
        itunesConnectParams.setCampaignToken("invite_android");
        dlb.setItunesConnectAnalyticsParameters(itunesConnectParams.build());

        // Build and share
        dlb.buildShortDynamicLink().addOnSuccessListener(new ShareOnSuccessListener(this, context, userNew));
    }

    // ===== REFERRAL REWARD CALLING METHODS =====
    
    /**
     * Call backend function to trigger referrer reward
     * 
     * @param context Activity context
     * @param referralUserId User ID of the referrer (who gets reward)
     * @param amount Reward amount
     */
    public void sendReferralReward(Context context, String referralUserId, String amount) {
        // Prepare call parameters
        Map<String, Object> data = new HashMap<>();
        data.put("referralUserId", referralUserId);
        // The amount is sent as the string given, for example "500", which is getReferrerReward's
        // default.
        data.put("rewardAmount", amount);

        // Call the "referallink" cloud function
        FirebaseFunctions.getInstance()
                .getHttpsCallable("referallink")
                .call(data)
                .addOnCompleteListener(new RewardResponseListener(this, context));
    }

    // ===== UTILITY METHODS =====
    
    /**
     * Get current referral status from PreferenceStore
     * @param context Application context
     * @return stored referral status
     */
    public String getReferralStatus(Context context) {
        return PreferenceStore.getReferUserId(context);
    }
    
    /**
     * Force save referral status (use with caution)
     * @param context Application context
     * @param status Status to save
     */
    public void saveReferralStatus(Context context, String status) {
        // Stores the value as given without checks. A referrer id written here makes
        // isReferAvailable true.
        PreferenceStore.setReferralContext(context, status);
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        // Replaces any previously set callback. Only one is kept.
        CallbackHolder.setCallback(getOrCreateHolder(), successCallback);
    }

    /**
     * Returns null until setSuccessCallback or getOrCreateHolder has run.
     */
    public static CallbackHolder getCallbackHolder(RewardManager manager) {
        return manager.callbackHolder;
    }

    /**
     * Created lazily on first use, then the same holder is reused.
     */
    public final CallbackHolder getOrCreateHolder() {
        if (null != callbackHolder) {
            return callbackHolder;
        }
        callbackHolder = new CallbackHolder();
        return callbackHolder;
    }

    public interface SuccessCallback
    {
        void onSuccess();
    }

    /**
     * Holds a single replaceable callback slot.
     */
    static class CallbackHolder
    {
        public SuccessCallback callback;

        public static SuccessCallback setCallback(CallbackHolder callbackHolder, SuccessCallback callback)
        {
            return callbackHolder.callback = callback;
        }

        public static SuccessCallback getCallback(CallbackHolder callbackHolder)
        {
            return callbackHolder.callback;
        }

    }

}
