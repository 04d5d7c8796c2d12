package app.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.TextEntry;
import app.course.model.LevelPosition;
import app.database.AlphabetDatabase;
import app.database.CoursesDatabase;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.UserDataDbHelper;
import app.database.WordsDbHelper;
import app.events.Option;
import app.events.OptionGroup;
import app.evretro.items.VocabularyItem;
import app.model2.GridItem;
import app.model3.Badge;
import app.model3.Marker;
import app.model3.Preferences;
import app.progress.CourseRepository;
import app.util2.DensityUtils;

/**
 * Helpers shared by the whole app: the chosen languages and locale, times and dates, views and
 * fragments, the network state, the store's products and prices, and look-ups in the course
 * databases. App types are 1 alphabet, 2 words and 3 phrases throughout.
 */
public class AppUtils {

    /**
     * Set by init to the application context when there is one, so the static field does not hold
     * an activity.
     */
    public static Context appContext;

    /** Language ids of the courses and the locale each stands for. */
    public static final int[] LANGUAGE_IDS = {3, 8, 9, 10, 11, 12, 13, 14, 15, 16, 20, 21, 24, 25, 28, 29, 30, 32, 34, 35, 37, 46, 47, 48, 49, 53, 55, 58, 59, 60, 65, 80};
    /**
     * Parallel to LANGUAGE_IDS: the tag at index i belongs to the id at index i, so both arrays
     * change together. For example, id 16 is "en-GB" and id 65 is "pt-BR". "iw" and "in" are the
     * old codes; getLanguageIdByLocale maps "he" and "id" onto them.
     */
    public static final String[] LANGUAGE_TAGS = {"ar", "bg", "ca", "zh-CN", "zh-TW", "hr", "cs", "da", "nl", "en-GB", "fi", "fr", "de", "el", "iw", "hi", "hu", "in", "it", "ja", "ko", "pl", "pt-PT", "ro", "ru", "es", "sv", "th", "tr", "uk", "pt-BR", "en-US"};
    /**
     * Used for a null context or locale, or a language with no tag.
     */
    public static final int DEFAULT_LANGUAGE_ID = 16;

    /**
     * All-courses subscriptions. A product's months are read from "<n>month" in its sku.
     */
    public static final List<String> SUBSCRIPTION_SKUS = Arrays.asList(
            "com.fel.all.subscription.1month", "com.fel.all.subscription.1month.trial",
            "com.fel.all.subscription.6month", "com.fel.all.subscription.6month.50off",
            "com.fel.all.subscription.12month", "com.fel.all.subscription.12month.notrial",
            "com.fel.all.subscription.12month.30off", "com.fel.all.subscription.12month.50off");
    /**
     * One-course subscriptions; isInList counts them together with COURSE_LIFETIME_SKU.
     */
    public static final List<String> COURSE_SUBSCRIPTION_SKUS = Arrays.asList(
            "com.fel.one.subscription.1month", "com.fel.one.subscription.6month",
            "com.fel.one.subscription.12month", "com.fel.one.subscription.12month.notrial");
    public static final List<String> LIFETIME_SKUS = Arrays.asList(
            "com.fel.premium.lifetime", "com.fel.premium.lifetime.30off", "com.fel.premium.lifetime.50off");
    public static final List<String> GAME_PACKAGE_SKUS = Arrays.asList(
            "com.fel.all.gamepackage", "com.fel.all.gamepackage1", "com.fel.all.gamepackage2",
            "com.fel.all.gamepackage3", "com.fel.all.gamepackage4");
    public static final String COURSE_LIFETIME_SKU = "com.fel.one.premium.lifetime";

    public static final String EMAIL_PATTERN = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";

    /**
     * Millis at the last init or resetSession.
     */
    public static long sessionStart;

