/*
 * View contract for the welcome screen that shows or hides the powered-by branding.
 */
package survey.ui.welcome;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

public interface WelcomeView extends BaseContract.View<Fragment> {
    void hidePoweredBy();

    void showPoweredBy();
}
