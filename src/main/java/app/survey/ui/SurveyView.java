/*
 * Contract that SurveyPresenter calls back into: it supplies the submit intent and activity
 * context, and receives button colours, app-store button visibility and thank-you requests.
 */
package app.survey.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.library.core.ui.BaseContract;

/**
 * View contract for survey UI interactions.
 */
public interface SurveyView extends BaseContract.View<AppCompatActivity> {

    Intent getSubmitIntent();

    void setPrimaryButtonColor(int color);

    void setSecondaryButtonColor(int color);

    void showAppStoreButton(boolean visible);

    void showThankYou(boolean forceShow);
}