    // ===== APP =====

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sessionStart = getServerTime();
    }

    /** A build for one course only has a package name ending in the course's language tag. */
    public static boolean isSeparateApp(Context context) {
        // Decided only by the last part of the package name.
        return context != null && getSeparateAppLanguageId(context.getPackageName()) != -1;
    }

    /**
     * The last part of the package name is read as a language tag, with '_' taken as '-'. A suffix
     * "fr" gives 21, and "zh_TW" gives 11. A bare language matches the first tag of that language:
     * "zh" gives 10 and "pt" gives 47. -1 when no tag matches.
     */
    private static int getSeparateAppLanguageId(String packageName) {
        if (packageName == null) return -1;
        String suffix = packageName.substring(packageName.lastIndexOf('.') + 1).replace('_', '-');
        for (int i = 0; i < LANGUAGE_TAGS.length; i++) {
            if (LANGUAGE_TAGS[i].equalsIgnoreCase(suffix) || LANGUAGE_TAGS[i].split("-")[0].equalsIgnoreCase(suffix))
                return LANGUAGE_IDS[i];
        }
        return -1;
    }

    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDevelopment(Context context) {
        return isDebugMode(context);
    }

    /** Instabug stays off in debug builds and on devices too small in memory for it. */
    public static boolean isInstabugDisabled(Context context) {
        return context == null || isLowMemory(context);
    }

    public static boolean isLowMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Either the system's current low-memory flag or a device declared as low-RAM counts.
        return info.lowMemory || manager.isLowRamDevice();
    }

    /** No data of the old app (its interface language code) is on the device. */
    public static boolean isFreshInstall(Context context) {
        return !PreferenceStore.hasUserLanguageCode(context);
    }

    /**
     * 0 on the first start of a fresh install, whose onboarding comes before any offer; 1 on the
     * first start over the old app's data; 2 once the first start is done.
     */
    public static int getStartupState(Context context) {
        if (!PreferenceStore.isFirstApplicationStartUp(context)) return 2;
        return isFreshInstall(context) ? 0 : 1;
    }

    // ===== LANGUAGES =====

    /** The course being learnt: the last one made active, or the separate app's own. */
    public static int getLanguageId(Context context) {
        // A null context gives 16 without any look-up.
        if (context == null) return DEFAULT_LANGUAGE_ID;
        return new CourseRepository(context).getLastCourseId();
    }

    public static int getCurrentCourseId(Context context) {
        return getLanguageId(context);
    }

    public static int getCurrentCourse(Context context) {
        return getLanguageId(context);
    }

    /** The language the app speaks to the user in (the native language). */
    public static int getUiLanguageId(Context context) {
        return PreferenceStore.getNativeLanguageCode(context);
    }

    public static int getInterfaceLanguageId(Context context) {
        return getUiLanguageId(context);
    }

    public static int getAppLocale(Context context) {
        return getUiLanguageId(context);
    }

    /** The separate app's course language, else the device's language. */
    public static int getAppliedLanguageId(Context context) {
        // A separate app always uses its course's language, whatever the device's language is.
        int id = context != null ? getSeparateAppLanguageId(context.getPackageName()) : -1;
        return id != -1 ? id : getSystemLanguageId(context);
    }

    public static int getSystemLanguageId(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return getLanguageIdByLocale(locale);
    }

    /** The languages chosen for the words (2) or phrases (3) lists, as a comma list, to tell a change. */
    public static String getSystemLanguageId(Context context, int appType) {
        // Type 2 reads the words preferences; every other type reads the phrases ones.
        int state = appType == 2 ? PreferenceStore.getNativeLanguageGroupsForWords(context) : PreferenceStore.getNativeLanguageGroupsForPhrases(context);
        int course = appType == 2 ? PreferenceStore.getCourseLanguageGroupsForWords(context) : PreferenceStore.getCourseLanguageGroupsForPhrases(context);
        // For example, ui 16, course 24 and groups 3 and 5 give "16,24,3,5". A change in any part
        // changes the string.
        return getUiLanguageId(context) + "," + getLanguageId(context) + "," + state + "," + course;
    }

    private static int getLanguageIdByLocale(Locale locale) {
        if (locale == null) return DEFAULT_LANGUAGE_ID;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // The tables hold the old codes "iw" and "in", so a locale reporting "he" or "id" is
        // mapped onto them.
        if (language.equals("he")) language = "iw";
        if (language.equals("id")) language = "in";
        int best = -1;
        for (int i = 0; i < LANGUAGE_TAGS.length; i++) {
            String[] parts = LANGUAGE_TAGS[i].split("-");
            // An exact language and country match returns at once; otherwise the first tag of the
            // language is used. pt_BR gives 65, pt alone or pt_AO gives 47, en_US gives 80, and
            // en_AU gives 16.
            if (!parts[0].equals(language)) continue;
            if (parts.length > 1 && parts[1].equalsIgnoreCase(country)) return LANGUAGE_IDS[i];
            if (best == -1) best = LANGUAGE_IDS[i];
        }
        return best != -1 ? best : DEFAULT_LANGUAGE_ID;
    }

    public static int getLanguageIdByCode(Context context, String code) {
        if (code == null || code.isEmpty()) return getSystemLanguageId(context);
        // Accepts "pt_BR" and "pt-BR" alike; only the first two parts are used. A null or empty
        // code falls back to the device's language.
        String[] parts = code.replace('_', '-').split("-");
        return getLanguageIdByLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
    }

    public static Locale getLocale(Context context, int languageId) {
        for (int i = 0; i < LANGUAGE_IDS.length; i++) {
            if (LANGUAGE_IDS[i] == languageId) {
                String[] parts = LANGUAGE_TAGS[i].split("-");
                return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            }
        }
        // An id missing from the table gives the device's locale, or the default locale when there
        // is no context.
        return context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
    }

    /** Traditional Chinese is shown with Taiwan's resources; other locales stay as they are. */
    public static Locale adjustLocale(Locale locale) {
        if (locale == null) return Locale.getDefault();
        // Chinese for Hong Kong and Macau uses the zh-TW resources.
        if (locale.getLanguage().equals("zh") && (locale.getCountry().equals("HK") || locale.getCountry().equals("MO")))
            return new Locale("zh", "TW");
        return locale;
    }

    /** Puts the language's locale on the context's resources and returns the new configuration. */
    public static Configuration applyLocale(Context context, Integer languageId) {
        Locale locale = adjustLocale(getLocale(context, languageId != null ? languageId : getSystemLanguageId(context)));
        // The default locale is set too, so formats and isRightToLeft follow the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // When the passed context is not the application context, the application's resources are
        // updated as well, so strings read through either one match.
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            Resources appResources = context.getApplicationContext().getResources();
            appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
        }
        return configuration;
    }

    public static boolean isRightToLeft() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlChar(char c) {
        // Only the strong right-to-left classes count; digits and neutral signs do not.
        byte direction = Character.getDirectionality(c);
        return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /** The course is taught in the user's own language. */
    public static boolean isSameLanguage(Context context) {
        return getLanguageId(context) == getUiLanguageId(context);
    }

    /** Course and native language are variants of one language (British and American English...). */
    public static boolean isSimilarLanguage(Context context) {
        Locale learn = getLocale(context, getLanguageId(context));
        Locale ui = getLocale(context, getUiLanguageId(context));
        // Only language codes are compared: 16 and 80 are similar, as are 47 and 65, and 10 and
        // 11.
        return learn.getLanguage().equals(ui.getLanguage());
    }

    /** Languages written without spaces between words: Chinese, Japanese and Thai. */
    public static boolean hasNoPhraseSpaces(Context context, int languageId) {
        return languageId == 10 || languageId == 11 || languageId == 35 || languageId == 58;
    }

    /** The course's script needs its own sentence rules (no spaces or right to left). */
    public static boolean isSpecialLanguage(Context context) {
        int id = getLanguageId(context);
        // 3 and 28 ("ar" and "iw" in the tables) are written right to left.
        return hasNoPhraseSpaces(context, id) || id == 3 || id == 28;
    }

    /** Japanese and Korean courses (Katakana/Hangul lessons). */
    public static boolean isKatsomeoLang(Context context) {
        int id = getLanguageId(context);
        return id == 35 || id == 37;
    }

    /** The course has no alphabet lessons, so the dashboard skips its first tab. */
    public static boolean isNotLearningLanguage(Context context) {
        return !hasLanguageDescriptor(context, 1, getLanguageId(context));
    }

    public static String lowerCaseUnless(String text, int languageId) {
        if (text == null) return null;
        // Language 24 ("de" in the tables) keeps its case. Other text is lowered in the language's
        // locale, and an unknown id lowers in the default locale.
        return languageId == 24 ? text : text.toLowerCase(getLocale(null, languageId));
    }

    public static void saveLanguage(Context context, int appType) {
        PreferenceStore.setLastApp(context, appType);
    }

    public static int getSavedPosition(Context context) {
        return PreferenceStore.getLastApp(context);
    }

    public static void resetLanguage(Context context, int languageId) {
        // The course is removed first, then its level states and dashboard notifications. Only
        // these two tables of the user database are cleared here.
        new CourseRepository(context).removeCourse(languageId);
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        if (userDb != null) {
            userDb.delete("LevelsState", "LanguageID=?", new String[]{String.valueOf(languageId)});
            userDb.delete("Notifications", "language=?", new String[]{String.valueOf(languageId)});
        }
    }

    public static String getLanguageTitle(Context context, int languageId) {
        return getLanguageTitleTo(context, languageId, getUiLanguageId(context));
    }

    /** The language's name in English, as reports and analytics want it. */
    public static String getLanguageTitle2(Context context, int languageId) {
        // Always in English, whatever the user's language.
        return getLocale(context, languageId).getDisplayName(Locale.ENGLISH);
    }

    public static String getLanguageName(Context context, int languageId) {
        return getLanguageTitle2(context, languageId);
    }

    public static String getLanguageTitleOrUndefined(Context context, int languageId) {
        for (int id : LANGUAGE_IDS) {
            if (id == languageId) return getLanguageTitle(context, languageId);
        }
        // Ids outside LANGUAGE_IDS give the literal "undefined" rather than a name.
        return "undefined";
    }

    /** The name of language languageId written in language toLanguageId. */
    public static String getLanguageTitleTo(Context context, int languageId, int toLanguageId) {
        String title = queryString(CoursesDatabase.getInstance(context), "Select LanguageTitle from LanguageTranslations where LanguageIDFrom = " + languageId + " and LanguageIDTo = " + toLanguageId);
        // Without a translation row, the locale's display name in the target language is used.
        return title != null ? title : getLocale(context, languageId).getDisplayName(getLocale(context, toLanguageId));
    }

    public static String joinLanguageNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        // Joined with ", " in the order the repository gives.
        for (Integer id : new CourseRepository(context).getCourseIds()) names.add(getLanguageTitle2(context, id));
        return TextUtils.join(", ", names);
    }

    /** Course languages offered for learning (app type 4 descriptors list them). */
    public static ArrayList<Integer> getLanguageIds(Context context) {
        // Ordered by ParamID1. An empty result, such as a missing or unreadable database, gives
        // every id of LANGUAGE_IDS in table order.
        ArrayList<Integer> ids = queryInts(CoursesDatabase.getInstance(context), "Select LanguageID from LanguageDescriptors where AppID = 4 and DescriptorID = 1 order by ParamID1");
        if (ids.isEmpty()) for (int id : LANGUAGE_IDS) ids.add(id);
        return ids;
    }

    public static ArrayList<Integer> getLanguages(Context context) {
        return getLanguageIds(context);
    }

    /** The languages that can be learnt from the given native language (all but itself). */
    public static ArrayList<Integer> getLanguageList(Context context, Integer nativeLanguageId) {
        ArrayList<Integer> ids = getLanguageIds(context);
        // nativeLanguageId is an Integer, so remove(Object) drops that value; an int would remove
        // by index instead. A null id removes nothing.
        ids.remove(nativeLanguageId);
        return ids;
    }

    /** Courses the user has not added yet, each with its title. */
    public static ArrayList<Option> getUnownedLanguages(Context context) {
        ArrayList<Integer> ids = getLanguageList(context, getUiLanguageId(context));
        // Courses already owned are dropped, leaving only those that can be added.
        ids.removeAll(new CourseRepository(context).getCourseIds());
        return toOptions(context, ids);
    }

    /** The user's courses, each with its title. */
    /** The user's courses, most recent first: the active course (stored last) heads the list. */
    public static ArrayList<Option> getCourses(Context context) {
        ArrayList<Integer> ids = new CourseRepository(context).getCourseIds();
        Collections.reverse(ids);
        return toOptions(context, ids);
    }

    private static ArrayList<Option> toOptions(Context context, List<Integer> ids) {
        ArrayList<Option> options = new ArrayList<>();
        // Titles are in the user's language.
        for (Integer id : ids) options.add(new Option(id, getLanguageTitle(context, id)));
        return options;
    }

    // ===== LANGUAGE DESCRIPTORS (Courses.db) =====

    /** The course language has content of app type appId (1 alphabet, 2 words, 3 phrases). */
    public static boolean hasLanguageDescriptor(Context context, int appId, Integer languageId) {
        // A null language has no content of any type.
        if (languageId == null) return false;
        Integer count = queryInt(CoursesDatabase.getInstance(context), "Select Count(*) from LanguageDescriptors where AppID = " + appId + " and LanguageID = " + languageId);
        return count != null && count > 0;
    }

    public static boolean isLanguageAvailable(Context context, Integer languageId) {
        return hasLanguageDescriptor(context, 1, languageId);
    }

    /** The app types (1 alphabet, 2 words, 3 phrases) the language has content of. */
    public static ArrayList<Integer> getAvailableTypes(Context context, int languageId) {
        ArrayList<Integer> types = new ArrayList<>();
        // One query per type, so the types come in the order 1, 2, 3.
        for (int appType = 1; appType <= 3; appType++) if (hasLanguageDescriptor(context, appType, languageId)) types.add(appType);
        return types;
    }

    public static boolean isAlphabetAvailable(Context context, int languageId) {
        return hasLanguageDescriptor(context, 1, languageId);
    }

    public static boolean isCategoryAvailable(Context context, int appId, Integer languageId) {
        return hasLanguageDescriptor(context, appId, languageId);
    }

    public static boolean isCourseAvailable(Context context, int appId, int languageId) {
        return hasLanguageDescriptor(context, appId, languageId);
    }

    private static boolean hasCourseDescriptor(Context context, int descriptorId) {
        // Always for the current course. Descriptor rows of app 4 hold the course's features.
        Integer count = queryInt(CoursesDatabase.getInstance(context), "Select Count(*) from LanguageDescriptors where AppID = 4 and DescriptorID = " + descriptorId + " and LanguageID = " + getLanguageId(context));
        return count != null && count > 0;
    }

    /** Descriptor 1: the course uses articles. */
    public static boolean hasAppDescriptor(Context context) {
        return hasCourseDescriptor(context, 1);
    }

    /** Descriptor 3: the course shows a transliteration. */
    public static boolean hasPhraseDescriptor(Context context) {
        return hasCourseDescriptor(context, 3);
    }

    /** Descriptor 4: the course can be spoken back (speech input). */
    public static boolean hasDescriptor4(Context context) {
        return hasCourseDescriptor(context, 4);
    }

    /** Descriptor 5: the course marks stresses. */
    public static boolean hasDescriptor5(Context context) {
        return hasCourseDescriptor(context, 5);
    }

    /** The last level of app type appId that the language has. */
    public static int getDescriptorParam(Context context, int appId, int languageId) {
        Integer value = queryInt(CoursesDatabase.getInstance(context), "Select ParamID1 from LanguageDescriptors where AppID = " + appId + " and LanguageID = " + languageId);
        // 0 when there is no row.
        return value != null ? value : 0;
    }

    public static int getParamId(Context context, int appId, int languageId) {
        Integer value = queryInt(CoursesDatabase.getInstance(context), "Select ParamID2 from LanguageDescriptors where AppID = " + appId + " and LanguageID = " + languageId);
        // ParamID2 falls back to ParamID1, then to 0.
        return value != null ? value : getDescriptorParam(context, appId, languageId);
    }

    /** Adds the course's new levels to the user's level states, as populateCategories writes them. */
    public static void updateLanguageDescriptors(Context context) {
        int languageId = getLanguageId(context);
        // Only words (2) and phrases (3); alphabet levels are not added here.
        for (int appId = 2; appId <= 3; appId++) {
            OptionGroup group = getLevelGroup(context, appId, languageId);
            if (group == null || group.getChoices() == null) continue;
            for (OptionGroup.Choice choice : group.getChoices()) {
                LearningDatabase userDb = UserDataDbHelper.getInstance(context);
                Integer known = queryInt(userDb, "Select Count(*) from LevelsState where LanguageID = " + languageId + " and AppID = " + appId + " and LevelID = " + choice.getRank());
                if (userDb != null && (known == null || known == 0)) {
                    ContentValues values = new ContentValues();
                    values.put("LanguageID", languageId);
                    values.put("AppID", appId);
                    values.put("GroupID", group.getLimit());
                    values.put("LevelID", choice.getRank());
                    // The default level (1 for words, 111 for phrases) starts at 5, to be fetched;
                    // the rest start at 4, locked.
                    values.put("State", choice.getRank() == getDefaultLevel(context, appId) ? 5 : 4);
                    userDb.insert("LevelsState", null, values);
                }
            }
        }
        // Set even when nothing was added.
        PreferenceStore.setUserLevelsAvailable(context, true);
    }

    public static void syncLanguageDescriptors(Context context) {
        updateLanguageDescriptors(context);
    }

    // ===== LEVELS AND CATEGORIES =====

    public static LearningDatabase getDatabaseForType(Context context, int appType) {
        // Any type other than 1 and 3 reads the words database.
        if (appType == 1) return AlphabetDatabase.getInstance(context);
        if (appType == 3) return PhrasesDatabase.getInstance(context);
        return WordsDbHelper.getInstance(context);
    }

    /** The course's levels of one app type, grouped as the Category table groups them. */
    public static OptionGroup getLevelGroup(Context context, int appType, int languageId) {
        LearningDatabase db = getDatabaseForType(context, appType);
        // Only the lowest GroupID of the language is taken; levels of other groups are not in the
        // result.
        Integer groupId = queryInt(db, "Select GroupID from Category where LanguageID = " + languageId + " order by GroupID");
        // null when the course has no levels of this type.
        if (groupId == null) return null;
        OptionGroup group = new OptionGroup(groupId, getLevelGroupName(context, appType, getUiLanguageId(context)));
        for (Integer levelId : queryInts(db, "Select LevelID from Category where GroupID = " + groupId + " and LanguageID = " + languageId + " order by LevelID")) {
            group.addChoice(group.new Choice(levelId, getLevelTranslation(context, appType, getUiLanguageId(context), levelId)));
        }
        return group;
    }

    /** 1 for a game that plays one word a round, 2 for one that takes the whole list at once (the words list, matching and completing). */
    public static int getLevelGroup(int appType, int gameId) {
        // The whole-list games are 201 and 301 (the lists), plus 209, 304 and 306.
        return gameId == 201 || gameId == 301 || gameId == 209 || gameId == 304 || gameId == 306 ? 2 : 1;
    }

    public static OptionGroup loadDefaultCategory(Context context, int appType, int languageId) {
        return getLevelGroup(context, appType, languageId);
    }

    private static int getDefaultLevelId(int appType) {
        // The level a fresh course starts with: 111 for phrases, 1 for every other type.
        return appType == 3 ? 111 : 1;
    }

    public static int getDefaultLevel(Context context, Integer appType) {
        // A null type counts as words.
        return getDefaultLevelId(appType != null ? appType : 2);
    }

    public static String getLevelGroupName(Context context, int appType, int uiLanguageId) {
        return getCategoryName(context, appType, uiLanguageId);
    }

    public static String getLevelTranslation(Context context, int appType, int uiLanguageId, int levelId) {
        String name = queryString(getDatabaseForType(context, appType), "Select LanguageTranslation from LevelTranslations where LevelID = " + levelId + " and LanguageID = " + uiLanguageId);
        // Without a translation, the level id itself is shown.
        return name != null ? name : String.valueOf(levelId);
    }

    public static int getLevelIdForPresentation(Context context, int appType, int presentationId) {
        Integer level = queryInt(getDatabaseForType(context, appType), "Select LevelID from Groups where GroupID in (Select GroupID from GroupRelations where PresentationID = " + presentationId + ")");
        return level != null ? level : getDefaultLevelId(appType);
    }

    public static String getCategoryName(Context context, int appType, int uiLanguageId) {
        String name = queryString(CoursesDatabase.getInstance(context), "Select LanguageTranslation from AppTranslations where AppID = " + appType + " and LanguageID = " + uiLanguageId);
        if (name != null) return name;
        // Any type other than 3 gets the words tab name.
        return context.getString(appType == 3 ? R.string.app_phrases_tab_name : R.string.app_words_tab_name);
    }

    /** The number of levels of the type that the course has, as "n". */
    public static String getCategoryLabel(Context context, int appType) {
        Integer count = queryInt(getDatabaseForType(context, appType), "Select Count(*) from Category where LanguageID = " + getLanguageId(context));
        // Always a number as text; 0 when the database gives none.
        return String.valueOf(count != null ? count : 0);
    }

    /**
     * New content: levels of the kind (1 alphabet, 2 words, 3 phrases) that the course has and the
     * user's level states don't hold yet; updateLanguageDescriptors copies them in.
     */
    public static int getLevelsRemaining(Context context, int appType) {
        int languageId = getLanguageId(context);
        int count = 0;
        // A level counts when the user database has no row for it, whatever that row's state would
        // be.
        for (Integer levelId : queryInts(getDatabaseForType(context, appType), "Select LevelID from Category where LanguageID = " + languageId)) {
            Integer known = queryInt(UserDataDbHelper.getInstance(context), "Select Count(*) from LevelsState where LanguageID = " + languageId + " and AppID = " + appType + " and LevelID = " + levelId);
            if (known == null || known == 0) count++;
        }
        return count;
    }

    /** Subtopics of a topic: [0] in unlocked levels, [1] in levels still locked. */
    public static int[] countSubtopicsByLevel(Context context, int appType, int topicId) {
        int languageId = getLanguageId(context);
        LearningDatabase db = getDatabaseForType(context, appType);
        ArrayList<Integer> open = queryInts(UserDataDbHelper.getInstance(context), "Select LevelID from LevelsState where LanguageID = " + languageId + " and AppID = " + appType + " and State = 2");
        // "-1" matches no level, so with no open levels the first count is 0.
        String levels = open.isEmpty() ? "-1" : TextUtils.join(",", open);
        Integer inOpen = queryInt(db, "Select Count(Distinct SubtopicID) from Groups where TopicID = " + topicId + " and LevelID in (" + levels + ")");
        Integer all = queryInt(db, "Select Count(Distinct SubtopicID) from Groups where TopicID = " + topicId);
        int a = inOpen != null ? inOpen : 0;
        // [1] never goes below 0. For example, 12 subtopics with 5 in open levels give [5, 7].
        return new int[]{a, Math.max(0, (all != null ? all : 0) - a)};
    }

    public static int getTopicIdForItem(Context context, int appType, int itemId) {
        Integer topic = queryInt(getDatabaseForType(context, appType), "Select TopicID from Groups where GroupID in (Select GroupID from GroupRelations where PresentationID = " + itemId + ")");
        // Without a group, the item's id stands for the topic.
        return topic != null ? topic : itemId;
    }

    /** [topic name, subtopic name] in the user's language, for analytics. */
    public static String[] getTopicTranslations(Context context, int appType, int topicId, int subtopicId) {
        LearningDatabase db = getDatabaseForType(context, appType);
        int ui = getUiLanguageId(context);
        return new String[]{
                queryString(db, "Select LanguageTranslation from TopicTranslations where TopicID = " + topicId + " and LanguageID = " + ui),
                queryString(db, "Select LanguageTranslation from SubtopicTranslations where SubtopicID = " + subtopicId + " and LanguageID = " + ui)};
    }

    public static String getItemName(Context context, int appType, int position) {
        // The game id is appType*100 + position, so phrases (3) at position 4 give 304.
        String name = queryString(getDatabaseForType(context, appType), "Select LanguageTranslation from GameTranslations where GameID = " + (appType * 100 + position) + " and LanguageID = " + getUiLanguageId(context));
        return name != null ? name : getGameTitle(context, appType, appType * 100 + position);
    }

    public static String getGameTitle(Context context, int appType, int gameId) {
        String title = queryString(getDatabaseForType(context, appType), "Select LanguageTranslation from GameTranslations where GameID = " + gameId + " and LanguageID = " + getUiLanguageId(context));
        // Empty, never null, so callers can test isEmpty.
        return title != null ? title : "";
    }

    /** An alphabet game's title, or the title of a media item (a letter or rule) when no game has the id. */
    public static String getGameOrMediaTitle(Context context, int appType, int id) {
        String title = getGameTitle(context, appType, id);
        if (!title.isEmpty()) return title;
        String media = getMediaTranslation(context, "Info", id);
        return media != null ? media : "";
    }

    /** The open levels of the type as a comma list for "LevelID in (...)" (callers: lesson, dashboard, review). */
    public static String getDisplayText(Context context, int appType) {
        return new app.progress.LevelStateStore(context).getCompletedLevelIds(appType);
    }

    public static String getTransliterationLabel(Context context) {
        // A transliteration course (descriptor 3) gets the transliteration label; others get
        // transcription.
        return context.getString(hasPhraseDescriptor(context) ? R.string.report_wp_transliteration_text : R.string.report_wp_transcription_text);
    }

    /**
     * Writes each level of the type into the user's level states once: the default level to be
     * fetched (5), the others locked (4), as none of their files are on disk yet.
     */
    public static void populateCategories(Context context, int appType) {
        int languageId = getLanguageId(context);
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        // Without a user database nothing is written.
        if (userDb == null) return;
        // Each row is checked against the user table before inserting, so a level listed twice is
        // inserted once and a second call adds only new levels.
        Cursor cursor = getDatabaseForType(context, appType).query("Select GroupID, LevelID from Category where LanguageID = " + languageId);
        if (cursor == null) return;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Integer known = queryInt(userDb, "Select Count(*) from LevelsState where LanguageID = " + languageId + " and AppID = " + appType + " and LevelID = " + cursor.getInt(1));
            if (known != null && known > 0) continue;
            ContentValues values = new ContentValues();
            values.put("LanguageID", languageId);
            values.put("AppID", appType);
            values.put("GroupID", cursor.getInt(0));
            values.put("LevelID", cursor.getInt(1));
            // Same start states as updateLanguageDescriptors.
            values.put("State", cursor.getInt(1) == getDefaultLevelId(appType) ? 5 : 4);
            userDb.insert("LevelsState", null, values);
        }
        cursor.close();
    }

    /** After a new phrases database: drops the phrase level states (all when full); the level-up dialog adds new levels. */
    public static void resetGroupData(Context context, boolean full) {
        resetLevelStates(context, 3, full);
    }

    /** After a new words database: drops the word level states (all when full) of groups the course no longer has. */
    public static void updateGroupsIfChanged(Context context, boolean full) {
        resetLevelStates(context, 2, full);
    }

    private static void resetLevelStates(Context context, int appType, boolean full) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        if (userDb == null) return;
        int languageId = getLanguageId(context);
        if (full) {
            // full removes every level state of this type and course.
            userDb.delete("LevelsState", "AppID=? and LanguageID=?", new String[]{String.valueOf(appType), String.valueOf(languageId)});
        } else {
            ArrayList<Integer> groups = queryInts(getDatabaseForType(context, appType), "Select Distinct GroupID from Category where LanguageID = " + languageId);
            // An empty group list deletes nothing; "not in" an empty list would match every row.
            if (!groups.isEmpty())
                userDb.delete("LevelsState", "AppID=? and LanguageID=? and GroupID not in (" + TextUtils.join(",", groups) + ")", new String[]{String.valueOf(appType), String.valueOf(languageId)});
        }
    }

    /** Closes the open helper of a database file so that a fresh copy can replace it. */
    public static void resetDatabaseFile(Context context, String fileName) {
        // Other file names do nothing.
        if ("Courses.db".equals(fileName)) CoursesDatabase.closeInstance();
        else if ("FEL_Phrases.db".equals(fileName)) PhrasesDatabase.closeInstance();
        else if ("FEL_Words.db".equals(fileName)) WordsDbHelper.closeInstance();
    }

    /** Stores what the premium pages count: the course's words and phrases levels and the courses offered. */
    public static void saveContentCounts(Context context) {
        for (int appType = 2; appType <= 3; appType++) {
            Integer count = queryInt(getDatabaseForType(context, appType), "Select Count(*) from Category where LanguageID = " + getLanguageId(context));
            // Stored as "words" or "phrases"; 0 when the count cannot be read.
            PreferenceStore.setAvailableResource(context, appType == 2 ? "words" : "phrases", count != null ? count : 0);
        }
        // Courses offered are all languages except the user's own.
        PreferenceStore.setAvailableResource(context, "courses", getLanguageList(context, getUiLanguageId(context)).size());
    }

    public static ArrayList<LevelPosition> getTopicList(Context context, int appType) {
        // The inner join leaves out topics with no translation in the user's language.
        return queryPositions(getDatabaseForType(context, appType), "Select a.TopicID, b.LanguageTranslation from (Select TopicID, OrderID from Topics) as a Join TopicTranslations as b on b.TopicID = a.TopicID and b.LanguageID = " + getUiLanguageId(context) + " order by a.OrderID");
    }

    public static ArrayList<LevelPosition> getCategories(Context context, int appType) {
        // Only levels the course has, ordered by LevelID; levels without a translation in the
        // user's language are left out.
        return queryPositions(getDatabaseForType(context, appType), "Select LevelID, LanguageTranslation from LevelTranslations where LanguageID = " + getUiLanguageId(context) + " and LevelID in (Select LevelID from Category where LanguageID = " + getLanguageId(context) + ") order by LevelID");
    }

    public static ArrayList<LevelPosition> getSubtopicsByTopics(Context context, int appType, ArrayList<Integer> topicIds) {
        // No topics give "-1", which matches nothing, so the list is empty.
        String ids = topicIds == null || topicIds.isEmpty() ? "-1" : TextUtils.join(",", topicIds);
        return queryPositions(getDatabaseForType(context, appType), "Select Distinct a.SubtopicID, b.LanguageTranslation from Groups as a Join SubtopicTranslations as b on b.SubtopicID = a.SubtopicID and b.LanguageID = " + getUiLanguageId(context) + " where a.TopicID in (" + ids + ")");
    }

    public static ArrayList<LevelPosition> getWordPosList(Context context) {
        return queryPositions(WordsDbHelper.getInstance(context), "Select PosID, LanguageTranslation from PosTranslations where LanguageID = " + getUiLanguageId(context) + " order by PosID");
    }

    public static ArrayList<LevelPosition> getFilterButtons(Context context, int kind) {
        // Kind 3 gives the phrase formality types; every other kind gives the word classes.
        return kind == 3 ? getPhraseTypes(context) : getWordPosList(context);
    }

    private static ArrayList<LevelPosition> getPhraseTypes(Context context) {
        return queryPositions(PhrasesDatabase.getInstance(context), "Select FormalityID, LanguageTranslation from FormalityTranslations where LanguageID = " + getUiLanguageId(context) + " order by FormalityID");
    }

    /** Known / unknown items. */
    public static ArrayList<LevelPosition> getVisibilityFilters(Context context) {
        ArrayList<LevelPosition> list = new ArrayList<>();
        // The filter values are 1 for known and 0 for unknown.
        list.add(new LevelPosition(context.getString(R.string.flt_20), 1));
        list.add(new LevelPosition(context.getString(R.string.flt_21), 0));
        return list;
    }

    /** Gender filter, from the words database. */
    public static ArrayList<LevelPosition> getPrimaryFilterItems(Context context) {
        return queryPositions(WordsDbHelper.getInstance(context), "Select GenderID, LanguageTranslation from GenderTranslations where LanguageID = " + getUiLanguageId(context) + " order by GenderID");
    }

    /** Number filter, from the words database. */
    public static ArrayList<LevelPosition> getSecondaryFilterItems(Context context) {
        return queryPositions(WordsDbHelper.getInstance(context), "Select NumberID, LanguageTranslation from NumberTranslations where LanguageID = " + getUiLanguageId(context) + " order by NumberID");
    }

    // ===== GAMES AND FLAGS =====

    /** The game ids of an app type, as wpActivity opens them. */
    public static ArrayList<Integer> getItemIdsByType(int appType) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (appType == 2) {
            // Word games are not consecutive; phrase games are 301..312; other types are
            // appType*100 + 1..9.
            ids.addAll(Arrays.asList(201, 202, 208, 209, 212, 213, 214, 216));
        } else if (appType == 3) {
            for (int i = 1; i <= 12; i++) ids.add(300 + i);
        } else {
            for (int i = 1; i <= 9; i++) ids.add(appType * 100 + i);
        }
        return ids;
    }

    /** A game's position among its type's games; 410..412 mark know, cycle and learned, past every game. */
    public static int getLevelIndex(int appType, int gameId) {
        // For example, 203 gives 3, 312 gives 12, 410 gives 20 and 412 gives 22, so 410..412 come
        // after the highest game index.
        return gameId >= 400 ? gameId - 390 : gameId % 100;
    }

    /** The bit that stands for a game in the progress tables' bit masks. */
    public static int getLevelFlag(int appType, Integer gameId) {
        // & 31 keeps the shift inside an int's 32 bits; index 22 gives 1 << 22.
        return 1 << (getLevelIndex(appType, gameId) & 31);
    }

    /** A game id back from the index a synced record stores. */
    public static int toLevelId(int appType, int index) {
        // The inverse of getLevelIndex for games below 400: type 2 and index 9 give 209.
        return appType * 100 + index;
    }

    public static int isItemEnabled(int gameType, int sceneId) {
        // 1 only for words (2) or phrases (3) with a scene id above 0.
        return gameType == 2 || gameType == 3 ? (sceneId > 0 ? 1 : 0) : 0;
    }

    public static boolean isCloseAction(int action) {
        return action == -1 || action == 0;
    }

    public static String getPresentationIdKey() {
        return "PresentationID";
    }

    /**
     * The games of one app type with their titles in the user's language, as the caller plays them:
     * 8 a lesson and 23 its chooser (every game), 9 a review (no words list; the mixed games only
     * where review type 4 or 5 expands them), 216 or 312 the mixed game (its one-word games). With
     * speaking only (javascript 1) the typing games are left out. The games fill up their own
     * choices, so the count of words (limit) leaves none out.
     */
    public static ArrayList<Badge> queryGameList(Context context, int uiLanguageId, int appType, int reviewType, int gameType, int javascript, int limit) {
        ArrayList<Badge> badges = new ArrayList<>();
        for (Integer gameId : getItemIdsByType(appType)) {
            boolean mixed = gameId == 216 || gameId == 312;
            // Reviews (9) leave out the list games, and leave out the mixed game unless gameType
            // is 4 or 5.
            if (reviewType == 9 && (gameId == 201 || gameId == 301 || mixed && gameType != 4 && gameType != 5)) continue;
            // Inside a mixed game (216 or 312) only one-word games take part, so the mixed game
            // itself and the whole-list games are left out.
            if ((reviewType == 216 || reviewType == 312) && (mixed || getLevelGroup(appType, gameId) == 2)) continue;
            // Speaking only leaves out the typing games 212, 213, 307 and 311.
            if (javascript == 1 && (gameId == 212 || gameId == 213 || gameId == 307 || gameId == 311)) continue;
            String title = queryString(getDatabaseForType(context, appType), "Select LanguageTranslation from GameTranslations where GameID = " + gameId + " and LanguageID = " + uiLanguageId);
            // An untranslated game is titled by its id.
            badges.add(new Badge(gameId, title != null ? title : String.valueOf(gameId)));
        }
        return badges;
    }

    /** The first column of every row, comma separated, with the row count as size. */
    public static Marker queryIdList(Context context, String query) {
        return joinColumn(UserDataDbHelper.getInstance(context), query);
    }

    public static Marker loadCommaSeparated(Context context, int appType, String query) {
        return joinColumn(getDatabaseForType(context, appType), query);
    }

    private static Marker joinColumn(LearningDatabase db, String query) {
        ArrayList<String> values = queryStrings(db, query);
        // Rows 3, 7 and 9 give "3,7,9" with size 3; no rows give "" and 0.
        return new Marker(TextUtils.join(",", values), values.size());
    }

    public static int loadGameType(Context context, int appType, int languageId) {
        // A set "tr" setting forces mode 5, whatever the stored mode.
        return PreferenceStore.getSetting(context, languageId, "tr") != 0 ? 5 : PreferenceStore.loadExerciseSettings(context, languageId).getMode();
    }

    /** Levels of the lesson's type beyond those in use: locked (4) or fetched and not chosen (1). */
    public static int getAvailableLevels(Context context, int appType, int languageId, String lessonTitle) {
        Integer count = queryInt(UserDataDbHelper.getInstance(context), "Select Count(*) from LevelsState where LanguageID = " + languageId + " and AppID = " + appType + " and State in (1, 4)");
        return count != null ? count : 0;
    }

    /** The subtopic's stored alphabet progress: the sum of its games' progress, as the dashboard and ProgressUpdater count it (appType 1, the alphabet). */
    public static float getSubtopicProgress(Context context, int topicId, int subtopicId, int appType) {
        LearningDatabase db = UserDataDbHelper.getInstance(context);
        // SUM over no rows is NULL, which gives 0, as does any value that is not a number.
        String value = queryString(db, "Select SUM(Progress) from progressAbc where languageID = " + getLanguageId(context) + " and TopicID = " + topicId + " and SubtopicID = " + subtopicId);
        try {
            return value != null ? Float.parseFloat(value) : 0f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Flowers and bees for an alphabet game's answer in the lesson (topic, subtopic, game): [flowers, bees]; result is 1 right, 2 hinted, 0 wrong, as the games pass it. */
    public static int[] resolveDisplayState(Context context, int lessonId, long start, int score, int result) {
        int points = result == 1 ? 1 : 0;
        // Only result 1 earns points, one flower and one bee; hinted (2) and wrong (0) answers
        // earn none.
        return new int[]{points, points};
    }

    /** Which of the game's hint, bee and flower sections show: easy hint, smart hint, bees, flowers. */
    public static int[] getStateFlags(Context context, int gameId) {
        boolean alphabet = gameId / 100 == 1;
        // Alphabet games (ids 1xx) hide the smart hint; the other sections always show.
        return new int[]{1, alphabet ? 0 : 1, 1, 1};
    }

    /** Points for an answer: [flowers, bees], a flower and a bee when flag, the result the games record, is 1 (right); index is the word's id. */
    public static int[] computePoints(Context context, int appType, int answer, int gameId, int index, String mode, int flag) {
        int points = flag == 1 ? 1 : 0;
        // Same rule as resolveDisplayState: only flag 1 gives [1, 1].
        return new int[]{points, points};
    }

    /** bee_1v2.json for no right answer up to bee_5v2.json for all right. */
    public static String getBeeAnimationFile(float achievements) {
        // achievements runs from 0 to 1: 0 gives bee_1v2.json, 0.5 gives bee_3v2.json and 1 gives
        // bee_5v2.json.
        return "bee_" + (1 + (int) (achievements * 4)) + "v2.json";
    }

    public static boolean isFastMode() {
        // false until init has set appContext.
        return appContext != null && PreferenceStore.getSetting(appContext, getLanguageId(appContext), "sf") == 1;
    }

    /**
     * How long to wait before the next step, by the served game pauses (normal or fast by the speed
     * setting): the initial pause and the letter pause for each letter of a shown text, up to max;
     * a played sound's time and the pronounce pause after it; the hint pause after a wrong (0) or
     * hinted (2) answer (1 is right, -1 no answer).
     */
    public static long computeWaitTime(Context context, long time, String text, int answerState) {
        long[] pauses = new RemoteConfigReader().getGamesPauseTimes(context); // max, initial, letter, hint, pronounce
        // Only the shown-text part is capped at max. For example, with max 3000, initial 500 and
        // letter 100, a 10-letter text waits min(3000, 1500) = 1500. A 2000 ms sound with
        // pronounce 400 adds 2400, and a wrong answer with hint 1000 adds 1000, for 4900 in all.
        long wait = Math.min(pauses[0], pauses[1] + (text != null ? pauses[2] * text.length() : 0L));
        if (time > 0) wait += time + pauses[4];
        if (answerState == 0 || answerState == 2) wait += pauses[3];
        return wait;
    }

    public static long getNextGameDelay(Context context, long time, String text, int answerState) {
        return computeWaitTime(context, time, text, answerState);
    }

    public static long adjustDelay(Context context, long time, String text, int answerState) {
        return computeWaitTime(context, time, text, answerState);
    }

    /** The flowers popup offer shows once the user has flowers to spend. */
    public static boolean shouldShowPopup(Context context, int flowers, Object settings) {
        // Scene 35 set means the popup was already shown; the settings are not read.
        return flowers > 0 && !PreferenceStore.isTutorialSceneShown(context, 35);
    }

    public static boolean shouldShowReviewIntro(Context context, int flowers, Object data) {
        // Shown until tutorial scene 36 is marked.
        return !PreferenceStore.isTutorialSceneShown(context, 36);
    }

    public static void prepareActivity(Activity activity) {
        setOrientation(activity);
        hideKeyboardFromActivity(activity);
    }

    public static void initActivity(Activity activity) {
        prepareActivity(activity);
    }

    // ===== WORDS, PHRASES AND MEDIA =====

    private static String progressTable(int appType) {
        // Words, and any other type, use progressWords.
        return appType == 3 ? "progressPhrases" : "progressWords";
    }

    /** The user marked the word (2) or phrase (3) as known. */
    public static boolean isWordKnown(Context context, int languageId, int appType, int itemId) {
        Integer known = queryInt(UserDataDbHelper.getInstance(context), "Select isKnow from " + progressTable(appType) + " where languageID = " + languageId + " and p_WP_ID = " + itemId);
        // A missing row counts as not known.
        return known != null && known == 1;
    }

    public static void saveKnownState(Context context, int languageId, int appType, int itemId, boolean known) {
        LearningDatabase db = UserDataDbHelper.getInstance(context);
        if (db == null) return;
        ContentValues values = new ContentValues();
        values.put("isKnow", known ? 1 : 0);
        // The time of the change, in millis.
        values.put("knowEd", getServerTime());
        values.put("changed", 1);
        String[] args = {String.valueOf(languageId), String.valueOf(itemId)};
        // The row is updated when it exists; otherwise it is inserted with its key columns.
        // "changed" is set to 1 on every write.
        if (db.update(progressTable(appType), values, "languageID=? and p_WP_ID=?", args) == 0) {
            values.put("languageID", languageId);
            values.put("p_WP_ID", itemId);
            db.insert(progressTable(appType), null, values);
        }
    }

    /** Hides (marks known) or shows an item; true when the stored value now matches. */
    public static boolean changeHiddenValue(Context context, int languageId, int appType, int itemId, boolean hidden) {
        saveKnownState(context, languageId, appType, itemId, hidden);
        return isWordKnown(context, languageId, appType, itemId) == hidden;
    }

    private static String itemColumn(int appType) {
        return appType == 3 ? "PhraseID" : "WordID";
    }

    /** Attaches the language's downloaded Words_N / Phrases_N file (as StepSession does) and names its translation table. */
    private static String attachTranslations(Context context, int languageId, int appType) {
        // For example, words in language 24 attach "Words_24" and read Words_24.WordTranslations.
        String schema = (appType == 3 ? "Phrases_" : "Words_") + languageId;
        LearningDatabase db = getDatabaseForType(context, appType);
        // Attached on every call. A null database still returns the name, and the query then gives
        // null.
        if (db != null) db.attachDatabase(context, schema);
        return schema + (appType == 3 ? ".PhraseTranslations" : ".WordTranslations");
    }

    /** A column of the item's translation row in the given language. */
    private static String queryTranslation(Context context, String column, int languageId, int appType, int itemId) {
        String table = attachTranslations(context, languageId, appType);
        // The values are bound as parameters, not put into the query text.
        return queryString(getDatabaseForType(context, appType), "Select " + column + " from " + table + " where " + itemColumn(appType) + " = ? and LanguageID = ?", itemId, languageId);
    }

    /** The item's text in the course language. */
    public static String getItemText(Context context, int appType, int type, int itemId) {
        // Empty text, never null.
        String text = queryTranslation(context, "LanguageTranslation", getLanguageId(context), appType, itemId);
        return text != null ? text : "";
    }

    /** The item's text in the given language. */
    public static String getItemTranslation(Context context, int languageId, int appType, int itemId) {
        String text = queryTranslation(context, "LanguageTranslation", languageId, appType, itemId);
        return text != null ? text : "";
    }

    /** The item's translation in the course language, as the games offer it beside getPresentationTranslation. */
    public static String getTranslation(Context context, int appType, int itemId) {
        return getItemTranslation(context, getLanguageId(context), appType, itemId);
    }

    public static String getTranslation(Context context, int appType, int languageId, int itemId) {
        return getItemTranslation(context, languageId, appType, itemId);
    }

    public static String getWordTranslation(Context context, int appType, int itemId) {
        return getTranslation(context, appType, itemId);
    }

    /** The item's transliteration (Latin letters) in the given language, if the course has one. */
    public static String getTransliteration(Context context, int languageId, int appType, int itemId) {
        String text = queryTranslation(context, "Transliteration", languageId, appType, itemId);
        return text != null ? text : "";
    }

    /** The presentation's text in the user's language: the games' titles and the lists' parent line. */
    public static String getPresentationTranslation(Context context, int appType, int itemId) {
        // as StepSession reads it: the texts are the translation rows of the presentation's TranslationWordID/TranslationPhraseID
        int ui = getUiLanguageId(context);
        String id = itemColumn(appType), table = attachTranslations(context, ui, appType);
        // The presentation's translation id leads to the translation row. Without such a row, the
        // item's own translation in the user's language is used.
        String text = queryString(getDatabaseForType(context, appType), "Select b.LanguageTranslation from Presentations as a Join " + table + " as b on a.Translation" + id + " == b." + id + " where a." + id + " = ? and b.LanguageID = ?", itemId, ui);
        return text != null ? text : getItemTranslation(context, ui, appType, itemId);
    }

    /** "Topic / Subtopic" of a presentation in the user's language. */
    public static String getPresentationDescription(Context context, int appType, int presentationId) {
        LearningDatabase db = getDatabaseForType(context, appType);
        int ui = getUiLanguageId(context);
        String groups = "(Select GroupID from GroupRelations where PresentationID = " + presentationId + ")";
        String topic = queryString(db, "Select LanguageTranslation from TopicTranslations where LanguageID = " + ui + " and TopicID in (Select TopicID from Groups where GroupID in " + groups + ")");
        String subtopic = queryString(db, "Select LanguageTranslation from SubtopicTranslations where LanguageID = " + ui + " and SubtopicID in (Select SubtopicID from Groups where GroupID in " + groups + ")");
        // For example, "Food / Fruit". With one part missing only the other is returned; with both
        // missing the result is "".
        if (topic == null) return subtopic != null ? subtopic : "";
        return subtopic != null ? topic + " / " + subtopic : topic;
    }

    public static String getWordMeaning(Context context, int wordId) {
        // One Meaning serves all languages; getEmptyString gives the user's.
        return queryString(WordsDbHelper.getInstance(context), "Select Meaning from Words where WordID = ?", wordId);
    }

    public static String getEmptyString(Context context, int wordId) {
        // the meaning in the user's language: Words holds one Meaning for all languages, the user's Words_N file the translation
        return queryTranslation(context, "LanguageTranslation", getUiLanguageId(context), 2, wordId);
    }

    public static String getFormalityName(Context context, int phraseId) {
        // null when the phrase has no formality or that formality has no translation.
        return queryString(PhrasesDatabase.getInstance(context), "Select LanguageTranslation from FormalityTranslations where LanguageID = " + getUiLanguageId(context) + " and FormalityID in (Select FormalityID from Phrases where PhraseID = " + phraseId + ")");
    }

    public static String getAddressingType(Context context, int phraseId) {
        return queryString(PhrasesDatabase.getInstance(context), "Select LanguageTranslation from AddressingTranslations where LanguageID = " + getUiLanguageId(context) + " and AddressingID in (Select AddressingID from Phrases where PhraseID = " + phraseId + ")");
    }

    public static String getPosTranslation(Context context, int posId) {
        return queryString(WordsDbHelper.getInstance(context), "Select LanguageTranslation from PosTranslations where PosID = " + posId + " and LanguageID = " + getUiLanguageId(context));
    }

    public static String getGenderTranslation(Context context, int genderId) {
        return queryString(WordsDbHelper.getInstance(context), "Select LanguageTranslation from GenderTranslations where GenderID = " + genderId + " and LanguageID = " + getUiLanguageId(context));
    }

    public static String getNumberTranslation(Context context, int numberId) {
        return queryString(WordsDbHelper.getInstance(context), "Select LanguageTranslation from NumberTranslations where NumberID = " + numberId + " and LanguageID = " + getUiLanguageId(context));
    }

    /** "gender, part of speech, number", leaving out the parts a word has not. */
    public static String getGenderPosNumberLabel(Context context, int genderId, int posId, int numberId) {
        ArrayList<String> parts = new ArrayList<>();
        // An id of 0 or less, or a missing translation, leaves that part out. Gender and number
        // without a part of speech give "<gender>, <number>".
        for (String part : new String[]{genderId > 0 ? getGenderTranslation(context, genderId) : null, posId > 0 ? getPosTranslation(context, posId) : null, numberId > 0 ? getNumberTranslation(context, numberId) : null}) {
            if (part != null && !part.isEmpty()) parts.add(part);
        }
        return TextUtils.join(", ", parts);
    }

    /** The word in the user's language, as the games title it (StepSession keeps it as the word). */
    public static String joinFields(VocabularyItem item) {
        return getParentValue(item);
    }

    /** The word in the language learnt, as the games offer it for an answer. */
    public static String buildFullText(VocabularyItem item) {
        return getValue(item);
    }

    /** The word in the language learnt (StepSession keeps it as the translation). */
    public static String getValue(VocabularyItem item) {
        return item != null && item.getTranslation() != null ? item.getTranslation() : "";
    }

    /** The word in the user's language. */
    public static String getParentValue(VocabularyItem item) {
        return item != null && item.getWord() != null ? item.getWord() : "";
    }

    /** The word without markup, as its letters are played. */
    public static String getWordText(VocabularyItem item) {
        // Markup is removed: "<b>ca</b>t" gives "cat".
        return fromHtml(getValue(item)).toString();
    }

    public static String getWord(VocabularyItem item) {
        return getWordText(item);
    }

    public static ArrayList<Integer> buildIdList(List<? extends Object> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (items == null) return ids;
        for (Object item : items) {
            try {
                // Calls a public getId by reflection. Items without one, or whose id is not an
                // Integer, are skipped silently.
                ids.add((Integer) item.getClass().getMethod("getId").invoke(item));
            } catch (Exception e) {
                // items without an id are left out
            }
        }
        return ids;
    }

    /** A media item's text (Info, InfoShort...) in the user's language. */
    public static String getMediaTranslation(Context context, String column, int mediaId) {
        // column is put into the query as it is, so it must be a column name of MediaTranslations.
        return queryString(AlphabetDatabase.getInstance(context), "Select " + column + " from MediaTranslations where LanguageID = " + getUiLanguageId(context) + " and MediaID = " + mediaId);
    }

    /** [the item's own InfoS2, its parent's InfoS1] (a word's ruled spelling and its rule), as AlphabetGameFragment reads them. */
    public static String[] getParentMediaInfo(Context context, int mediaId) {
        Cursor cursor = rawQuery(AlphabetDatabase.getInstance(context), "Select a.InfoS2, b.InfoS1 from Media as a Join Media as b on b.MediaID = a.ParentMediaID where a.MediaID = ?", mediaId);
        String[] info = {"", ""};
        if (cursor != null) {
            // The row's values may be null; only a missing row keeps the two empty strings.
            if (cursor.moveToFirst()) info = new String[]{cursor.getString(0), cursor.getString(1)};
            cursor.close();
        }
        return info;
    }

    public static String getParentMediaInfo2(Context context, int mediaId) {
        String[] info = getParentMediaInfo(context, mediaId);
        // The parent's InfoS1, or "" when it is null.
        return info[1] != null ? info[1] : "";
    }

    /**
     * The choices of the fill-the-word game: first the ruled part of the word (the highlight's bold
     * range) with the word's media id, then up to three other letters of the course language (or,
     * without any, the word's other parts) with id 0. Null when the word has no ruled part.
     */
    public static ArrayList<app.alphabet.model.search.Option> buildHighlightRanges(Context context, app.alphabet.model.search.Highlight highlight, String word, int mediaId) {
        int[] range = highlight.getBoldRange();
        String text = highlight.getText();
        // The bold range must be non-empty and inside the text; otherwise the result is null.
        if (range == null || range[0] < 0 || range[1] <= range[0] || range[1] > text.length()) return null;
        String form = text.substring(range[0], range[1]);
        ArrayList<app.alphabet.model.search.Option> options = new ArrayList<>();
        // The right answer is always first and carries the media id.
        options.add(new app.alphabet.model.search.Option(mediaId, form, true));
        ArrayList<String> others = new ArrayList<>();
        AlphabetDatabase db = AlphabetDatabase.getInstance(context);
        Cursor cursor = null;
        if (db != null && db.ensureOpen() && db.database != null) {
            try {
                // Type 11 rows of the course in random order, so the choices change each time.
                cursor = db.database.rawQuery("Select InfoS2 from Media where TypeID = 11 and LanguageID = ? order by random()", new String[]{String.valueOf(getLanguageId(context))});
            } catch (Exception e) {
                cursor = null;
            }
        }
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String letter = cursor.getString(0);
                // Values are trimmed before comparing. Blank letters, the answer itself (ignoring
                // case) and repeats are skipped.
                if (letter != null && !letter.trim().isEmpty() && !letter.trim().equalsIgnoreCase(form) && !others.contains(letter.trim()))
                    others.add(letter.trim());
            }
            cursor.close();
        }
        if (others.isEmpty()) {
            // The word's own runs are used only when no other letter was found, and they are
            // compared untrimmed.
            for (app.alphabet.model.search.Run run : highlight.runs)
                if (!run.text.trim().isEmpty() && !run.text.equalsIgnoreCase(form) && !others.contains(run.text))
                    others.add(run.text);
        }
        // At most three others, so up to four choices in all.
        for (int i = 0; i < others.size() && i < 3; i++)
            options.add(new app.alphabet.model.search.Option(0, others.get(i), true));
        return options;
    }

    /** A random word (type 14) that begins with the letter, or null when the letter has none. */
    public static TextEntry getRandomMedia(Context context, int letterId) {
        Cursor cursor = AlphabetDatabase.getInstance(context) != null ? AlphabetDatabase.getInstance(context).query("Select MediaID, InfoS1 from Media where TypeID = 14 and ParentMediaID = " + letterId + " order by random() limit 1") : null;
        TextEntry entry = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) entry = new TextEntry(cursor.getInt(0), cursor.getString(1));
            cursor.close();
        }
        return entry;
    }

    /** The letter's upper and lower case forms from its child media. */
    public static ArrayList<app.alphabet.model.data.CharPair> getChildMedia(Context context, int letterId) {
        return queryCharPairs(context, "Select MediaID, InfoS1, InfoS2 from Media where ParentMediaID = " + letterId);
    }

    public static ArrayList<app.alphabet.model.data.CharPair> loadMediaItems(Context context, int categoryId, int levelId) {
        return queryCharPairs(context, "Select MediaID, InfoS1, InfoS2 from Media where TypeID = " + categoryId + " and ParentMediaID = " + levelId);
    }

    private static ArrayList<app.alphabet.model.data.CharPair> queryCharPairs(Context context, String query) {
        ArrayList<app.alphabet.model.data.CharPair> pairs = new ArrayList<>();
        Cursor cursor = AlphabetDatabase.getInstance(context) != null ? AlphabetDatabase.getInstance(context).query(query) : null;
        if (cursor == null) return pairs;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String first = cursor.getString(1), second = cursor.getString(2);
            if (first == null || first.isEmpty()) continue;
            // Rows with an empty first form are skipped; a missing second form repeats the first.
            pairs.add(new app.alphabet.model.data.CharPair(cursor.getInt(0), first.charAt(0), second != null && !second.isEmpty() ? second.charAt(0) : first.charAt(0)));
        }
        cursor.close();
        return pairs;
    }

    /** Letters from a Media query of MediaID, letter, alternative letter, sound, image, order. */
    public static ArrayList<LetterItem> loadCategoryItems(Context context, String query) {
        ArrayList<LetterItem> items = new ArrayList<>();
        Cursor cursor = AlphabetDatabase.getInstance(context) != null ? AlphabetDatabase.getInstance(context).query(query) : null;
        if (cursor == null) return items;
        // Columns after the first are optional. A missing letter becomes ' ', and without an order
        // column the row's position is used instead.
        int columns = cursor.getColumnCount();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String letter = columns > 1 ? cursor.getString(1) : null;
            String alt = columns > 2 ? cursor.getString(2) : null;
            items.add(new LetterItem(cursor.getInt(0), letter != null && !letter.isEmpty() ? letter.charAt(0) : ' ',
                    alt != null && !alt.isEmpty() ? alt.charAt(0) : ' ', columns > 3 ? cursor.getString(3) : null,
                    columns > 4 ? cursor.getString(4) : null, columns > 5 ? cursor.getInt(5) : cursor.getPosition()));
        }
        cursor.close();
        return items;
    }

    /**
     * Every word of the course for search, one row a presentation: the word in the course's and in
     * the user's language (from the languages' downloaded translation files), its transcription,
     * transliteration, prefixes, part of speech, gender and number, its sound and image, and the
     * level, topic and subtopic of its group (see ScoreRecord for the fields that hold them).
     */
    public static ArrayList<app.score.ScoreRecord> getWordsSearchData(Context context) {
        ArrayList<app.score.ScoreRecord> list = new ArrayList<>();
        Cursor cursor = searchRows(context, 2);
        if (cursor == null) return list;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            app.score.ScoreRecord record = new app.score.ScoreRecord();
            fillSearchRow(record, cursor);
            // Columns 11..16 exist only in the words query; phrase rows end at column 10.
            record.end = cursor.getInt(6);
            record.setFirst(cursor.getInt(11));
            record.setSecond(cursor.getInt(12));
            record.setThird(cursor.getInt(13));
            record.setFourth(cursor.getInt(14));
            record.setName(cursor.getString(15) != null ? cursor.getString(15) : "");
            record.setLabel2(cursor.getString(16) != null ? cursor.getString(16) : "");
            list.add(record);
        }
        cursor.close();
        return list;
    }

    /** Every phrase of the course for search, filled as getWordsSearchData does (see IntPair). */
    public static ArrayList<app.score.IntPair> getPhrasesForSearch(Context context) {
        ArrayList<app.score.IntPair> list = new ArrayList<>();
        Cursor cursor = searchRows(context, 3);
        if (cursor == null) return list;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            app.score.IntPair pair = new app.score.IntPair();
            fillSearchRow(pair, cursor);
            // The image id (column 6) becomes the pair's second value.
            pair.setSecond(cursor.getInt(6));
            list.add(pair);
        }
        cursor.close();
        return list;
    }

    /** The search rows of words (2) or phrases (3); without the user's language file its texts repeat the course's. */
    private static Cursor searchRows(Context context, int appType) {
        LearningDatabase db = getDatabaseForType(context, appType);
        if (db == null || !db.ensureOpen() || db.database == null) return null;
        String learn = attachTranslations(context, getLanguageId(context), appType);
        String ui = attachTranslations(context, getUiLanguageId(context), appType);
        Cursor cursor = searchQuery(db, learn, ui, appType, getUiLanguageId(context), context);
        // The first query fails when the user's language file is missing or not attached. The
        // retry joins the course file twice, so the user's texts repeat the course's.
        return cursor != null ? cursor : searchQuery(db, learn, learn, appType, getLanguageId(context), context);
    }

    private static Cursor searchQuery(LearningDatabase db, String learn, String ui, int appType, int uiLanguage, Context context) {
        String id = itemColumn(appType);
        // Phrase rows have 11 columns (0..10) and word rows have 17 (0..16); the indexes read by
        // the callers follow this order. Grouping by presentation keeps one row for a presentation
        // in several groups, with the group columns taken from one of them.
        String sql = "Select a.PresentationID, a." + id + ", b.LanguageTranslation, c.LanguageTranslation, b.Transliteration, a.AudioID, a.ImageID, g.LevelID, g.TopicID, g.SubtopicID, b.Phoneme"
                + (appType == 3 ? "" : ", b.PosID, b.GenderID, b.NumberID, c.GenderID, c.Prefix, b.Prefix")
                + " from Presentations as a Join " + learn + " as b on a." + id + " == b." + id + " and b.LanguageID = ?"
                + " Left Join " + ui + " as c on a." + id + " == c." + id + " and c.LanguageID = ?"
                + " Left Join GroupRelations as r on r.PresentationID = a.PresentationID Left Join Groups as g on g.GroupID = r.GroupID"
                + " Group by a.PresentationID Order by a.PresentationID";
        try {
            // The first value binds b.LanguageID (the course) and the second binds c.LanguageID.
            return db.database.rawQuery(sql, new String[]{String.valueOf(getLanguageId(context)), String.valueOf(uiLanguage)});
        } catch (Exception e) {
            // A failing query, such as one on an absent attached table, gives null rather than an
            // exception.
            return null;
        }
    }

    private static void fillSearchRow(app.score.SearchResult row, Cursor cursor) {
        row.setIndex(cursor.getInt(0));
        row.setRank(cursor.getInt(1));
        // Null texts become "", so readers need no null checks.
        row.text = cursor.getString(2) != null ? cursor.getString(2) : "";
        row.label = cursor.getString(3) != null ? cursor.getString(3) : "";
        row.tooltip = cursor.getString(4) != null ? cursor.getString(4) : "";
        row.setOffset(cursor.getInt(5));
        row.setDepth(cursor.getInt(7));
        row.setLineIndex(cursor.getInt(8));
        row.setCharSpan(cursor.getInt(9));
        row.description = cursor.getString(10) != null ? cursor.getString(10) : "";
    }

    /** Words that share a group with the word (the options a phrase game can mix in). */
    public static ArrayList<String> getGroupSynonyms(Context context, String word, int languageId) {
        // For example, "it's" becomes 'it''s' when quoted. A null word searches for "".
        return queryStrings(PhrasesDatabase.getInstance(context), "Select Distinct Synonym from Synonyms where LanguageID = " + languageId + " and Word = " + sqlQuote(word));
    }

    public static ArrayList<String> findSynonymsForAll(Context context, List<String> words, List<String> known, int languageId) {
        ArrayList<String> result = new ArrayList<>();
        for (String word : words) {
            for (String synonym : getGroupSynonyms(context, word, languageId)) {
                // Keeps the order each synonym is first seen, with no repeats, and leaves out
                // known words.
                if (!result.contains(synonym) && (known == null || !known.contains(synonym))) result.add(synonym);
            }
        }
        return result;
    }

    private static String sqlQuote(String text) {
        // sqlEscapeString wraps the text in single quotes and doubles the quotes inside it.
        return android.database.DatabaseUtils.sqlEscapeString(text != null ? text : "");
    }

    // ===== TEXT RULES =====

    /** Signs that end a sentence in the language. */
    public static ArrayList<String> getEndSigns(Context context, int languageId) {
        ArrayList<String> signs = new ArrayList<>(Arrays.asList(".", "!", "?", "…"));
        // 53 ("es") adds the inverted marks, 10, 11 and 35 add the full-width ones, 3 ("ar") adds
        // its question mark, and 25 ("el") adds ";".
        if (languageId == 53) signs.addAll(Arrays.asList("¡", "¿"));
        if (languageId == 10 || languageId == 11 || languageId == 35) signs.addAll(Arrays.asList("。", "！", "？"));
        if (languageId == 3) signs.add("؟");
        if (languageId == 25) signs.add(";");
        return signs;
    }

    /** Signs that stand inside a sentence in the language; the space among them where the language writes one between words. */
    public static ArrayList<String> getMiddleSigns(Context context, int languageId) {
        ArrayList<String> signs = new ArrayList<>(Arrays.asList(",", ";", ":", "\"", "(", ")", "-", "–", "«", "»", "„", "“", "”"));
        // The space counts as a middle sign only where words are spaced.
        if (!hasNoPhraseSpaces(context, languageId)) signs.add(" ");
        if (languageId == 10 || languageId == 11 || languageId == 35) signs.addAll(Arrays.asList("，", "、", "：", "；", "「", "」"));
        if (languageId == 3) signs.add("،");
        return signs;
    }

    public static ArrayList<String> getSplitSymbols(Context context, int languageId) {
        return getMiddleSigns(context, languageId);
    }

    public static ArrayList<String> getExtraSplitSymbols(Context context, int languageId) {
        return getEndSigns(context, languageId);
    }

    /** The text without the language's sentence signs. */
    public static String removeExcludedTerms(Context context, String text, int languageId) {
        if (text == null) return "";
        String result = text;
        for (String sign : getEndSigns(context, languageId)) result = result.replace(sign, "");
        // The space is never removed, so words stay apart.
        for (String sign : getMiddleSigns(context, languageId)) if (!sign.equals(" ")) result = result.replace(sign, "");
        return result.trim();
    }

    public static String removeExcludedParts(Context context, String text, int languageId) {
        return removeExcludedTerms(context, text, languageId);
    }

    /** The text as a tile shows it: single spaces, trimmed. */
    public static String prepareDisplayText(Context context, String text, int languageId) {
        // For example, "  a \t b  " gives "a b".
        return text == null ? "" : text.replaceAll("\\s+", " ").trim();
    }

    /** The text as answers are compared: no signs, lower case. */
    public static String normalizeText(Context context, String text, int languageId) {
        // Spaces are collapsed first, then signs are removed, then the text is lowered. -1 is no
        // language id, so lowering always uses the default locale, language 24 included.
        return lowerCaseUnless(removeExcludedTerms(context, prepareDisplayText(context, text, languageId), languageId), -1);
    }

    /** Turns the markup placeholders of a phrase part back into spaces. */
    public static String adaptWord(String word, int languageId) {
        return word == null ? "" : word.replace("_", " ").replace("&nbsp;", " ");
    }

    /** The text holds no letters or digits (only signs and spaces). */
    public static boolean hasOnlyNonWords(String text) {
        if (text == null) return true;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isNotNull(String text) {
        // The text "null", in any case, counts as no value.
        return text != null && !text.isEmpty() && !text.equalsIgnoreCase("null");
    }

    public static boolean isValidEmail(String email) {
        // Spaces around the address are ignored.
        return email != null && email.trim().matches(EMAIL_PATTERN);
    }

    // ===== SEARCH SCORES =====

    /** Share of the entry that the query covers: 1 for the whole entry. */
    public static float wordMatchRatio(String entry, String query) {
        if (entry == null || query == null || entry.isEmpty()) return 0f;
        String e = entry.toLowerCase(), q = query.toLowerCase();
        if (!e.contains(q)) return 0f;
        // For example, "house" with "ho" gives 2/5 = 0.4, plus 0.1 for matching at the start, for
        // 0.5. The result is capped at 1.
        float ratio = (float) q.length() / e.length();
        return e.startsWith(q) ? Math.min(1f, ratio + 0.1f) : ratio;
    }

    /** The best ratio of the query against the entry or its alias. */
    public static float fuzzyMatchScore(String entry, String alias, String query) {
        // A match on the alias counts at 90%.
        return Math.max(wordMatchRatio(entry, query), wordMatchRatio(alias, query) * 0.9f);
    }

    /** Scores the entry word by word: the share of its words that the query's words begin. */
    public static float matchScore(String entry, String query, ArrayList<String> delimiters, boolean canContainAll) {
        if (entry == null || query == null || query.isEmpty()) return 0f;
        ArrayList<String> words = splitWords(entry.toLowerCase(), delimiters);
        ArrayList<String> parts = splitWords(query.toLowerCase(), delimiters);
        if (words.isEmpty() || parts.isEmpty()) return 0f;
        int matched = 0;
        for (String part : parts) {
            for (String word : words) {
                // Each query word counts once, on the first entry word it begins.
                if (word.startsWith(part)) {
                    matched++;
                    break;
                }
            }
        }
        // With canContainAll, a single unmatched query word gives 0.
        if (matched < parts.size() && canContainAll) return 0f;
        // Divided by the larger count: "good morning" against "go" gives 1/2 = 0.5, and against
        // "go mo" gives 2/2 = 1.
        return (float) matched / Math.max(words.size(), parts.size());
    }

    public static float matchScoreWithFallback(String entry, String alias, String query, ArrayList<String> delimiters, boolean canContainAll) {
        float score = matchScore(entry, query, delimiters, canContainAll);
        // The alias is tried only when the entry scores 0.
        return score > 0f ? score : matchScore(alias, query, delimiters, canContainAll) * 0.9f;
    }

    private static ArrayList<String> splitWords(String text, ArrayList<String> delimiters) {
        String result = text;
        // Delimiters become spaces. Empty delimiters are skipped, since replacing "" would put a
        // space between every two characters.
        if (delimiters != null) for (String d : delimiters) if (!d.isEmpty()) result = result.replace(d, " ");
        ArrayList<String> words = new ArrayList<>();
        for (String w : result.split("\\s+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** The text with each match of the query coloured, the rest in the base colour. */
    public static CharSequence highlightMatch(String text, String query, int color, int highlightColor) {
        SpannableString spannable = new SpannableString(text != null ? text : "");
        // The base colour covers the whole text; the match spans lie over it.
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (query == null || query.isEmpty() || text == null) return spannable;
        String lower = text.toLowerCase(), q = query.toLowerCase();
        // Case is ignored. The search resumes after each match, so overlapping matches are not
        // coloured: "aaa" with "aa" colours only 0..2.
        for (int i = lower.indexOf(q); i >= 0; i = lower.indexOf(q, i + q.length())) {
            spannable.setSpan(new ForegroundColorSpan(highlightColor), i, i + q.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static Spanned fromHtml(String html) {
        String text = html != null ? html : "";
        // Legacy mode separates block elements with blank lines, as the one-argument call does
        // before N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(text);
    }

    // ===== NOTIFICATIONS (user database) =====

    /** Stores a dashboard notification of a type (id is its kind within the type) for a language. */
    public static void saveNotification(Context context, int type, int id, int languageId, String title, String message) {
        LearningDatabase db = UserDataDbHelper.getInstance(context);
        if (db == null) return;
        // The old row is removed first, so each type, id and language has at most one row.
        deleteNotifications(context, type, id, languageId);
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("id", id);
        values.put("language", languageId);
        values.put("title", title != null ? title : "");
        values.put("message", message != null ? message : "");
        values.put("question", "");
        db.insert("Notifications", null, values);
    }

    public static void deleteNotifications(Context context, int type, int id, int languageId) {
        LearningDatabase db = UserDataDbHelper.getInstance(context);
        if (db != null)
            db.delete("Notifications", "type=? and id=? and language=?", new String[]{String.valueOf(type), String.valueOf(id), String.valueOf(languageId)});
    }

    /** The current course's and the general (language 0) notifications: id type, row language, column kind. */
    public static ArrayList<GridItem> getNotifications(Context context) {
        ArrayList<GridItem> items = new ArrayList<>();
        LearningDatabase db = UserDataDbHelper.getInstance(context);
        // Language 0 rows are general and show with every course.
        Cursor cursor = db != null ? db.query("Select type, id, language, title, message, question from Notifications where language = 0 or language = " + getLanguageId(context)) : null;
        if (cursor == null) return items;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String title = cursor.getString(3), message = cursor.getString(4), question = cursor.getString(5);
            // The constructor takes type, language, then id, not the column order. Empty texts
            // become null.
            items.add(new GridItem(cursor.getInt(0), cursor.getInt(2), cursor.getInt(1),
                    title == null || title.isEmpty() ? null : title, message == null || message.isEmpty() ? null : message,
                    question == null || question.isEmpty() ? null : question));
        }
        cursor.close();
        return items;
    }

    /**
     * Once per course that offers Just to Speak (descriptor 4) while it is off: the bell's yes/no
     * row 2, which DashboardItemListener answers by opening the course settings.
     */
    public static void showReminders(Context context, int languageId) {
        if (PreferenceStore.isCourseNotificationSet(context, 0, languageId)) return;
        // Marked before the check, so each course is considered once even when no reminder is
        // stored.
        PreferenceStore.setCourseNotification(context, 0, languageId, true);
        if (hasDescriptor4(context) && PreferenceStore.loadExerciseSettings(context, languageId).getJavascript() != 1)
            saveNotification(context, 5, 2, languageId, context.getString(R.string.more_menu_item_just_to_speak), context.getString(R.string.more_menu_item_just_to_speak_description));
    }

    // ===== NETWORK =====

    /** 0 no connection, 1 mobile data, 2 Wi-Fi or another unmetered network. */
    public static int getNetworkState(Context context) {
        if (context == null) return 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) return 0;
        // Every connected type other than mobile counts as 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }

    public static int getConnectionType(Context context) {
        return getNetworkState(context);
    }

    public static int getConnectionStatus(Context context) {
        return getNetworkState(context);
    }

    public static int getConnectionState(Context context) {
        return getNetworkState(context);
    }

    public static int getNetworkStatus(Context context) {
        return getNetworkState(context);
    }

    public static int getNetworkType(Context context) {
        return getNetworkState(context);
    }

    public static boolean isMobile(Context context) {
        return getNetworkState(context) == 1;
    }

    // ===== USER AND SYNC =====

    /** A user is signed in when the sign-in service has a user that is not anonymous (as AuthActivity counts it) and a sign-in type is stored, as CourseSyncTask reads it. */
    public static boolean isUserLoggedIn(Context context) {
        com.google.firebase.auth.FirebaseUser user = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser();
        // Anonymous users are not counted, and a stored sign-in type is needed as well.
        return user != null && !user.isAnonymous() && getLoginType(context) != 0;
    }

    public static boolean isHostActivityReady(Context context) {
        return isUserLoggedIn(context);
    }

    public static int getLoginType(Context context) {
        return PreferenceStore.getUserSignInType(context);
    }

    public static String getSignInMethodName(Context context) {
        // Unknown types, 0 included, give "none".
        switch (getLoginType(context)) {
            case 1:
                return "email";
            case 2:
                return "google";
            case 3:
                return "facebook";
            default:
                return "none";
        }
    }

    /** Cloud sync runs for a signed-in user with a connection. */
    public static boolean isFeatureEnabled(Context context) {
        return isUserLoggedIn(context) && getNetworkState(context) != 0;
    }

    /** Non-zero while a connection lets the remote progress be fetched (SyncManager2's fetch runs after its not-yet-synced check). */
    public static int getSyncFlag(Context context) {
        return getNetworkState(context);
    }

    /** 2 once the course is synced (patches may then be fetched), 1 while signed in, 0 offline. */
    public static int getSyncStatus(Context context) {
        if (!isFeatureEnabled(context)) return getNetworkState(context) != 0 ? 2 : 0;
        return getSyncFlag(context) != 0 ? 2 : 1;
    }

    /** 1 when an old version's progress waits to be moved over, else 0. */
    public static int getMigrationState(Context context) {
        // 1 only while an upload waits and its dialog has not been shown.
        return PreferenceStore.needsOldAppDataUpload(context) && !PreferenceStore.isOldProgressDialogShown(context) ? 1 : 0;
    }

    public static boolean hasLegacyData(Context context) {
        return PreferenceStore.needsOldAppSync(context) || PreferenceStore.needsOldAppDataUpload(context);
    }

    /** The per-user subscriptions table's name. */
    public static String getWordDbName(Context context) {
        // For example, "languages_user_data.db" gives "subscriptions_languages_user_data". Any
        // character other than a letter, a digit or '_' becomes '_'.
        return "subscriptions_" + PreferenceStore.getCurrentUserDb(context).replace(".db", "").replaceAll("[^A-Za-z0-9_]", "_");
    }

    public static boolean isUserDataDatabase(Context context) {
        return PreferenceStore.getCurrentUserDb(context).equalsIgnoreCase("languages_user_data.db");
    }

    /** Back to the default user after signing out. */
    public static void resetSession(Context context) {
        PreferenceStore.setCurrentUserDb(context, "languages_user_data");
        PreferenceStore.setUserSignInType(context, 0);
        resetSession();
    }

    public static void resetSession() {
        sessionStart = getServerTime();
    }

    public static void setInstabugUserAttributes(Context context) {
        if (isInstabugDisabled(context)) return;
        com.instabug.library.Instabug.setUserAttribute("Flowers", String.valueOf(PreferenceStore.getFlowers(context)));
        com.instabug.library.Instabug.setUserAttribute("Sign In", getSignInMethodName(context));
    }

    // ===== STORE =====

    public static ArrayList<String> getAllProductIds() {
        // Subscriptions only, both all-courses and one-course.
        ArrayList<String> ids = new ArrayList<>(SUBSCRIPTION_SKUS);
        ids.addAll(COURSE_SUBSCRIPTION_SKUS);
        return ids;
    }

    public static ArrayList<String> getSubscriptionIds() {
        return new ArrayList<>(SUBSCRIPTION_SKUS);
    }

    public static ArrayList<String> getSubscriptionSkus() {
        return new ArrayList<>(SUBSCRIPTION_SKUS);
    }

    public static ArrayList<String> getInAppSkus() {
        ArrayList<String> ids = new ArrayList<>(LIFETIME_SKUS);
        ids.add(COURSE_LIFETIME_SKU);
        return ids;
    }

    public static ArrayList<String> getLifetimeProductIds() {
        return new ArrayList<>(LIFETIME_SKUS);
    }

    /** The one-time products to query: a separate app's course products, else lifetime and game packages. */
    public static ArrayList<String> getAllNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        // A separate app queries only its course's products, subscriptions included. The full app
        // queries lifetime products and game packages.
        if (isSeparateApp(context)) {
            names.add(COURSE_LIFETIME_SKU);
            names.addAll(COURSE_SUBSCRIPTION_SKUS);
        } else {
            names.addAll(LIFETIME_SKUS);
            names.addAll(GAME_PACKAGE_SKUS);
        }
        return names;
    }

    /** Products bought for one course only. */
    public static boolean isInList(String sku) {
        // A null sku is never a course product.
        return sku != null && (COURSE_SUBSCRIPTION_SKUS.contains(sku) || COURSE_LIFETIME_SKU.equals(sku));
    }

    public static boolean isSubscriptionProduct(String sku) {
        return SUBSCRIPTION_SKUS.contains(sku);
    }

    public static boolean isLifetimeProduct(String sku) {
        return LIFETIME_SKUS.contains(sku);
    }

    public static boolean isGamePackage(String sku) {
        return GAME_PACKAGE_SKUS.contains(sku);
    }

    /** Months a subscription runs (from its sku), 0 for a one-time product. */
    public static int getSubscriptionMonths(String sku) {
        Matcher matcher = Pattern.compile("(\\d+)month").matcher(sku != null ? sku : "");
        // For example, "com.fel.all.subscription.6month.50off" gives 6. A null sku, or one without
        // "<n>month", gives 0.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    /** The course id in a purchase's developer payload, -1 when it has none. */
    public static int getCourseIdFromJson(String json) {
        try {
            // A payload that cannot be parsed, or one without courseId, gives -1.
            return new JSONObject(json).optInt("courseId", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The price paid first, in micros: the introductory price when there is one. */
    public static long getEffectivePrice(Context context, SkuDetails details) {
        if (details == null) return 0L;
        long intro = details.getIntroductoryPriceAmountMicros();
        // Prices are in micros: 4990000 is 4.99 of the currency.
        return intro > 0 ? intro : details.getPriceAmountMicros();
    }

    public static String formatPrice(Context context, String currencyCode, long micros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            // Currency.getInstance throws on an unknown or null code; the locale's currency then
            // stays.
            format.setCurrency(Currency.getInstance(currencyCode));
        } catch (Exception e) {
            // an unknown code keeps the locale's currency
        }
        // For example, 4990000 is shown as 4.99 in the currency's format.
        return format.format(micros / 1000000d);
    }

    /** A price text with its currency: a plain number is formatted, a formatted price kept. */
    public static String formatPrice(Context context, String price, String currencyCode) {
        try {
            // Only a plain number is parsed. "4,99", "$4.99" and null come back as they were
            // given.
            return formatPrice(context, currencyCode, Math.round(Double.parseDouble(price) * 1000000d));
        } catch (Exception e) {
            return price;
        }
    }

    public static String formatPricePerUnit(Context context, String currencyCode, long micros, int units) {
        // Integer division on micros: 59990000 over 12 units gives 4999166, shown as 5.00. Zero or
        // fewer units give the whole price.
        return formatPrice(context, currencyCode, units > 0 ? micros / units : micros);
    }

    public static String formatPriceWithCurrency(Context context, String currencyCode, long micros, int months) {
        // Months below 1 count as 1.
        return formatPrice(context, currencyCode, micros * Math.max(months, 1));
    }

    public static String getProductTitle(Context context, SkuDetails details) {
        // Shows the first price paid, the introductory one if there is one.
        return details != null ? formatPrice(context, details.getPriceCurrencyCode(), getEffectivePrice(context, details)) : "";
    }

    private static int monthsOf(SkuDetails details) {
        int months = getSubscriptionMonths(details.getSku());
        // Skus without months count as one month.
        return months > 0 ? months : 1;
    }

    /** Saving of the offer against paying monthly, per month, rounded to steps of 5 percent. */
    public static int getDiscountPercent(Context context, SkuDetails monthly, SkuDetails offer) {
        // A zero monthly price gives 0 rather than a division by zero.
        if (monthly == null || offer == null || monthly.getPriceAmountMicros() == 0) return 0;
        double perMonth = getEffectivePrice(context, offer) / (double) monthsOf(offer);
        // Per-month prices are compared, with introductory prices on both sides. For example,
        // monthly 10 against twelve months at 60 gives 5 a month, or 50%.
        double percent = 100d - perMonth * 100d / (getEffectivePrice(context, monthly) / (double) monthsOf(monthly));
        // Rounded to the nearest 5: 27.5 gives 30, and 22.4 gives 20.
        return (int) (Math.round(percent / 5d) * 5);
    }

    /** Saving of a discounted product against its regular price. */
    public static int getDiscountPercent(SkuDetails regular, SkuDetails discounted) {
        if (regular == null || discounted == null || regular.getPriceAmountMicros() == 0) return 0;
        // Only regular prices are used: 10 against 20 gives 50%.
        double percent = 100d - discounted.getPriceAmountMicros() * 100d / regular.getPriceAmountMicros();
        return (int) (Math.round(percent / 5d) * 5);
    }

    /** The six-month offer's saving: its regular price is the half-year of monthly payments. */
    public static int getDiscountPercent2(Context context, SkuDetails monthly, SkuDetails offer) {
        if (monthly == null || offer == null || monthly.getPriceAmountMicros() == 0) return 0;
        // Monthly 10 gives a regular price of 60, so an offer at 42 gives 30%. The monthly side
        // uses its regular price; the offer uses its introductory price if it has one.
        double percent = 100d - getEffectivePrice(context, offer) * 100d / (monthly.getPriceAmountMicros() * 6d);
        return (int) (Math.round(percent / 5d) * 5);
    }

    public static int getSixMonthDiscountPercent(Context context, SkuDetails monthly, SkuDetails offer) {
        return getDiscountPercent2(context, monthly, offer);
    }

    public static int getLifetimeDiscountPercent(SkuDetails regular, SkuDetails discounted) {
        return getDiscountPercent(regular, discounted);
    }

    /** Shows the store item's state: bought, subscribed, its level and whether it is an offer. */
    public static void updateStoreView(Context context, View view, boolean purchased, boolean subscribed, int level, boolean offer, boolean course) {
        if (view == null) return;
        // Bought items that are not offers are shown faded. The level is kept as the view's tag.
        view.setAlpha(purchased && !offer ? 0.5f : 1f);
        view.setSelected(subscribed);
        view.setActivated(offer || course);
        view.setTag(level);
    }

    public static String getSubscriptionProblemMessage(Context context, int status, String sku) {
        // Status 2 is on hold; every other status is a payment problem.
        return context.getString(status == 2 ? R.string.store_subscription_on_hold : R.string.store_subscription_payment_problem);
    }

    public static String getStoreWarningText(Context context, int action, String day) {
        // The day, when given, follows after a space.
        return context.getString(action == 2 ? R.string.store_subscription_on_hold : R.string.store_subscription_payment_problem) + (day != null && !day.isEmpty() ? " " + day : "");
    }

    /** A subscription is needed once the free trial period is over. */
    public static boolean isSubscriptionRequired(Context context) {
        long trial = PreferenceStore.getTrialOffer(context);
        // A stored trial of 0 or less never makes a subscription required.
        return trial > 0 && getServerTime() > trial;
    }

    public static boolean isSubscriptionValid(Context context) {
        // Nothing bought leaves no stored set.
        if (PreferenceStore.getAllUserPurchases(context) == null) return false;
        for (String sku : PreferenceStore.getAllUserPurchases(context)) {
            // Any all-courses, lifetime or one-course product counts; game packages do not.
            if (isSubscriptionProduct(sku) || isLifetimeProduct(sku) || isInList(sku)) return true;
        }
        return false;
    }

    public static boolean isStatsUnlocked(Context context) {
        return isSubscriptionValid(context);
    }

    public static boolean shouldShowRestore(Context context) {
        return PreferenceStore.getOldUserPurchases(context) != null && !PreferenceStore.getOldUserPurchases(context).isEmpty() && !isSubscriptionValid(context);
    }

    public static boolean isAlphabetEnabled(Context context) {
        return isAlphabetAvailable(context, getLanguageId(context));
    }

    public static boolean isCourseDownloaded(Context context, int languageId) {
        // Only the words sounds folder is checked: "SoundsDirectory/Words/<id>".
        return new File(context.getFilesDir(), "SoundsDirectory/" + levelFolderName(2) + languageId).exists();
    }

    public static boolean isLevelsDownloaded(Context context) {
        return isCourseDownloaded(context, getLanguageId(context));
    }

    /** The words levels are all unlocked (so every level can be searched). */
    public static boolean isAppLevelsDone(Context context) {
        int languageId = getLanguageId(context);
        Integer all = queryInt(getDatabaseForType(context, 2), "Select Count(*) from Category where LanguageID = " + languageId);
        Integer open = queryInt(UserDataDbHelper.getInstance(context), "Select Count(*) from LevelsState where LanguageID = " + languageId + " and AppID = 2 and State = 2");
        // <= means a course without words levels counts as done.
        return (all != null ? all : 0) <= (open != null ? open : 0);
    }

    /** The level's progress row exists but is not finished. */
    public static boolean isItemInProgress(Context context, int languageId, int appType, int levelId) {
        // The level is compared as a quoted value.
        Float progress = queryFloat(UserDataDbHelper.getInstance(context), "Select progress from levelProgress where course = " + languageId + " and app = " + appType + " and level = '" + levelId + "'");
        // Strictly between 0 and 1. A missing row is neither in progress nor completed.
        return progress != null && progress > 0f && progress < 1f;
    }

    public static boolean isItemCompleted(Context context, int languageId, int appType, int levelId) {
        Float progress = queryFloat(UserDataDbHelper.getInstance(context), "Select progress from levelProgress where course = " + languageId + " and app = " + appType + " and level = '" + levelId + "'");
        return progress != null && progress >= 1f;
    }

    public static boolean isSettingsEnabled(Context context) {
        return getLanguageId(context) != getUiLanguageId(context);
    }

    /** Speech input (javascript setting) needs a connection that is not metered. */
    public static boolean shouldDisableJavascript(Context context) {
        // Only an unmetered connection (2) keeps speech input on; mobile data and no connection
        // turn it off.
        return getNetworkState(context) != 2;
    }

    public static String getFacebookUrl(Context context) {
        return "https://www.facebook.com/" + context.getPackageName();
    }

    public static void openStoreListing(Activity activity) {
        if (activity == null) return;
        try {
            // The store link needs an app that handles it. Without one, startActivity throws and
            // the web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** Keeps an offer sku and discount that a link opened the app with. */
    public static void openOfferLink(Intent intent, Context context) {
        Uri data = intent != null ? intent.getData() : null;
        if (data == null) return;
        String sku = data.getQueryParameter("sku");
        // Only skus from getAllProductIds are kept; any other sku is dropped.
        if (sku == null || !getAllProductIds().contains(sku)) return;
        int discount = 0;
        try {
            // A missing or non-numeric discount leaves 0.
            discount = Integer.parseInt(data.getQueryParameter("discount"));
        } catch (Exception e) {
            // no discount given
        }
        // Stored with the time the link arrived.
        PreferenceStore.setDeepLinkOffer(context, getServerTime(), sku, discount);
    }

    // ===== FILES AND DATA =====

    /** The folder of an app type's downloaded files. */
    public static String levelFolderName(Integer appType) {
        // null and any type other than 1 and 3 give "Words/". The trailing '/' lets callers append
        // a name.
        if (appType == null) return "Words/";
        switch (appType) {
            case 1:
                return "Alphabet/";
            case 3:
                return "Phrases/";
            default:
                return "Words/";
        }
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // true when the directory exists or was created.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Copies a bundled zip into the app type's images (111) or sounds (222) folder. */
    public static boolean copyAssetFile(Context context, int appType, String fileName, int kind) {
        // Sounds go to files/SoundsDirectory/<type folder>/<applied language id>, and images to
        // files/ImagesDirectory/<type folder without '/'>. For example, words sounds in language
        // 24 go to .../SoundsDirectory/Words/24.
        String folder = context.getFilesDir().getAbsolutePath() + (kind == 222 ? "/SoundsDirectory/" + levelFolderName(appType) + getAppliedLanguageId(context) : "/ImagesDirectory/" + levelFolderName(appType).replace("/", ""));
        createDirectory(folder);
        try (InputStream in = context.getAssets().open(levelFolderName(appType) + fileName);
             OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end; a return of 0 also ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            // Any failure, including a missing asset, gives false.
            return false;
        }
    }

    /** Unzips a downloaded archive next to itself and deletes the archive. */
    public static boolean unzipFile(String path) {
        if (path == null) return false;
        File zip = new File(path);
        if (!zip.exists()) return false;
        try {
            new net.lingala.zip4j.core.ZipFile(zip).extractAll(zip.getParent());
            // Counts as done when the archive is deleted or is already gone.
            return zip.delete() || !zip.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unzips a downloaded archive (a course database, a level's images or sounds) into the folder
     * it was downloaded to, where the files are looked for, and deletes the archive.
     */
    public static boolean unzipAndExtract(String path) {
        if (path == null || !new File(path).exists()) return false;
        try {
            new net.lingala.zip4j.core.ZipFile(path).extractAll(new File(path).getParent());
            // The result is that of deleting the archive, so a failed delete reports false even
            // after extraction.
            return new File(path).delete();
        } catch (Exception e) {
            return false;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // Two lower-case digits per byte: {0x0a, 0xff} gives "0aff".
        for (byte b : bytes) builder.append(String.format(Locale.US, "%02x", b & 0xff));
        return builder.toString();
    }

    /** Deletes the downloaded media of a fresh install over old data. */
    public static void clearDataFiles(Context context) {
        deleteRecursive(new File(context.getFilesDir(), "ImagesDirectory"));
        deleteRecursive(new File(context.getFilesDir(), "SoundsDirectory"));
    }

    private static void deleteRecursive(File file) {
        // Children are deleted first, since File.delete fails on a non-empty directory. A missing
        // directory is skipped.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursive(child);
        file.delete();
    }

    /** Forgets cached course data after a course or user change. */
    public static void resetData(Context context) {
        // All for the current course; statuses 1..3 are the three app types.
        PreferenceStore.setDashFirstStart(context, getLanguageId(context), true);
        PreferenceStore.setSynchronizationStatus(context, getLanguageId(context), 1, false);
        PreferenceStore.setSynchronizationStatus(context, getLanguageId(context), 2, false);
        PreferenceStore.setSynchronizationStatus(context, getLanguageId(context), 3, false);
    }

    /**
     * Re-reads the course data after the start's media cleanup. The splash's loader has already
     * reopened the database files, and other threads read them meanwhile, so none is closed here.
     */
    public static void reloadData(Context context) {
        resetData(context);
    }

    /** A downloaded update of a course database arrived: its level states are brought in line. */
    public static void applyRemoteUpdates(Context context, int appType) {
        if (context == null) return;
        // The helper is closed first, so later reads open the new file.
        resetDatabaseFile(context, appType == 3 ? "FEL_Phrases.db" : "FEL_Words.db");
        // A partial reset: only level states of groups the new file lacks are removed.
        if (appType == 3) resetGroupData(context, false);
        else updateGroupsIfChanged(context, false);
    }

    /** Without synced settings the user's settings for the course are stored from the defaults. */
    public static void loadLanguageDataset(Context context) {
        Preferences settings = PreferenceStore.loadExerciseSettings(context, getLanguageId(context));
        // Each value is written back as it was read, so the defaults become stored values.
        settings.setSpeed(context, settings.getSpeed());
        settings.setFilter(context, settings.getFilter());
        settings.setKeyboard(context, settings.getKeyboard());
    }

    // ===== TIME =====

    public static long getServerTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Now as local wall-clock millis (the time zone's offset added). */
    public static long getLocalTimeMillis() {
        long now = getServerTime();
        // At UTC+2 this adds 7200000 ms. The offset is the one in force now, daylight saving
        // included.
        return now + java.util.TimeZone.getDefault().getOffset(now);
    }

    /** Midnight of the millis' local day. */
    public static long truncateToDay2(long millis) {
        // In the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getCurrentDay() {
        return truncateToDay2(getServerTime());
    }

    public static long getCurrentDate() {
        return truncateToDay2(getServerTime());
    }

    public static String formatTimeMillis(long millis, String pattern) {
        // The default locale is used, so month and day names follow the device.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatTimeMillis(millis, pattern);
    }

    /** The day as yyyy-MM-dd, the form the stats ranges take. */
    public static String formatDate(Date date) {
        // Locale.US keeps Western digits, whatever the device's language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static Date parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException e) {
            return new Date(truncateToDay2(getServerTime()));
        }
    }

    /** [start, end] of every day from one yyyy-MM-dd day to another, both included. */
    public static List<Date[]> getDateRange(String from, String to) {
        List<Date[]> ranges = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(parseDay(from));
        Date end = parseDay(to);
        // The same day for from and to gives one range; an end before the start gives none. An
        // unparsable day counts as today. Each range ends 1 ms before the next midnight.
        while (!day.getTime().after(end)) {
            Date start = day.getTime();
            day.add(Calendar.DATE, 1);
            ranges.add(new Date[]{start, new Date(day.getTimeInMillis() - 1)});
        }
        return ranges;
    }

    public static List<Date[]> getDayRanges(String from, String to) {
        return getDateRange(from, to);
    }

    /** [start, end] of each week from the calendar's week to the current one. */
    public static List<Date[]> getWeekRanges(Calendar start) {
        List<Date[]> ranges = new ArrayList<>();
        Calendar week = (Calendar) start.clone();
        week.setTimeInMillis(truncateToDay2(week.getTimeInMillis()));
        // Moved back to the locale's first weekday, so weeks start on Monday or Sunday depending
        // on the locale. The last range may end after now.
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        long now = getServerTime();
        while (week.getTimeInMillis() <= now) {
            Date begin = week.getTime();
            week.add(Calendar.WEEK_OF_YEAR, 1);
            ranges.add(new Date[]{begin, new Date(week.getTimeInMillis() - 1)});
        }
        return ranges;
    }

    public static List<Date[]> getWeekRanges(Context context, Calendar start) {
        return getWeekRanges(start);
    }

    /** [start, end] of each month from one yyyy-MM-dd day's month to another's. */
    public static List<Date[]> getMonthRanges(String from, String to) {
        List<Date[]> ranges = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.setTime(parseDay(from));
        // Starts on the 1st of the first month; the month of "to" is included.
        month.set(Calendar.DAY_OF_MONTH, 1);
        Date end = parseDay(to);
        while (!month.getTime().after(end)) {
            Date begin = month.getTime();
            month.add(Calendar.MONTH, 1);
            // Each month ends at 23:59:59.999 of its last day.
            ranges.add(new Date[]{begin, new Date(month.getTimeInMillis() - 1)});
        }
        return ranges;
    }

    /** [hours, minutes, seconds] of a duration in millis. */
    public static int[] splitMillis(float millis) {
        return toTimeUnits(millis);
    }

    /** [hours, minutes, seconds] of a duration in millis, as the stats keep it. */
    public static int[] toTimeUnits(float millis) {
        // Rounded to whole seconds: 3725000 ms is 3725 s, giving [1, 2, 5]; 499 ms gives [0, 0,
        // 0].
        int total = Math.round(millis / 1000f);
        return new int[]{total / 3600, total % 3600 / 60, total % 60};
    }

    public static float roundFloat(float value, int decimals) {
        float factor = (float) Math.pow(10, decimals);
        // For example, 3.14159 with 2 decimals gives 3.14, held as a float and so not exact.
        return Math.round(value * factor) / factor;
    }

    public static float round(float value, int decimals) {
        return roundFloat(value, decimals);
    }

    // ===== SIZES =====

    private static Resources resources() {
        // Before init the system resources are used, which know only the device's density.
        return appContext != null ? appContext.getResources() : Resources.getSystem();
    }

    public static int dpToPx(float dp) {
        return (int) DensityUtils.dpToPx(resources(), dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(float px) {
        // For example, 300 px at density 3 gives 100.
        return Math.round(px / resources().getDisplayMetrics().density);
    }

    /** The grid's column width: its width split into columns of at least 48dp. */
    public static int getColumnWidth(Context context, View grid) {
        // The width is 0 before layout, so the screen width is used then.
        int width = grid.getWidth() > 0 ? grid.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // For example, 1080 px at density 3: 48 dp is 144 px, which gives 7 columns of 154 px.
        // There is always at least one column.
        int columns = Math.max(1, width / dpToPx(48));
        return width / columns;
    }

    /** The largest text size (sp) at which the words fit the two containers' width. */
    public static int computeTextSize(Context context, View container, View bottom, List<String> words) {
        int width = Math.max(container.getWidth(), bottom != null ? bottom.getWidth() : 0);
        if (width <= 0) width = context.getResources().getDisplayMetrics().widthPixels;
        Paint paint = new Paint();
        // Tries 22 sp down to 13, and gives 12 when nothing larger fits. 24 dp is added to each
        // word's width.
        for (int size = 22; size > 12; size--) {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
            boolean fits = true;
            for (String word : words) {
                if (paint.measureText(word) + dpToPx(24) > width) {
                    fits = false;
                    break;
                }
            }
            if (fits) return size;
        }
        return 12;
    }

    public static int calculateFittingTextSize(Context context, View container, View bottom, List<String> words) {
        return computeTextSize(context, container, bottom, words);
    }

    /** The window's usable height in pixels. */
    public static int enableNightMode(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The frame can be empty before layout; the display height is used then.
        return frame.height() > 0 ? frame.height() : activity.getResources().getDisplayMetrics().heightPixels;
    }

    // ===== VIEWS =====

    public static int getDrawableId(Context context, String name) {
        // 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int[] getViewOffset(Activity activity, View view) {
        int[] location = new int[2];
        // A null view gives [0, 0].
        if (view != null) view.getLocationInWindow(location);
        return location;
    }

    public static TouchDelegate createTouchDelegate(Context context, View view, int paddingDp) {
        if (view == null) return null;
        Rect rect = new Rect();
        // The hit rect is read now, so the view must already be laid out.
        view.getHitRect(rect);
        // paddingDp is multiplied by 8: 2 gives 16 dp on every side.
        int padding = dpToPx(paddingDp * 8);
        rect.inset(-padding, -padding);
        return new TouchDelegate(rect, view);
    }

    /** Widens the view's touch area once its parent is laid out. */
    public static void expandTouchArea(Activity activity, View view, int paddingDp) {
        if (view != null && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            // Posted so that the hit rect is read after the parent's layout.
            parent.post(new DelayedTouchArea(activity, parent, view, paddingDp));
        }
    }

    public void flashView(View view) {
        view.setAlpha(0.5f);
        // Half transparent until DelayedAlphaRunnable runs, 150 ms later.
        view.postDelayed(new DelayedAlphaRunnable(this, view), 150L);
    }

    public static void transitionBackground(Context context, View view, int fromRes, int toRes, int duration) {
        if (view != null) new DrawableCrossfade(context, fromRes, toRes, view, duration).run();
    }

    /** Fades to the click state, on to the result state, then back to normal. */
    public static void transitionBackgroundIfNotNull(Context context, View view, int clickRes, int resultRes, int normalRes, int duration) {
        if (view == null) return;
        new DrawableCrossfade(context, clickRes, resultRes, view, duration).run();
        // The second fade starts after the first's duration, so the two run one after the other.
        view.postDelayed(new DrawableCrossfadeCopy(context, resultRes, normalRes, view, duration), duration);
    }

    public static void animateTextColor(TextView view, int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        // Every colour animation here runs for 300 ms.
        animator.setDuration(300L);
        animator.addUpdateListener(new TextColorAnimator(view));
        animator.start();
    }

    public static void animateTextColor(TextView view, int toColor) {
        // Starts from the view's current colour.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), view.getCurrentTextColor(), toColor);
        animator.setDuration(300L);
        animator.addUpdateListener(new TextColorAnimatorAlt(view));
        animator.start();
    }

    public static void animateBackgroundColor(View view, int toColor) {
        // Only a plain colour background is read; any other starts from transparent.
        int from = view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, toColor);
        animator.setDuration(300L);
        animator.addUpdateListener(new BackgroundColorAnimator(view));
        animator.start();
    }

    /** Fills the bar (max 1000) to the fraction over 500 ms. */
    public static void animateProgress(ProgressBar bar, float fraction) {
        // A max of 1000 gives finer steps than 100: 0.37 fills 370. Fractions above 1 fill the
        // bar, and the fill always starts from 0.
        bar.setMax(1000);
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", 0, Math.round(Math.min(fraction, 1f) * 1000));
        animator.setDuration(500L);
        animator.start();
    }

    public static void fadeOutText(TextViewCustom view, String html, int duration) {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.setAnimationListener(new TextFadeInListener(view, html, duration));
        view.startAnimation(fadeOut);
    }

    /** Scales the view from one size to another. */
    public static void setViewTranslation(View view, float from, float to, boolean keep) {
        if (view == null) return;
        // Set to the start size first, so the animation always runs from "from".
        view.setScaleX(from);
        view.setScaleY(from);
        view.animate().scaleX(to).scaleY(to).setDuration(200L).start();
    }

    public static void crossFadeImage(ImageView view, int imageRes, int duration) {
        Drawable image = ContextCompat.getDrawable(view.getContext(), imageRes);
        Drawable current = view.getDrawable();
        // With no current image or no duration, the image is swapped at once.
        if (current == null || duration <= 0) {
            view.setImageDrawable(image);
            return;
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, image});
        // Cross-fading fades the old image out as the new one fades in.
        transition.setCrossFadeEnabled(true);
        view.setImageDrawable(transition);
        transition.startTransition(duration);
    }

    public static void tintDrawable(Drawable drawable, int color) {
        // mutate keeps the tint from reaching other users of the same drawable resource.
        if (drawable != null) DrawableCompat.setTint(drawable.mutate(), color);
    }

    /** Tints an icon with the theme's text colour (light icons on the dark theme). */
    public static void tintDrawableForTheme(Context context, Drawable drawable) {
        if (drawable == null) return;
        // Appearance 2 is dark. Any other state clears a filter set earlier.
        if (PreferenceStore.getAppearanceState(context) == 2) drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        else drawable.clearColorFilter();
    }

    public static void tintIcon(Context context, ImageView view, int state) {
        // State 3 tints white; every other state tints black.
        if (view != null && view.getDrawable() != null)
            tintDrawable(view.getDrawable(), ContextCompat.getColor(context, state == 3 ? R.color.white : R.color.black));
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        if (window != null) window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** 1 light, 2 dark, 3 follow the system. */
    public static void applyAppearance(Context context, int mode) {
        if (PreferenceStore.getPreferences(context) != null)
            PreferenceStore.getPreferences(context).edit().putInt("appearance_state", mode).apply();
        // Stored under "appearance_state" before the mode is applied. 1 and any unknown mode give
        // light.
        AppCompatDelegate.setDefaultNightMode(mode == 2 ? AppCompatDelegate.MODE_NIGHT_YES : mode == 3 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 portrait only (phones), 0 free (tablets). */
    public static int getOrientationMode(Context context) {
        // A smallest width of 600 dp is the line between phones and tablets.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600 ? 1 : 0;
    }

    public static void setOrientation(Activity activity) {
        // Tablets may take any orientation.
        activity.setRequestedOrientation(getOrientationMode(activity) == 1 ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used.
        hideKeyboardFromView(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboardFromView(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToast(Context context, String message) {
        // Always shown for the long duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    // ===== FRAGMENTS =====

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        // A finishing activity is left alone. commitAllowingStateLoss lets the removal run after
        // the state was saved.
        if (activity == null || fragment == null || activity.isFinishing()) return;
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void closeFragment(FragmentActivity activity, Fragment fragment) {
        removeFragment(activity, fragment);
    }

    public static void dismissFragment(FragmentActivity activity, Fragment fragment) {
        removeFragment(activity, fragment);
    }

    /** Removes the fragment, and pops its back stack entry when it came with one. */
    public static void dismissFragment(FragmentActivity activity, Fragment fragment, boolean popBackStack) {
        removeFragment(activity, fragment);
        // Pops only when an entry exists; the pop runs after the removal.
        if (popBackStack && activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0)
            activity.getSupportFragmentManager().popBackStack();
    }

    public static void popFragment(FragmentActivity activity, Fragment fragment) {
        dismissFragment(activity, fragment, true);
    }

    public static void goBack(FragmentActivity activity, Fragment fragment) {
        if (activity == null) return;
        FragmentManager manager = activity.getSupportFragmentManager();
        // A back stack entry is popped in preference to removing the fragment.
        if (manager.getBackStackEntryCount() > 0) manager.popBackStack();
        else removeFragment(activity, fragment);
    }

    /** The course screens' back arrow: closes the screen as the back key does (MainActivity.closeTopFragment). */
    public static void showFragment(FragmentActivity activity, Fragment fragment) {
        if (activity == null || fragment == null || activity.isFinishing()) return;
        // When MainActivity closes its top screen itself, the fragment is not removed here.
        if (activity instanceof com.norvotix.activities.MainActivity && ((com.norvotix.activities.MainActivity) activity).closeTopFragment()) return;
        removeFragment(activity, fragment);
    }

    /** Closes a dialog page: after the back key (true) or after a choice (false), alike. */
    public static void showFragment(FragmentActivity activity, Fragment fragment, boolean fromBack) {
        removeFragment(activity, fragment);
    }

    // ===== DATABASE HELPERS =====

    private static Cursor rawQuery(Object db, String query) {
        // LearningDatabase is tested first. Any other object, null included, gives null.
        if (db instanceof LearningDatabase) return ((LearningDatabase) db).query(query);
        if (db instanceof CoursesDatabase) return ((CoursesDatabase) db).query(query);
        return null;
    }

    /** The query with its values bound as parameters; null when the database is closed or the query fails. */
    private static Cursor rawQuery(LearningDatabase db, String query, Object... args) {
        // Every argument is bound as its text: 24 becomes "24".
        if (db == null || !db.ensureOpen() || db.database == null) return null;
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        try {
            return db.database.rawQuery(query, values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * null for no row or an SQL NULL, so callers can tell it apart from 0.
     */
    private static Integer queryInt(Object db, String query) {
        Cursor cursor = rawQuery(db, query);
        if (cursor == null) return null;
        Integer value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
        cursor.close();
        return value;
    }

    private static Float queryFloat(Object db, String query) {
        Cursor cursor = rawQuery(db, query);
        if (cursor == null) return null;
        Float value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getFloat(0) : null;
        cursor.close();
        return value;
    }

    private static String queryString(Object db, String query, Object... args) {
        // With arguments, db must be a LearningDatabase, since it is cast to one.
        Cursor cursor = args.length == 0 ? rawQuery(db, query) : rawQuery((LearningDatabase) db, query, args);
        if (cursor == null) return null;
        // The first row's first column, which may be null even when a row exists.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    private static ArrayList<Integer> queryInts(Object db, String query) {
        ArrayList<Integer> values = new ArrayList<>();
        Cursor cursor = rawQuery(db, query);
        if (cursor == null) return values;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) values.add(cursor.getInt(0));
        cursor.close();
        return values;
    }

    private static ArrayList<String> queryStrings(Object db, String query) {
        ArrayList<String> values = new ArrayList<>();
        Cursor cursor = rawQuery(db, query);
        if (cursor == null) return values;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) values.add(cursor.getString(0));
        cursor.close();
        return values;
    }

    private static ArrayList<LevelPosition> queryPositions(Object db, String query) {
        ArrayList<LevelPosition> values = new ArrayList<>();
        Cursor cursor = rawQuery(db, query);
        if (cursor == null) return values;
        // Column 0 is the id and column 1 the text; LevelPosition takes them the other way round.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) values.add(new LevelPosition(cursor.getString(1), cursor.getInt(0)));
        cursor.close();
        return values;
    }
}
