/*
 * Shows a form where the user describes a mistake in one row picked from the report list, and
 * sends it to the Firebase callable REPORT_reportmistake. onCreateView reads AppID, rulesData,
 * wpDescription and reportData from the arguments, then picks the resource layout when the row's
 * id is 7, 8, 9 or 15. onViewCreated links the back button to BackClickListener and the submit
 * button to SubmitClickListener, which validates with checkInputFilled and then calls sendReport.
 * UploadResultListener handles the upload result and, on success, sets dialogOpened and shows the
 * thank-you dialog. Confirming that dialog through ThankYouDialogListener clears the flag and
 * calls showReportFragment, which puts a fresh ReportListFragment back in the popup container.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.AbstractActivity;

import app.alphabet.model.search.Document;
import app.evretro.items.VocabularyItem;
import app.model2.ListItem;
import app.util.AppUtils;
import app.util.ElasticInterpolator;
import app.util.TouchFeedbackListener;
import app.dialog.ImageDialogs;
import app.dialog.InfoDialogs;
import app.dialog.ProgressDialog;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;
import java.util.Map;

public class ReportItemFragment extends Fragment {
    /**
     * Assigned from getActivity() in onViewCreated and null until then, so showReportFragment,
     * sendReport and checkInputFilled need the view to have been created.
     */
    public Context context;
    /**
     * variantEdit is null-checked because findViewById returns null when the inflated layout has
     * no yourVariantEdit view.
     */
    public EditText variantEdit, commentEdit;
    public int appId;
    public ListItem reportData;
    /**
     * True from a successful upload until the thank-you dialog is confirmed; onSaveInstanceState
     * carries it across recreation so the dialog can be shown again.
     */
    public boolean dialogOpened;
    public VocabularyItem wpDescription;
    public Document rulesData;

    public ReportItemFragment() {
    }

    /**
     * Passes on the same AppID, rulesData and wpDescription that ReportListFragment reads, but no
     * reportData, so the list is rebuilt from scratch rather than restored.
     */
    public void showReportFragment() {
        Log.d("rtnioegtrt", "onBackPressed itemFragment");

        AppUtils.hideKeyboardFromActivity((Activity) context);

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("AppID", appId);
            bundle.putSerializable("rulesData", rulesData);
            bundle.putSerializable("wpDescription", wpDescription);

            Fragment rapportFragment = new ReportListFragment();

            rapportFragment.setArguments(bundle);

            // If the host is an AbstractActivity it is used as one, otherwise it is cast to
            // MainActivity; any other host type makes the cast throw, and the catch below then
            // prints the trace and no navigation happens.
            FragmentTransaction transaction = (context instanceof AbstractActivity ? (AbstractActivity) context : (MainActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            // An enter animation of 0 means the new list appears without animation while this
            // screen slides out to the right.
            transaction.setCustomAnimations(0, R.animator.slide_out_to_right);
            // replace removes every fragment in popup_menu_container, including the list that
            // added this screen, and then adds the new list under the tag "rapportFragment".
            transaction.replace(R.id.popup_menu_container, rapportFragment, "rapportFragment");
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown first and the callback is attached afterwards; its confirm leads back to
     * the list through ThankYouDialogListener.
     */
    public final void showThankYouDialog() {
        ImageDialogs imageDialog = new ImageDialogs();
        imageDialog.showImageDialog(context, R.drawable.thank_you_bee, null, context.getResources().getString(R.string.dialog_report));

        imageDialog.setCallback(new ThankYouDialogListener(this));
    }

    // Item types 8, 9, 15 and 101 are reported in the UI language, the rest in the course language
    public final int getLanguageForItem(int itemTypeValue) {
        switch (itemTypeValue) {
            case 8:
            case 9:
            case 15:
            case 101:
                return AppUtils.getUiLanguageId(context);

            default:
                return AppUtils.getLanguageId(context);
        }
    }

    /**
     * These are the row ids that need only a comment: onCreateView uses this to choose the layout
     * and SubmitClickListener uses it to choose the validation rule. For example, 8 gives true and
     * 101 gives false.
     */
    public final boolean isResourceType(int typeValue) {
        return typeValue == 8 ||
                typeValue == 7 ||
                typeValue == 9 ||
                typeValue == 15;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no arguments the fields keep their defaults; reportData stays null, which selects
        // the standard layout below.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            appId = arguments.getInt("AppID");

            rulesData = arguments.containsKey("rulesData") ? (Document) arguments.getSerializable("rulesData") : null;
            wpDescription = arguments.containsKey("wpDescription") ? (VocabularyItem) arguments.getSerializable("wpDescription") : null;
            reportData = (ListItem) arguments.getSerializable("reportData");
        }

        return inflater.inflate((reportData != null && isResourceType(reportData.getId())) ?
                R.layout.report_wp_item_resources_fragment : R.layout.report_wp_item_fragment,
                container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the flag means a rotation while the thank-you dialog is up re-runs
        // showThankYouDialog in onViewCreated.
        outState.putBoolean("dialogIsOpened", dialogOpened);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every later use of context in this fragment depends on this assignment.
        context = getActivity();

        if (savedInstanceState != null) {
            dialogOpened = savedInstanceState.getBoolean("dialogIsOpened", false);
        }

        TextView titleText = view.findViewById(R.id.title_txt);
        View closeBtn = view.findViewById(R.id.back_btn);
        LinearLayout submitBtn = view.findViewById(R.id.submitBtn);

        variantEdit = view.findViewById(R.id.yourVariantEdit);
        commentEdit = view.findViewById(R.id.commentEdit);

        LinearLayout linearLayout = view.findViewById(R.id.toolbarContainerMain);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.words_toolbar_background_color));

        titleText.setText(reportData.getTitle());

        TouchFeedbackListener closeBtnFeedback = new TouchFeedbackListener(closeBtn, true);
        closeBtnFeedback.setOnTapListener(new BackClickListener(this));

        // Focus goes to the variant field when the layout has one, otherwise to the comment field.
        // The keyboard is then requested with SHOW_IMPLICIT, and that request is skipped if
        // getSystemService returns null.
        if (variantEdit != null) {
            variantEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(variantEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        TouchFeedbackListener submitBtnFeedback = new TouchFeedbackListener(submitBtn, true);
        submitBtnFeedback.setOnTapListener(new SubmitClickListener(this));

        // Runs after the views and listeners are set up, so the restored dialog sits over a
        // complete form.
        if (dialogOpened) {
            showThankYouDialog();
        }
    }

    /**
     * Resource rows need only a non-empty comment. Other rows need the variant first and then the
     * comment. The first empty field gets a 300 ms bounce with an elastic interpolator, and false
     * is returned. For example, a non-resource row with variant "abc" and an empty comment bounces
     * commentEdit and returns false. The text is not trimmed, so whitespace counts as filled.
     */
    public final boolean checkInputFilled(boolean isResourceItem, EditText additionalEdit, EditText commentEdit) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        animation.setDuration(300);
        animation.setInterpolator(new ElasticInterpolator(0.2f, 15));

        if (isResourceItem) {
            if (!commentEdit.getText().toString().isEmpty()) return true;
            else commentEdit.startAnimation(animation);
        } else {
            if (additionalEdit.getText().toString().isEmpty()) additionalEdit.startAnimation(animation);
            else if (!commentEdit.getText().toString().isEmpty()) return true;
            else commentEdit.startAnimation(animation);
        }

        return false;
    }

    // Item types 101 and 102 are both reported as 1
    public final int getWhatReported(int type) {
        int whatReported = type;

        // Values other than 101 and 102 pass through unchanged; for example, 7 stays 7 and 102
        // becomes 1.
        switch (type) {
            case 102:
            case 101:
                whatReported = 1;
                break;
        }

        return whatReported;
    }

    public final void sendReport(String userVariant, String userComment, int itemId) {

        // A network state of 0 is treated as offline: the user gets an info dialog and no progress
        // dialog or upload is started.
        if (AppUtils.getNetworkState(context) == 0) {

            InfoDialogs dialog = new InfoDialogs();
            dialog.showInfoDialog(context,
                    getResources().getString(R.string.internet_connection_title),
                    getResources().getString(R.string.internet_connection_message));

            return;
        }

        // This loader is handed to UploadResultListener, which dismisses it when the call
        // completes.
        ProgressDialog dialog = new ProgressDialog();
        dialog.show(context);

        // Both values are derived from the row id. For example, row 15 gives the UI language and
        // what_reported 15, and row 102 gives the course language and what_reported 1.
        int language = getLanguageForItem(reportData.getId());
        int what_reported = getWhatReported(reportData.getId());
        Map<String, Object> dataForUpload = new HashMap<>();

        dataForUpload.put("project", appId);
        dataForUpload.put("item_id", itemId);
        dataForUpload.put("native_language", AppUtils.getUiLanguageId(context));
        dataForUpload.put("reported_language", language);
        dataForUpload.put("what_reported", what_reported);
        dataForUpload.put("user_variant", userVariant != null ? userVariant : "");
        // Null variant or comment values are sent as empty strings, so these two payload fields
        // always hold a string.
        dataForUpload.put("user_comment", userComment != null ? userComment : "");

        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        Log.d("fevrevrreve", "project: " + appId +
                "\nitem_id: " + itemId +
                "\nnative_language: " + AppUtils.getUiLanguageId(context) +
                "\nreported_language: " + language +
                "\nwhat_reported: " + what_reported +
                "\nuser_variant: " + (userVariant != null ? userVariant : "") +
                "\nuser_comment: " + (userComment != null ? userComment : ""));

        // The call runs asynchronously and this method returns at once; success or failure is
        // handled by UploadResultListener, which holds this fragment and the loader.
        functions.getHttpsCallable("REPORT_reportmistake")
                .call(dataForUpload)
                .addOnCompleteListener(new UploadResultListener(this, dialog));
    }
}
