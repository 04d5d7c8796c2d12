/*
 * Receives the server's answer to a new feature request and logs it together with the request. It
 * then updates the form through the presenter's view: both outcomes hide the loading indicator,
 * success closes the form, and failure shows a localised error.
 */
package featurerequest.addfeature;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.d.b;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

/**
 * Answer of the server to a new feature request: the form closes, or shows the error.
 */
public class FeatureRequestCallback implements Request.Callbacks<Boolean, Throwable> {
    public final AddNewFeaturePresenter presenter;
    public final b request;

    public FeatureRequestCallback(AddNewFeaturePresenter presenter, b request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onSucceeded(Boolean result) {
        InstabugSDKLogger.d("AddNewFeaturePresenter", "featureRequest " + request + " synced successfully");
        // The view is fetched when the answer arrives, not stored, so a null result skips every
        // form update.
        AddNewFeatureView view = AddNewFeaturePresenter.getFeatureView(presenter);
        if (view != null) {
            view.hideLoading();
            view.onFeatureRequestSent();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e("AddNewFeaturePresenter", "Something went wrong while sending featureRequest: " + request, throwable);
        AddNewFeatureView view = AddNewFeaturePresenter.getFeatureView(presenter);
        if (view != null) {
            view.hideLoading();
            // The error text needs a context to resolve its string resource; without one, only the
            // loading indicator is hidden.
            if (view.getViewContext() != null) {
                view.showError(view.getViewContext().getString(R.string.feature_request_str_add_comment_error));
            }
        }
    }
}
