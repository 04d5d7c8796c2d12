/*
 * Models one targeting condition as three strings, a key, an operator and a value, and moves it to
 * and from JSON through the Cacheable contract. The static helpers convert whole lists, and each
 * element goes through its own JSON string, so single conditions and lists share one format.
 * SurveyTargeting uses these helpers for its primitive types, custom attributes and user events.
 */
package survey.model;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link SurveyCondition} container which represents a targeting condition
 * (key, operator, value) of a survey.
 *
 */
public class SurveyCondition implements Cacheable, Serializable {

    public String key;
    public String operator;
    public String value;

    public static JSONArray toJsonArray(ArrayList<SurveyCondition> conditions) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // A null list yields an empty array rather than an exception.
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                jsonArray.put(new JSONObject(conditions.get(i).toJson()));
            }
        }
        return jsonArray;
    }

    public static ArrayList<SurveyCondition> fromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<SurveyCondition> conditions = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyCondition condition = new SurveyCondition();
            // Each element is turned back into a string, so lists go through the same fromJson
            // parsing as a single condition.
            condition.fromJson(jsonArray.getJSONObject(i).toString());
            conditions.add(condition);
        }
        return conditions;
    }

    public String getKey() {
        return key;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public SurveyCondition setKey(String key) {
        this.key = key;
        return this;
    }

    public SurveyCondition setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public SurveyCondition setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public void fromJson(String jsonAsString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonAsString);
        // Each field is set only when its key is present, so on a new instance a missing key
        // leaves that field null.
        if (jsonObject.has("key"))
            setKey(jsonObject.getString("key"));

        if (jsonObject.has("value"))
            setValue(jsonObject.getString("value"));

        if (jsonObject.has("operator"))
            setOperator(jsonObject.getString("operator"));
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json drops keys whose value is null, so unset fields are left out of the output
        // rather than written as null.
        jsonObject.put("key", getKey())
                .put("value", value)
                .put("operator", operator);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // For key app_version, operator greater_than and value 2 this gives "(key: app_version)
        // greater_than (value: 2)".
        return "(key: " + key + ") " + operator + " " + "(value: " + value + ")";
    }
}
