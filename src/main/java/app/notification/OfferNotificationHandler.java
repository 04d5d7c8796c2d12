/*
 * Turns push-notification opens into offer activations. registerOpenHandler initializes OneSignal
 * with NotificationOpenHandler, which reads the payload, activates the matching offer through
 * OfferManager and restarts the app at SplashActivity. Each activate call wipes earlier offers, so
 * the payload's keys settle a single remaining offer.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.norvotix.activities.SplashActivity;

import com.onesignal.OneSignal;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;

import org.json.JSONObject;

/*******************************************
 * This class is for handling notification
 *******************************************/
public class OfferNotificationHandler 
{
    /**
     * init is called last so the open handler and display options are in place when the SDK
     * starts.
     */
    public void registerOpenHandler(Context appContext)
    {
        OneSignal.Builder builder = OneSignal.startInit(appContext);
        builder.setNotificationOpenedHandler(new NotificationOpenHandler(appContext));
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }
    
    private class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler
    {
        /**
         * Set by the constructor; if it is null, the handler does nothing.
         */
        public Context mContext;

        @Override
        public void notificationOpened(OSNotificationOpenResult result)
        {
            // Any exception thrown while handling the open is caught and discarded.
            try
            {
                if (mContext != null && result != null) 
                {
                    OSNotification notification = result.notification;

                    if(notification != null)
                    {
                        OneSignal.cancelNotification(result.notification.androidNotificationId);
                        String isPush = result.notification.payload.launchURL;
                        JSONObject data = notification.payload.additionalData;

                        OfferManager offerManager = new OfferManager(mContext);

                        if(data != null)
                        {
                            // optString returns an empty string for a missing key, so this runs
                            // only when the key is present. Values other than the trial key, 30 or
                            // 50 activate nothing.
                            if(!data.optString(OfferState.TYPE_OFFER).isEmpty())
                            {
                                String value = data.optString(OfferState.TYPE_OFFER,null);
                                Log.d("eroihv8euiorv",value);


                                if(value.equalsIgnoreCase(OfferState.TYPE_TRIAL))
                                {
                                    offerManager.activateTrial();
                                }
                                else if(value.equalsIgnoreCase("30") || value.equalsIgnoreCase("50")){
                                    offerManager.activateOffer(Integer.parseInt(value));
                                }
                            }
                            // Keys are handled in the order offer, lifetime, six-month, and each
                            // activation resets the others. A payload carrying both an offer of 30
                            // and a six-month key therefore ends with only the six-month offer.
                            if(!data.optString(OfferState.TYPE_LIFETIME).isEmpty())
                            {
                                // A non-numeric value gives 0 from optInt and is skipped.
                                int value = data.optInt(OfferState.TYPE_LIFETIME,0);
                                if(value != 0)
                                {
                                    offerManager.activateLifetimeOffer(value);
                                }
                            }

                            if(!data.optString(OfferState.TYPE_OFFER_6MONTH).isEmpty())
                            {
                                offerManager.activateSixMonthOffer();
                            }
                        }
                        else if (isPush != null && !isPush.isEmpty())
                        {
                            // A notification with no extra data but with a launch URL gets a
                            // default 30 percent 12-month offer.
                            offerManager.activateOffer(30);
                        }

                        Intent i = new Intent(mContext, SplashActivity.class);
                        if (isPush != null && !isPush.isEmpty())
                        {
                            i.setData(Uri.parse(isPush));
                        }
                        // Clearing the task leaves SplashActivity as the only activity, with the
                        // launch URL as its data when one is present.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(i);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }

        public NotificationOpenHandler(Context context)
        {
            mContext = context;
        }
    }    
}
