package bugreport.extrafields;

import android.content.Context;

import app.obdaro.ObdaRoManager;
import sdk.bug.reporting.fields.ReportFieldsUtils;
import sdk.bug.reporting.model.ExtraField;
import sdk.bug.reporting.settings.BugReportSettings;

import com.instabug.library.core.ui.BasePresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the extra fields into the report message, as JSON or plain text depending on the
 * extra-fields state.
 */
public class ExtraFieldsPresenter extends BasePresenter<ExtraFieldsView> implements ExtraFieldsPresenterContract {

    public ExtraFieldsPresenter(ExtraFieldsView view) {
        super(view);
    }

    public void saveFields(List<ExtraField> fields) {
        ReportFieldsUtils.ExtraFieldsState state = BugReportSettings.getInstance().getExtraFieldsState();

        // Only the two default-field states store JSON; every other state appends text.
        if (state != ReportFieldsUtils.ExtraFieldsState.ENABLED_WITH_OPTIONAL_FIELDS
                && state != ReportFieldsUtils.ExtraFieldsState.ENABLED_WITH_REQUIRED_FIELDS) {
            saveFieldsAsText(fields);
        } else {
            saveFieldsAsJson(fields);
        }
    }

    public void saveFieldsAsJson(List<ExtraField> fields) {
        // The current message becomes the first "description" entry of the array, replacing the
        // message with JSON.
        JSONArray form = buildJson(ObdaRoManager.getInstance().getReport().getMessage(), fields);
        ObdaRoManager.getInstance().getReport().setMessage(form.toString());

        clearFieldValues();
    }

    public void saveFieldsAsText(List<ExtraField> fields) {
        String description = ObdaRoManager.getInstance().getReport().getMessage();

        StringBuilder builder = new StringBuilder();
        if (description != null) {
            builder.append(description);
        }
        for (ExtraField field : fields) {
            // A newline goes before each field unless nothing came before it, so an empty
            // description gives no leading blank line.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(field.getLabel());
            builder.append(":");
            builder.append("\n");
            // A null value is appended as the text "null".
            builder.append(field.getValue());
        }

        ObdaRoManager.getInstance().getReport().setMessage(builder.toString());

        clearFieldValues();
    }

    public void clearFieldErrors(List<ExtraField> fields) {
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

        for (ExtraField e : BugReportSettings.getInstance().getExtraFields()) {
            e.setValue(null);
        }
    }

    public boolean validateFields() {
        // Errors on every row are cleared first, so only the first invalid field shows an error.
        List<ExtraField> fields = ObdaRoManager.getInstance().getReport().getExtraFields();
        clearFieldErrors(fields);
        ExtraFieldsView dummyView = view.get();

        // With no view attached, validation always passes.
        if (dummyView != null) {
            for (int i = 0; i < fields.size(); i++) {
                ExtraField field = fields.get(i);
                // A value that is null, empty or only whitespace fails, and checking stops at the
                // first such field.
                if (field.isRequired()) {  // force the field not to be empty
                    if (field.getValue() == null) {
                        dummyView.showInvalidField(i);
                        return false;
                    }
                    if (field.getValue().trim().isEmpty()) {
                        dummyView.showInvalidField(i);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public JSONArray buildJson(String description, List<ExtraField> extraFields) {
        JSONArray jsonBugData = new JSONArray();
        try {
            JSONObject descriptionObj = new JSONObject();
            descriptionObj.put("id", "description");
            descriptionObj.put("name", "Description");
            descriptionObj.put("value", description == null ? "" : description);
            jsonBugData.put(descriptionObj);

            for (ExtraField field : extraFields) {
                JSONObject jsonBugField = new JSONObject();
                jsonBugField.put("id", field.getId());
                jsonBugField.put("name", field.getName());
                jsonBugField.put("value", field.getValue() != null ? field.getValue() : "");
                jsonBugData.put(jsonBugField);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBugData;
    }

    public List<ExtraField> getFields() {
        // Fields already on the report are reused, so typed values survive the screen being
        // recreated.
        List<ExtraField> fields = ObdaRoManager.getInstance().getReport().getExtraFields();
        if (fields != null) {
            return fields;
        }

        ReportFieldsUtils.ExtraFieldsState state = BugReportSettings.getInstance().getExtraFieldsState();
        switch (state) {
            case ENABLED_WITH_OPTIONAL_FIELDS:
            case ENABLED_WITH_REQUIRED_FIELDS:
                ExtraFieldsView viewContract = view.get();
                // Without a view the report gets null fields, and the next call will try again.
                if (viewContract != null) {
                    Context context = viewContract.getViewContext().getContext();
                    fields = ReportFieldsUtils.createDefaultFields(context, state);
                }
                break;
            default:
                fields = BugReportSettings.getInstance().getExtraFields();
                break;
        }

        ObdaRoManager.getInstance().getReport().setExtraFields(fields);

        return fields;
    }

}
