/*
 * Holds a survey's frequency settings, a numeric type and a showing interval, and converts them to
 * and from JSON. parse builds an instance and fills it through fromJson, and toJson writes both
 * fields back under the same keys that fromJson reads. The interval getter turns a non-positive
 * stored value into 30 when it is read, so callers should read the interval through the getter
 * rather than the public field.
 */
package survey.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A container class which represents a {@link SurveyTargeting}'s frequency settings for a given survey.
 *
 */
public class FrequencySettings implements Serializable {
    /**
     * Stays 0 when the JSON has no frequency_type, so neither isFrequencyTypeOne nor
     * isFrequencyTypeTwo returns true.
     */
    public int frequencyType;
    public int showingSurveysInterval;

    public static FrequencySettings parse(String jsonAsString) throws JSONException {
        FrequencySettings frequencySettings = new FrequencySettings();
        frequencySettings.fromJson(jsonAsString);
        return frequencySettings;
    }

    public void fromJson(String jsonAsString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonAsString);
        if (jsonObject.has("frequency_type"))
            setFrequencyType(jsonObject.getInt("frequency_type"));

        // A missing key gives 30, but a present value is stored as is; for example 0 is kept here
        // and only turned into 30 later by the getter.
        setShowingSurveysInterval(jsonObject.optInt("showing_surveys_interval", 30));
    }

    public boolean isFrequencyTypeTwo() {
        return getFrequencyType() == 2;
    }

    public boolean isFrequencyTypeOne() {
        return getFrequencyType() == 1;
    }

    /**
     * Writes the fields directly, so an interval that has not yet been read through the getter is
     * written exactly as stored.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("frequency_type", frequencyType)
                .put("showing_surveys_interval", showingSurveysInterval);
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getShowingSurveysInterval() {
        // The corrected value is written back into the field, so a later toJson call also sees 30.
        if (showingSurveysInterval <= 0) {
            // fall back to 30 when the stored value isn't positive
            showingSurveysInterval = 30;
        }
        return showingSurveysInterval;
    }

    public void setShowingSurveysInterval(int showingSurveysInterval) {
        this.showingSurveysInterval = showingSurveysInterval;
    }
}
