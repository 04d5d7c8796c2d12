/*
 * Describes who a survey targets: condition lists for primitive types, custom attributes and user
 * events, a list of events, a trigger, frequency settings and an operator string. The constructor
 * gives every part a non-null default, fromJson overwrites only the parts present in the JSON, and
 * toJson writes all of them back out. Nested parts are handed to SurveyCondition, SurveyEvent,
 * SurveyTrigger and FrequencySettings, and the trigger and frequency are parsed from the string
 * form of their own JSON objects. getFilteredPrimitiveTypes passes the primitive-type conditions
 * through the filter that FilterProvider supplies.
 */
package survey.model;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.util.filters.Filters;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.survey.util.FilterProvider;

public class SurveyTargeting implements Cacheable, Serializable {

    public ArrayList<SurveyCondition> primitiveTypes;
    public ArrayList<SurveyCondition> userEvents;
    public ArrayList<SurveyCondition> customAttributes;
    public ArrayList<SurveyEvent> events;
    public SurveyTrigger trigger;
    public FrequencySettings frequency;
    public String operator;


    /**
     * Every field starts non-null, so the getters return non-null values until a setter replaces
     * them; the operator defaults to "and".
     */
    public SurveyTargeting() {
        primitiveTypes = new ArrayList<>();
        customAttributes = new ArrayList<>();
        events = new ArrayList<>();
        userEvents = new ArrayList<>();
        trigger = new SurveyTrigger();
        frequency = new FrequencySettings();
        operator = "and";
    }

    public static JSONObject toJsonObject(SurveyTargeting surveyTargeting) throws JSONException {
        // Goes through toJson's string to produce a JSONObject.
        return new JSONObject(surveyTargeting.toJson());
    }

    public static SurveyTargeting fromJsonString(String jsonString) throws JSONException {
        // Starts from the constructor defaults, so parts missing from the JSON keep those
        // defaults.
        SurveyTargeting target = new SurveyTargeting();
        target.fromJson(jsonString);
        return target;
    }

    public void setPrimitiveTypes(ArrayList<SurveyCondition> primitiveTypes) {
        this.primitiveTypes = primitiveTypes;
    }

    public void setUserEvents(ArrayList<SurveyCondition> userEvents) {
        this.userEvents = userEvents;
    }

    public ArrayList<SurveyCondition> getCustomAttributes() {
        return customAttributes;
    }

    @Override
    public void fromJson(String jsonAsString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonAsString);
        // A key absent from the JSON leaves its field at its current value; a present key replaces
        // the whole list or object instead of merging into it.
        if (jsonObject.has("primitive_types"))
            setPrimitiveTypes(SurveyCondition.fromJsonArray(jsonObject.getJSONArray("primitive_types")));

        if (jsonObject.has("custom_attributes"))
            setCustomAttributes(SurveyCondition.fromJsonArray(jsonObject.getJSONArray("custom_attributes")));

        if (jsonObject.has("user_events")) {
            setUserEvents(SurveyCondition.fromJsonArray(jsonObject.getJSONArray("user_events")));

        }

        if (jsonObject.has("events"))
            setEvents(SurveyEvent.fromJsonArray(jsonObject.getJSONArray("events")));

        if (jsonObject.has("operator"))
            setOperator(jsonObject.getString("operator"));

        // Trigger and frequency are reparsed from the string form of their JSON objects, because
        // their parse methods take strings.
        if (jsonObject.has("trigger"))
            setTrigger(SurveyTrigger.parse(jsonObject.getJSONObject("trigger").toString()));

        if (jsonObject.has("frequency"))
            setFrequency(FrequencySettings.parse(jsonObject.getJSONObject("frequency").toString()));
    }

    public FrequencySettings getFrequency() {
        return frequency;
    }

    /**
     * Runs primitiveTypes through the filter returned by FilterProvider.getFilter and casts the
     * untyped result back to a list of conditions; the field itself is not reassigned.
     */
    public ArrayList<SurveyCondition> getFilteredPrimitiveTypes() {
        //noinspection unchecked
        return (ArrayList) Filters.applyOn(primitiveTypes).apply(FilterProvider.getFilter()).thenGet();
    }

    public SurveyTrigger getTrigger() {
        return trigger;
    }

    public ArrayList<SurveyCondition> getUserEvents() {
        return userEvents;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Writes all seven parts under the keys fromJson reads. Null condition lists become empty
        // arrays, and a null operator is dropped by org.json rather than written.
        jsonObject.put("primitive_types", SurveyCondition.toJsonArray(primitiveTypes))
                .put("custom_attributes", SurveyCondition.toJsonArray(customAttributes))
                .put("user_events", SurveyCondition.toJsonArray(userEvents))
                .put("events", SurveyEvent.toJsonArray(events))
                .put("trigger", trigger.toJson())
                .put("frequency", frequency.toJson())
                .put("operator", getOperator());
        return jsonObject.toString();
    }

    public ArrayList<SurveyEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<SurveyEvent> events) {
        this.events = events;
    }

    public void setCustomAttributes(ArrayList<SurveyCondition> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setTrigger(SurveyTrigger trigger) {
        this.trigger = trigger;
    }

    public void setFrequency(FrequencySettings frequency) {
        this.frequency = frequency;
    }
}
