package app.survey.plugin;

import org.json.JSONArray;

/**
 * Callback that receives a JSON array result.
 */
public interface JsonCallback {
    /**
     * Receives the retrieved value
     *
     * @param jsonArray the retrieved JSON Array
     */
    void onResult(JSONArray jsonArray);
}
