/*
 * Robolectric tests of OfferManager and of notification scheduling. They check which offer type
 * and product each activation leaves, when a trial expires, the one-time return prompt, what
 * opening an offer notification does, and how alarms are set. OfferManager keeps its state in
 * preferences, so a fresh instance sees what an earlier one stored.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.norvotix.activities.SplashActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTrialOfferLastsOneDay() {
        OfferManager offers = new OfferManager(context);
        offers.activateTrial();
        assertEquals(6, offers.getOfferType());
        assertTrue(offers.showOfferIfAvailable());
        // a day and a minute later the offer is gone and its flag cleared
        PreferenceStore.setOneSignalTimestamp(context, AppUtils.getServerTime() - 24 * 60 * 60 * 1000L - 60000L);
        assertEquals(0, offers.getOfferType());
        assertEquals(0, PreferenceStore.getOneSignalValue(context, OfferState.TYPE_TRIAL));
    }

    @Test
    public void eachOfferNamesItsProductAndReplacesTheLastOne() {
        OfferManager offers = new OfferManager(context);
        offers.activateOffer(30);
        // Each activation replaces the previous one's product: the 30% offer, then the 50% offer,
        // then the six-month offer.
        assertEquals("com.fel.all.subscription.12month.30off", offers.getOfferSku());
        offers.activateOffer(50);
        assertEquals("com.fel.all.subscription.12month.50off", offers.getOfferSku());
        offers.activateSixMonthOffer();
        assertEquals("com.fel.all.subscription.6month.50off", offers.getOfferSku());
        offers.activateLifetimeOffer(50);
        assertEquals(5, offers.getOfferType());
        assertEquals("com.fel.premium.lifetime.50off", offers.getLifetimeSku());
        // The lifetime offer has its own product and leaves no subscription product, so
        // getOfferSku returns null.
        assertEquals(null, offers.getOfferSku());
    }

    @Test
    public void theReturnPromptShowsOncePerActivation() {
        OfferManager offers = new OfferManager(context);
        // No prompt is due before any offer. After an activation the prompt is due exactly once.
        assertFalse(offers.showReturnPromptIfDue());
        offers.activateOffer(30);
        assertTrue(offers.showReturnPromptIfDue());
        assertFalse(offers.showReturnPromptIfDue());
    }

    @Test
    public void openingAnOfferNotificationActivatesItAndOpensTheApp() throws Exception {
        // The handler is a non-public inner class, so it is built by reflection; an inner class's
        // constructor takes the enclosing instance as its first argument.
        Class<?> type = Class.forName("app.notification.OfferNotificationHandler$NotificationOpenHandler");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(OfferNotificationHandler.class, Context.class);
        constructor.setAccessible(true);
        OneSignal.NotificationOpenedHandler handler = (OneSignal.NotificationOpenedHandler) constructor.newInstance(new OfferNotificationHandler(), context);
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // The payload carries the discount as the string "50", which must select the twelve-month
        // 50% product.
        result.notification.payload.additionalData = new JSONObject().put("offer", "50");
        handler.notificationOpened(result);
        assertEquals("com.fel.all.subscription.12month.50off", new OfferManager(context).getOfferSku());
        // The app is opened through the application context, so the started activity is read from
        // the application's shadow.
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theDailyReminderIsScheduledOnce() {
        new NotificationScheduler().scheduleDailyReminder(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Exactly one alarm is scheduled, and its trigger time is after the current server time.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > AppUtils.getServerTime());
    }

    @Test
    public void eachCourseKeepsItsOwnReminder() {
        NotificationScheduler scheduler = new NotificationScheduler();
        long later = AppUtils.getServerTime() + 2 * AlarmManager.INTERVAL_DAY;
        // Same tag and action, different ids 1 and 2, both two days ahead: both alarms stay
        // scheduled instead of one replacing the other.
        scheduler.scheduleAlarm(context, "COURSE", 1, 1, scheduler.getNotificationAction("COURSE"), later);
        scheduler.scheduleAlarm(context, "COURSE", 2, 1, scheduler.getNotificationAction("COURSE"), later);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }
}
