/*
 * Holds a survey's localization state and reads it from, or writes it into, a JSON object that the
 * caller supplies. That state is whether the survey is localized, its current locale and its list
 * of available locales. fromJson and toJson use the keys localized, current_locale and locales,
 * and getLocales never returns null.
 */
package survey.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocalizationSettings container representing current survey localization settings,
 * read from and written to JSON.
 *
 */
public class LocalizationSettings implements Serializable {
    public boolean localized = false;
    public String currentLocale;
    public List<String> locales;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Absent keys reset localized to false and currentLocale to null, while locales is left
        // untouched unless its key is present.
        setLocalized(jsonObject.optBoolean("localized", false));
        setCurrentLocale(jsonObject.optString("current_locale", null));
        if (jsonObject.has("locales"))
            readLocales(jsonObject.getJSONArray("locales"));
    }

    public void toJson(JSONObject jsonObject) throws JSONException {
        // A null target is ignored instead of failing. org.json's put drops a key whose value is
        // null, so an unset locale list or current locale is left out.
        if (jsonObject == null) return;
        jsonObject.put("locales", locales)
                .put("localized", localized)
                .put("current_locale", currentLocale);
    }

    public boolean isLocalized() {
        return localized;
    }

    public List<String> getLocales() {
        // An unset list is reported as an empty, unmodifiable list, so callers can iterate over it
        // without a null check.
        return locales == null ? Collections.emptyList() : locales;
    }

    public void readLocales(JSONArray jsonLocales) throws JSONException {
        // Builds a fresh list and replaces the previous one rather than appending to it; an empty
        // array gives an empty list.
        List<String> list = new ArrayList<>();
        for (int index = 0; index < jsonLocales.length(); index++)
            list.add(jsonLocales.getString(index));
        setLocales(list);
    }

    public void setCurrentLocale(String currentLocale) {
        this.currentLocale = currentLocale;
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public void setLocales(List<String> locales) {
        this.locales = locales;
    }
}
