/*
 * Presenter for the add-feature screen. On creation it fills the view with the previously entered
 * email and username. On submit it saves the entered values, shows loading, and sends a request
 * built from the user details, title and description through the network service, with a
 * FeatureRequestCallback that receives this presenter and the request. The methods that touch the
 * view return early when the view was already null at construction.
 */
package featurerequest.addfeature;

import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.user.UserManagerWrapper;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;

import com.instabug.featuresrequest.d.b;
import com.instabug.featuresrequest.network.service.a;
import app.request.prefs.FeatureRequestsSettings;

public class AddNewFeaturePresenter extends BasePresenter<AddNewFeatureView> implements AddNewFeatureContract{
    /**
     * Java runs this initializer after super() has stored the view, so it is set before the
     * constructor body reads it.
     */
    public final AddNewFeatureView featureView = view.get();

    public AddNewFeaturePresenter(AddNewFeatureView addNewFeatureView) {
        super(addNewFeatureView);

        if (this.featureView != null) {
            featureView.setEmail(getEmail());
            featureView.setUsername(getUsername());
        }
    }

    public static AddNewFeatureView getFeatureView(AddNewFeaturePresenter presenter) {
        return presenter.featureView;
    }

    public String getEmail() {
        return InstabugCore.getEnteredEmail();
    }

    public String getUsername() {
        return InstabugCore.getEnteredUsername();
    }

    public void updateEmailFieldState() {
        if (featureView == null) return;

        if (FeatureRequestsSettings.getInstance().isEnabledFlag()) {
            featureView.setEmailFieldEnabled(true);
        } else {
            featureView.setEmailFieldEnabled(false);
        }
    }

    public void validateAndSubmit() {
        // Nothing is sent without a title.
        if (featureView == null || featureView.getTitle() == null) {
            return;
        }

        boolean isFeatureRequestEmailMandatory = FeatureRequestsSettings.getInstance().isEnabledFlag();
        if (!isFeatureRequestEmailMandatory && featureView.getEnteredEmail().length() <= 0) {
            sendFeatureRequest();
        } else if (featureView.getEmailError() != null) {
            sendFeatureRequest();
        }
    }

    public final void sendFeatureRequest() {
        if (featureView == null) return;

        // Saving the email and username here lets the constructor prefill them the next time the
        // screen opens.
        InstabugCore.setEnteredEmail(featureView.getEnteredEmail());
        InstabugCore.setEnteredUsername(featureView.getUsername());
        featureView.showLoading();

        // The request's user name and email come from UserManagerWrapper rather than straight from
        // the form fields.
        b request = new b(
                UserManagerWrapper.getUserName(),
                UserManagerWrapper.getUserEmail(),
                InstabugCore.getPushNotificationToken()
        );

        request.d(featureView.getTitle());
        request.c(featureView.getDescription());

        try {
            a.a().a(Instabug.getApplicationContext(), request, new FeatureRequestCallback(this, request));
        } catch (JSONException e) {
            InstabugSDKLogger.e("AddNewFeaturePresenter", "JsonException while sending featureRequest: " + request, e);
            AddNewFeaturePresenter.this.featureView.showError("Something went wrong");
        }
    }

}
