/*
 * Reads app settings from JSON strings that StoreFetchListener copies out of Firebase Remote
 * Config into PreferenceStore under the keys Onboarding, Games, Hints, Notifications, AppValues
 * and StoreUI. initRemoteConfig starts that fetch; when no JSON is stored for a key (null), the
 * getters that read it return their built-in defaults. Each getter parses its key again on every
 * call and catches JSONException to keep defaults, and for onboarding values a captured deep link
 * wins over remote config. Plan names from the config become store SKUs through getSubscriptionSku
 * and mapProductToSku.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model3.NotificationSettings;
import app.model3.Thresholds;
import app.notification.OfferManager;
import app.progress.CourseRepository;

/**
 * Fetches the remote config and reads the stored config values.
 */
public class RemoteConfigReader {

    /**
     * Applies the fetch interval and then starts fetchAndActivate; the listener is tied to the
     * activity, so it is removed if the activity stops before the fetch completes.
     */
    public void initRemoteConfig(Activity activity) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // When AppUtils.isDebugMode is true a new fetch is allowed after 10 seconds; otherwise a
        // fetch within 300 seconds of the last is answered from the cache.
        builder.setMinimumFetchIntervalInSeconds((AppUtils.isDebugMode(activity)) ? 10 :300);  // 300 = cache for 5 minutes.
        remoteConfig.setConfigSettingsAsync(builder.build());

        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new StoreFetchListener(this, remoteConfig, activity));
    }
    //to skip the onboarding if setted skip from deep link or remote config
    public boolean shouldSkipOnboarding(Context context){
        // A captured deep link decides alone: skip only when its skip parameter is 1, and remote
        // config is not read.
        if(PreferenceStore.isDeepLinkOnboardingCatched(context)) {
            if(PreferenceStore.getDeepLinkParamOnboard(context,"skip") == 1)
                return true;
            else return false;
        }else {
            // Without a deep link, every failure skips: no stored JSON, an empty canskip, a
            // missing key or a value getBoolean cannot read all return true. Example:
            // {"canskip":false} gives false, {"canskip":"true"} gives true, {} throws on getString
            // and gives true.
            String result = PreferenceStore.getRemoteConfigJson(context, "Onboarding");
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String canSkip = obj.getString("canskip");
                    if (!canSkip.isEmpty()) {
                        return obj.getBoolean("canskip");
                    } else return true;
                } catch (JSONException e) {
                    Log.d("eroisdfsdrewe", e.getMessage());
                    return true;
                }
            } else return true;
        }
    }

    /**
     * Returns five pauses in the order max, initial, letter, hint, pronounce, starting from 3000,
     * 1000, 50, 800 and 200 and replacing only the entries present in the chosen sub-object.
     */
    public long[] getGamesPauseTimes(Context context) {
        /*default vslues*/
        long[] pauses = {3000, 1000, 50, 800, 200};
        String result = PreferenceStore.getRemoteConfigJson(context, "Games");
        if (result != null) {
            try {
                // The per-language "sf" setting picks the sub-object: 1 selects fast_pause, any
                // other value normal_pause. Example: sf 1 with {"fast_pause":{"letter":30}} gives
                // 3000, 1000, 30, 800, 200.
                String type = (PreferenceStore.getSetting(context, AppUtils.getLanguageId(context), "sf") == 1) ? "fast_pause" : "normal_pause";

                JSONObject obj = new JSONObject(result);
                if (!obj.isNull(type)) {
                    // getJSONObject needs a real nested object, so a string value throws and all
                    // defaults stay; if a later getLong throws, entries already copied keep their
                    // new values.
                    obj = obj.getJSONObject(type);
                    pauses[0] = (!obj.isNull("max")) ? obj.getLong("max") : pauses[0];
                    pauses[1] = (!obj.isNull("initial")) ? obj.getLong("initial") : pauses[1];
                    pauses[2] = (!obj.isNull("letter")) ? obj.getLong("letter") : pauses[2];
                    pauses[3] = (!obj.isNull("hint")) ? obj.getLong("hint") : pauses[3];
                    pauses[4] = (!obj.isNull("pronounce")) ? obj.getLong("pronounce") : pauses[4];
                }
            } catch (JSONException e) {
            }
        }
        return pauses;
    }

    /**
     * Returns Hints.app_notification_total, or 6 when it is missing, null or unreadable.
     */
    public int getNotificationTotal(Context context) {
        /*default vslues*/
        int total = 6;
        String result = PreferenceStore.getRemoteConfigJson(context, "Hints");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                total = (!obj.isNull("app_notification_total")) ? obj.getInt("app_notification_total") : total;
            } catch (JSONException e) {
            }
        }
        return total;
    }

    /**
     * Each flag is read with getBoolean only when its string form is non-empty and is set to true
     * when empty; a missing key makes getString throw, which ends parsing and leaves that flag and
     * all later ones as NotificationSettings was constructed.
     */
    public NotificationSettings getNotificationSettings(Context context) {
        NotificationSettings settings = new NotificationSettings();
        String result = PreferenceStore.getRemoteConfigJson(context, "Notifications");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (!obj.getString("streak").isEmpty()) {
                    settings.streak = obj.getBoolean("streak");
                } else settings.streak = true;

                if (!obj.getString("daily_reminder").isEmpty()) {
                    settings.dailyReminder = obj.getBoolean("daily_reminder");
                } else settings.dailyReminder = true;

                if (!obj.getString("review").isEmpty()) {
                    settings.review = obj.getBoolean("review");
                } else settings.review = true;

                if (!obj.getString("daily_goal").isEmpty()) {
                    settings.dailyGoal = obj.getBoolean("daily_goal");
                } else settings.dailyGoal = true;

                if (!obj.getString("subscription_free").isEmpty()) {
                    settings.subscriptionFree = obj.getBoolean("subscription_free");
                } else settings.subscriptionFree = true;

                if (!obj.getString("share_app").isEmpty()) {
                    settings.shareApp = obj.getBoolean("share_app");
                } else settings.shareApp = true;

                Log.d("oriejoisdareo", "1");
                // holiday_discount is reparsed from its string form, so a nested object or a
                // string holding JSON both work; show becomes true when missing or null.
                if (!obj.getString("holiday_discount").isEmpty()) {
                    Log.d("oriejoisdareo", "2");
                    JSONObject sub = new JSONObject(obj.getString("holiday_discount"));
                    if (!sub.isNull("show")) {
                        Log.d("oriejoisdareo", "3");
                        settings.showHolidayDiscount = sub.getBoolean("show");
                    } else settings.showHolidayDiscount = true;

                    if (!sub.isNull("order")) {
                        Log.d("oriejoisdareo", "4");
                        JSONArray subData = new JSONArray(sub.getString("order"));
                        settings.holidayDiscountSkus = new String[subData.length()];
                        for (int i = 0; i < subData.length(); i++) {
                            // Each name goes through mapProductToSku, so an unrecognised name
                            // leaves null in its slot. Example: ["year_30off","other"] gives the
                            // 12-month 30off SKU followed by null.
                            settings.holidayDiscountSkus[i] = mapProductToSku(subData.getString(i));
                            Log.d("oriejoisdareo", "sku: " + mapProductToSku(subData.getString(i)));
                        }
                    }
                }

                if (!obj.getString("holiday_course").isEmpty()) {
                    settings.holidayCourse = obj.getBoolean("holiday_course");
                } else settings.holidayCourse = true;
            } catch (JSONException e) {
                Log.d("eroisdfsdrewe", e.getMessage() + " ");
            }
        }

        // A missing, unparsed or empty order list falls back to four fixed SKUs; a non-empty list
        // is kept as built.
        if (settings.holidayDiscountSkus == null || settings.holidayDiscountSkus.length == 0) {
            settings.holidayDiscountSkus = new String[4];
            settings.holidayDiscountSkus[0] = "com.fel.premium.lifetime.30off";
            settings.holidayDiscountSkus[1] = "com.fel.premium.lifetime.50off";
            settings.holidayDiscountSkus[2] = "com.fel.all.subscription.12month.30off";
            settings.holidayDiscountSkus[3] = "com.fel.all.subscription.6month.50off";
        }

        return settings;
    }

    /**
     * Returns nps.after, default 2; when nps.show is false the result is 10000000 instead. show is
     * read first, so a missing show keeps 2 even when after is present.
     */
    public int getNpsAfter(Context context) {
        /*default vslues*/
        int after = 2;
        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.getJSONObject("nps");
                boolean show = obj.getBoolean("show");
                after = obj.getInt("after");
                if(!show) after = 10000000;
            } catch (JSONException e) {
            }
        }
        return after;
    }

    /**
     * Returns nps.afterbees, default 100 when AppValues, nps or the key is missing; nps.show is
     * not consulted.
     */
    public int getNpsAfterBees(Context context) {
        /*default vslues*/
        int after = 100;
        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.getJSONObject("nps");
                after = obj.getInt("afterbees");
            } catch (JSONException e) {
            }
        }
        return after;
    }

    /**
     * Returns nps.offer as a raw plan name, not a SKU; the default 6month_50off is one of the
     * names mapProductToSku accepts.
     */
    public String getNpsOffer(Context context) {
        /*default vslues*/
        String offer = "6month_50off";
        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.getJSONObject("nps");
                offer = obj.getString("offer");
            } catch (JSONException e) {
            }
        }
        return offer;
    }

    /**
     * Returns nps.offer_score, default 9 when AppValues, nps or the key is missing.
     */
    public int getNpsOfferScore(Context context) {
        /*default vslues*/
        int score = 9;
        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.getJSONObject("nps");
                score = obj.getInt("offer_score");
            } catch (JSONException e) {
            }
        }
        return score;
    }

    /**
     * A captured deep link supplies its type parameter whatever the value; otherwise
     * Onboarding.offerscreen is used when its string form is non-empty, and 1 stays for an empty,
     * missing or non-integer value. Example: {"offerscreen":"3"} gives 3, {"offerscreen":""} gives
     * 1.
     */
    public int getOfferScreen(Context context) {
        /*default vslues*/
        int screen = 1;
        if(PreferenceStore.isDeepLinkOnboardingCatched(context)){
            screen = PreferenceStore.getDeepLinkParamOnboard(context,"type");
        } else {
            String result = PreferenceStore.getRemoteConfigJson(context, "Onboarding");
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String sS = obj.getString("offerscreen");
                    if (!sS.isEmpty()) {
                        screen = obj.getInt("offerscreen");
                    }
                } catch (JSONException e) {
                }
            }
        }
        return screen;
    }

    /**
     * Returns a plan name or null. With a deep link, onboard 12 gives yearly and anything else
     * monthly. Otherwise offer-trial must read "true" in any letter case; then a non-empty
     * type-trial is returned, else yearly. No stored JSON, a false flag or any missing key returns
     * null.
     */
    public String getPremiumOfferState(Context context) {
        Log.d("eroisdfsdrewe","getPremiumOfferState");

        if(PreferenceStore.isDeepLinkOnboardingCatched(context)){
            if(PreferenceStore.getDeepLinkParamOnboard(context,"onboard") == 12)
                return "yearly";
            else return "monthly";
        } else {
            String result = PreferenceStore.getRemoteConfigJson(context, "Onboarding");
            if (result != null) {
                try {
                    JSONObject sub = new JSONObject(result);
                    boolean isTrial = sub.getString("offer-trial").equalsIgnoreCase("true");
                    if(isTrial) {
                        if (!sub.getString("type-trial").isEmpty()) {
                            return sub.getString("type-trial");
                        } else return "yearly";
                    }else return null;
                } catch (JSONException e) {
                    Log.d("eroisdfsdrewe",e.getMessage());
                    return null;
                }
            } else return null;
        }
    }

    /**
     * Returns the reward as a decimal string; only a positive referrer-reward replaces the
     * default, so 0 or -5 keep "500" while 750 gives "750".
     */
    public String getReferrerReward(Context context) {
        /*default vslues*/
        String amount = String.valueOf(500);

        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                int newAmount = obj.getInt("referrer-reward");
                if(newAmount > 0)amount = String.valueOf(newAmount);
            } catch (JSONException e) {
            }
        }
        return amount;
    }

    /**
     * Returns easy and smart new-user counts, defaults 10 and 10; the third slot is not touched
     * here and stays 0. new_user is reparsed from its string form, so an object or a JSON string
     * both work.
     */
    public int[] getNewUserHints(Context context) {
        int[] reward = {10, 10, 0};
        String result = PreferenceStore.getRemoteConfigJson(context, "Hints");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (!obj.isNull("new_user")) {
                    obj = new JSONObject(obj.getString("new_user"));
                    if (!obj.isNull(("easy"))) {
                        reward[0] = obj.getInt("easy");
                    }
                    if (!obj.isNull(("smart"))) {
                        reward[1] = obj.getInt("smart");
                    }
                }
            } catch (JSONException e) {
            }
        }
        return reward;
    }

    /**
     * Returns Onboarding.skipdelay as read, with no unit conversion, or 60 when absent, null or
     * unreadable.
     */
    public long getSkipDelay(Context context) {
        long delay = 60;
        String result = PreferenceStore.getRemoteConfigJson(context, "Onboarding");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (!obj.isNull("skipdelay")) {
                    delay = obj.getLong("skipdelay");
                }
            } catch (JSONException e) {
                Log.d("eroisdfsdrewe",e.getMessage());
            }
        }
        return delay;
    }

    /**
     * Fills Thresholds from Hints: flower_price sets steps, gamepackage minimums, gamepackage1
     * midpoints, gamepackage2 maximums, gamepackage3 limits and gamepackage4 caps, index 0 from
     * easy and 1 from smart. Absent entries keep what the constructor set, and parsing stops at
     * the first JSONException, so valid sections after a malformed one are not read.
     */
    public Thresholds getFlowerPrices(Context context) {
        Thresholds thresholds = new Thresholds();

        String result = PreferenceStore.getRemoteConfigJson(context, "Hints");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (!obj.isNull("flower_price")) {
                    JSONObject sub = new JSONObject(obj.getString("flower_price"));
                    if (!sub.isNull(("easy"))) {
                        thresholds.steps[0] = sub.getInt("easy");
                    }
                    if (!sub.isNull(("smart"))) {
                        thresholds.steps[1] = sub.getInt("smart");
                    }
                }
                if (!obj.isNull("gamepackage")) {
                    JSONObject sub = new JSONObject(obj.getString("gamepackage"));
                    if (!sub.isNull(("easy"))) {
                        thresholds.minimums[0] = sub.getInt("easy");
                    }
                    if (!sub.isNull(("smart"))) {
                        thresholds.minimums[1] = sub.getInt("smart");
                    }
                }
                if (!obj.isNull("gamepackage1")) {
                    JSONObject sub = new JSONObject(obj.getString("gamepackage1"));
                    if (!sub.isNull(("easy"))) {
                        thresholds.midpoints[0] = sub.getInt("easy");
                    }
                    if (!sub.isNull(("smart"))) {
                        thresholds.midpoints[1] = sub.getInt("smart");
                    }
                }
                if (!obj.isNull("gamepackage2")) {
                    JSONObject sub = new JSONObject(obj.getString("gamepackage2"));
                    if (!sub.isNull(("easy"))) {
                        thresholds.maximums[0] = sub.getInt("easy");
                    }
                    if (!sub.isNull(("smart"))) {
                        thresholds.maximums[1] = sub.getInt("smart");
                    }
                }
                if (!obj.isNull("gamepackage3")) {
                    JSONObject sub = new JSONObject(obj.getString("gamepackage3"));
                    if (!sub.isNull(("easy"))) {
                        thresholds.limits[0] = sub.getInt("easy");
                    }
                    if (!sub.isNull(("smart"))) {
                        thresholds.limits[1] = sub.getInt("smart");
                    }
                }
                if (!obj.isNull("gamepackage4")) {
                    JSONObject sub = new JSONObject(obj.getString("gamepackage4"));
                    if (!sub.isNull(("easy"))) {
                        thresholds.caps[0] = sub.getInt("easy");
                    }
                    if (!sub.isNull(("smart"))) {
                        thresholds.caps[1] = sub.getInt("smart");
                    }
                }
            } catch (JSONException e) {
            }
        }

        return thresholds;
    }

    /**
     * The offer type from OfferManager decides first: 1 and 5 give STORE_LF_TOP, 0 reads
     * StoreUI.lifetime.position ("top" in any case gives STORE_LF_TOP, anything else
     * STORE_LF_BOTTOM), and any other type or unreadable StoreUI keeps STORE_LF_BOTTOM.
     */
    public StoreLifetimePosition getStoreLayout(Context context){
        StoreLifetimePosition position = StoreLifetimePosition.STORE_LF_BOTTOM;

        OfferManager offerManager = new OfferManager(context);
        int upgradeCase = offerManager.getOfferType();
        switch (upgradeCase) {
            case 0:
                String result = PreferenceStore.getRemoteConfigJson(context, "StoreUI");
                if (result != null) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        obj = obj.getJSONObject("lifetime");
                        String prs = obj.getString("position");
                        if (prs.equalsIgnoreCase("top")) {
                            position = StoreLifetimePosition.STORE_LF_TOP;
                        } else {
                            position = StoreLifetimePosition.STORE_LF_BOTTOM;
                        }
                    } catch (JSONException e) {
                    }
                }
                break;
            case 1:
            case 5:
                position = StoreLifetimePosition.STORE_LF_TOP;
                break;
        }

        return position;
    }

    /**
     * Turns Onboarding.offerscreen3, an array of plan names or a string holding one, into SKUs
     * through getSubscriptionSku.
     */
    public ArrayList<String> getOfferProducts(Context context){
        ArrayList<String> elements = new ArrayList<>();

        String result = PreferenceStore.getRemoteConfigJson(context, "Onboarding");
        CourseRepository courseRepository = new CourseRepository(context);
        // Fewer than two courses selects the single-app SKUs; two or more select the all-app ones.
        boolean oneAppLic = (courseRepository.countCourses() < 2);

        if(result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (!obj.isNull("offerscreen3")) {
                    JSONArray arr = new JSONArray(obj.getString("offerscreen3"));
                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            elements.add(getSubscriptionSku(arr.getString(i), oneAppLic));
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        // Only an empty list falls back to monthly, yearly and lifetime; unknown names add empty
        // strings, which keep the list non-empty.
        if(elements.isEmpty()){
            elements.add((oneAppLic)?"com.fel.one.subscription.1month":"com.fel.all.subscription.1month");
            elements.add((oneAppLic)?"com.fel.one.subscription.12month":"com.fel.all.subscription.12month");
            elements.add((oneAppLic)?"com.fel.one.premium.lifetime":"com.fel.premium.lifetime.30off");
        }
        return elements;
    }

    /**
     * Returns Onboarding.24houroffer as a boolean; empty, missing, non-boolean or no stored JSON
     * all give false.
     */
    public boolean isOffer24Hours(Context context) {
        String result = PreferenceStore.getRemoteConfigJson(context, "Onboarding");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                String sS = obj.getString("24houroffer");
                if (!sS.isEmpty()) {
                    return obj.getBoolean("24houroffer");
                } else return false;
            } catch (JSONException e) {
                Log.d("eroisdfsdrewe",e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Maps monthly, yearly or lifetime to the single-app or all-app SKU and any other name to an
     * empty string; the all-app lifetime entry is the 30off product, as in the getOfferProducts
     * fallback.
     */
    public final String getSubscriptionSku(String elem, boolean oneApp) {
        switch (elem) {
            case "monthly":
                return (oneApp) ? "com.fel.one.subscription.1month" : "com.fel.all.subscription.1month";
            case "yearly":
                return (oneApp) ? "com.fel.one.subscription.12month" : "com.fel.all.subscription.12month";
            case "lifetime":
                return (oneApp) ? "com.fel.one.premium.lifetime" : "com.fel.premium.lifetime.30off";
            default:
                return "";
        }
    }

    /**
     * Maps a discounted product name by exact, case-sensitive match; any other name, including
     * plain monthly or yearly, returns null.
     */
    public final String mapProductToSku(String prexfix) {
        switch (prexfix) {
            case "6month_50off":
                return "com.fel.all.subscription.6month.50off";
            case "year_30off":
                return "com.fel.all.subscription.12month.30off";
            case "year_50off":
                return "com.fel.all.subscription.12month.50off";

            case "lifetime_30off":
                return "com.fel.premium.lifetime.30off";
            case "lifetime_50off":
                return "com.fel.premium.lifetime.50off";
            default:
                return null;
        }
    }

    /**
     * Reads a top-level AppValues boolean by name; a missing key, non-boolean value or no stored
     * JSON gives false.
     */
    public boolean isEnabled(Context context, String name) {
        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                return new JSONObject(result).getBoolean(name);
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Like isEnabled but looks inside AppValues.endGame; a missing endGame object also gives
     * false.
     */
    public boolean isEndGame(Context context, String name) {
        boolean value = false;
        String result = PreferenceStore.getRemoteConfigJson(context, "AppValues");
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.getJSONObject("endGame");
                return obj.getBoolean(name);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * The two values getStoreLayout returns.
     */
    public enum StoreLifetimePosition {
        STORE_LF_TOP,
        STORE_LF_BOTTOM
    }

    /**
     * Reads Hints.subscription_one when oneApp is true, else subscription_all, each level
     * defaulting to 1; here getJSONObject needs a real nested object, so a string holding JSON
     * keeps both defaults.
     */
    public int[] getSubscriptionLevels(Context context, boolean oneApp){
        int[] levels = {1, 1};
        String result = PreferenceStore.getRemoteConfigJson(context, "Hints");
        if (result != null) {
            try {
                JSONObject levelS = new JSONObject(result).getJSONObject((oneApp) ?"subscription_one" :"subscription_all");
                if(!levelS.isNull("easy"))levels[0] = levelS.getInt("easy");
                if(!levelS.isNull("smart"))levels[1] = levelS.getInt("smart");

            } catch (JSONException e) {
            }
        }
        return levels;
    }
}
