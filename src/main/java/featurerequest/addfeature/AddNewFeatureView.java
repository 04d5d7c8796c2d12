package featurerequest.addfeature;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

/**
 * The add-feature form as its presenter sees it.
 */
public interface AddNewFeatureView extends BaseContract.View<Fragment> {
    void setEmail(String email);

    void setUsername(String username);

    void setEmailFieldEnabled(boolean enabled);

    String getTitle();

    String getDescription();

    /**
     * This is the email as typed, unchecked. getEmailError returns it only when it is valid.
     */
    String getEnteredEmail();

    /**
     * The entered email when it is valid, otherwise null (the form shows the error).
     */
    String getEmailError();

    String getUsername();

    void showLoading();

    void hideLoading();

    void showError(String message);

    /**
     * The request reached the server; the form closes.
     */
    void onFeatureRequestSent();
}
