/*
 * Supplies the extra-field list for the fragment, validates required values and writes the values
 * into the report held by ObdaRoManager. getFields uses the list already stored on the report or
 * builds one from the settings state and stores it. saveFields writes either a JSON form or
 * appended plain text, depending on that state, and then clears the values in the settings list.
 */
package bugreport.extrafields;

import android.content.Context;

import app.obdaro.ObdaRoManager;
import com.instabug.bug.h.a;
import com.instabug.bug.model.b;

import com.instabug.library.core.ui.BasePresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraFieldsPresenter extends BasePresenter<ExtraFieldsView> implements ExtraFieldsPresenterContract {

    public ExtraFieldsPresenter(ExtraFieldsView view) {
        super(view);
    }

    /**
     * Only the two ENABLED_WITH_*_FIELDS states get the JSON form; every other state gets the text
     * form.
     */
    public void saveFields(List<b> fields) {
        a.a state = com.instabug.bug.settings.a.r().c();

        if (state != a.a.ENABLED_WITH_OPTIONAL_FIELDS
                && state != a.a.ENABLED_WITH_REQUIRED_FIELDS) {
            saveFieldsAsText(fields);
        } else {
            saveFieldsAsJson(fields);
        }
    }

    public void saveFieldsAsJson(List<b> fields) {
        // Builds the array from the report's current g() value and replaces it through c() with
        // the JSON string.
        JSONArray form = buildJson(ObdaRoManager.getInstance().getReport().g(), fields);
        ObdaRoManager.getInstance().getReport().c(form.toString());

        clearFieldValues();
    }

    /**
     * Example: g() of "Crash" and one field with a() "Steps" and d() "Tap" give
     * "Crash\nSteps:\nTap"; the leading newline is skipped while the builder is empty.
     */
    public void saveFieldsAsText(List<b> fields) {
        String description = ObdaRoManager.getInstance().getReport().g();

        StringBuilder builder = new StringBuilder();
        if (description != null) {
            builder.append(description);
        }
        for (b field : fields) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(field.a());
            builder.append(":");
            builder.append("\n");
            builder.append(field.d());
        }

        ObdaRoManager.getInstance().getReport().c(builder.toString());

        clearFieldValues();
    }

    /**
     * Clears the error on each row index from 0 up to size - 1.
     */
    public void clearFieldErrors(List<b> fields) {
        ExtraFieldsView dummyView = view.get();
        if (dummyView != null) {
            for (int i = 0, size = fields.size(); i < size; i++) {
                dummyView.resetFieldError(i);
            }
        }
    }

    /*
     * Request clean up
     */
    public final void clearFieldValues() {

        // Clears values in the settings list d(), not in the list passed to saveFields.
        for (b e : com.instabug.bug.settings.a.r().d()) {
            e.a(null);
        }
    }

    /**
     * Reads the fields stored on the report, clears all row errors, then stops at the first field
     * with e() true whose d() is null or blank; "  " fails after trim. With no view attached,
     * nothing is checked and true is returned.
     */
    public boolean validateFields() {
        List<b> fields = ObdaRoManager.getInstance().getReport().e();
        clearFieldErrors(fields);
        ExtraFieldsView dummyView = view.get();

        if (dummyView != null) {
            for (int i = 0; i < fields.size(); i++) {
                b field = fields.get(i);
                if (field.e()) {  // force the field not to be empty
                    if (field.d() == null) {
                        dummyView.showInvalidField(i);
                        return false;
                    }
                    if (field.d().trim().isEmpty()) {
                        dummyView.showInvalidField(i);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The first element is always a description entry with value "" when description is null; each
     * field follows with id b(), name c() and value d(), or "" if d() is null. On a JSONException
     * the entries added so far are returned.
     */
    public JSONArray buildJson(String description, List<b> extraFields) {
        JSONArray jsonBugData = new JSONArray();
        try {
            JSONObject descriptionObj = new JSONObject();
            descriptionObj.put("id", "description");
            descriptionObj.put("name", "Description");
            descriptionObj.put("value", description == null ? "" : description);
            jsonBugData.put(descriptionObj);

            for (b field : extraFields) {
                JSONObject jsonBugField = new JSONObject();
                jsonBugField.put("id", field.b());
                jsonBugField.put("name", field.c());
                jsonBugField.put("value", field.d() != null ? field.d() : "");
                jsonBugData.put(jsonBugField);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBugData;
    }

    public List<b> getFields() {
        List<b> fields = ObdaRoManager.getInstance().getReport().e();
        if (fields != null) {
            return fields;
        }

        // In the two field-form states, the list comes from a.a with the view's context; if the
        // view is gone, fields stays null, and that null is stored and returned.
        a.a state = com.instabug.bug.settings.a.r().c();
        switch (state) {
            case ENABLED_WITH_OPTIONAL_FIELDS:
            case ENABLED_WITH_REQUIRED_FIELDS:
                ExtraFieldsView viewContract = view.get();
                if (viewContract != null) {
                    Context context = viewContract.getViewContext().getContext();
                    fields = a.a(context, state);
                }
                break;
            default:
                fields = com.instabug.bug.settings.a.r().d();
                break;
        }

        // Storing the list on the report lets later calls return it without rebuilding.
        ObdaRoManager.getInstance().getReport().b(fields);

        return fields;
    }

}
