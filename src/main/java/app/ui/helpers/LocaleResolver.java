/*
 * Maps an Android Locale to a tag: the bare language code, language-country, "nb-NO" for
 * Norwegian, or "default". Two static tables drive it; they are filled once in the static
 * initializer and shared by every instance. resolveLocale splits the locale into language and
 * country, and resolveTag applies the first rule that matches, in a fixed order.
 */
package app.ui.helpers;

import android.content.Context;

import com.instabug.library.Instabug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LocaleResolver {

    /**
     * Keys are the supported language codes. An empty list means the language gets one tag with no
     * country.
     */
    public static final Map<String, List<String>> supportedCountries = new HashMap<>();

    /**
     * "nb" is supported only through this set, because it is not a key in supportedCountries.
     */
    public static final Set<String> aliasLanguages = new HashSet<>();

    static {
        supportedCountries.put("en", getCountries("en"));
        supportedCountries.put("ar", getCountries("ar"));
        supportedCountries.put("cs", getCountries("cs"));
        supportedCountries.put("da", getCountries("da"));
        supportedCountries.put("de", getCountries("de"));
        supportedCountries.put("es", getCountries("es"));
        supportedCountries.put("fr", getCountries("fr"));
        supportedCountries.put("it", getCountries("it"));
        supportedCountries.put("ja", getCountries("ja"));
        supportedCountries.put("ko", getCountries("ko"));
        supportedCountries.put("nl", getCountries("nl"));
        supportedCountries.put("no", getCountries("no"));
        supportedCountries.put("pl", getCountries("pl"));
        supportedCountries.put("pt", getCountries("pt"));
        supportedCountries.put("ru", getCountries("ru"));
        supportedCountries.put("sk", getCountries("sk"));
        supportedCountries.put("sv", getCountries("sv"));
        supportedCountries.put("tr", getCountries("tr"));
        supportedCountries.put("zh", getCountries("zh"));
        supportedCountries.put("fi", getCountries("fi"));

        aliasLanguages.add("no");
        aliasLanguages.add("nb");
    }

    public final Context context;

    public LocaleResolver(Context context) {
        this.context = context;
    }

    /**
     * Only "pt" and "zh" have regions, and each call returns a new list for them. Every other code
     * gets the shared immutable empty list.
     */
    public static List<String> getCountries(String locale) {
        switch (locale) {
            case "pt":
                List<String> countries = new ArrayList<>();
                countries.add("PT");
                countries.add("BR");
                return countries;
            case "zh":
                List<String> chineseCountries = new ArrayList<>();
                chineseCountries.add("CN");
                chineseCountries.add("TW");
                return chineseCountries;
            default:
                return Collections.emptyList();
        }
    }

    public String currentLocale() {
        return resolveLocale(Instabug.getLocale(context));
    }

    public final String resolveTag(String localeCode, String countryCode) {
        // Order matters: the alias check runs first, so "no" yields "nb-NO" rather than "no", even
        // though it is also a key with no countries.
        if (isSupported(localeCode) && isAlias(localeCode)) {
            return norwegianTag(localeCode);
        } else if (isSupported(localeCode) && hasNoCountries(localeCode)) {
            return localeCode;

        } else if (isSupported(localeCode) && hasCountry(localeCode, countryCode)) {
            // Example: pt-BR gives "pt-BR".
            return localeCode + "-" + countryCode;

        } else if (isSupported(localeCode) && !hasCountry(localeCode, countryCode)) {
           // A language with regions falls back to its first region when the locale's region is
           // not listed. Examples: pt-US gives "pt-PT", and zh with no country gives "zh-CN".
           return localeCode + "-" + firstCountry(localeCode);
        }
        // Reached only for unsupported codes, because the last two branches together cover every
        // supported one.
        return "default";
    }

    public final String firstCountry(String localeCode) {
        List<String> countries = getCountries(localeCode);
        // An empty list gives "", but resolveTag never gets here with one, since such languages
        // return earlier.
        if(countries.size() > 0){
            return countries.get(0);
        }
        return "";
    }

    public final String norwegianTag(String locale) {
        if(locale.equals("no") || locale.equals("nb")) {
            // Both Norwegian codes map to the Bokmål tag. resolveTag passes only alias codes here,
            // so "default" is not reached from it.
            return "nb-NO";
        }
        return  "default";
    }

    public String resolveLocale(Locale locale) {
        String localeCode = locale.getLanguage();
        String countryCode = locale.getCountry();

        // Unsupported languages short-circuit to "default" without calling resolveTag.
        return isSupported(localeCode) ? resolveTag(localeCode, countryCode) : "default";
    }

    public boolean hasNoCountries(String localeCode) {
        if(!isSupported(localeCode)) {
            return false;
        }
        List<String> countries = supportedCountries.get(localeCode);
        // "nb" has no key, so it counts as having no countries.
        return (countries == null || countries.isEmpty());
    }

    public boolean isAlias(String localeCode) {
        return aliasLanguages.contains(localeCode);
    }

    public boolean hasCountry(String localeCode, String countryCode){
        if(!isSupported(localeCode)) {
            // LocaleCode isn't supported then we can't return a country for it
            return false;
        }
        List<String> countries = supportedCountries.get(localeCode);
        return countries != null &&  countries.contains(countryCode);
    }

    public boolean isSupported(String localeCode) {
        return supportedCountries.containsKey(localeCode) || aliasLanguages.contains(localeCode);
    }
}
