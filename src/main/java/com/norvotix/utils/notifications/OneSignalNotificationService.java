/*
 * Filters incoming OneSignal pushes before display: returning true from onNotificationProcessing
 * tells the SDK not to display the push, and false lets it through. When AppUtils reports that no
 * subscription is required, every push is suppressed. Otherwise the push's additional data is
 * checked for offer keys, and an offer push is suppressed when isNotPurchased reports false for
 * its SKU. A null notification, or a push with no offer keys, is shown.
 */
package com.norvotix.utils.notifications;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.NotificationExtenderService;

import org.json.JSONObject;

public class OneSignalNotificationService extends NotificationExtenderService {
    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        if (notification != null) {
            if (!AppUtils.isSubscriptionRequired(this.getBaseContext())) {
                return true;
            }

            JSONObject customKVs = notification.payload.additionalData;

            boolean percentOffers = false;
            boolean trialOffer = false;
            boolean offer6month = false;
            boolean offer_lifetime = false;

            if (customKVs != null) {
                Log.d("vrevevrevre", customKVs.toString() + "");

                // An offer value of "trial", in any case, is a trial offer; any other non-empty
                // value is a percentage. optString gives "" for an absent key, so a missing key
                // counts as no offer.
                percentOffers = !customKVs.optString("offer").isEmpty() && !customKVs.optString("offer").equalsIgnoreCase("trial");
                trialOffer = !customKVs.optString("offer").isEmpty() && customKVs.optString("offer").equalsIgnoreCase("trial");
                offer6month = !customKVs.optString("offer6month").isEmpty();
                offer_lifetime = !customKVs.optString("offer_lifetime").isEmpty();
            }


            // Only the first matching kind is checked, in the order trial, percent, 6-month,
            // lifetime. Values other than 50 or 30 leave the switch and reach return false, so the
            // push is shown. Example: {"offer":"30"} is suppressed only when isNotPurchased is
            // false for the 12-month 30off SKU.
            if (trialOffer || percentOffers || offer6month || offer_lifetime) {
                if (trialOffer) {
                    return !PreferenceStore.isNotPurchased(this.getBaseContext(), "com.fel.all.subscription.12month");

                } else if (percentOffers) {
                    final int offerValue = customKVs.optInt("offer", 0);
                    switch (offerValue) {
                        case 50:
                            return !PreferenceStore.isNotPurchased(this.getBaseContext(), "com.fel.all.subscription.12month.50off");
                        case 30:
                            return !PreferenceStore.isNotPurchased(this.getBaseContext(), "com.fel.all.subscription.12month.30off");
                    }
                } else if (offer6month) {
                    return !PreferenceStore.isNotPurchased(this.getBaseContext(), "com.fel.all.subscription.6month.50off");
                } else {
                    final int offerValue = customKVs.optInt("offer_lifetime", 0);
                    switch (offerValue) {
                        case 50:
                            return !PreferenceStore.isNotPurchased(this.getBaseContext(), "com.fel.premium.lifetime.50off");
                        case 30:
                            return !PreferenceStore.isNotPurchased(this.getBaseContext(), "com.fel.premium.lifetime.30off");
                    }
                }

            }
        }



        return false;
    }
}
