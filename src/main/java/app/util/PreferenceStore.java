/*
 * Reads and writes the app's stored settings as single entries in Android SharedPreferences files,
 * mostly the "languages_preferences" file, with separate files for course notifications, exercise
 * settings, sync flags and tutorial counters, plus a "UserPreferences" file that this class only
 * reads. Most methods open the file through a null-tolerant accessor, return a fixed default when
 * the context is null, and commit writes with apply(), so the in-memory value changes at once and
 * the disk write follows in the background. Many keys are scoped to a user by appending the name
 * returned by getCurrentUserDb, so setCurrentUserDb decides which user every later per-user read
 * and write addresses; until it is called the default "languages_user_data.db" user is used.
 * Counters are updated by reading the stored value and writing the new sum back in a separate
 * step. Exercise settings are written by setSettingForLevel and read back by getSetting and
 * loadExerciseSettings, which rely on the same key shapes.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.model3.Preferences;
import app.sync.UserDataSync;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Static accessors for the app's SharedPreferences.
 */
public class PreferenceStore {

    // ===== CORE PREFERENCE ACCESSORS =====

    public static SharedPreferences getPreferences(Context context) {
        // Returns the main settings file, which holds most keys in this class, or null for a null
        // context instead of throwing; callers check for null and fall back to their own default.
        // Android hands back the same SharedPreferences instance for the same name within a
        // process, so repeated calls share one in-memory map and see each other's apply() writes
        // immediately.
        return (context != null) ? context.getSharedPreferences("languages_preferences", Context.MODE_PRIVATE) : null;
    }

    /**
     * Within this class only the course notification flags written by setCourseNotification use
     * this file; a null context yields null, as for the main file.
     */
    public static SharedPreferences getCoursesPrefs(Context context) {
        return (context != null) ? context.getSharedPreferences("languages_courses", Context.MODE_PRIVATE) : null;
    }

    /**
     * Exercise settings live in this separate file under keys of the form setting_<userDb>_<code>
     * or setting_<userDb>_<level>_<code>; setSettingForLevel decides which codes take the level
     * part.
     */
    public static SharedPreferences getSettingsPrefs(Context context) {
        return (context != null) ? context.getSharedPreferences("languages_user_settings", Context.MODE_PRIVATE) : null;
    }

    /**
     * Holds the synchronization_status_<userId>_<tabId> flags apart from the main file, which lets
     * clearFireBasePrefs wipe all of them with one clear() without touching any other setting.
     */
    public static SharedPreferences getFireBasePrefs(Context context) {
        return (context != null) ? context.getSharedPreferences("languages_fireBase", Context.MODE_PRIVATE) : null;
    }

    /**
     * Holds the tutorial_<scene>_<value> counters; clearTutorialState empties this file, while the
     * tutorial_scene_ shown flags are kept in the main file and survive that reset.
     */
    public static SharedPreferences getTutorialPrefs(Context context) {
        return (context != null) ? context.getSharedPreferences("tutorial_state", Context.MODE_PRIVATE) : null;
    }

    // ===== WORD / PHRASE ORDER =====

