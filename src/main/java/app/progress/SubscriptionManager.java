/*
 * Works out which paid access the current course has, and keeps a local subscription table in step
 * with Firebase. Purchases from the billing libraries go through uploadPurchaseBatch,
 * uploadPurchases and uploadSinglePurchase to a callable function. Remote access documents arrive
 * through subscribeAccessUpdates or refreshAccount, pass through applyRemoteSubscriptions and
 * applyRemoteEntry, and are written by saveProfileSubscription. buildStatus then reads the table
 * in priority order: flagged type 5 rows, then type 1 course rows, then periodic rows of types 2
 * to 4. The result is merged into one LevelRecord that is cached in the static cachedStatus. That
 * cache, instance, skuMatchState and tableName are static and shared by every caller, and
 * getInstance or getInstanceForced set tableName before the first query.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.pojo.MainActivityEventBus;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.AuthActivity;
import app.course.model.LevelRecord;
import app.database.CoursesDatabase;
import app.database.SubscriptionDatabase;
import app.events.Counter;
import app.model3.Node;
import app.notification.NotificationScheduler;
import app.store.model.ProgressRecord;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;
import com.onesignal.OneSignal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManager {

    /**
     * Process-wide manager. getInstance creates it lazily, while getInstanceForced, and
     * refreshAccount when it finds it null, replace it with a new object.
     */
    public static SubscriptionManager instance = null;
    /**
     * Shared status cache read by every instance. The constructor resets it, refreshStatus and
     * applyRemoteSubscriptions rebuild it, and readSubscriptionRow clears it when a row lacks the
     * expected columns, so the next getSubscriptionStatus call rebuilds it.
     */
    public static LevelRecord cachedStatus = null;
    /**
     * Stays null until setVoidCallback or setBoolCallback calls ensureCallbacks, which is why
     * every caller checks it for null before use.
     */
    public CallbackHolder callbacks;
    /**
     * Held weakly so the manager does not keep an activity alive. Many methods call
     * contextRef.get() without a null check, so they expect the context to still be reachable.
     */
    public WeakReference<Context> contextRef;
    // -1: not checked yet, 0: no matching stored purchase, 1: matching stored purchase found
    public static int skuMatchState = -1;
    /**
     * Every query and write in this class builds its SQL with this table name. getInstance and
     * getInstanceForced overwrite it with AppUtils.getWordDbName; calling the constructor directly
     * keeps whatever value it already holds.
     */
    public static String tableName = "b_languages_user_data";
    /**
     * Caches the result of hasNoActiveTrial. It is refreshed whenever isSubscribedFor or
     * isActiveFor rebuild the status, and at the end of applyRemoteSubscriptions; needsResync
     * reads it.
     */
    public boolean noActiveTrial;
    /**
     * Makes subscribeAccessUpdates attach at most one snapshot listener per manager object. It is
     * never reset, and a replacement instance starts with false and attaches its own.
     */
    public boolean listenerAttached;


    /**
     * Resets the two static caches, so creating any manager discards the cached status and the
     * stored-sku match for all users of the class.
     */
    public SubscriptionManager(Context context) {
        contextRef = new WeakReference<>(context);
        skuMatchState = -1;
        cachedStatus = null;
    }

    /**
     * Holds at most one callback of each kind; setting a new one replaces the old one.
     */
    static class CallbackHolder {
        public BoolCallback boolCallback;
        public VoidCallback voidCallback;

        static BoolCallback getBoolCallback(CallbackHolder holder) {
            return holder.boolCallback;
        }

        static VoidCallback getVoidCallback(CallbackHolder holder) {
            return holder.voidCallback;
        }
    }

    // Accessors used by the listener classes of this manager
    static CallbackHolder callbacksOf(SubscriptionManager manager) {
        return manager.callbacks;
    }

    static WeakReference<Context> contextOf(SubscriptionManager manager) {
        return manager.contextRef;
    }

    static void startAccessUpdates(SubscriptionManager manager) {
        manager.subscribeAccessUpdates();
    }

    static void forwardRemoteList(SubscriptionManager manager, List<com.google.firebase.firestore.DocumentSnapshot> list) {
        manager.applyRemoteSubscriptions(list);
    }

    /**
     * The raw List and ArrayList are passed straight to uploadPurchases' typed parameters, which
     * is an unchecked conversion, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    static void forwardUpload(SubscriptionManager manager, List purchases, ArrayList pending) {
        manager.uploadPurchases(purchases, pending);
    }

    /**
     * The sku label a remote entry is stored under: its product id, or the purchase source when
     * the entry names no product.
     */
    public final String resolveDisplayState(Context context, int buyFrom, String productId) {
        // Example: productId "abc" gives "abc", while productId null or "" with buyFrom 3 gives
        // "3". With no buy_from field, applyRemoteEntry defaults buyFrom to 1, so the label is
        // "1".
        return productId != null && !productId.isEmpty() ? productId : String.valueOf(buyFrom);
    }

    /**
     * The row type a remote access type is stored as: the access type itself, and 6 for a
     * revoked access (0), whose renew date is not kept.
     */
    public final int resolveSubscriptionType(int accessType, int courseId) {
        // saveProfileSubscription stores this value in the type column and writes renew as 0 when
        // it is 5 or 6.
        return accessType == 0 ? 6 : accessType;
    }

    /**
     * A remote entry is applied when it covers all courses or the current one, or any course
     * while this is not a single-course app.
     */
    public final boolean isCourseLevelEnabled(Context context, int accessType, int courseId, int currentLanguage) {
        // Example with current course 7 in a single-course app: course 0 and course 7 pass and
        // course 9 is skipped. When AppUtils.isSeparateApp is false, every course passes.
        return courseId == 0 || courseId == currentLanguage || !AppUtils.isSeparateApp(context);
    }

    /**
     * Calendar.add clamps the day to the target month's length, so shifting 31 March by -1 gives
     * the last day of February. The default time zone decides where month boundaries fall.
     */
    public final long shiftMonths(long timestamp, int months) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    /**
     * Run when a remote refresh finishes: by applyRemoteSubscriptions after processing, even for
     * an empty list, and by refreshAccount right away when no signed-in user or connection is
     * available.
     */
    public interface VoidCallback {
        void onDone();
    }

    public interface BoolCallback {
        void onResult(boolean hasRenewal);
    }

    /**
     * Builds the status only while the cache is null. Once it is filled, later calls return the
     * same record whatever language id they pass, until refreshStatus, the constructor or
     * readSubscriptionRow replaces or clears it.
     */
    public LevelRecord getSubscriptionStatus(int currentLanguageId) {
        if (cachedStatus == null) {
            cachedStatus = buildStatus(currentLanguageId);
            Log.d("reijoivelrvrv", "getSubscriptionStatus: " + cachedStatus.getId() + " " + currentLanguageId);
        }

        return cachedStatus;
    }

    /**
     * Merges local rows into one status, stopping at the first source that qualifies. A flagged
     * default type 5 row or a flagged lifetime type 5 row gives level 5. Otherwise a usable type 1
     * course row gives level 1. Otherwise an active periodic row sets the level to that entry's
     * score. When nothing qualifies, the placeholder comes back unchanged.
     */
    public final LevelRecord buildStatus(int courseId) {
        // Placeholder status. The stages below overwrite its fields only when a source qualifies,
        // so with no matching rows this record is what callers receive.
        LevelRecord status = new LevelRecord(-1, "", -1, null, 0, 0, 0, 0);
        Node defaultNode = loadDefaultPurchase();

        // loadDefaultPurchase returns a node built with a false flag argument rather than null
        // when no row matches, so isFlagged is what decides this branch.
        if (defaultNode != null && defaultNode.isFlagged()) {
            status.setTitle(defaultNode.getName());
            status.setLevel(5);
            status.setDescription(defaultNode.findText());
            status.setTimestamp(0);
            status.setId(defaultNode.getLevel());
            status.setPosition(1);
        }

        // Only reached when the default row did not already give level 5. The lifetime row is
        // looked up under the current language and state 1.
        if (status.getLevel() != 5) {
            Node lifetimeNode = loadLifetimePurchase();
            if (lifetimeNode != null && lifetimeNode.isFlagged()) {
                status.setTitle(lifetimeNode.getName());
                status.setLevel(5);
                status.setDescription(lifetimeNode.findText());
                status.setTimestamp(0);
                status.setId(lifetimeNode.getLevel());
                status.setPosition(1);
            }
        }

        // Within this loop a purchase qualifies only if it starts after the record chosen so far,
        // so the one with the latest start time wins. Example: future start times 100, 300, 200
        // are picked as 100, then 300, and 200 is rejected because it is not after 300.
        if (status.getLevel() != 5) {
            ArrayList<PurchaseRecord> purchases = loadSubscriptionsForSkus();
            if (!purchases.isEmpty()) {
                for (PurchaseRecord purchase : purchases) {
                    if (isCourseSubscriptionUsable(purchase, status, courseId)) {
                        status.setId(purchase.getId());
                        status.setTitle(purchase.getSku());
                        status.setLevel(1);
                        status.setDescription(purchase.getNote());
                        status.setStatus(purchase.getCount());
                        status.setTimestamp(purchase.getStartTime());
                        status.setPosition(purchase.getStatus());
                        status.setDuration(purchase.getEndTime());
                    }
                }
            }
        }

        // Periodic rows are consulted only when neither a level 5 nor a level 1 source was found.
        if (status.getLevel() != 5 && status.getLevel() != 1) {
            ArrayList<ProgressRecord> periodic = loadPeriodicSubscriptions();
            if (periodic != null && !periodic.isEmpty()) {
                for (ProgressRecord entry : periodic) {
                    // isPeriodicSubscriptionActive also demands a timestamp later than the one
                    // chosen so far, so among active entries the latest timestamp ends up in the
                    // status.
                    if (entry != null && isPeriodicSubscriptionActive(entry, status, courseId)) {
                        status.setId(entry.getId());
                        // Periodic statuses always carry the title "2", and their description is
                        // cleared to null.
                        status.setTitle(String.valueOf(2));
                        status.setLevel(entry.getScore());
                        status.setDescription(null);
                        status.setStatus(entry.getFlags());
                        status.setTimestamp(entry.getTimestamp());
                        status.setPosition(entry.getType());
                    }
                }
            }
        }

        return status;
    }

    public final boolean isCourseSubscriptionUsable(PurchaseRecord purchase,
                                                    LevelRecord current,
                                                    int courseId) {
        // Usable means non-null, starting after the current pick, covering all courses (id 0) or
        // this course, with a nonzero status, and with a start time still ahead of the server
        // clock.
        return purchase != null && purchase.getStartTime() > current.getTimestamp()
                && (purchase.getId() == 0 || purchase.getId() == courseId)
                && purchase.getStatus() != 0
                && purchase.getStartTime() > AppUtils.getServerTime();
    }

    /**
     * Checks a periodic entry against the status picked so far. It rejects null entries, entries
     * not newer than the current pick, entries for a different specific course, and entries whose
     * getType() is 0.
     */
    public final boolean isPeriodicSubscriptionActive(ProgressRecord entry,
                                                      LevelRecord current,
                                                      int courseId) {
        if (entry == null) {
            return false;
        }
        if (entry.getTimestamp() <= current.getTimestamp()) {
            return false;
        }
        Log.d("rnoejinroekvr",
                entry.getScore() + " " + entry.getId() + " " + entry.getTimestamp() + " "
                        + entry.getFlags() + " " + entry.getType());
        if (entry.getId() != 0 && entry.getId() != courseId) {
            return false;
        }
        if (entry.getType() == 0) {
            return false;
        }
        // Score 2 entries get one day of grace (86,400,000 ms). Example with server time T: a
        // score 2 entry stamped T minus one hour is still active, while any other score needs a
        // timestamp after T.
        return (entry.getScore() == 2
                && entry.getTimestamp() > AppUtils.getServerTime() - 86_400_000L)
                || (entry.getScore() != 2
                && entry.getTimestamp() > AppUtils.getServerTime());
    }

    /**
     * Null status falls back to the stored-sku match. A status for all courses (id 0) or the
     * current course is judged by its own position, duration and timestamp. Any other course id
     * falls back to the purchase skus kept in preferences.
     */
    public final boolean isStatusActive(LevelRecord status) {
        if (status == null) {
            return skuMatchState == 1;
        }
        Log.d("lrenrdsfsvler",
                status.getId() + " " + status.getLevel() + " " + status.getPosition()
                        + " " + status.getTimestamp() + " false");
        if (status.getId() == 0 || status.getId() == AppUtils.getLanguageId(contextRef.get())) {
            // Position 5 counts as active only with a zero duration. Position 2 needs a future
            // timestamp. Other positions are active unless they are 0 or 4.
            if (status.getPosition() == 5) {
                return status.getDuration() == 0;
            }
            return status.getPosition() == 2
                    ? status.getTimestamp() > AppUtils.getServerTime()
                    : status.getPosition() != 0 && status.getPosition() != 4;
        }

        // The sku scan runs at most once per reset of skuMatchState, and only for position 0. With
        // another position and no earlier scan the state stays -1, so the result is false.
        if (skuMatchState == -1 && status.getPosition() == 0) {
            skuMatchState = 0;
            Set<String> skus = PreferenceStore.getAllUserPurchases(contextRef.get());
            // A single-course app accepts any stored sku found in AppUtils.getAllNames, while
            // other apps accept only AppUtils.getLifetimeProductIds. The first hit sets the state
            // to 1 and ends the scan.
            if (AppUtils.isSeparateApp(contextRef.get())) {
                ArrayList<String> allSkus = AppUtils.getAllNames(contextRef.get());
                if (skus != null && !skus.isEmpty()) {
                    for (String sku : skus) {
                        if (allSkus.contains(sku)) {
                            Log.d("grtetrbtretbetb", "purchaseSku: " + sku);
                            skuMatchState = 1;
                            break;
                        }
                    }
                }
            } else {
                ArrayList<String> lifetimeSkus = AppUtils.getLifetimeProductIds();
                if (skus != null && !skus.isEmpty()) {
                    for (String sku : skus) {
                        if (lifetimeSkus.contains(sku)) {
                            Log.d("grtetrbtretbetb", "purchaseSku: " + sku);
                            skuMatchState = 1;
                            break;
                        }
                    }
                }
            }
        }

        return skuMatchState == 1;
    }

    public ArrayList<int[]> getAccessGrants(int courseId) {
        return computeAccessGrants(courseId);
    }

    /**
     * Returns exactly one int array, because each stage adds at most one entry and later stages
     * run only while the list is empty. Its first element tells the source: {5,0,1} for a flagged
     * type 5 row, {1,period,state} for a course subscription, {2,courseId,1} for a recent periodic
     * row, or the two-element {0,0} when nothing applies.
     */
    public final ArrayList<int[]> computeAccessGrants(int courseId) {
        ArrayList<int[]> grants = new ArrayList<>();

        Node defaultNode = loadDefaultPurchase();
        if (defaultNode != null && defaultNode.isFlagged()) {
            grants.add(new int[]{5, 0, 1});
        }

        if (grants.isEmpty()) {
            Node lifetimeNode = loadLifetimePurchase();
            if (lifetimeNode != null && lifetimeNode.isFlagged()) {
                grants.add(new int[]{5, 0, 1});
            }
        }

        // Only stored type 1 rows for AppUtils.getAllProductIds are checked. They are read under
        // language 0, or under the current language for skus that AppUtils.isInList accepts.
        if (grants.isEmpty()) {
            ArrayList<PurchaseRecord> entries = loadSubscriptionsForSkus(AppUtils.getAllProductIds());
            if (entries != null && !entries.isEmpty()) {
                for (PurchaseRecord entry : entries) {
                    // The first entry in product-id order whose state is neither 0 nor 5 wins, and
                    // its period and state become the grant's second and third elements.
                    if (entry.getStatus() != 0 && entry.getStatus() != 5) {
                        grants.add(new int[]{1, entry.getCount(), entry.getStatus()});
                        break;
                    }
                }
            }
        }

        if (grants.isEmpty()) {
            ArrayList<ProgressRecord> periodic = loadPeriodicSubscriptions();
            if (periodic != null && !periodic.isEmpty()) {
                for (ProgressRecord entry : periodic) {
                    // The grant carries the requested courseId even when the matching row is
                    // stored for all courses (id 0).
                    if (entry.getId() == 0 || entry.getId() == courseId) {
                        if (isRecentTimestamp(entry.getTimestamp())) {
                            grants.add(new int[]{2, courseId, 1});
                            break;
                        }
                    }
                }
            }
        }

        if (grants.isEmpty()) {
            grants.add(new int[]{0, 0});
        }

        return grants;
    }

    /**
     * Example: with server time 1,000,000,000 the threshold is 913,600,000, so 950,000,000 counts
     * as recent. A timestamp of 0 never does.
     */
    public final boolean isRecentTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(AppUtils.getServerTime());
        return timestamp != 0 && timestamp > calendar.getTimeInMillis() - 86_400_000L;
    }

    /**
     * Unlike getSubscriptionStatus, this rebuilds from the table on every call.
     */
    public LevelRecord refreshStatus(int currentLanguageId) {
        cachedStatus = buildStatus(currentLanguageId);
        return cachedStatus;
    }

    /**
     * Because && binds tighter than ||, level 5 counts as subscribed without isStatusActive, and
     * level 1 counts only when isStatusActive agrees.
     */
    public boolean isSubscribedFor(int currentLanguageId) {
        if (cachedStatus == null || cachedStatus.getId() != currentLanguageId) {
            cachedStatus = getSubscriptionStatus(currentLanguageId);
            noActiveTrial = hasNoActiveTrial();
        }
        return isStatusActive(cachedStatus) && cachedStatus.getLevel() == 1 || cachedStatus.getLevel() == 5;
    }

    /**
     * Reads type 5 rows stored under LanguageID 0, except one excluded id. It builds one main node
     * and up to two variant nodes, keyed by the sku names compared below. The variants are
     * attached as the main node's parent and child, and a flagged variant also flags the main
     * node. With no row, a placeholder node with language -1 is returned.
     */
    public Node loadDefaultPurchase() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        Cursor cursor = db.query("Select LanguageID, skuDetails, state, uploaded," +
                " purchaseToken from " + tableName +
                " where type = " + 5 + " and LanguageID = " + 0
                + " and id != 'com.fel.one.premium.lifetime'");
        Node result = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                Node lifetimeNode = null;
                Node optionNode = null;
                int currentLanguage = AppUtils.getLanguageId(contextRef.get());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int storedLanguageId = cursor.getInt(0);
                    if (storedLanguageId == 0 || storedLanguageId == currentLanguage) {
                        SkuDetails details = null;
                        try {
                            // saveSubscriptionPurchase stores String.valueOf of the billing
                            // library's SkuDetails, which reads "SkuDetails: " followed by its
                            // JSON. Wrapping it in braces makes an object with a SkuDetails key,
                            // which org.json accepts unquoted. Text that will not parse leaves
                            // details null and the row is still used.
                            JSONObject root = new JSONObject("{" + cursor.getString(1) + "}");
                            JSONObject inner = root.isNull("SkuDetails") ? null : root.getJSONObject("SkuDetails");
                            details = inner != null ? new SkuDetails(inner.toString()) : null;
                        } catch (JSONException ignored) {
                        }
                        String skuName = details != null ? details.getSku() : "0";
                        // A nonzero state column marks the node flagged, and an uploaded column
                        // equal to 1 marks it visible.
                        boolean flagged = cursor.getInt(2) != 0;
                        boolean visible = cursor.getInt(3) == 1;
                        Log.d("rekveuivrev", cursor.getInt(0) + " " + cursor.getInt(2) + " "
                                + cursor.getInt(3) + " " + flagged + " " + (details == null));

                        String token = null;
                        // An empty value or the text "null" in any letter case counts as no token,
                        // the same as SQL NULL.
                        if (cursor.getString(4) != null && !cursor.getString(4).isEmpty()
                                && !cursor.getString(4).equalsIgnoreCase("null")) {
                            token = cursor.getString(4);
                        }

                        if (details != null) {
                            // A row replaces the main node only when its sku is the first name
                            // compared and no flagged main node exists yet. Every other row is
                            // kept only if it matches one of the two variant names; otherwise it
                            // is ignored.
                            if (result != null && result.isFlagged()
                                    || !details.getSku().equalsIgnoreCase("com.fel.premium.lifetime")) {
                                if (details.getSku().equalsIgnoreCase("com.fel.premium.lifetime.30off")) {
                                    lifetimeNode = new Node(storedLanguageId, skuName, details,
                                            token, flagged, visible);
                                } else if (details.getSku().equalsIgnoreCase("com.fel.premium.lifetime.50off")) {
                                    optionNode = new Node(storedLanguageId, skuName, details,
                                            token, flagged, visible);
                                }
                            } else {
                                result = new Node(storedLanguageId, skuName, details,
                                        token, flagged, visible);
                            }
                        } else if (result == null) {
                            // A row without parsable details becomes the main node if none exists
                            // yet. Otherwise only its flag is merged in, and only when it is set.
                            result = new Node(storedLanguageId, skuName, null,
                                    token, flagged, visible);
                        } else if (flagged) {
                            result.setFlagged(true);
                        }

                        // Runs after every row so the latest variants are attached and their flag
                        // is propagated. When there is no main node, a variant node stands in as
                        // the result.
                        if (result != null) {
                            if ((lifetimeNode != null && lifetimeNode.isFlagged())
                                    || (optionNode != null && optionNode.isFlagged())) {
                                result.setFlagged(true);
                            }
                            result.setParent(lifetimeNode);
                            result.setChild(optionNode);
                        } else if (lifetimeNode != null) {
                            result = lifetimeNode;
                        } else if (optionNode != null) {
                            result = optionNode;
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return result != null ? result : new Node(-1, "", null, "", false, false);
    }

    /**
     * Creates a fresh manager on every call, which also resets the shared caches in the
     * constructor. It attaches a new access listener when a user is signed in and a connection is
     * present.
     */
    public static SubscriptionManager getInstanceForced(Context context) {
        Log.d("fmeoinvoerin", "getInstanceForced");
        tableName = AppUtils.getWordDbName(context);
        instance = new SubscriptionManager(context);
        instance.subscribeAccessUpdates();
        return instance;
    }

    /**
     * The context is used only on the first call; later calls return the existing manager whatever
     * context they pass.
     */
    public static SubscriptionManager getInstance(Context context) {
        if (instance == null) {
            tableName = AppUtils.getWordDbName(context);
            instance = new SubscriptionManager(context);
            instance.subscribeAccessUpdates();
            Log.d("fmeoinvoerin", "getInstance " + context.getClass().getName());
        }
        return instance;
    }

    /**
     * Attaches a live listener to the access collection under the signed-in user's uid, handing
     * snapshots to TaskResultListener. Without a user or a connection nothing is attached and the
     * flag stays false, so a later call can try again.
     */
    public final void subscribeAccessUpdates() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        com.google.firebase.auth.FirebaseUser user = auth.getCurrentUser();

        if (user != null && AppUtils.getConnectionStatus(contextRef.get()) != 0) {
            com.google.firebase.firestore.FirebaseFirestore remote = com.google.firebase.firestore.FirebaseFirestore.getInstance();
            Log.d("jelbvljbvlj", user.getUid());
            if (!listenerAttached) {
                remote.collection("app")
                        .document("subscription_v1")
                        .collection("status")
                        .document(user.getUid())
                        .collection("access")
                        .addSnapshotListener(new TaskResultListener(this));
                listenerAttached = true;
            }
        }
    }

    /**
     * Fetches the access collection once instead of listening. When the user is signed out or
     * offline, the void callback runs immediately so callers waiting on it are not left hanging.
     * When no instance exists, one is created and the method returns without running the callback.
     */
    public void refreshAccount() {
        if (instance == null) {
            instance = new SubscriptionManager(contextRef.get());
            instance.subscribeAccessUpdates();
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        com.google.firebase.auth.FirebaseUser user = auth.getCurrentUser();
        if (user != null && AppUtils.getConnectionStatus(contextRef.get()) != 0) {
            com.google.firebase.firestore.FirebaseFirestore remote = com.google.firebase.firestore.FirebaseFirestore.getInstance();
            remote.collection("app")
                    .document("subscription_v1")
                    .collection("status")
                    .document(user.getUid())
                    .collection("access")
                    .get()
                    .addOnCompleteListener(new ProfileLoadListener(this));
        } else if (callbacks != null && callbacks.voidCallback != null) {
            callbacks.voidCallback.onDone();
        }
    }

    /**
     * Passes period and autoResume as 0, so the payload carries only action and course_id.
     */
    public void reportSubscription(String action, int courseId) {
        sendSubscriptionEvent(action, courseId, true, 0, 0);
    }

    public final void sendSubscriptionEvent(String action, int courseId, boolean renewable,
                                            long period, long autoResume) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("action", action);
        payload.put("course_id", courseId);
        // The renewable flag and both dates are sent only when both times are positive.
        if (period > 0 && autoResume > 0) {
            payload.put("renewable", renewable);
            payload.put("start_date", period);
            payload.put("end_date", autoResume);
        }
        Log.d("ekuvurekvre", courseId + " " + action + " " + period + " " + autoResume);
        // The callable function's reply goes to SubmitAnswerListener together with the course id.
        com.google.firebase.functions.FirebaseFunctions.getInstance()
                .getHttpsCallable("notificationClientFlower")
                .call(payload)
                .addOnCompleteListener(new SubmitAnswerListener(this, courseId));
    }

    /**
     * Sends the course id, period and both dates on every call; the reply goes to
     * SubmitResultListener.
     */
    public void sendPromoCode(int courseId, int period, long startDate, long endDate) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("course_id", courseId);
        payload.put("period", period);
        payload.put("start_date", startDate);
        payload.put("end_date", endDate);

        com.google.firebase.functions.FirebaseFunctions.getInstance()
                .getHttpsCallable("notificationClientPromocode")
                .call(payload)
                .addOnCompleteListener(new SubmitResultListener(this, courseId));
    }

    /**
     * Converts one remote access document into a ProgressRecord and saves it when it is current.
     * Numbers are read through String.valueOf and then parsed, so both numeric and text field
     * values work. A malformed value throws, is caught below, and skips only this entry.
     */
    public final void applyRemoteEntry(int courseId, int accessType, com.google.firebase.firestore.DocumentSnapshot entry) {
        try {
            long serverNow = AppUtils.getServerTime();
            if (entry == null) {
                return;
            }

            int buyFrom = entry.get("buy_from") != null
                    ? Integer.parseInt(String.valueOf(entry.get("buy_from")))
                    : 1;
            String productId = entry.get("product_id") != null
                    ? String.valueOf(entry.get("product_id"))
                    : "";
            String skuLabel = resolveDisplayState(contextRef.get(), buyFrom, productId);

            int purchaseStatus = entry.get("purchase_status") != null
                    ? Integer.parseInt(String.valueOf(entry.get("purchase_status")))
                    : 0;

            // Access type 0 builds a record with zero period, dates and renewal. Other types read
            // period (default 1), auto_renewing and the three timestamps, each defaulting to 0. A
            // non-Boolean auto_renewing value throws and lands in the catch.
            app.progress.model2.ProgressRecord profile = accessType == 0
                    ? new app.progress.model2.ProgressRecord(courseId, skuLabel, accessType,
                    purchaseStatus, 0, false, 0, 0, 0)
                    : new app.progress.model2.ProgressRecord(courseId, skuLabel, accessType,
                    purchaseStatus,
                    entry.get("period") != null
                            ? Integer.parseInt(String.valueOf(entry.get("period")))
                            : 1,
                    entry.get("auto_renewing") != null
                            && (boolean) entry.get("auto_renewing"),
                    entry.get("start_date") != null
                            ? Long.parseLong(String.valueOf(entry.get("start_date")))
                            : 0,
                    entry.get("end_date") != null
                            ? Long.parseLong(String.valueOf(entry.get("end_date")))
                            : 0,
                    entry.get("auto_resume") != null
                            ? Long.parseLong(String.valueOf(entry.get("auto_resume")))
                            : 0);

            // Reports a paid unsubscribe once: access type 1 with purchase status 2, the stored
            // last-paid flag at 1, a label among AppUtils.getAllProductIds, and a context that is
            // an AuthActivity. The flag is then reset to 0, so later snapshots do not repeat the
            // report.
            if (accessType == 1 && purchaseStatus == 2
                    && PreferenceStore.getLastPaidSku(contextRef.get()) == 1) {
                String cancelSku = null;
                if (AppUtils.getAllProductIds().indexOf(skuLabel) != -1) {
                    cancelSku = skuLabel;
                }
                if (cancelSku != null && contextRef.get() instanceof AuthActivity) {
                    PreferenceStore.setLastPaidSku(contextRef.get(), 0);
                    ((AuthActivity) contextRef.get()).logPaidUnsubscribe(cancelSku);
                }
            }

            // Scores 0 and 4 are always saved. Others are saved only once started and not yet
            // ended, with one day of grace for score 2. Example with server time T, start T minus
            // 10 days: score 1 ending at T plus 5 days is saved, and ending at T minus one hour it
            // is not. Score 2 ending at T minus one hour is saved.
            boolean shouldSave = profile.getScore() == 0 || profile.getScore() == 4
                    || (serverNow > profile.getStartTime()
                    && (profile.getScore() == 2 && profile.getEndTime() > serverNow - 86_400_000L
                    || profile.getScore() != 2 && serverNow < profile.getEndTime()));

            Log.d("jelbvljbvlj", "courseID: " + courseId + "\n"
                    + "sku : " + skuLabel + "\n"
                    + "access_type: " + profile.getScore() + "\n"
                    + "purchase_status: " + profile.getAttempts() + "\n"
                    + "period: " + profile.getStars() + "\n"
                    + "auto_renewing: " + profile.isCompleted() + " \n"
                    + "start_date: " + profile.getStartTime() + "\n"
                    + "end_date: " + profile.getEndTime() + "\n"
                    + "auto_resume: " + profile.getUpdatedAt() + "/\n"
                    + "currentTime: " + serverNow + "\n"
                    + " subscription is available: " + shouldSave);

            if (shouldSave) {
                saveProfileSubscription(profile);
            }
        } catch (Exception error) {
            Log.d("jelbvljbvlj", "Exception: " + error);
        }
    }

    /**
     * Update-then-insert on the key LanguageID, id, type and period. The type comes from
     * resolveSubscriptionType, and uploaded is set to 1 because the data came from the server.
     */
    public final void saveProfileSubscription(app.progress.model2.ProgressRecord profile) {
        int variant = resolveSubscriptionType(
                profile.getScore(), profile.getRecordId());
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("period", profile.getStars());
            // Types 5 and 6 carry no renew date, so 0 is written instead of the end time.
            values.put("renew", variant == 5 || variant == 6 ? 0 : profile.getEndTime());
            values.put("autoResume", profile.getUpdatedAt());
            values.put("state", profile.getAttempts());
            values.put("uploaded", 1);
            int updated = db.update(tableName, values,
                    "LanguageID=? and id=? and type =? and period = ?",
                    new String[]{
                            String.valueOf(profile.getRecordId()),
                            profile.getLabel(),
                            String.valueOf(variant),
                            String.valueOf(profile.getStars())
                    });
            Log.d("emkrvmeplrv", "result: " + updated
                    + " courseID: " + profile.getRecordId()
                    + " subType: " + variant
                    + " " + profile.getLabel()
                    + " " + profile.getEndTime()
                    + " " + profile.isCompleted()
                    + " " + profile.getAttempts()
                    + " " + profile.getUpdatedAt());

            // No row matched, so the key columns are added. skuDetails is copied from any existing
            // row with the same sku id, or "" when none has it, and the token is left empty.
            if (updated == 0) {
                values.put("LanguageID", profile.getRecordId());
                values.put("id", profile.getLabel());
                values.put("type", variant);
                values.put("period", profile.getStars());
                values.put("skuDetails", loadSkuDetails(profile.getLabel()));
                values.put("purchaseToken", "");
                db.insert(tableName, null, values);
            }
        }
    }

    /**
     * Returns the details text of the first row for this sku that has non-null details, or "" when
     * there is none.
     */
    public final String loadSkuDetails(String sku) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        String details = "";
        if (db != null) {
            Cursor cursor = db.query("Select skuDetails from " + tableName
                    + " where id = '" + sku + "' and skuDetails IS NOT NULL");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    details = cursor.getString(0);
                }
                cursor.close();
            }
        }

        return details;
    }

    /**
     * Upserts the main purchase node, then its parent and child nodes. The same ContentValues
     * object is reused, so whatever the main step put into it is also written for the parent and
     * child rows. Only skuDetails, the token when present, id and state are replaced for them.
     */
    public void saveSubscriptionPurchase(Node purchase) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        // Nothing is written without sku details, because the row id comes from details.getSku().
        if (db != null && purchase != null && purchase.getDetails() != null) {
            ContentValues values = new ContentValues();
            values.put("skuDetails", String.valueOf(purchase.getDetails()));
            if (purchase.getText() != null) {
                values.put("purchaseToken", purchase.getText());
            }

            // Matches on LanguageID and sku only, so an existing row of any type is updated. Only
            // a new row is created as type 5.
            int updated = db.update(tableName, values, "LanguageID=? and id=?",
                    new String[]{String.valueOf(purchase.getLevel()), purchase.getDetails().getSku()});
            Log.d("veoirner", updated + " ");
            if (updated == 0) {
                values.put("LanguageID", purchase.getLevel());
                values.put("id", purchase.getDetails().getSku());
                values.put("type", 5);
                values.put("period", 0);
                values.put("purchaseToken", purchase.getText());
                values.put("state", purchase.isFlagged() ? 1 : 0);
                values.put("uploaded", purchase.isHidden() ? 1 : 0);
                values.put("renew", 0);
                values.put("autoResume", 0);
                db.insert(tableName, null, values);
            }

            Node parentNode = purchase.getParent();
            if (parentNode != null) {
                values.put("skuDetails", String.valueOf(parentNode.getDetails()));
                if (parentNode.findText() != null) {
                    values.put("purchaseToken", parentNode.findText());
                }

                updated = db.update(tableName, values, "LanguageID=? and id=?",
                        new String[]{String.valueOf(parentNode.getLevel()),
                                parentNode.getDetails().getSku()});
                if (updated == 0) {
                    values.put("id", parentNode.getDetails().getSku());
                    values.put("state", parentNode.isFlagged() ? 1 : 0);
                    db.insert(tableName, null, values);
                }
            }

            Node childNode = purchase.getChild();
            if (childNode != null) {
                values.put("skuDetails", String.valueOf(childNode.getDetails()));
                if (childNode.findText() != null) {
                    values.put("purchaseToken", childNode.findText());
                }

                updated = db.update(tableName, values, "LanguageID=? and id=?",
                        new String[]{String.valueOf(childNode.getLevel()),
                                childNode.getDetails().getSku()});
                if (updated == 0) {
                    values.put("id", childNode.getDetails().getSku());
                    values.put("state", childNode.isFlagged() ? 1 : 0);
                    db.insert(tableName, null, values);
                }
            }
        }
    }

    /**
     * Stores each billing subscription as a type 1 row. Skus accepted by AppUtils.isInList are
     * matched per course, and all others by sku id alone, which updates that sku's rows under
     * every language. A row is inserted only when nothing matched.
     */
    public void saveCourseSubscriptions(ArrayList<PurchaseRecord> purchases) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        if (db != null && purchases != null && !purchases.isEmpty()) {
            for (PurchaseRecord entry : purchases) {
                ContentValues values = new ContentValues();
                values.put("period", AppUtils.getSubscriptionMonths(entry.getSku()));
                values.put("skuDetails", String.valueOf(entry.getDetails()));
                if (entry.getNote() != null && !entry.getNote().isEmpty()) {
                    values.put("purchaseToken", entry.getNote());
                }

                int updated = 0;
                if (AppUtils.isInList(entry.getSku())) {
                    values.put("LanguageID", entry.getId());
                    updated = db.update(tableName, values, "LanguageID =? and id=?",
                            new String[]{String.valueOf(entry.getId()), entry.getSku()});
                } else {
                    updated = db.update(tableName, values, "id=?",
                            new String[]{entry.getSku()});
                }

                Log.d("emoivreovrev", entry.getSku() + " " + updated);
                if (updated == 0) {
                    values.put("LanguageID", entry.getId());
                    values.put("id", entry.getSku());
                    values.put("type", 1);
                    values.put("purchaseToken", entry.getNote());
                    // On insert, the record's start time goes into renew and its end time into
                    // autoResume; readSubscriptionRow and the expiry checks read renew back.
                    values.put("renew", entry.getStartTime());
                    values.put("autoResume", entry.getEndTime());
                    values.put("state", entry.getStatus());
                    values.put("uploaded", entry.isActive() ? 1 : 0);
                    db.insert(tableName, null, values);
                }
            }
        }
    }

    /**
     * Processes a batch of remote access documents. It makes sure a status is cached, expires
     * stale rows, saves the previous position, end and activity, and applies each document that
     * passes the course filter. It then rebuilds the status and announces what changed. The void
     * callback runs at the end even when the list is null or empty.
     */
    public final void applyRemoteSubscriptions(List<com.google.firebase.firestore.DocumentSnapshot> subscriptions) {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            int currentLanguage = AppUtils.getLanguageId(contextRef.get());
            if (cachedStatus == null) {
                cachedStatus = getSubscriptionStatus(currentLanguage);
            }
            // Runs before the entries are applied, so rows refreshed by this batch are not zeroed
            // or deleted by the expiry pass.
            expireStaleRows();

            int previousPosition = cachedStatus.getPosition();
            long previousEnd = !Double.isNaN(cachedStatus.getDuration()) ? cachedStatus.getDuration() : 0L;
            boolean wasActive = isStatusActive(cachedStatus);

            for (com.google.firebase.firestore.DocumentSnapshot entry : subscriptions) {
                // Documents without a course_id field are skipped entirely; a present but null
                // value falls back to course 0.
                if (entry == null || !entry.contains("course_id")) {
                    continue;
                }
                Log.d("jelbvljbvlj", String.valueOf(entry));

                int courseId = entry.get("course_id") != null
                        ? Integer.parseInt(String.valueOf(entry.get("course_id")))
                        : 0;
                int accessType = entry.get("access_type") != null
                        ? Integer.parseInt(String.valueOf(entry.get("access_type")))
                        : 0;

                if (!isCourseLevelEnabled(contextRef.get(), accessType, courseId, currentLanguage)) {
                    continue;
                }

                applyRemoteEntry(courseId, accessType, entry);
            }

            // Rebuilt from the table because applyRemoteEntry only wrote rows. A
            // DashboardEventBus(1) event is posted only when the active state flipped.
            cachedStatus = buildStatus(currentLanguage);
            if (wasActive != isStatusActive(cachedStatus)) {
                Log.d("reinvrilevre", wasActive + " " + isStatusActive(cachedStatus));
                EventBus.getDefault().post(new DashboardEventBus(1));
            }

            Log.d("reinvrilevre", "status: " + previousPosition + " "
                    + cachedStatus.getPosition() + " courseID " + cachedStatus.getId());

            // A change in position or end date triggers the toolbar events, but only when the new
            // status covers all courses or the current one.
            if (previousPosition != cachedStatus.getPosition()
                    || previousEnd != cachedStatus.getDuration()) {
                if (cachedStatus.getId() == 0
                        || cachedStatus.getId() == AppUtils.getLanguageId(contextRef.get())) {
                    cachedStatus = buildStatus(AppUtils.getLanguageId(contextRef.get()));
                    postSubscriptionEvents();
                }
            }

            // A future expiry on a course subscription schedules a notification at that timestamp.
            if (cachedStatus.getLevel() == 1 && cachedStatus.getTimestamp() > AppUtils.getServerTime()) {
                new NotificationScheduler().scheduleExpiredNotification(
                        contextRef.get(), cachedStatus.getTimestamp());
            }

            // Posted after every non-empty batch, whether or not anything changed.
            EventBus.getDefault().post(new Counter(Counter.defaultValue));
            noActiveTrial = hasNoActiveTrial();
        }

        if (callbacks != null && callbacks.voidCallback != null) {
            callbacks.voidCallback.onDone();
        }
    }


    /**
     * Re-sends every periodic row that is not yet marked uploaded and whose getType() is nonzero.
     * Score 2 rows go to the subscription function and other scores to the promo-code function,
     * each with a one-month window ending at the row's timestamp.
     */
    public void notifyPeriodicSubscriptions() {
        ArrayList<ProgressRecord> periodic = loadPeriodicSubscriptions();
        if (periodic != null && !periodic.isEmpty()) {
            for (ProgressRecord entry : periodic) {
                if (entry.getType() == 0 || entry.isVisible()) {
                    continue;
                }

                // A getType() of 1 is sent as renewable; any other nonzero value is sent as not
                // renewable.
                boolean renewable = entry.getType() == 1;
                if (entry.getScore() == 2) {
                    sendSubscriptionEvent("subscribe", entry.getId(), renewable,
                            shiftMonths(entry.getTimestamp(), -1), entry.getTimestamp());
                } else {
                    long timestamp = entry.getTimestamp();
                    sendPromoCode(entry.getId(), 1, shiftBackOneMonth(timestamp), timestamp);
                }
            }
        }
    }

    /**
     * Gives the same result as shiftMonths(timestamp, -1).
     */
    public final long shiftBackOneMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * Writes a type 5 row for the current language with state 1 and uploaded 0, inserting it when
     * the update matches nothing. A null sku is stored as "5", and a null token as "".
     */
    public void recordLocalPurchase(String sku, String token) {
        if (contextRef != null && contextRef.get() != null) {
            SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
            int languageId = AppUtils.getLanguageId(contextRef.get());
            ContentValues values = new ContentValues();
            values.put("LanguageID", languageId);
            // readSubscriptionRow turns a one-character sku such as "5" into its trainingStatus
            // number.
            values.put("id", String.valueOf(sku == null ? 5 : sku));
            values.put("type", 5);
            values.put("period", 0);
            values.put("skuDetails", "");
            values.put("purchaseToken", token == null ? "" : token);
            values.put("renew", 0);
            values.put("autoResume", 0);
            values.put("state", 1);
            values.put("uploaded", 0);
            int updated = db.update(tableName, values, "LanguageID=? and id='?' and type=?",
                    new String[]{String.valueOf(languageId), String.valueOf(5), String.valueOf(5)});
            Log.d("gfhrtyehrgfdb", updated + " ");
            if (updated == 0) {
                db.insert(tableName, null, values);
            }
        }
    }

    public void submitPurchases(List<Purchase> purchases) {
        uploadPurchaseBatch(purchases, null);
    }

    public void uploadPendingPurchases(ArrayList<com.anjlab.android.iab.v3.PurchaseData> pending) {
        uploadPurchaseBatch(null, pending);
    }

    /**
     * Offline, it calls subscribeAccessUpdates instead of uploading. Signed out, it first signs in
     * anonymously and hands both lists to SignInListener; signed in, it uploads at once.
     */
    public final void uploadPurchaseBatch(List<Purchase> purchases, ArrayList<com.anjlab.android.iab.v3.PurchaseData> pending) {
        Log.d("hgddghtrrttrt", "start to upload 1 !!!");
        if (AppUtils.getConnectionStatus(contextRef.get()) != 0) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth.getCurrentUser() == null) {
                auth.signInAnonymously().addOnCompleteListener(new SignInListener(this, purchases, pending));
            } else {
                uploadPurchases(purchases, pending);
            }
        } else {
            subscribeAccessUpdates();
        }
    }

    /**
     * Purchases take precedence: pending entries are uploaded only when the purchase list is null
     * or empty. Nothing is sent without a signed-in user and a live context.
     */
    public final void uploadPurchases(List<Purchase> purchases, ArrayList<com.anjlab.android.iab.v3.PurchaseData> pending) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null && contextRef != null && contextRef.get() != null) {
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    uploadSinglePurchase(purchase, null);
                }
            } else if (pending != null && !pending.isEmpty()) {
                for (com.anjlab.android.iab.v3.PurchaseData entry : pending) {
                    uploadSinglePurchase(null, entry);
                }
            }
        }
    }

    /**
     * Uploads one purchase from either billing source to the server. The sku is the Purchase's
     * first sku or the pending productId. Game packages are skipped. A sku that already has an
     * active stored row is not re-sent; the access listener is refreshed instead.
     */
    public final void uploadSinglePurchase(Purchase purchase, com.anjlab.android.iab.v3.PurchaseData pending) {
        String sku;
        if (purchase == null && pending == null) {
            return;
        }

        sku = purchase != null ? purchase.getSkus().get(0) : pending.productId;
        String token = purchase != null ? purchase.getPurchaseToken() : pending.purchaseToken;

        if (AppUtils.isGamePackage(sku)) {
            return;
        }

        Log.d("hgddghtrrttrt", "start to upload 3 !!! " + sku);
        PurchaseRecord existing = loadCourseSubscription(sku);
        if (existing == null || !existing.isActive()) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("packageName", contextRef.get().getPackageName());
            payload.put("subscriptionId", sku);
            payload.put("purchaseToken", token);
            int resolvedCourseId;
            // A course id parsed from the purchase's account profile id takes priority; -1 means
            // none could be resolved.
            if (purchase != null && purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedProfileId() != null) {
                resolvedCourseId = AppUtils.getCourseIdFromJson(purchase.getAccountIdentifiers().getObfuscatedProfileId());
            } else {
                resolvedCourseId = -1;
            }
            if (resolvedCourseId != -1) {
                payload.put("courseId", resolvedCourseId);
                Log.d("hgddghtrrttrt", "getObfuscatedProfileId: " + resolvedCourseId + " start to upload 4 !!! ");
            } else {
                // Without a profile id, skus that are subscriptions, pass AppUtils.isInList or are
                // in-app skus are sent under the current language, and all others under course 0.
                int defaultCourseId = AppUtils.isSubscriptionProduct(sku)
                        || AppUtils.isInList(sku)
                        || AppUtils.getInAppSkus().indexOf(sku) != -1
                        ? AppUtils.getLanguageId(contextRef.get()) : 0;
                payload.put("courseId", defaultCourseId);
                Log.d("hgddghtrrttrt", "courseID: " + defaultCourseId + " start to upload 4 !!! ");
            }

            // Failures are logged by UploadFailureLogger, and completion is handled by
            // ProgressUploadListener with the sku.
            com.google.firebase.functions.FirebaseFunctions.getInstance()
                    .getHttpsCallable("purchaseNotificationClientAndroid_V3")
                    .call(payload)
                    .addOnFailureListener(new UploadFailureLogger(this))
                    .addOnCompleteListener(new ProgressUploadListener(this, sku));
        } else {
            subscribeAccessUpdates();
        }
    }

    /**
     * With a sku, it updates that sku's rows stored for all courses or for the given language.
     * Without one, it updates every type 5 and type 1 row regardless of language.
     */
    public void setUploadedFlag(int currentLanguageId, String sku, int value) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("uploaded", value);
            if (sku != null) {
                db.update(tableName, values, "(LanguageID =? or LanguageID=?) and id=?",
                        new String[]{"0", String.valueOf(currentLanguageId), sku});
            } else {
                db.update(tableName, values, "type=? or type=?",
                        new String[]{String.valueOf(5), String.valueOf(1)});
            }
        }
    }

    public void setVoidCallback(VoidCallback callback) {
        ensureCallbacks();
        callbacks.voidCallback = callback;
    }

    public void setBoolCallback(BoolCallback callback) {
        ensureCallbacks();
        callbacks.boolCallback = callback;
    }

    public CallbackHolder ensureCallbacks() {
        if (callbacks != null) {
            return callbacks;
        }
        callbacks = new CallbackHolder();
        return callbacks;
    }

    /**
     * Looks up each sku under language 0, or under the current language when AppUtils.isInList
     * accepts it, reading only the first matching type 1 row. A later record is dropped when an
     * earlier kept one has the same sku, the new one has status 1 and it starts earlier. That case
     * arises only when the input repeats a sku.
     */
    public ArrayList<PurchaseRecord> loadSubscriptionsForSkus(List<String> skus) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        ArrayList<PurchaseRecord> result = new ArrayList<>();
        if (db != null) {
            for (String sku : skus) {
                int languageId = AppUtils.isInList(sku)
                        ? AppUtils.getLanguageId(contextRef.get()) : 0;
                Cursor cursor = db.query("Select * from " + tableName
                        + " where id = '" + sku + "' And type = 1 and LanguageID = " + languageId);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        PurchaseRecord purchase = readSubscriptionRow(cursor);
                        if (purchase != null) {
                            if (result.isEmpty()) {
                                result.add(purchase);
                            } else {
                                boolean keep = true;
                                for (int i = 0; i < result.size(); i++) {
                                    PurchaseRecord stored = result.get(i);
                                    if (stored.getSku().equalsIgnoreCase(purchase.getSku())
                                            && purchase.getStatus() == 1
                                            && purchase.getStartTime() < stored.getStartTime()) {
                                        keep = false;
                                    }
                                }
                                if (keep) {
                                    result.add(purchase);
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns false only in a single-course app that has a type 6 row with state 1 for all courses
     * or the current one. Other apps, and query exceptions, give true.
     */
    public final boolean hasNoActiveTrial() {
        boolean missing = true;
        SubscriptionDatabase db;
        try {
            if (AppUtils.isSeparateApp(contextRef.get())) {
                db = SubscriptionDatabase.getInstance(contextRef.get());
                Cursor cursor = db.query("Select state from " + tableName + " where (LanguageID = " + 0
                        + " or LanguageID = " + AppUtils.getLanguageId(contextRef.get()) + ") and type = " + 6 + " and state = " + 1);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        missing = false;
                    }
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
        }

        return missing;
    }

    /**
     * True when no active trial row exists and the current course's status is not active.
     */
    public boolean needsResync() {
        return noActiveTrial && !isActiveFor(AppUtils.getLanguageId(contextRef.get()));
    }

    /**
     * Refreshes the cache only when it is null or belongs to another course id, and then
     * recomputes noActiveTrial.
     */
    public boolean isActiveFor(int currentLanguageId) {
        if (cachedStatus == null || cachedStatus.getId() != currentLanguageId) {
            cachedStatus = getSubscriptionStatus(currentLanguageId);
            noActiveTrial = hasNoActiveTrial();
        }
        return isStatusActive(cachedStatus);
    }

    public boolean hasRecentRenewal() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        boolean result = false;
        if (db != null) {
            long serverNow;
            try {
                // TrueTime throws when it cannot give a time, for example before it has synced, so
                // the device clock is used instead.
                serverNow = com.instacart.library.truetime.TrueTime.now().getTime();
            } catch (Exception ignored) {
                serverNow = Calendar.getInstance().getTimeInMillis();
            }
            // True when any type 2 row with state 2 has a renew time within the last day or later,
            // under any language.
            Cursor cursor = db.query("Select * from " + tableName
                    + " where type = 2 and state = 2 and renew > " + (serverNow - 86_400_000L));
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    result = true;
                }

                cursor.close();
            }
        }

        return result;
    }

    /**
     * Clears state and uploaded on every type 5 row under every language, so buildStatus stops
     * treating them as flagged.
     */
    public void resetLifetimePurchases() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("uploaded", 0);
            values.put("state", 0);
            db.update(tableName, values, "type == ? ", new String[]{String.valueOf(5)});
        }
    }

    public void expireStaleRows() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("renew", 0);
            values.put("state", 0);
            values.put("uploaded", 0);

            // Type 1 rows whose renew time has passed get renew, state and uploaded zeroed.
            // Because uploaded becomes 0, the delete below no longer matches them.
            db.update(tableName, values, "type = 1 and renew < ?",
                    new String[]{String.valueOf(AppUtils.getServerTime())});

            // Deletes rows whose type is neither 2 nor 5, that have no skuDetails, are marked
            // uploaded, and whose renew time is before the server time.
            db.delete(tableName,
                    "(type != 2 and (skuDetails IS NULL or skuDetails = '')) and " +
                            "((type = 2 and renew < ? ) or (type != 2 and renew < ? )) and type != ? and uploaded = 1 ",
                    new String[]{String.valueOf(AppUtils.getServerTime() - 86_400_000L),
                            String.valueOf(AppUtils.getServerTime()),
                            String.valueOf(5)});

        }
    }

    /**
     * Reads the first type 5 row for the current language with state 1. If there is none, it reads
     * the excluded sku's row for that language whatever its state. With neither, it returns a
     * placeholder node with language -1.
     */
    public Node loadLifetimePurchase() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        Cursor cursor = db.query("Select LanguageID, skuDetails, state, uploaded, " +
                "purchaseToken from " + tableName +
                " where type = " + 5 + " and LanguageID = " + AppUtils.getLanguageId(contextRef.get()) + " and state = 1");
        Node result = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = readPurchase(cursor);
            } else {
                Cursor fallback = db.query("Select LanguageID, skuDetails, state, uploaded, " +
                        "purchaseToken from " + tableName +
                        " where type = " + 5 + " and LanguageID = " + AppUtils.getLanguageId(contextRef.get()) + " and id = 'com.fel.one.premium.lifetime'");
                if (fallback != null) {
                    if (fallback.getCount() > 0) {
                        fallback.moveToFirst();
                        result = readPurchase(fallback);
                    }
                    fallback.close();
                }

            }
            cursor.close();
        }

        if (result == null) {
            return new Node(-1, "", null, "", false, false);
        }

        return result;
    }

    public final ArrayList<PurchaseRecord> loadSubscriptionsForSkus() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        ArrayList<PurchaseRecord> result = new ArrayList<>();

        if (db != null) {
            Cursor cursor = db.query("Select * from " + tableName +
                    " where type = " + 1 + " and (LanguageID = " + 0 + " or LanguageID = " +
                    AppUtils.getLanguageId(contextRef.get()) + ")");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        PurchaseRecord purchase = readSubscriptionRow(cursor);
                        if (purchase != null) {
                            result.add(purchase);
                        }

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the first row for this sku stored for all courses or the current one, of any type,
     * or null.
     */
    public final PurchaseRecord loadCourseSubscription(String sku) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        PurchaseRecord result = null;
        if (db != null) {
            Cursor cursor = db.query("Select * from " + tableName +
                    " where (LanguageID = 0  or LanguageID = " +
                    AppUtils.getLanguageId(contextRef.get()) + ") and id = '" + sku + "'");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = readSubscriptionRow(cursor);
                }

                cursor.close();
            }
        }

        return result;
    }

    public PurchaseRecord findCourseSubscription(Context context, String sku) {
        ArrayList<String> filters = new ArrayList<>();
        filters.add(sku);
        // Queries through the shared instance for the given context rather than this object, with
        // the single sku looked up as loadSubscriptionsForSkus does.
        ArrayList<PurchaseRecord> matches = getInstance(context).loadSubscriptionsForSkus(filters);
        return !matches.isEmpty() ? matches.get(0) : null;
    }

    /**
     * Levels 3 and 4 can come only from a periodic entry's score, since the other stages set 5 or
     * 1.
     */
    public boolean isExpired() {
        int level = getSubscriptionStatus(AppUtils.getLanguageId(contextRef.get())).getLevel();
        return level == 3 || level == 4;
    }

    /**
     * Scans active, unexpired type 1 rows for one language. A row replaces the pick when its
     * period is larger or its renew time is later, so order matters. Example: (period 1, renew
     * 200) then (period 12, renew 100) ends on the second row. With no row, a placeholder with id
     * -1 is returned.
     */
    public PurchaseRecord findLatestCourseSubscription(int languageId) {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        PurchaseRecord result = null;
        if (db != null) {
            Cursor cursor = db.query("Select * from " + tableName +
                    " where type = 1 And state != 0 and renew > " +
                    AppUtils.getServerTime() + " and LanguageID = " + languageId);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (result == null || result.getCount() < cursor.getInt(cursor.getColumnIndex("period")) ||
                                result.getStartTime() < cursor.getLong(cursor.getColumnIndex("renew"))) {

                            result = readSubscriptionRow(cursor);
                        }

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        }

        if (result == null) {
            return new PurchaseRecord(-1, "", null, -1, -1,
                    0, 0, 0, "", false);
        }

        return result;
    }

    /**
     * Each row overwrites the pick, so only the last active, unexpired type 1 row stored for a
     * specific course decides the result. It is true when that row's course differs from the
     * current one and its state is nonzero.
     */
    public boolean hasOtherActiveCourse() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        PurchaseRecord result = null;
        if (db != null) {
            Cursor cursor = db.query("Select * from " + tableName +
                    " where type = 1 And state != 0 and renew > " +
                    AppUtils.getServerTime() + " and LanguageID != 0");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    AppUtils.getSubscriptionIds();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (cursor.getColumnIndex("id") != -1) {
                            result = readSubscriptionRow(cursor);
                        }

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        }

        Log.d("roeijnvoirenvr", (result != null ? result.getId() : "") + " "
                + (result != null && result.getId() != AppUtils.getLanguageId(contextRef.get())
                && result.getStatus() != 0));

        return result != null && result.getId() != AppUtils.getLanguageId(contextRef.get())
                && result.getStatus() != 0;
    }

    /**
     * Turns a full row into a PurchaseRecord, or returns null when a required column is missing. A
     * one-character sku becomes its number as trainingStatus; longer skus give 1. Details text
     * that will not parse is logged and left null.
     */
    public final PurchaseRecord readSubscriptionRow(Cursor cursor) {
        if (cursor != null) {
            int column_lang = cursor.getColumnIndex("LanguageID");
            int column_sku = cursor.getColumnIndex("id");
            int column_count = cursor.getColumnIndex("period");
            int column_renew = cursor.getColumnIndex("renew");
            int column_auto_resume = cursor.getColumnIndex("autoResume");
            int column_details = cursor.getColumnIndex("skuDetails");
            int column_purchase_token = cursor.getColumnIndex("purchaseToken");
            int column_state = cursor.getColumnIndex("state");
            int column_uploaded = cursor.getColumnIndex("uploaded");
            if (column_lang != -1 && column_count != -1 && column_renew != -1 && column_auto_resume != -1
                    && column_details != -1 && column_state != -1 && column_uploaded != -1) {
                int id = cursor.getInt(column_lang);
                String sku = cursor.getString(column_sku);
                int count = cursor.getInt(column_count);
                long renew = cursor.getLong(column_renew);
                long autoResumeTimestamp = cursor.getLong(column_auto_resume);
                int trainingStatus = sku.length() == 1 ? Integer.parseInt(sku) : 1;
                int purchaseStatus = cursor.getInt(column_state);

                SkuDetails details = null;
                String purchaseToken = null;
                if (cursor.getString(column_details) != null && !cursor.getString(column_details).isEmpty()) {
                    try {
                        JSONObject root = new JSONObject("{" + cursor.getString(column_details) + "}");
                        JSONObject payload = root.isNull("SkuDetails") ? null : root.getJSONObject("SkuDetails");
                        details = payload != null ? new SkuDetails(payload.toString()) : null;
                    } catch (JSONException error) {
                        Log.d("vohienowirrrev", error.getMessage() + " error json");
                    }
                }

                // The token column is optional; an empty value or the text "NULL" in any letter
                // case leaves the token null.
                if (column_purchase_token != -1) {
                    if (cursor.getString(column_purchase_token) != null &&
                            !cursor.getString(column_purchase_token).isEmpty() && !cursor.getString(column_purchase_token).equalsIgnoreCase("NULL")) {
                        purchaseToken = cursor.getString(column_purchase_token);
                    }
                }

                Log.d("vohienowirrrev", id + " " + sku + " " + renew + " " + trainingStatus + " " + purchaseStatus);

                return new PurchaseRecord(id, sku, details, trainingStatus, count,
                        renew, autoResumeTimestamp, purchaseStatus,
                        purchaseToken, cursor.getInt(column_uploaded) == 1);

            } else {
                Log.d("vohienowirrrev", column_lang + " " + column_count + " "
                        + column_renew + " " + column_auto_resume + " "
                        + column_details + " " + column_state + " " + column_uploaded);
            }

            // Clears the shared status so the next getSubscriptionStatus rebuilds it, since a row
            // could not be read.
            cachedStatus = null;
        }

        return null;
    }

    /**
     * Expects the five-column layout of loadLifetimePurchase's query: LanguageID, skuDetails,
     * state, uploaded, purchaseToken. A missing or unparsable details value gives the name "0".
     */
    public final Node readPurchase(Cursor cursor) {
        Node result;
        SkuDetails details = null;
        try {
            JSONObject root = new JSONObject("{" + cursor.getString(1) + "}");
            JSONObject payload = root.isNull("SkuDetails") ? null : root.getJSONObject("SkuDetails");
            details = payload != null ? new SkuDetails(payload.toString()) : null;
        } catch (JSONException ignored) {
        }

        String skuName = details != null ? details.getSku() : "0";
        boolean flagged = cursor.getInt(2) != 0;
        boolean visible = cursor.getInt(3) == 1;
        Log.d("rekveuivrev", cursor.getInt(0) + " " + cursor.getInt(2) + " " + cursor.getInt(3) + " " + flagged +
                " " + (details == null));
        String token = null;
        if (cursor.getString(4) != null && !cursor.getString(4).isEmpty() && !cursor.getString(4).equalsIgnoreCase("null")) {
            token = cursor.getString(4);
        }

        result = new Node(cursor.getInt(0), skuName, details, token, flagged, visible);

        return result;
    }

    /**
     * Collects rows of types 2, 3 and 4 with a nonzero state under any language, with the language
     * title looked up in CoursesDatabase. Rows without a translation into the UI language are
     * dropped.
     */
    public ArrayList<ProgressRecord> loadPeriodicSubscriptions() {
        SubscriptionDatabase db = SubscriptionDatabase.getInstance(contextRef.get());
        CoursesDatabase coursesDb = CoursesDatabase.getInstance(contextRef.get());
        ArrayList<ProgressRecord> result = new ArrayList<>();

        int currentLanguageId = AppUtils.getUiLanguageId(contextRef.get());
        if (db != null) {
            Cursor cursor = db.query("Select LanguageID, Type, Renew, State, uploaded, period from " +
                    tableName + " where (Type = " + 2 + " or Type = " + 3 + " or " +
                    "Type = " + 4 + ") and State != " + 0);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    Log.d("kvmelkvmre", "subscriptions flowers: ");
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Log.d("kvmelkvmre", cursor.getInt(0) + " "
                                + cursor.getInt(1) + " " + cursor.getLong(2) + " " + cursor.getInt(3));

                        // A row stored for all courses is looked up under the current course's
                        // title, but its record keeps LanguageID 0.
                        int languageId = cursor.getInt(0) == 0 ? AppUtils.getLanguageId(contextRef.get()) : cursor.getInt(0);
                        Cursor languageCursor = coursesDb.query("Select LanguageTitle from " +
                                "LanguageTranslations where LanguageIDFrom = " + languageId +
                                " and LanguageIDTo = " + currentLanguageId);

                        if (languageCursor != null) {
                            if (languageCursor.getCount() > 0) {
                                languageCursor.moveToFirst();
                                ProgressRecord entry = new ProgressRecord(cursor.getInt(0), languageCursor.getString(0),
                                        cursor.getInt(1), cursor.getLong(2), cursor.getInt(3),
                                        cursor.getInt(4) == 1, cursor.getInt(5));
                                result.add(entry);
                            }
                            languageCursor.close();
                        }

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        }


        return result;
    }

    /**
     * Level 1 statuses at positions 0, 1 or 5, or already past their timestamp, post event 22.
     * Other level 1 statuses post event 21 with position and timestamp, once 259,200,000 ms have
     * passed since the toolbar timestamp. Every other level posts event 22.
     */
    public void postSubscriptionEvents() {
        if (contextRef.get() != null) {
            if (cachedStatus == null)
                cachedStatus = getSubscriptionStatus(AppUtils.getLanguageId(contextRef.get()));

            if (cachedStatus.getLevel() == 1) {
                if (cachedStatus.getPosition() == 0 || cachedStatus.getPosition() == 1 ||
                        cachedStatus.getPosition() == 5 || cachedStatus.getTimestamp() < AppUtils.getServerTime())
                    EventBus.getDefault().post(new MainActivityEventBus(22));
                else {
                    // Shown again only once three days have passed since it was last closed
                    boolean notClosed = AppUtils.getServerTime() - PreferenceStore.getInfoToolbarTimestamp(contextRef.get()) > 3 * 24 * 3_600_000;
                    if (notClosed) {
                        EventBus.getDefault().post(new MainActivityEventBus(21, cachedStatus.getPosition(), cachedStatus.getTimestamp()));
                    }
                }
            } else {
                EventBus.getDefault().post(new MainActivityEventBus(22));
            }

            // The tag is sent only once eligibility is lost; nothing here sends "YES".
            if (!isIntroPriceEligible()) {
                OneSignal.sendTag("eligibleForIntroductoryPrice", "NO");
            }
        }
    }

    /**
     * Only type 1 rows for the two listed skus count, stored under language 0, or under the
     * current language for skus that AppUtils.isInList accepts.
     */
    public boolean isIntroPriceEligible() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(AppUtils.getServerTime());

        ArrayList<String> skus = new ArrayList<>();
        skus.add("com.fel.all.subscription.12month.30off");
        skus.add("com.fel.all.subscription.12month.50off");

        ArrayList<PurchaseRecord> purchases = loadSubscriptionsForSkus(skus);

        if (purchases != null && !purchases.isEmpty()) {
            for (PurchaseRecord entry : purchases) {
                if (entry.getStatus() != 0/*purchaseState*/) {
                    //A discounted subscription has already been bought.
                    return false;
                }
            }
        }
        //No discounted subscription has been bought.
        return true;
    }

}