    public static int getWordsOrder(Context context, int appType) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // The order is stored per app type, e.g. appType 2 reads "words_order_2"; it is not
            // scoped to the current user, so all users on the device share it, and 0 comes back
            // when nothing is stored or the context is null.
            return preferences.getInt("words_order_" + appType, 0);
        }
        return 0;
    }

    public static void setWordsOrder(Context context, int appType, int order) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Writes the same app-type key that getWordsOrder reads; because apply() updates the
            // in-memory map at once, an immediate getWordsOrder already sees the new order.
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("words_order_" + appType, order);
                editor.apply();
            }
        }
    }

    // ===== FLOWERS / BEES / HINTS =====

    public static int getFlowers(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // The key embeds the current user database name, e.g. "flowers_abc.db" after
            // setCurrentUserDb(context, "abc"), so each user keeps a separate balance; with no
            // user set it reads "flowers_languages_user_data.db", the same entry
            // getDefaultUserFlowers reads.
            return preferences.getInt("flowers_" + getCurrentUserDb(context), 0);
        }
        return 0;
    }

    public static void setFlowers(Context context, int flowers) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the current user's balance outright, without the clamping at zero
                // that addFlowers applies, so a negative argument is stored as given.
                editor.putInt("flowers_" + getCurrentUserDb(context), flowers);
                editor.apply();
            }
        }
    }

    public static int getDefaultUserFlowers(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Reads the default user's balance by its fixed key whatever user is current, so the
            // default user's flowers can be read while a signed-in user database is active.
            return preferences.getInt("flowers_languages_user_data.db", 0);
        }
        return 0;
    }

    public static void resetFlowers(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Zeroes only the default user's balance; the current user's flowers_<userDb>
                // entry is left unchanged unless the default user is the current one.
                editor.putInt("flowers_languages_user_data.db", 0);
                editor.apply();
            }
        }
    }

    public static void addFlowers(Context context, int amount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // The user name is resolved once, and the same key is used for the read and the
                // write below.
                String userDb = getCurrentUserDb(context);
                // The new total is the stored value plus amount, and a negative result is stored
                // as 0: with 3 stored and amount -5 the sum is -2, so 0 is written. A sum past
                // Integer.MAX_VALUE wraps to a negative int and is therefore also written as 0.
                int flowersAfterAmount = preferences.getInt("flowers_" + userDb, 0) + amount;
                if (flowersAfterAmount < 0){
                    flowersAfterAmount = 0;
                }
                editor.putInt("flowers_" + userDb, flowersAfterAmount);
                editor.apply();
            }
        }
    }

    public static void addFlowersTemp(Context context, int amount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                String userDb = getCurrentUserDb(context);
                // Temporary flowers are counted only for a signed-in user database: while
                // "languages_user_data.db" is current (compared case-insensitively) the call
                // changes nothing. Unlike addFlowers the sum is not clamped, so a negative amount
                // can take the total below zero.
                if (!userDb.equalsIgnoreCase("languages_user_data.db")) {
                    int flowersAfterAmount = preferences.getInt("flowers_temp_" + userDb, 0) + amount;
                    editor.putInt("flowers_temp_" + userDb, flowersAfterAmount);
                    editor.apply();
                }
            }
        }
    }

    public static int getFlowersTemp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            // For the default user this reads a key that addFlowersTemp skips, so it returns 0
            // there; for other users it returns the running total, 0 before the first add.
            return preferences.getInt("flowers_temp_" + userDb, 0);
        }
        return 0;
    }

    public static void addBeesTemp(Context context, int type, int level, int amount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                String userDb = getCurrentUserDb(context);
                if (!userDb.equalsIgnoreCase("languages_user_data.db")) {
                    // The key combines user, bee type and level, e.g. user "abc.db", type 1 and
                    // level 3 give "bees_temp_abc.db_1_3", which starts at 0 and grows by amount
                    // on each call; as with addFlowersTemp the default user is skipped and the sum
                    // is not clamped.
                    int beesAfterAmount = preferences.getInt("bees_temp_" + userDb + "_" + type + "_" + level, 0) + amount;
                    editor.putInt("bees_temp_" + userDb + "_" + type + "_" + level, beesAfterAmount);
                    editor.apply();
                }
            }
        }
    }

    public static int getBeesTemp(Context context, int type, int level) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            // Reads the composite key built by addBeesTemp; any type and level pair never added
            // to, and the default user, read 0.
            return preferences.getInt("bees_temp_" + userDb + "_" + type + "_" + level, 0);
        }
        return 0;
    }

    public static void addHintsTemp(Context context, int appType, int amount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                String userDb = getCurrentUserDb(context);
                if (!userDb.equalsIgnoreCase("languages_user_data.db")) {
                    // Counted per user and app type, e.g. "hints_temp_abc.db_2" for appType 2; the
                    // default user is skipped and the total is not clamped, so a negative amount
                    // lowers it and can make it negative.
                    int hintsAfterAmount = preferences.getInt("hints_temp_" + userDb + "_" + appType, 0) + amount;
                    editor.putInt("hints_temp_" + userDb + "_" + appType, hintsAfterAmount);
                    editor.apply();
                }
            }
        }
    }

    public static int getHintsTemp(Context context, int appType) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            // Reads the key addHintsTemp writes; 0 when nothing was added, which is also the
            // result for the default user.
            return preferences.getInt("hints_temp_" + userDb + "_" + appType, 0);
        }
        return 0;
    }

    public static void setFreeHintsValues(Context context, int index, int hintsAmount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // The index is appended as given, so index 1 writes "free_hints_values_1"; the
                // entry is device-wide rather than per user, and the value replaces whatever was
                // stored.
                editor.putInt("free_hints_values_" + index, hintsAmount);
                editor.apply();
            }
        }
    }

    public static int getFreeHintsValues(Context context, int index) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // An index never written reads 0, the same value resetFreeHintsValues stores, so a
            // reset entry and a never-set entry look alike.
            return preferences.getInt("free_hints_values_" + index, 0);
        } else {
            return 0;
        }
    }

    public static void resetFreeHintsValues(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Resets only indexes 1 and 2, both in one edit so they are applied together;
                // values stored under any other index keep their values.
                editor.putInt("free_hints_values_1", 0);
                editor.putInt("free_hints_values_2", 0);
                editor.apply();
            }
        }
    }

    public static int getExceptOrderId(Context context, int appType) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // -1 marks an unset entry, distinct from a stored id of 0; a null context also yields
            // -1.
            return preferences.getInt("except_order_id_" + appType, -1);
        } else {
            return -1;
        }
    }

    public static void setExceptOrderId(Context context, int appType, int orderId) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stored per app type under "except_order_id_<appType>" and shared by all users on
                // the device.
                editor.putInt("except_order_id_" + appType, orderId);
                editor.apply();
            }
        }
    }

    public static void setNeedResetFreeHints(Context context, boolean needReset) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // A device-wide flag rather than a per-user one; isNeedResetFreeHints reads false
                // until this stores true.
                editor.putBoolean("need_reset_free_hints", needReset);
                editor.apply();
            }
        }
    }

    public static boolean isNeedResetFreeHints(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when nothing has been stored or the context is null.
            return preferences.getBoolean("need_reset_free_hints", false);
        }
        return false;
    }

    // ===== END GAME ANIMATION =====

    public static int getSkipEndGameAnimation(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // A device-wide count that starts at 0 and is raised only by
            // incrementSkipEndGameAnimation in this class.
            return preferences.getInt("skip_end_game_animation", 0);
        }
        return 0;
    }

    public static void incrementSkipEndGameAnimation(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Reads the current count through getSkipEndGameAnimation, which opens the same
                // shared instance, and writes that count plus one, e.g. 0 becomes 1 and 1 becomes
                // 2.
                editor.putInt("skip_end_game_animation", getSkipEndGameAnimation(context) + 1);
                editor.apply();
            }
        }
    }

    // ===== LAST APP / TAB STATE =====

    public static void setLastApp(Context context, int last_app) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Device-wide, not per user; each call replaces the previously stored app.
                editor.putInt("last_app", last_app);
                editor.apply();
            }
        }
    }

    public static int getLastApp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Both an unset value and a null context give 2, so callers see the same fallback in
            // either case.
            return preferences.getInt("last_app", 2);
        }
        return 2;
    }

    public static int getStoreLastTab(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // -1 stands for no stored tab, distinct from a stored tab index of 0.
            return preferences.getInt("store_last_tab", -1);
        }
        return -1;
    }

    public static void setStoreLastTab(Context context, int lastTab) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Overwrites the stored tab with the given index; any int, including -1, is accepted.
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("store_last_tab", lastTab);
                editor.apply();
            }
        }
    }

    public static long getInfoToolbarTimestamp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Stored as a long; 0 comes back when nothing has been stored or the context is null.
            return preferences.getLong("info_toolbar_timestamp", 0L);
        }
        return 0;
    }

    public static void setInfoToolbarTimestamp(Context context, long timestamp) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Replaces the stored timestamp only; the separate warning flag keeps its value.
                editor.putLong("info_toolbar_timestamp", timestamp);
                editor.apply();
            }
        }
    }

    public static boolean isInfoToolbarTimestampWarning(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // A boolean kept apart from the timestamp; it defaults to false and changes only
            // through setInfoToolbarTimestampWarning.
            return preferences.getBoolean("info_toolbar_timestamp_warning", false);
        }
        return false;
    }

    public static void setInfoToolbarTimestampWarning(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean("info_toolbar_timestamp_warning", state);
                editor.apply();
            }
        }
    }

    public static int getLastOpenedTopic(Context context, int appType, int type) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Keyed by app type and type together, e.g. appType 1 and type 2 read
            // "lastOpenedTopic_1_2"; -1 means no topic has been stored for that pair.
            return preferences.getInt("lastOpenedTopic_" + appType + "_" + type, -1);
        }
        return -1;
    }

    public static void setLastOpenedTopic(Context context, int appType, int type, int topic) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the topic for that app type and type pair; the entry is shared by all
                // users on the device.
                editor.putInt("lastOpenedTopic_" + appType + "_" + type, topic);
                editor.apply();
            }
        }
    }

    // ===== DASHBOARD TABS =====

    public static void disableDashTabApp(Context context, int appType) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores false rather than removing the key; because isDashTabAppEnabled also
                // defaults to false, a disabled tab and a never-enabled tab read the same.
                editor.putBoolean("dash_tab_app_" + appType, false);
                editor.apply();
            }
        }
    }

    public static void enableDashTabApp(Context context, int appType) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Uses the key shape "dash_tab_app_<appType>", the same one disableDashTabApp and
                // disableAllDashTabs write.
                editor.putBoolean("dash_tab_app_" + appType, true);
                editor.apply();
            }
        }
    }

    public static boolean isDashTabAppEnabled(Context context, int appType) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false for an app type that was never enabled and for a null context.
            return preferences.getBoolean("dash_tab_app_" + appType, false);
        }
        return false;
    }

    public static void disableAllDashTabs(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes app types 1, 2 and 3 in one edit, applied together; an app type outside
                // that range keeps whatever was stored for it.
                editor.putBoolean("dash_tab_app_1", false);
                editor.putBoolean("dash_tab_app_2", false);
                editor.putBoolean("dash_tab_app_3", false);
                editor.apply();
            }
        }
    }

    public static boolean isDashFirstStart(Context context, int appId) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Defaults to false, so a fresh install reads false for every app id until
            // setDashFirstStart stores a value for it.
            return preferences.getBoolean("dash_first_start_" + appId, false);
        }
        return false;
    }

    public static void setDashFirstStart(Context context, int appId, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given state under "dash_first_start_<appId>", shared by all users.
                editor.putBoolean("dash_first_start_" + appId, state);
                editor.apply();
            }
        }
    }

    // ===== NATIVE LANGUAGE =====

    public static int getNativeLanguageCodeOrDefault(Context context, boolean useSystem) {
        SharedPreferences preferences = getPreferences(context);
        // With useSystem true or no preferences file, the id from AppUtils.getSystemLanguageId is
        // returned. Otherwise only the current user's own key is read, with that system id as its
        // default; unlike getNativeLanguageCode this does not fall back to the default user's
        // stored language.
        if (preferences != null && !useSystem) {
            String currentUser = getCurrentUserDb(context);
            return preferences.getInt("pref_native_language_code_" + currentUser, AppUtils.getSystemLanguageId(context));
        }
        return AppUtils.getSystemLanguageId(context);
    }

    public static int getNativeLanguageCode(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Computed before the null check so it serves both as the final default and as the result
        // for a null context; note it comes from getAppliedLanguageId, not the getSystemLanguageId
        // used by getNativeLanguageCodeOrDefault.
        int systemLangId = AppUtils.getAppliedLanguageId(context);
        if (preferences != null) {
            String currentUser = getCurrentUserDb(context);
            // Lookup order for a signed-in user is their own key, then the default user's key,
            // then the applied language id; e.g. user "abc.db" with no own entry and 5 stored for
            // "languages_user_data.db" gets 5. For the default user the middle step would read the
            // same key again, so the applied id is used as the default directly.
            int defaultCode = currentUser.equalsIgnoreCase("languages_user_data.db")
                    ? systemLangId
                    : preferences.getInt("pref_native_language_code_languages_user_data.db", systemLangId);
            return preferences.getInt("pref_native_language_code_" + currentUser, defaultCode);
        }
        return systemLangId;
    }

    /** True while no interface language is stored (see getNativeLanguageCode): the device's language is shown. */
    public static boolean usesSystemLocale(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // A null context also counts as using the system locale; a value stored for either the
        // current user or the default user makes this false, matching the two keys
        // getNativeLanguageCode consults.
        return preferences == null || (!preferences.contains("pref_native_language_code_" + getCurrentUserDb(context))
                && !preferences.contains("pref_native_language_code_languages_user_data.db"));
    }

    public static void setNativeLanguage(Context context, Integer langId) {
        // The locale is applied through AppUtils.applyLocale before anything is stored, so it
        // changes even when the context yields no preferences file. If applyLocale returns
        // normally, a null langId then throws NullPointerException when unboxed for putInt.
        Log.d("dsfsfdsgerew", "setNativeLanguage: " + langId + " ");
        AppUtils.applyLocale(context, langId);

        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Written under the current user's key, so getNativeLanguageCode reads it back
                // only while the same user database is current; a later user switch falls back to
                // the default user's entry.
                editor.putInt("pref_native_language_code_" + getCurrentUserDb(context), langId);
                editor.apply();
            }
        }
    }

    public static void setNativeLanguageFromFirebase(Context context, Integer langId) {
        // Applies and stores the language through setNativeLanguage without calling UserDataSync,
        // unlike setNativeLanguageCodeWithSync, so a value received this way is not uploaded
        // again.
        Log.d("dsfsfdsgerew", "setPrefNativeLanguageCodeFromFireBase: " + langId + " ");
        setNativeLanguage(context, langId);
    }

    public static void setNativeLanguageCodeWithSync(Context context, Integer langId) {
        // Applies and stores the language locally first, then hands it to a new UserDataSync
        // instance for upload; the local value is already stored before the upload call starts.
        Log.d("dsfsfdsgerew", "setPrefNativeLanguageCode: " + langId + " ");
        setNativeLanguage(context, langId);
        new UserDataSync().uploadNativeLanguage(context, langId);
    }

    public static int getNativeLanguageGroupsForWords(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // -1 when nothing is stored or the context is null; the state is device-wide, not per
            // user.
            return preferences.getInt("pref_native_language_groups_created_for_words", -1);
        }
        return -1;
    }

    public static void setNativeLanguageGroupsForWords(Context context, int state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes the device-wide key that getNativeLanguageGroupsForWords reads; the state
                // replaces any earlier value.
                editor.putInt("pref_native_language_groups_created_for_words", state);
                editor.apply();
            }
        }
    }

    public static int getNativeLanguageGroupsForPhrases(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Same -1 default as the words variant, kept under its own phrases key.
            return preferences.getInt("pref_native_language_groups_created_for_phrases", -1);
        }
        return -1;
    }

    public static void setNativeLanguageGroupsForPhrases(Context context, int state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the phrases state read by getNativeLanguageGroupsForPhrases.
                editor.putInt("pref_native_language_groups_created_for_phrases", state);
                editor.apply();
            }
        }
    }

    public static int getCourseLanguageGroupsForWords(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Course-language counterpart of the native-language words flag; -1 when unset.
            return preferences.getInt("pref_course_language_groups_created_for_words", -1);
        }
        return -1;
    }

    public static void setCourseLanguageGroupsForWords(Context context, int state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Replaces the stored course-language words state with the given value.
                editor.putInt("pref_course_language_groups_created_for_words", state);
                editor.apply();
            }
        }
    }

    public static int getCourseLanguageGroupsForPhrases(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Course-language phrases state, -1 when unset or for a null context.
            return preferences.getInt("pref_course_language_groups_created_for_phrases", -1);
        }
        return -1;
    }

    public static void setCourseLanguageGroupsForPhrases(Context context, int state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Replaces the stored course-language phrases state with the given value.
                editor.putInt("pref_course_language_groups_created_for_phrases", state);
                editor.apply();
            }
        }
    }

    // ===== TUTORIAL =====

    public static void setTutorialScene(Context context, int sceneType, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Written to the main file, not the tutorial file, so clearTutorialState leaves
                // these shown flags in place.
                editor.putBoolean("tutorial_scene_" + sceneType, state);
                editor.apply();
            }
        }
    }

    // Scene 4 always counts as shown; scene 2 defaults to shown, the others to not shown.
    public static boolean isTutorialSceneShown(Context context, int sceneType) {
        if (sceneType == 4){
            return true;
        }
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // The default is passed to getBoolean, so a stored value for scene 2 overrides it,
            // e.g. setTutorialScene(context, 2, false) makes scene 2 read false; scene 4 ignores
            // any stored value because of the early return above.
            boolean result = sceneType == 2;
            return preferences.getBoolean("tutorial_scene_" + sceneType, result);
        } else {
            // Uses the same default as the stored-value path, so a null context reads scene 2 as
            // shown and every other scene except 4 as not shown.
            return sceneType == 2;
        }
    }

    public static void setTutorialValue(Context context, int sceneType, int value) {
        SharedPreferences preferences = getTutorialPrefs(context);
        if (preferences != null) {
            Log.d("frefergeg","Preferences - scene: " + sceneType + " gameID: " + value + " answer: ");
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Increments a counter rather than storing the argument: the parameter named value
                // is part of the key, so scene 3 with value 7 turns "tutorial_3_7" from 0 to 1 on
                // the first call and to 2 on the next.
                int temp = preferences.getInt("tutorial_" + sceneType + "_" + value, 0);
                editor.putInt("tutorial_" + sceneType + "_" + value, temp + 1);
                editor.apply();
            }
        }
    }

    public static int getTutorialValue(Context context, int sceneType, int value) {
        SharedPreferences preferences = getTutorialPrefs(context);
        if (preferences != null) {
            // Reads the counter built by setTutorialValue; a scene and value pair never counted
            // reads 0.
            return preferences.getInt("tutorial_" + sceneType + "_" + value, 0);
        }
        return 0;
    }

    public static void clearTutorialState(Context context) {
        SharedPreferences preferences = getTutorialPrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // clear() empties the whole tutorial file, so every tutorial counter reads 0
                // afterwards; keys in the main file are not affected.
                editor.clear();
                editor.apply();
            }
        }
    }

    // ===== COURSES / DATABASE =====

    public static void setCourseNotification(Context context, int appType, int courseId, boolean state) {
        SharedPreferences preferences = getCoursesPrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Keyed by app type and course id in the courses file, e.g. appType 1 and courseId
                // 12 give "course_notif_1_12"; the flag is not per user.
                editor.putBoolean("course_notif_" + appType + "_" + courseId, state);
                editor.apply();
            }
        }
    }

    public static boolean isCourseNotificationSet(Context context, int appType, int courseId) {
        SharedPreferences preferences = getCoursesPrefs(context);
        if (preferences != null) {
            // false for a course never set and for a null context.
            return preferences.getBoolean("course_notif_" + appType + "_" + courseId, false);
        }
        return false;
    }

    // ===== EXERCISE SETTINGS =====

    public static Preferences getExerciseSettings(Context context) {
        // The language id from AppUtils.getLanguageId is passed as the app id, which fills the
        // level position of the per-level codes, so the settings returned belong to that id.
        int currentApp = AppUtils.getLanguageId(context);
        return loadExerciseSettings(context, currentApp);
    }

    public static void setSetting(Context context, String settingType, Object value) {
        // Level 0 is used, which matters only for the per-level codes la, js, sm, tr, kb and sf;
        // all other codes are stored without a level part.
        setSettingForLevel(context, 0, settingType, value);
    }

    public static void setSettingForLevel(Context context, int levelId, String settingType, Object value) {
        SharedPreferences preferences = getSettingsPrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // The value's runtime type must match the code: "sr" must be a Float, "fs" a Long
                // and every other code an Integer, or the cast throws ClassCastException, and a
                // null value throws NullPointerException on unboxing. Codes are compared
                // case-insensitively but written as passed, so "SR" and "sr" land on different
                // keys.
                String currentUser = getCurrentUserDb(context);
                if (settingType.equalsIgnoreCase("sr")) {
                    editor.putFloat("setting_" + currentUser + "_" + settingType, (Float) value);
                } else if (settingType.equalsIgnoreCase("fs")) {
                    editor.putLong("setting_" + currentUser + "_" + settingType, (Long) value);
                } else {
                    if (settingType.equalsIgnoreCase("la") ||
                            settingType.equalsIgnoreCase("js") ||
                            settingType.equalsIgnoreCase("sm") ||
                            settingType.equalsIgnoreCase("tr") ||
                            settingType.equalsIgnoreCase("kb") ||
                            settingType.equalsIgnoreCase("sf")) {
                        // Per-level codes include the level, e.g. user "abc.db", level 3 and "kb"
                        // write "setting_abc.db_3_kb"; other integer codes such as "dp" write
                        // "setting_abc.db_dp" whatever level is passed.
                        editor.putInt("setting_" + currentUser + "_" + levelId + "_" + settingType, (Integer) value);
                    } else {
                        editor.putInt("setting_" + currentUser + "_" + settingType, (Integer) value);
                    }
                }
                // One apply() commits whichever branch ran above.
                editor.apply();
            }
        }
    }

    public static int getSetting(Context context, int levelId, String settingType) {
        SharedPreferences preferences = getSettingsPrefs(context);
        if (preferences != null) {
            String currentUser = getCurrentUserDb(context);
            // Uses the same code list as setSettingForLevel to choose the key shape, so a
            // per-level value comes back only with the level it was written under, and the level
            // is ignored for other codes. Because getInt is used, reading a code stored as float
            // or long, such as "sr" or "fs", throws ClassCastException.
            if (settingType.equalsIgnoreCase("la") ||
                    settingType.equalsIgnoreCase("js") ||
                    settingType.equalsIgnoreCase("sm") ||
                    settingType.equalsIgnoreCase("tr") ||
                    settingType.equalsIgnoreCase("kb") ||
                    settingType.equalsIgnoreCase("sf")) {
                return preferences.getInt("setting_" + currentUser + "_" + levelId + "_" + settingType, 0);
            } else {
                return preferences.getInt("setting_" + currentUser + "_" + settingType, 0);
            }
        }
        return 0;
    }

    // ===== DATABASE VERSIONING =====

    public static int getCoursesDatabaseVersion(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 1 when no version is stored or the context is null, so a fresh install reads version
            // 1.
            return preferences.getInt("pref_courses_database_version", 1);
        }
        return 1;
    }

    public static void setCoursesDatabaseVersionLatest(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes the fixed value 6 whatever was stored before, so a later
                // getCoursesDatabaseVersion returns 6.
                editor.putInt("pref_courses_database_version", 6);
                editor.apply();
            }
        }
    }

    public static void setPhrasesDatabaseVersion23(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes the fixed value 23, which getPhrasesDatabaseVersion reads back.
                editor.putInt("pref_phrases_database_version", 23);
                editor.apply();
            }
        }
    }

    public static int getPhrasesDatabaseVersion(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 1 when nothing has been stored or the context is null.
            return preferences.getInt("pref_phrases_database_version", 1);
        }
        return 1;
    }

    public static void setWordsDatabaseVersion24(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes the fixed value 24, which getWordsDatabaseVersion reads back.
                editor.putInt("pref_words_database_version", 24);
                editor.apply();
            }
        }
    }

    public static int getWordsDatabaseVersion(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 1 when nothing has been stored or the context is null.
            return preferences.getInt("pref_words_database_version", 1);
        }
        return 1;
    }

    public static void setWordsLevelsDatabaseV18(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores 18 in the words levels key; isWordsLevelsDatabaseV18 compares with 18
                // exactly.
                editor.putInt("pref_last_words_levels_database_version", 18);
                editor.apply();
            }
        }
    }

    public static boolean isWordsLevelsDatabaseV18(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // true only for exactly 18: an unset key reads 0, and any other stored number, larger
            // or smaller, gives false.
            return preferences.getInt("pref_last_words_levels_database_version", 0) == 18;
        }
        return false;
    }

    public static void setPhrasesLevelsDatabaseV17(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores 17 in the phrases levels key, checked by isPhrasesLevelsDatabaseV17.
                editor.putInt("pref_last_phrases_levels_database_version", 17);
                editor.apply();
            }
        }
    }

    public static boolean isPhrasesLevelsDatabaseV17(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // true only when exactly 17 is stored; unset reads 0 and gives false.
            return preferences.getInt("pref_last_phrases_levels_database_version", 0) == 17;
        }
        return false;
    }

    public static boolean isWordsDatabaseExists(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until setWordsDatabaseExists stores true.
            return preferences.getBoolean("pref_words_database_exists", false);
        }
        return false;
    }

    public static void setWordsDatabaseExists(Context context, boolean isExists) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given existence flag, which may also be false to mark the words
                // database as absent.
                editor.putBoolean("pref_words_database_exists", isExists);
                editor.apply();
            }
        }
    }

    public static boolean isPhrasesDatabaseExists(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until setPhrasesDatabaseExists stores true.
            return preferences.getBoolean("pref_phrases_database_exists", false);
        }
        return false;
    }

    public static void setPhrasesDatabaseExists(Context context, boolean isExists) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given existence flag for the phrases database.
                editor.putBoolean("pref_phrases_database_exists", isExists);
                editor.apply();
            }
        }
    }

    public static boolean isCoursesDatabaseExists(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until setCoursesDatabaseExists stores true.
            return preferences.getBoolean("pref_courses_database_exists", false);
        }
        return false;
    }

    public static void setCoursesDatabaseExists(Context context, boolean isExists) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given existence flag for the courses database.
                editor.putBoolean("pref_courses_database_exists", isExists);
                editor.apply();
            }
        }
    }

    public static boolean isShowPushAboutTrial(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when nothing is stored or the context is null.
            return preferences.getBoolean("pref_show_push_notification_about_trial", false);
        }
        return false;
    }

    public static void setShowPushAboutTrial(Context context, boolean isShow) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Replaces the stored flag with the given value.
                editor.putBoolean("pref_show_push_notification_about_trial", isShow);
                editor.apply();
            }
        }
    }

    public static int getShowSurveyCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Defaults to 0; setShowSurveyCount overwrites it with whatever count the caller
            // computed, since this class does not increment it.
            return preferences.getInt("pref_show_survey", 0);
        }
        return 0;
    }

    public static void setShowSurveyCount(Context context, int count) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the count as given, without any range check.
                editor.putInt("pref_show_survey", count);
                editor.apply();
            }
        }
    }

    public static boolean consumeShowNoSoundPerSession(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Returns the stored flag and clears it at once, so only the first call after
            // setShowNoSoundPerSession(true) sees true; on a fresh install the flag starts as
            // true, so the first call returns true and later calls false. With a null context it
            // returns true every time and stores nothing.
            boolean is_show = preferences.getBoolean("pref_show_no_sound_per_session", true);
            setShowNoSoundPerSession(context, false);
            return is_show;
        }
        return true;
    }

    public static void setShowNoSoundPerSession(Context context, boolean isShow) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Sets the flag that consumeShowNoSoundPerSession reads and then clears.
                editor.putBoolean("pref_show_no_sound_per_session", isShow);
                editor.apply();
            }
        }
    }

    public static boolean isFirstApplicationStartUp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Defaults to true, so an install that never called clearFirstApplicationStartUp reads
            // true; a null context also reads true.
            return preferences.getBoolean("pref_first_application_start_up", true);
        }
        return true;
    }

    public static void clearFirstApplicationStartUp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores false; apart from deleting the key through removeKey, no method here
                // makes isFirstApplicationStartUp read true again.
                editor.putBoolean("pref_first_application_start_up", false);
                editor.apply();
            }
        }
    }

    public static boolean isUserLevelsAvailable(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("pref_user_levels_availability", false);
        }
        return false;
    }

    public static void setUserLevelsAvailable(Context context, boolean is_available) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given availability flag, device-wide.
                editor.putBoolean("pref_user_levels_availability", is_available);
                editor.apply();
            }
        }
    }

    public static boolean isShowWhatsNewScreen(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when nothing is stored or the context is null.
            return preferences.getBoolean("pref_show_whats_new_screen", false);
        }
        return false;
    }

    public static void setShowWhatsNewScreen(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Replaces the stored flag with the given state.
                editor.putBoolean("pref_show_whats_new_screen", state);
                editor.apply();
            }
        }
    }

    public static int getReviewLastApp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getInt("review_last_app", 0);
        }
        return 0;
    }

    public static void setReviewLastApp(Context context, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the stored value with the given int.
                editor.putInt("review_last_app", value);
                editor.apply();
            }
        }
    }

    public static String getUserMail(Context context) {
        // Requires a non-null context: getPreferences returns null for one and this call
        // dereferences it directly, which throws NullPointerException. An unset mail reads as the
        // empty string.
        return getPreferences(context).getString("pref_user_mail", "");
    }

    public static void setUserMail(Context context, String userMail){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // putString with a null value removes the key, after which getUserMail returns the
                // empty string again.
                editor.putString("pref_user_mail", userMail);
                editor.apply();
            }
        }
    }

    public static String getUserNickName(Context context) {
        // Same non-null context requirement as getUserMail; the empty string when no nickname is
        // stored.
        return getPreferences(context).getString("pref_user_nick_name", "");
    }

    public static void setUserNickName(Context context, String nickName) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // A null nickname removes the key, so getUserNickName then returns the empty
                // string.
                editor.putString("pref_user_nick_name", nickName);
                editor.apply();
            }
        }
    }

    public static boolean isSaveSoundsInDevices(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("pref_save_sounds_in_devices", false);
        }
        return false;
    }

    public static void setSaveSoundsInDevices(Context context, boolean is_enable) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag, device-wide.
                editor.putBoolean("pref_save_sounds_in_devices", is_enable);
                editor.apply();
            }
        }
    }

    public static boolean isSaveImagesInDevices(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("pref_save_images_in_devices", false);
        }
        return false;
    }

    public static void setSaveImagesInDevices(Context context, boolean is_enable) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag, device-wide.
                editor.putBoolean("pref_save_images_in_devices", is_enable);
                editor.apply();
            }
        }
    }

    public static boolean isAlphabetSoundFull(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("pref_alphabet_sound_full", false);
        }
        return false;
    }

    public static void setAlphabetSoundFull(Context context, boolean is_enable) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag, device-wide.
                editor.putBoolean("pref_alphabet_sound_full", is_enable);
                editor.apply();
            }
        }
    }

    public static boolean isCheckDeviceRam(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until setCheckDeviceRam has run.
            return preferences.getBoolean("pref_check_device_ram", false);
        }
        return false;
    }

    /**
     * Takes no flag argument and stores true, so it can only switch the check on.
     */
    public static void setCheckDeviceRam(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean("pref_check_device_ram", true);
                editor.apply();
            }
        }
    }

    /**
     * The ads' consent that the consent screen stores as setting "dp" (1 personalised, 0 not):
     * status 0 while nothing is stored, else 1 for not personalised and 2 for personalised.
     */
    public static ConsentInfo getConsentInfo(Context context) {
        SharedPreferences preferences = getSettingsPrefs(context);
        // Status 0 comes from the key's absence, not its value, so a stored 0 still gives status
        // 1; the later getSetting reads the same "setting_<userDb>_dp" key because "dp" is not a
        // per-level code. A null context also gives status 0.
        if (preferences == null || !preferences.contains("setting_" + getCurrentUserDb(context) + "_dp")) {
            return new ConsentInfo(0);
        }
        // A stored 1 maps to status 2, a stored 0 to 1, and any other number, e.g. 3, also maps to
        // 1.
        return new ConsentInfo(getSetting(context, 0, "dp") == 1 ? 2 : 1);
    }

    /**
     * Immutable holder for the consent status; the meaning of 0, 1 and 2 is fixed by
     * getConsentInfo above.
     */
    public static class ConsentInfo {
        private final int status;

        public ConsentInfo(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public static boolean isConsentAvailable(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when nothing is stored or the context is null.
            return preferences.getBoolean("pref_consent_available", false);
        }
        return false;
    }

    public static int getLastPaidSku(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when no sku has been stored or the context is null.
            return preferences.getInt("last_paid_sku", 0);
        }
        return 0;
    }

    public static void setLastPaidSku(Context context, int sku) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the stored sku with the given int.
                editor.putInt("last_paid_sku", sku);
                editor.apply();
            }
        }
    }

    // ===== FLOWERS TRANSFER =====

    public static void setFlowersTransferCount(Context context, int count) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Device-wide count, replaced with the given value.
                editor.putInt("flowers_transfer_count", count);
                editor.apply();
            }
        }
    }

    public static int getFlowersTransferCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getInt("flowers_transfer_count", 0);
        }
        return 0;
    }

    public static void setFlowersTransferredCount(Context context, int count) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Kept under its own key, separate from the count set by setFlowersTransferCount.
                editor.putInt("flowers_transfer_count_transferred", count);
                editor.apply();
            }
        }
    }

    public static int getFlowersTransferredCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getInt("flowers_transfer_count_transferred", 0);
        }
        return 0;
    }

    // ===== SYNC / MIGRATION FLAGS =====

    public static void setLastDbVersion(Context context, int version) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the stored version with the given int.
                editor.putInt("last_db_version", version);
                editor.apply();
            }
        }
    }

    public static int getLastDbVersion(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getInt("last_db_version", 0);
        }
        return 0;
    }

    public static void markSynchronized(Context context, int userId, int tabId) {
        // Same as setSynchronizationStatus with true; the flag is kept per user id and tab id in
        // the sync file.
        PreferenceStore.setSynchronizationStatus(context, userId, tabId, true);
    }

    public static void setSynchronizationStatus(Context context, int userId, int tabId, boolean isSync) {
        SharedPreferences preferences = getFireBasePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // The key combines both ids, e.g. user 7 and tab 2 give
                // "synchronization_status_7_2".
                editor.putBoolean("synchronization_status_" + userId + "_" + tabId, isSync);
                editor.apply();
            }
        }
    }

    public static boolean isSynchronizationStatus(Context context, int userId, int tabId) {
        SharedPreferences preferences = getFireBasePrefs(context);
        if (preferences != null) {
            // false for pairs never marked, for a null context, and after clearFireBasePrefs has
            // emptied the file.
            return preferences.getBoolean("synchronization_status_" + userId + "_" + tabId, false);
        }
        return false;
    }

    public static void clearFireBasePrefs(Context context) {
        SharedPreferences preferences = getFireBasePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Removes every key in the sync file at once, so every user and tab pair reads as
                // not synchronized afterwards; the main settings file is untouched.
                editor.clear();
                editor.apply();
            }
        }
    }

    public static void setSurveyLastShowTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores whatever AppUtils.getServerTime returns at the moment of the call,
                // replacing any earlier time.
                editor.putLong("survey_last_show_time", AppUtils.getServerTime());
                editor.apply();
            }
        }
    }

    public static long getSurveyLastShowTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing has been stored or the context is null.
            return preferences.getLong("survey_last_show_time", 0L);
        }
        return 0;
    }

    public static void setOneSignalTimestamp(Context context, long timestamp) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stored under "one_signal_timeStamp" as a long; getOneSignalValue(context,
                // "timeStamp") would address this same entry and throw ClassCastException, because
                // it reads with getInt.
                editor.putLong("one_signal_timeStamp", timestamp);
                editor.apply();
            }
        }
    }

    public static long getOneSignalTimestamp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing has been stored or the context is null.
            return preferences.getLong("one_signal_timeStamp", 0L);
        }
        return 0;
    }

    public static int getOneSignalValue(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // The key is appended to "one_signal_", so getOneSignalValue(context, "discount")
            // reads the same entry as getOneSignalDiscount.
            return preferences.getInt("one_signal_" + key, 0);
        }
        return 0;
    }

    public static int getOneSignalDiscount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Equivalent to getOneSignalValue with "discount"; 0 when unset.
            return preferences.getInt("one_signal_discount", 0);
        }
        return 0;
    }

    public static void setOneSignalDiscount(Context context, int discount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes the "one_signal_discount" entry, which setOneSignalValue with "discount"
                // also writes.
                editor.putInt("one_signal_discount", discount);
                editor.apply();
            }
        }
    }

    public static void setOneSignalValue(Context context, String key, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Any string key is accepted and appended as given; a later setOneSignalValue with
                // the same key overwrites the value.
                editor.putInt("one_signal_" + key, value);
                editor.apply();
            }
        }
    }

    public static boolean wasPurchaseStateSent(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until markPurchaseStateSent runs.
            return preferences.getBoolean("was_send_purchase_state", false);
        } else {
            return false;
        }
    }

    public static void markPurchaseStateSent(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores true only; this class has no method that stores false for this key.
                editor.putBoolean("was_send_purchase_state", true);
                editor.apply();
            }
        }
    }

    public static boolean isUpFlagSet(Context context) {
        boolean result = false;
        if (context != null) {
            // Reads the separate "UserPreferences" file, opened directly rather than through
            // getPreferences; this class only reads that file, and "up" defaults to false.
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                result = modelPreferences.getBoolean("up", false);
            }
        }
        return result;
    }

    public static boolean isUluFlagSet(Context context) {
        boolean result = false;
        if (context != null) {
            // Same file as isUpFlagSet; "ulu" defaults to false, as does a null context.
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                result = modelPreferences.getBoolean("ulu", false);
            }
        }
        return result;
    }

    public static int getDaysUntilIet(Context context) {
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // "iet" is compared with System.currentTimeMillis, so it is read as milliseconds
                // since the epoch; an unset value of 0 counts as already passed.
                long iet = modelPreferences.getLong("iet", 0L);
                // A past or unset expiry gives 0 days.
                if (iet <= System.currentTimeMillis()) {
                    return 0;
                } else {
                    GregorianCalendar current = new GregorianCalendar();
                    GregorianCalendar expiry = new GregorianCalendar();
                    expiry.setTimeInMillis(iet);
                    // Whole hours left are divided by 24 and 1 is added, so any part of a day
                    // counts as a full day: 36 hours left gives 1 + 1 = 2, and 30 minutes left
                    // gives 0 + 1 = 1. If the expiry passes between the check above and this
                    // subtraction, the small negative difference truncates to 0 hours and 1 is
                    // returned.
                    long millisecondsLeft = expiry.getTimeInMillis() - current.getTimeInMillis();
                    int hoursLeft = (int) (millisecondsLeft / (3600L * 1000L));
                    int daysLeft = hoursLeft / 24;
                    return daysLeft + 1;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static boolean isAdvancedPurchased(Context context) {
        boolean result = false;
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // "advanced_purchased" defaults to false, also for a null context.
                result = modelPreferences.getBoolean("advanced_purchased", false);
            }
        }
        return result;
    }

    public static boolean isIntermediatePurchased(Context context) {
        boolean result = false;
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // "intermediate_purchased" defaults to false, also for a null context.
                result = modelPreferences.getBoolean("intermediate_purchased", false);
            }
        }
        return result;
    }

    public static int getUserDifficulty(Context context) {
        int result = 1;
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // 1 both when "uDiff" is unset and for a null context.
                result = modelPreferences.getInt("uDiff", 1);
            }
        }
        return result;
    }

    public static boolean hasUserLanguageCode(Context context) {
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // "+++" only marks a missing value: any stored string other than "+++", including
                // the empty string, returns true.
                String settingValue = modelPreferences.getString("uLangCode", "+++");
                return !settingValue.equals("+++");
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getUserLanguageCode(Context context) {
        String result = "en";
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // "en" both when unset and for a null context, so a caller that must know whether
                // a code was stored should check hasUserLanguageCode first.
                result = modelPreferences.getString("uLangCode", "en");
            }
        }
        return result;
    }

    public static boolean isApplyTagForChildren(Context context) {
        boolean result = false;
        if (context != null) {
            SharedPreferences modelPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            if (modelPreferences != null) {
                // false when unset or for a null context.
                result = modelPreferences.getBoolean("user_apply_tag_for_children", false);
            }
        }
        return result;
    }

    public static Set<String> getAllUserPurchases(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Returns null, not an empty set, when no purchases are stored; the set
            // SharedPreferences returns must not be modified, so callers copy it before changing
            // it. isNotPurchased handles the null case.
            return preferences.getStringSet("all_user_purchases", null);
        } else {
            return null;
        }
    }

    public static void addAllUserPurchase(Context context, String sku) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // The stored set is copied into a new HashSet because the returned set must not be
            // modified in place; adding an sku already present leaves the set unchanged, and it is
            // written back as before. With a null editor the copy is built but nothing is stored.
            Set<String> prevSrings = preferences.getStringSet("all_user_purchases", null);
            Set<String> strings = new HashSet<>();
            if (prevSrings != null) {
                strings.addAll(prevSrings);
            }
            strings.add(sku);
            if (editor != null) {
                editor.putStringSet("all_user_purchases", strings);
                editor.apply();
            }
        }
    }

    public static Set<String> getOldUserPurchases(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Reads the separate "all_user_purchases_old" key; null when nothing is stored or the
            // context is null.
            return preferences.getStringSet("all_user_purchases_old", null);
        }
        return null;
    }

    public static void addOldUserPurchase(Context context, String sku) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Same copy-then-add pattern as addAllUserPurchase, on the separate old-purchases key;
            // a duplicate sku leaves the set unchanged.
            Set<String> prevStrings = preferences.getStringSet("all_user_purchases_old", null);
            Set<String> strings = new HashSet<>();
            if (prevStrings != null) {
                strings.addAll(prevStrings);
            }
            strings.add(sku);
            if (editor != null) {
                editor.putStringSet("all_user_purchases_old", strings);
                editor.apply();
            }
        }
    }

    public static void setHotOfferTime(Context context, long time) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the offer time as a long, replacing any earlier one.
                editor.putLong("hot_offer", time);
                editor.apply();
            }
        }
        // A time of 0 additionally stores hot_offer_state false in a second, separate edit; any
        // other time leaves that state as it is. This step also runs when the preferences file is
        // null, and setHotOfferState then does nothing.
        if (time == 0) {
            setHotOfferState(context, false);
        }
    }

    public static void setLifetimeOffer(Context context, long time) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the lifetime offer time; unlike setHotOfferTime, 0 has no extra effect.
                editor.putLong("lifetime_offer", time);
                editor.apply();
            }
        }
    }

    public static void setTrialOffer(Context context, long time) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the trial offer time; unlike setHotOfferTime, 0 has no extra effect.
                editor.putLong("trial_offer", time);
                editor.apply();
            }
        }
    }

    public static long getHotOffer(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when no hot offer time has been stored or the context is null.
            return preferences.getLong("hot_offer", 0);
        }
        return 0;
    }

    public static long getLifetimeOffer(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getLong("lifetime_offer", 0);
        }
        return 0;
    }

    public static long getTrialOffer(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getLong("trial_offer", 0);
        }
        return 0;
    }

    public static void setTimeStamp(Context context, int appType, int level, long timeStamp) {
        // The key is built before the null check; getCurrentUserDb copes with a null context by
        // returning the default user name. Example: user "abc.db", app type 1 and level 4 give
        // "timeStamp_abc.db_1_4".
        String key = "timeStamp_" + getCurrentUserDb(context) + "_" + appType + "_" + level;
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putLong(key, timeStamp);
                editor.apply();
            }
        }
    }

    public static long getTimeStamp(Context context, int appType, int level) {
        // Builds the same key as setTimeStamp; 0 for a combination never stored.
        String key = "timeStamp_" + getCurrentUserDb(context) + "_" + appType + "_" + level;
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            return preferences.getLong(key, 0);
        }
        return 0;
    }

    public static void setCnlTimestamp(Context context, String type, long timeStamp) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Skipped for the default user, as with the temp counters; getCurrentUserDb is
                // called twice, once for the check and once to build the key.
                if (!getCurrentUserDb(context).equalsIgnoreCase("languages_user_data.db")) {
                    editor.putLong("cnl_timestamp_" + getCurrentUserDb(context) + "_" + type, timeStamp);
                    editor.apply();
                }
            }
        }
    }

    public static long getCnlTimestamp(Context context, String type) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // For the default user this reads a key setCnlTimestamp skips writing, so it returns
            // 0.
            return preferences.getLong("cnl_timestamp_" + getCurrentUserDb(context) + "_" + type, 0);
        }
        return 0;
    }

    public static void setCurrentUserDb(Context context, String user_db) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // ".db" is appended to the argument: "abc" is stored as "abc.db", while passing
                // "abc.db" stores "abc.db.db". Per-user keys in this class are rebuilt from this
                // value on each call, so after this apply() they address the new user at once, and
                // the previous user's values stay stored under their own keys.
                editor.putString("current_user_db", user_db + ".db");
                editor.apply();
            }
        }
    }

    public static String getCurrentUserDb(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // "languages_user_data.db" is the default user, returned when nothing is stored or the
            // context is null; several methods compare against this name to skip writes for that
            // user.
            return preferences.getString("current_user_db", "languages_user_data.db");
        }
        return "languages_user_data.db";
    }

    public static void setStartOfWeek(Context context, String startDay){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the caller's string as given, without checking its format.
                editor.putString("start_of_week", startDay);
                editor.apply();
            }
        }
    }

    public static void grantUserAccess(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // A per-user flag: granting access for one user database does not grant it for
                // another.
                editor.putBoolean("user_access_" + getCurrentUserDb(context), true);
                editor.apply();
            }
        }
    }

    public static boolean hasUserAccess(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false for a user database never granted and for a null context.
            return preferences.getBoolean("user_access_" + getCurrentUserDb(context), false);
        }
        return false;
    }

    public static void setUserAge(Context context, int age) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Device-wide value, replaced with the given age.
                editor.putInt("user_age", age);
                editor.apply();
            }
        }
    }

    public static int getUserAge(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when no age is stored or the context is null.
            return preferences.getInt("user_age", 0);
        }
        return 0;
    }

    public static void setUserSignInType(Context context, int type) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwrites the stored sign-in type with the given int.
                editor.putInt("pref_user_sign_in_type", type);
                editor.apply();
            }
        }
    }

    public static int getUserSignInType(Context context) {
        // Requires a non-null context, like getUserMail, since the file is dereferenced without a
        // check; 3 when no type is stored.
        return getPreferences(context).getInt("pref_user_sign_in_type", 3);
    }

    public static void setHotOfferDiscount(Context context, int discount) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the discount for the hot offer, separate from the deep-link discount and
                // the "one_signal_discount" entry.
                editor.putInt("hot_offer_discount", discount);
                editor.apply();
            }
        }
    }

    public static int getHotOfferDiscount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getInt("hot_offer_discount", 0);
        }
        return 0;
    }

    public static int getAppSessionCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 before the first increment and for a null context.
            return preferences.getInt("app_session_count", 0);
        }
        return 0;
    }

    public static void incrementAppSessionCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Reads through getAppSessionCount and writes that count plus one, e.g. 9 becomes
                // 10.
                int incCount = getAppSessionCount(context) + 1;
                editor.putInt("app_session_count", incCount);
                editor.apply();
            }
        }
    }

    public static void resetValGeneralSessionCount(Context context, String userDb) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Takes the user database name explicitly instead of using the current user, so
                // any user's count can be reset.
                editor.putInt("val_general_session_count_" + userDb, 0);
                editor.apply();
            }
        }
    }

    public static void incrementValGeneralSessionCount(Context context, String userDb) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Reads through getValGeneralSessionCount with the same userDb and writes one
                // more, e.g. 4 stored for "abc.db" becomes 5.
                int incCount = getValGeneralSessionCount(context, userDb) + 1;
                editor.putInt("val_general_session_count_" + userDb, incCount);
                editor.apply();
            }
        }
    }

    public static int getValGeneralSessionCount(Context context, String userDb) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 for a user database never counted and for a null context.
            return preferences.getInt("val_general_session_count_" + userDb, 0);
        }
        return 0;
    }

    public static void setReferralContext(Context context, String referUserId) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the referring user's id; getReferUserId returns "not_referred" until this
                // has been called.
                editor.putString("refer_user_id", referUserId);
                editor.apply();
            }
        }
    }

    public static String getReferUserId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // "not_referred" both when unset and for a null context.
            return preferences.getString("refer_user_id", "not_referred");
        }
        return "not_referred";
    }

    public static void setReferredTotalCount(Context context, int count) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // There is no separator between prefix and user name, so user "abc.db" gives
                // "referred_total_countabc.db"; the total is set as given, while addReferredCount
                // works on the separate "referred_count" key.
                editor.putInt("referred_total_count" + userDb, count);
                editor.apply();
            }
        }
    }

    public static int getReferredTotalCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            return preferences.getInt("referred_total_count" + userDb, 0);
        }
        return 0;
    }

    public static void addReferredCount(Context context, int count) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            int totalCount;
            // Adds count to the current user's stored value, e.g. 2 stored plus 3 gives 5; a
            // negative count lowers it without clamping.
            totalCount = preferences.getInt("referred_count" + userDb, 0);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("referred_count" + userDb, totalCount + count);
                editor.apply();
            }
        }
    }

    public static int getReferredCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // The user name is resolved before the null check, which is harmless because
        // getCurrentUserDb handles a null context itself.
        String userDb = getCurrentUserDb(context);
        if (preferences != null) {
            return preferences.getInt("referred_count" + userDb, 0);
        }
        return 0;
    }

    public static void resetReferredCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Zeroes only the current user's "referred_count" entry; the total count key keeps
                // its value.
                editor.putInt("referred_count" + userDb, 0);
                editor.apply();
            }
        }
    }

    public static void setShareAndEarnDialogCycle(Context context, int cycle) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Device-wide cycle value, replaced as given.
                editor.putInt("share_and_earn_dialog_cycle", cycle);
                editor.apply();
            }
        }
    }

    public static int getShareAndEarnDialogCycle(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getInt("share_and_earn_dialog_cycle", 0);
        } else {
            return 0;
        }
    }

    public static void setFirstRunAppTimeIfUnset(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Writes only while nothing, or 0, is stored, so the first recorded run time is kept
            // across later calls.
            long firstRunAppTime = preferences.getLong("first_run_app_time", 0L);
            if (firstRunAppTime == 0) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putLong("first_run_app_time", AppUtils.getServerTime());
                    editor.apply();
                }
            }
        }
    }

    public static long getFirstRunAppTime(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 before setFirstRunAppTimeIfUnset has stored a time, and for a null context.
            return preferences.getLong("first_run_app_time", 0L);
        } else {
            return 0;
        }
    }

    public static void setLastRunAppTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Overwritten on every call with the current server time, unlike the first run
                // time.
                editor.putLong("last_run_app_time", AppUtils.getServerTime());
                editor.apply();
            }
        }
    }

    public static long getLastRunAppTime(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when nothing is stored or the context is null.
            return preferences.getLong("last_run_app_time", 0L);
        }
        return 0;
    }

    public static void setFirstOpenAppTimestamp(Context context, long timestamp){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                long firstStartTimestamp = preferences.getLong("first_open_app_timestamp", 0L);
                // && binds tighter than ||: a positive timestamp is stored only when nothing is
                // stored yet, and -1 only over a positive value. Trace: stored 0, a call with 500
                // stores 500; a later 700 is ignored; -1 then replaces 500; after that the stored
                // -1 is neither 0 nor positive, so no further call changes it. A call with 0 is
                // always ignored.
                if (firstStartTimestamp == 0 && timestamp > 0 || firstStartTimestamp > 0 && timestamp == -1){
                    editor.putLong("first_open_app_timestamp", timestamp);
                    editor.apply();
                }
            }
        }
    }

    public static long getFirstOpenAppTimestamp(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when unset; after a call with -1 it returns -1.
            return preferences.getLong("first_open_app_timestamp", 0L);
        } else {
            return 0;
        }
    }

    public static void setFirebaseMessageActionUrl(Context context, String url) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the url string as given; clearFirebaseMessageActionUrl goes through here
                // with an empty string rather than removing the key.
                editor.putString("firebase_message_action_url", url);
                editor.apply();
            }
        }
    }

    public static String getFirebaseMessageActionUrl(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // No null check on the preferences file, so a null context throws NullPointerException;
        // the empty string comes back both when unset and after clearFirebaseMessageActionUrl.
        return preferences.getString("firebase_message_action_url", "");
    }

    public static void clearFirebaseMessageActionUrl(Context context) {
        // Stores the empty string instead of removing the key, so the getter returns the same
        // empty string either way.
        setFirebaseMessageActionUrl(context,"");
    }

    public static boolean isDeepLinkOnboardingCatched(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("deep_link_onboarding_catched", false);
        } else {
            return false;
        }
    }

    public static void setDeepLinkOnboardingCatched(Context context, boolean catched){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag, device-wide.
                editor.putBoolean("deep_link_onboarding_catched", catched);
                editor.apply();
            }
        }
    }

    public static void setDeepLinkParamOnboard(Context context, String paramName, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // The parameter name is appended without a separator, e.g. "level" writes
                // "deep_link_param_onboardlevel".
                editor.putInt("deep_link_param_onboard" + paramName, value);
                editor.apply();
            }
        }
    }

    public static int getDeepLinkParamOnboard(Context context, String paramName) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 1 when the parameter was never stored and for a null context.
            return preferences.getInt("deep_link_param_onboard" + paramName, 1);
        }
        return 1;
    }

    public static void setDeepLinkOffer(Context context, long timestamp, String offerSku, int offerDiscountInPercents){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // All three values are put in one edit and applied together, so readers see the
                // time, sku and discount of the same offer rather than a mix of two.
                editor.putLong("deep_link_offer_time", timestamp);
                editor.putString("deep_link_offer_sku", offerSku);
                editor.putInt("deep_link_offer_discount", offerDiscountInPercents);
                editor.apply();
            }
        }
    }

    public static long getDeepLinkOfferTime(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when no offer time is stored or the context is null.
            return preferences.getLong("deep_link_offer_time", 0);
        }
        return 0;
    }

    public static String getDeepLinkOfferSku(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // null when no offer sku is stored or the context is null.
            return preferences.getString("deep_link_offer_sku", null);
        }
        return null;
    }

    public static int getDeepLinkOfferDiscount(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 30 is returned when no discount was stored and for a null context.
            return preferences.getInt("deep_link_offer_discount", 30);
        }
        return 30;
    }

    public static void setRateAppState(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores true only; there is no argument to switch it off.
                editor.putBoolean("rate_app_state", true);
                editor.apply();
            }
        }
    }

    public static void setDialogPriorityState(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Replaces the stored priority state with the given value.
                editor.putBoolean("dialog_priority_state", state);
                editor.apply();
            }
        }
    }

    public static void setWpDialogHidden(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null){
                // Stores true under "dialog_hidden_wp_state"; like setRateAppState it takes no
                // flag.
                editor.putBoolean("dialog_hidden_wp_state", true);
                editor.apply();
            }
        }
    }

    public static boolean isDialogPriorityState(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("dialog_priority_state", false);
        } else {
            return false;
        }
    }

    public static boolean isHotOfferState(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Defaults to true when nothing is stored but to false when the context is null;
            // setHotOfferState and setHotOfferTime(context, 0) store explicit values.
            return preferences.getBoolean("hot_offer_state", true);
        } else {
            return false;
        }
    }

    public static void setAppAnimationsState(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null){
                // Stores the given animation state, device-wide.
                editor.putBoolean("app_animations_state", state);
                editor.apply();
            }
        }
    }

    public static boolean isAppAnimationsState(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Same split as isHotOfferState: true when unset, false for a null context.
            return preferences.getBoolean("app_animations_state", true);
        } else {
            return false;
        }
    }

    public static void setEndGameLevel(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null){
                // Stores the given end-game flag, device-wide.
                editor.putBoolean("end_game_level", state);
                editor.apply();
            }
        }
    }

    public static boolean isEndGameLevel(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("end_game_level", false);
        } else {
            return false;
        }
    }

    public static void setHotOfferState(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null){
                // Writes hot_offer_state, the flag isHotOfferState reads and setHotOfferTime
                // clears when given 0.
                editor.putBoolean("hot_offer_state", state);
                editor.apply();
            }
        }
    }

    public static void setTrialDialogShowedTimeIfUnset(Context context){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Records only the first showing: once a nonzero time is stored, later calls leave it
            // unchanged.
            long currentTime = preferences.getLong("pref_trial_dialog_showed_time", 0L);
            if (currentTime == 0L) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putLong("pref_trial_dialog_showed_time", AppUtils.getServerTime());
                    editor.apply();
                }
            }
        }
    }

    public static long getTrialDialogShowedTime(Context context){
        long trialDialogShowedTime = 0L;
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 before setTrialDialogShowedTimeIfUnset has stored a time, and for a null context.
            trialDialogShowedTime = preferences.getLong("pref_trial_dialog_showed_time", 0L);
        }
        return trialDialogShowedTime;
    }

    public static void setRemoteConfigJson(Context context, String language, String json){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Keeps one JSON string per language, e.g. "remote_config_json_en"; the string is
                // stored as given without parsing.
                editor.putString("remote_config_json_" + language, json);
                editor.apply();
            }
        }
    }

    public static String getRemoteConfigJson(Context context, String language){
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // null when no JSON was stored for that language or the context is null.
            return preferences.getString("remote_config_json_" + language, null);
        } else {
            return null;
        }
    }

    public static void setAvailableResource(Context context, String date, int availableResource) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // The date string is appended as given, so reads find a value only when the date
                // is formatted the same way as when it was written.
                editor.putInt("available_resource_" + date, availableResource);
                editor.apply();
            }
        }
    }

    public static int getAvailableResource(Context context, String date) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 for a date never stored and for a null context.
            return preferences.getInt("available_resource_" + date, 0);
        } else {
            return 0;
        }
    }

    public static boolean isNotPurchased(Context context, String sku) {
        // true when no purchase set is stored at all or the stored set lacks the sku; contains
        // compares the exact string, so case matters.
        Set<String> all = PreferenceStore.getAllUserPurchases(context);
        return all == null || !all.contains(sku);
    }

    public static int getKeyboardSetting(Context context) {
        String key = "kb";
        SharedPreferences preferences = getSettingsPrefs(context);
        if (preferences != null) {
            String userDb = getCurrentUserDb(context);
            // Reads "setting_<userDb>_kb" from the exercise settings file, the key without a level
            // part; 0 when unset.
            return preferences.getInt("setting_" + userDb + "_" + key, 0);
        }
        return 0;
    }

    public static void setTextFontDimension(Context context, int dimension) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given dimension as an int, device-wide.
                editor.putInt("text_font_dimension", dimension);
                editor.apply();
            }
        }
    }

    public static int getTextFontDimension(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 1 when unset and for a null context.
            return preferences.getInt("text_font_dimension", 1);
        }
        return 1;
    }

    public static void setScreenStateSaved(Context context, boolean state) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag under "screen_state".
                editor.putBoolean("screen_state", state);
                editor.apply();
            }
        }
    }

    public static boolean isScreenStateSaved(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("screen_state", false);
        }
        return false;
    }

    public static void clearProgressRewriteNeeded(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores false; needsProgressRewrite defaults to true, so the flag reads true on a
                // fresh install until this runs, and deleting the key with removeKey makes it read
                // true again.
                editor.putBoolean("need_to_rewrite_progress", false);
                editor.apply();
            }
        }
    }

    public static void clearProgressRewriteV2Needed(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Same pattern for the v2 key: stores false over a default of true.
                editor.putBoolean("need_to_rewrite_progress_v2", false);
                editor.apply();
            }
        }
    }

    public static boolean needsOldAppSync(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("need_to_synchronise_old_app", false);
        } else {
            return false;
        }
    }

    public static void setNeedsOldAppSync(Context context, boolean needSync) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag, device-wide.
                editor.putBoolean("need_to_synchronise_old_app", needSync);
                editor.apply();
            }
        }
    }

    public static boolean needsProgressRewrite(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // An unset key reads true, but a null context reads false.
            return preferences.getBoolean("need_to_rewrite_progress", true);
        } else {
            return false;
        }
    }

    public static boolean needsProgressRewriteV2(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Same defaults as needsProgressRewrite for the v2 key: true when unset, false for a
            // null context.
            return preferences.getBoolean("need_to_rewrite_progress_v2", true);
        } else {
            return false;
        }
    }

    public static boolean needsOldAppDataUpload(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false when unset or for a null context.
            return preferences.getBoolean("need_to_upload_old_app_data", false);
        }
        return false;
    }

    public static void setNeedsOldAppDataUpload(Context context, boolean needUpload) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the given flag, device-wide.
                editor.putBoolean("need_to_upload_old_app_data", needUpload);
                editor.apply();
            }
        }
    }

    public static boolean isUpgradeDialogShown(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until markUpgradeDialogShown has run.
            return preferences.getBoolean("val_dialog_upgrade_old_new_app", false);
        }
        return false;
    }

    public static void markUpgradeDialogShown(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores true only; this class has no method that stores false for this key.
                editor.putBoolean("val_dialog_upgrade_old_new_app", true);
                editor.apply();
            }
        }
    }

    public static boolean isOldProgressDialogShown(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // false until markOldProgressDialogShown has run.
            return preferences.getBoolean("old_progress_dialog", false);
        }
        return false;
    }

    public static void markOldProgressDialogShown(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores true only; this class has no method that stores false for this key.
                editor.putBoolean("old_progress_dialog", true);
                editor.apply();
            }
        }
    }

    public static void setBeginnerFlowersOldApp(Context context, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Device-wide value replaced as given; each of the three levels has its own key.
                editor.putInt("beginner_flowers_old_app", value);
                editor.apply();
            }
        }
    }

    public static void setIntermediateFlowersOldApp(Context context, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the intermediate value under its own key, device-wide.
                editor.putInt("intermediate_flowers_old_app", value);
                editor.apply();
            }
        }
    }

    public static void setAdvancedFlowersOldApp(Context context, int value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the advanced value under its own key, device-wide.
                editor.putInt("advanced_flowers_old_app", value);
                editor.apply();
            }
        }
    }

    // ===== APPEARANCE =====

    public static int getAppearanceState(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 1 when unset and for a null context.
            return preferences.getInt("appearance_state", 1);
        }
        return 1;
    }

    // ===== SETTINGS LOADING =====

    public static Preferences loadExerciseSettings(Context context, int appId){
        // A default-constructed Preferences is returned when the settings file is null; otherwise
        // each field read below comes from the current user's keys.
        Preferences preferences = new Preferences();
        SharedPreferences modelPreferences = getSettingsPrefs(context);
        if (modelPreferences != null) {
            String userPref = getCurrentUserDb(context);
            // Defaults passed to each get are: sound 1, sound rate 0.6, ch 0, la 1, tr 1 and 0 for
            // the other codes. "so", "sr", "ch", "fs" and "dp" are read without a level part, the
            // six per-level codes with appId in the level position, matching what
            // setSettingForLevel writes when levelId equals appId.
            int withSound = modelPreferences.getInt("setting_" + userPref + "_" + "so", 1);
            float soundRate = modelPreferences.getFloat("setting_" + userPref + "_" + "sr", 0.6f);
            // showHeader and order are fixed at 2 and 1 and are not read from storage.
            int showHeader = 2;
            int difficulty = modelPreferences.getInt("setting_" + userPref + "_" + "ch", 0);
            int order = 1;
            int language = modelPreferences.getInt("setting_" + userPref + "_" + appId + "_" + "la", 1);
            int javaScript = modelPreferences.getInt("setting_" + userPref + "_" + appId + "_" + "js", 0);
            int smoking = modelPreferences.getInt("setting_" + userPref + "_" + appId + "_" + "sm", 0);
            int transliteration = modelPreferences.getInt("setting_" + userPref + "_" + appId + "_" + "tr", 1);
            int keyboard = modelPreferences.getInt("setting_" + userPref + "_" + appId + "_" + "kb", 0);
            int styleFiltration = modelPreferences.getInt("setting_" + userPref + "_" + appId + "_" + "sf", 0);
            long fontSetting = -1;
            try {
                // getLong throws ClassCastException when the entry holds another type; the
                // exception is swallowed and fontSetting keeps -1, the same value an unset key
                // gives.
                fontSetting = modelPreferences.getLong("setting_" + userPref + "_" + "fs", -1L);
            } catch (Exception ex) {
            }
            // Reads the same "dp" entry that getConsentInfo inspects, with 0 when unset.
            int runMode = modelPreferences.getInt("setting_" + userPref + "_" + "dp", 0);
            // The arguments are positional and must follow the Preferences constructor's parameter
            // order; most are ints, so swapping two of them still compiles.
            preferences = new Preferences(withSound, soundRate, showHeader, difficulty, order,
                    language, javaScript, smoking, transliteration, keyboard, fontSetting, runMode, styleFiltration);
        }
        return preferences;
    }

    // ===== BATTERY STATS =====

    public static float getStatsBattery(Context context, int first, int second) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Keyed by two ints, e.g. first 1 and second 3 read "stats_battery_1_3"; 0.0 when
            // unset or for a null context.
            return preferences.getFloat("stats_battery_" + first + "_" + second, 0.0F);
        }
        return 0.0F;
    }

    public static void setStatsBattery(Context context, int first, int second, float value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Stores the float under the same two-int key that getStatsBattery reads.
                editor.putFloat("stats_battery_" + first + "_" + second, value);
                editor.apply();
            }
        }
    }

    // ===== AD COUNTER =====

    public static int getShowAdCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // 0 when unset or for a null context.
            return preferences.getInt("show_ad_count", 0);
        }
        return 0;
    }

    // Counts up to 5 and then starts again from 0.
    public static void incrementShowAdCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Trace: stored 4 becomes 5; stored 5 fails the check, so showAdCount keeps its
            // initial 0 and 0 is written. Any stored value above 5 also resets to 0.
            int showAdCount = 0;
            int currentCount = preferences.getInt("show_ad_count", 0);
            if (currentCount <= 4) {
                showAdCount = currentCount + 1;
            }
            if (editor != null) {
                editor.putInt("show_ad_count", showAdCount);
                editor.apply();
            }
        }
    }

    public static void resetShowAdCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Writes 0, the same value incrementShowAdCount wraps back to.
                editor.putInt("show_ad_count", 0);
                editor.apply();
            }
        }
    }

    // ===== MAIN SCREEN =====

    public static void setMainOpened(Context context, boolean opened) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Chains edit(), putBoolean and apply() without the null editor check used elsewhere;
            // the flag is device-wide.
            preferences.edit().putBoolean("main_opened", opened).apply();
        }
    }

    public static void removeKey(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // Removes the key from the main file only, after which its getter returns its default,
            // e.g. removing "need_to_rewrite_progress" makes needsProgressRewrite read true again;
            // keys in the other files are not reached.
            preferences.edit().remove(key).apply();
        }
    }
}
